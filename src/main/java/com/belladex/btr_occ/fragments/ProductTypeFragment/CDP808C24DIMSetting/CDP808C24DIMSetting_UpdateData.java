/*
 * Refresh layer that redraws the settings screen whenever new device values land in
 * SignalParameter: after a dialog closes, after mechanical data arrives and after a factory reset.
 * Each path reloads the enable-state byte into the switches, redraws the mode label and
 * sensitivity grades, and, except after a dialog, moves the lux slider. Mechanical data is handled
 * through the ControlParameter.isMechanicalData flag, which is cleared once handled.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

public class CDP808C24DIMSetting_UpdateData extends CDP808C24DIMSetting_Init {

    @Override
    public void updateDialogBoxData() {
        super.updateDialogBoxData();
        // Only the mode and sensitivity labels are refreshed here, since those are the values the
        // dialogs can change.
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        updateSensitivityLabel();
    }

    @Override
    public void updateMechanicalData() {
        super.updateMechanicalData();

        setEnableSwitchState();
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        initSensitivity();

        updateEnvironmentLuxParameter();

    }

    /**
     * 模式选择字符更新
     *
     * @param modeVal 模式编号
     */
    public void updateModeSelectLabel(int modeVal) {
        System.out.println("1.updateModeSelectLabel,productType=" + SystemParameter.productType);


            // An unknown mode hits the empty default case and leaves the label as it was.
            switch (modeVal) {
                case Constant.MTec1:
                    // This mode's label is the same in both languages.
                    TV_modeSelectValue.setText("MTec 1");
                    break;
                case Constant.MTec2:
                    if (SystemParameter.isLanguageType_zh) {
                        TV_modeSelectValue.setText("MTec 2(高灵敏)");
                    } else {
                        TV_modeSelectValue.setText("MTec 2(Hi-sensitivity)");
                    }
                    break;
                case Constant.onlyPIR:
                    if (SystemParameter.isLanguageType_zh) {
                        TV_modeSelectValue.setText("单高清红外");
                    } else {
                        TV_modeSelectValue.setText("HDIR");
                    }
                    break;
                case Constant.onlyUTL:
                    if (SystemParameter.isLanguageType_zh) {
                        TV_modeSelectValue.setText("单超声");
                    } else {
                        TV_modeSelectValue.setText("Ultrasonic");
                    }
                    break;
                default:
                    break;
            }

    }

    /**
     * 灵敏度更新，PIR灵敏度、ULT灵敏度
     */
    public void updateSensitivityLabel() {
        initSensitivity();
    }

    /**
     * Switch按钮状态初始化，无操作初始化状态
     */
    protected void setEnableSwitchState() {
        // Any unsent local changes to enableStatic are overwritten by the stored device byte.
        enableStatic = SignalParameter.setEnableState_1;

        if ((enableStatic & Constant.walkThroughOnOff) == Constant.walkThroughOnOff) {
            S_walkThrSwitch.setChecked(true);
        } else {
            S_walkThrSwitch.setChecked(false);
        }

        // A function counts as on only when all bits of its mask are set in the byte.
        if ((enableStatic & Constant.luxOnOff) == Constant.luxOnOff) {
            S_environmentLuxSwitch.setChecked(true);
            SB_environmentLux.setEnabled(true);


        } else {

            S_environmentLuxSwitch.setChecked(false);
            SB_environmentLux.setEnabled(false);
        }

    }

    @Override
    protected void mechanicalDataUpdateUI() {
        if (ControlParameter.isMechanicalData) {
            updateMechanicalData();
            // The flag is cleared after the update, so the same mechanical data redraws the screen
            // only once.
            ControlParameter.setIsMechanicalData(false);
            System.out.println("响应指令处理--机械，非机械(间隔性数据)");

        }
    }

    private void intervalicDataUpdateUI() {
        if (ControlParameter.isIntervalicData) {

            ControlParameter.setIsIntervalicData(false);
        }
    }

    public void updateEachData() {
        // Only mechanical data updates the screen.
        mechanicalDataUpdateUI();
    }

    /**
     * 数据恢复更新UI
     */
    @Override
    protected void updateFactoryDefaultData() {
        super.updateFactoryDefaultData();

        setEnableSwitchState();
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        initSensitivity();
        updateEnvironmentLuxParameter();

    }

    public void recoverFactoryData() {
        // Public entry point for the factory-default refresh above.
        updateFactoryDefaultData();
    }

    /*
	交互弹出框销毁更新UI
	 */
    private void exitDialogBoxUpdateUI() {
    }
}

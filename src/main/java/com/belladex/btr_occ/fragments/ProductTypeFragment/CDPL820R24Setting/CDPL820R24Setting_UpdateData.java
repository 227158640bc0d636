/*
 * Refreshes the page whenever the device data changes. The dialog-data, mechanical-data and
 * factory-default paths each re-run label, switch and segment updates from SignalParameter. The
 * mechanical and factory paths are the same: the walk-through switch, the mode label, both
 * sensitivity grades and the lux segment. mechanicalDataUpdateUI acts only while
 * ControlParameter.isMechanicalData is set and clears it afterwards, and updateEachData is the
 * per-page entry point that calls it.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.CDPL820R24Setting;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

public class CDPL820R24Setting_UpdateData extends CDPL820R24Setting_Init {

    //************************** 函数方法 **********************************************************
    //一、非根布局控件的同步
    //1.DialogFragment内信息的同步
    //-----------------------------
    @Override
    public void updateDialogBoxData() {
        // Only the mode and sensitivity labels are refreshed here, because those values are the
        // ones edited through the dialog fragments.
        super.updateDialogBoxData();

        //1.模式选择
        updateModeSelectLabel(SignalParameter.setModeSelect_10);    //备注：MTEC1.2.3.4
        //2.灵敏度
        updateSensitivityLabel();
    }

    //2.机械数据的更新
    //-----------------------------
    @Override
    public void updateMechanicalData() {
        super.updateMechanicalData();

        //1.WalkThr开关
        setEnableSwitchState();
        //2.模式选择
        updateModeSelectLabel(SignalParameter.setModeSelect_10);    //备注：MTEC1.2.3.4
        //3.灵敏度
        initSensitivity();
        //4.环境光
        updateSegmentEnvironmentLux();
    }

    //将获取的MTEC模式选择对应的值映射到对应的模式选择选择框
    //-----------------------------
    public void updateModeSelectLabel(int modeVal) {
        System.out.println("1.updateModeSelectLabel,productType=" + SystemParameter.productType);
        // A mode value with no matching case leaves the label text unchanged. MTec 1 shows the
        // same text in both languages.
        switch (modeVal) {
            case Constant.MTec1:
                TV_modeSelectValue.setText("MTec 1");
                break;
            case Constant.MTec2:
                if (SystemParameter.isLanguageType_zh) {
                    TV_modeSelectValue.setText("MTec 2(高灵敏)");
                }
                else {
                    TV_modeSelectValue.setText("MTec 2(Hi-sensitivity)");
                }
                break;
            case Constant.onlyPIR:
                if (SystemParameter.isLanguageType_zh) {
                    TV_modeSelectValue.setText("单高清红外");
                }
                else {
                    TV_modeSelectValue.setText("HDIR");
                }
                break;
            case Constant.onlyUTL:
                if (SystemParameter.isLanguageType_zh) {
                    TV_modeSelectValue.setText("单超声");
                }
                else {
                    TV_modeSelectValue.setText("Ultrasonic");
                }
                break;
            default:
                break;
        }
    }

    //灵敏度档位的更新
    //-----------------------------
    public void updateSensitivityLabel() {
        initSensitivity();
    }

    protected void setEnableSwitchState() {
        // This also reloads the cached byte, so a later walk-through toggle starts from the latest
        // device value rather than from an old local copy.
        enableStatic = SignalParameter.setEnableState_1;

        //最低位为walkThr：值为1时，打开walkThr开关，值为0时，关闭walkThr开关
        if((enableStatic & Constant.walkThroughOnOff) == Constant.walkThroughOnOff)
            S_walkThrSwitch.setChecked(true);
        else
            S_walkThrSwitch.setChecked(false);
    }

    protected void updateSegmentEnvironmentLux(){
        //重新初始化环境光
        initEnvironmentLux();
    }

    //二、系统实时获取的数据更新
    //1.机械数据的更新
    //-----------------------------
    @Override
    public void mechanicalDataUpdateUI() {
        // Only a change made on the sensor redraws the page; the flag is cleared after the update.
        if (ControlParameter.isMechanicalData) {
            updateMechanicalData();
            // Clearing the flag after the update means repeated calls do nothing until it is set
            // again.
            ControlParameter.setIsMechanicalData(false);
            System.out.println("响应指令处理--机械数据");
        }
    }

    //启动响应指令--更新Fragment界面(Fragment独有的控件)
    //-----------------------------
    public void updateEachData() {     //每个界面重写这一步
        mechanicalDataUpdateUI();
    }

    //三、BLE返回出厂设置数据，更新UI界面
    //-----------------------------
    @Override
    protected void updateFactoryDefaultData(){
        super.updateFactoryDefaultData();

        //1.WalkThr开关
        setEnableSwitchState();
        //2.模式选择
        updateModeSelectLabel(SignalParameter.setModeSelect_10);    //备注：MTEC1.2.3.4
        //3.灵敏度
        initSensitivity();
        //4.环境光
        updateSegmentEnvironmentLux();
    }

    //四、恢复出厂设置
    //-----------------------------
    public void recoverFactoryData() {
        // Only redraws the UI from SignalParameter and sends no command itself, so the stored
        // values must already hold the defaults.
        updateFactoryDefaultData();
    }
}

/*
 * Base layer of the settings screen: it holds the view fields, localized labels, the enable-state
 * byte and the lux value, and turns stored device values from SignalParameter into what the screen
 * shows. languageSelect picks Chinese or English text, initSensitivity maps the PIR and ULT
 * sensitivity bytes to Low, Medium or High, and the lux methods turn the stored high and low bytes
 * into a slider position. bleConnetStateChange enables or disables every control together with the
 * BLE connection. Views are assigned in the subclass's createBaseView, so these methods may only
 * be called after it.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.SettingFragment.BaseSettingFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.SwitchButton;

public class CDP808C24DIMSetting_Init extends BaseSettingFragment {

    /**
     * TextView
     */
    protected TextView TV_modeSelectValue;

    public TextView TV_PIRTitle;

    public TextView TV_PIRGrade;

    public TextView TV_ULTTitle;

    public TextView TV_ULTGrade;

    public TextView TV_walkThrTitle;

    public SwitchButton S_walkThrSwitch;

    public SwitchButton S_environmentLuxSwitch;

    public TextView TV_environmentLuxTitle;
    public SeekBar SB_environmentLux;
    /**
     * Button
     */
    protected Button B_modeSelect;

    protected Button B_sensitivity;

    // String
    public String s_PIRTitle;
    public String s_ULTTitle;
    public String s_modesSelect;
    public String s_sensitivity;
    public String s_walkThrTitle;
    public String s_environmentLuxTitle;

    public String s_PIRGrade;

    public String s_ULTGrade;

    /**
     * Bit field of on/off functions. It is loaded from SignalParameter.setEnableState_1 and
     * changed one bit at a time by the switches, then sent whole.
     */
    public byte enableStatic;

    //environmentLux
    public int environmentLuxVal;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    @Override
    protected void languageSelect() {
        super.languageSelect();
        // All labels change together on this flag, so any new s_ label needs a value in both
        // branches.
        if (SystemParameter.isLanguageType_zh) {
            s_modesSelect = "选择模式";
            s_sensitivity = "灵敏度";
            s_ULTTitle = "超声：";
            s_PIRTitle = "红外：";
            s_walkThrTitle = "走廊";
            s_environmentLuxTitle = "环境亮度";

        } else {
            s_modesSelect = "Mode";
            s_sensitivity = "Sensitivity";
            s_ULTTitle = "ULT：";
            s_PIRTitle = "PIR：";
            s_walkThrTitle = "WalkThr";
            s_environmentLuxTitle = "Operating lux level";
        }
        //标题栏内容创建
        actionBarTitle = setActionBarTitle(ControlParameter.currentInterfaceVal, SystemParameter.productTypeNum);

    }

    /**
     * 灵敏度等级
     */
    protected void initSensitivity() {

        System.out.println("2.initSensitivity,productType=" + SystemParameter.productType);

            Byte PIRSenVal = SignalParameter.setInfrared_8;
            System.out.println("HBOD0608,PIRSenVal = " + PIRSenVal);
            // Only the displayed text changes here; the stored sensitivity value is left as it is.
            switch (PIRSenVal) {
                case Constant.SenCDP808PIR_Low: //Low 70
                    if (SystemParameter.isLanguageType_zh) {
                        TV_PIRGrade.setText("低");
                    } else {
                        TV_PIRGrade.setText("Low");
                    }
                    break;
                case Constant.SenCDP808PIR_Medium: //Mid 48
                    if (SystemParameter.isLanguageType_zh) {
                        TV_PIRGrade.setText("中");
                    } else {
                        TV_PIRGrade.setText("Medium");
                    }
                    break;
                case Constant.SenCDP808PIR_High: //Hi 35
                    if (SystemParameter.isLanguageType_zh) {
                        TV_PIRGrade.setText("高");
                    } else {
                        TV_PIRGrade.setText("High");
                    }
                    break;
                // Any value not matching a known level is shown as High, the same as the High
                // case.
                default:
                    if (SystemParameter.isLanguageType_zh) {
                        TV_PIRGrade.setText("高");
                    } else {
                        TV_PIRGrade.setText("High");
                    }

                    break;
            }
            Byte ULTSenVal = SignalParameter.setUltrasonic_9;
            switch (ULTSenVal) {
                case Constant.SenCDP808ULT_Low: //Low 50
                    if (SystemParameter.isLanguageType_zh) {
                        TV_ULTGrade.setText("低");
                    } else {
                        TV_ULTGrade.setText("Low");
                    }
                    break;
                case Constant.SenCDP808ULT_Medium: //Mid 40
                    if (SystemParameter.isLanguageType_zh) {
                        TV_ULTGrade.setText("中");
                    } else {
                        TV_ULTGrade.setText("Medium");
                    }
                    break;
                case Constant.SenCDP808ULT_High: //Hi 30
                    if (SystemParameter.isLanguageType_zh) {
                        TV_ULTGrade.setText("高");
                    } else {
                        TV_ULTGrade.setText("High");
                    }
                    break;
                // As with PIR, an unrecognised ULT value is shown as High.
                default:
                    if (SystemParameter.isLanguageType_zh) {
                        TV_ULTGrade.setText("高");
                    } else {
                        TV_ULTGrade.setText("High");
                    }

                    break;
            }

    }

    @Override
    public void bleConnetStateChange(boolean isSuccess) {
        super.bleConnetStateChange(isSuccess);
        if (isSuccess) {
            //UI可用
            B_modeSelect.setEnabled(true);
            B_sensitivity.setEnabled(true);

            S_walkThrSwitch.setEnabled(true);

            S_environmentLuxSwitch.setEnabled(true);

            // On reconnect the slider is only enabled if the lux switch is on, matching the rule
            // used when the switch is toggled.
            if (S_environmentLuxSwitch.isChecked()) {
                SB_environmentLux.setEnabled(true);
            } else {
                SB_environmentLux.setEnabled(false);
            }

        } else {
            //失去UI可用
            B_modeSelect.setEnabled(false);
            B_sensitivity.setEnabled(false);

            S_walkThrSwitch.setEnabled(false);

            S_environmentLuxSwitch.setEnabled(false);
            // When disconnected, the slider is disabled whatever the lux switch state.
            SB_environmentLux.setEnabled(false);

        }
    }


    protected void initEnvironmentLux() {
        int luxValue;
        byte luxHigh, luxLow;
        luxLow = SignalParameter.setEnvironmentLux_l_5;
        luxHigh = SignalParameter.setEnvironmentLux_h_4;
        // The two stored bytes are passed high byte first to make one lux value.
        luxValue = shortbyte2int(new byte[]{luxHigh, luxLow});

        // The maximum is set before the progress, because SeekBar clamps progress to its maximum
        // (100 by default). Progress 0 to 1199 stands for lux 1 to 1200.
        SB_environmentLux.setMax(1199);
        //set Progress
        updateEnvironmentLuxParameter(luxValue - 1);
        environmentLuxVal = luxValue;
        System.out.println("+++++++environmentLuxVal = " + luxValue);
    }
    /**
     * 设置环境亮度进度条位置
     */
    public void updateEnvironmentLuxParameter(int progress) {
        SB_environmentLux.setProgress(progress);

    }

    /**
     * 更新环境亮度
     */
    protected void updateEnvironmentLuxParameter() {
        int luxValue;
        byte luxHigh, luxLow;
        luxLow = SignalParameter.setEnvironmentLux_l_5;
        luxHigh = SignalParameter.setEnvironmentLux_h_4;
        luxValue = shortbyte2int(new byte[]{luxHigh, luxLow});

        SB_environmentLux.setProgress(luxValue - 1);
        environmentLuxVal = luxValue;
    }
}

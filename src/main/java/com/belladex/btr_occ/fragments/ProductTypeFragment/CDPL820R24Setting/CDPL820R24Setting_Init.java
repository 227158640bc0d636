/*
 * Holds the page's labels, views and the cached enable-state byte, and maps stored device values
 * from SignalParameter onto them. initSensitivity turns the PIR and ultrasonic sensitivity codes
 * into grade text in the current language. initSegmentView builds the five-position lux segment,
 * and initEnvironmentLux selects the position that matches the stored two-byte lux value.
 * languageSelect fills the string fields that createBaseView later puts on the controls, and
 * bleConnetStateChange enables or disables the mode, sensitivity and walk-through controls
 * together.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.CDPL820R24Setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.SettingFragment.CommonSettingFragment2;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.views.SegmentViewController5;
import com.belladex.btr_occ.views.SwitchButton;

public class CDPL820R24Setting_Init extends CommonSettingFragment2 implements SegmentViewController5.SegmentViewControllerClickListener{

    //************************** 参数定义 ********************************************
    //1.String字符串定义
    public String s_modesSelect;
    protected TextView TV_modeSelectValue;
    public String s_sensitivity;
    public String s_PIRTitle;
    public TextView TV_PIRTitle;
    public TextView TV_PIRGrade;
    public String s_ULTTitle;
    public TextView TV_ULTTitle;
    public TextView TV_ULTGrade;
    public String s_walkThrTitle;
    public TextView TV_walkThrTitle;
    /**
     * A cached copy of SignalParameter.setEnableState_1, refreshed by setEnableSwitchState. Bit 0
     * is the walk-through flag that the subclass toggles before sending.
     */
    public byte enableStatic;
    //2.View控件定义
    protected Button B_modeSelect;
    protected Button B_sensitivity;
    public SwitchButton S_walkThrSwitch;
    //环境光Segment定义
    public LinearLayout environmentLuxSegmentLayout = null;
    /**
     * Created in initSegmentView, so it stays null until the view has been built.
     */
    public SegmentViewController5 environmentLuxSegmentView = null;

    //************************** 函数方法 **********************************************************
    protected void initSensitivity(){
        // Each grade label falls back to High (高 in Chinese) when the stored code matches no known
        // case. The ultrasonic switch has no Medium case, so a medium code would also show High.
        System.out.println("2.initSensitivity,productType=" + SystemParameter.productType);
        //1.获取灵敏度Segment档位
        Byte PIRSenVal = SignalParameter.setInfrared_8;
        System.out.println("HBOD0608,PIRSenVal = " + PIRSenVal);
        //2.匹配档位
        switch (PIRSenVal) {
            case Constant.SenCDPL820PIR_High:    //High 高
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("高");
                } else {
                    TV_PIRGrade.setText("High");
                }
                break;
            case Constant.SenCDPL820PIR_Medium:    //Medium  中
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("中");
                } else {
                    TV_PIRGrade.setText("Medium");
                }
                break;
            case Constant.SenCDPL820PIR_Low:    //Low 低
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("低");
                } else {
                    TV_PIRGrade.setText("Low");
                }
                break;
            default:
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("高");
                } else {
                    TV_PIRGrade.setText("High");
                }
                break;
        }

        //超声
        Byte ULTSenVal = SignalParameter.setUltrasonic_9;
        //2.匹配档位
        switch (ULTSenVal) {
            case Constant.SenCDPL820ULT_High:    //High
                if(SystemParameter.isLanguageType_zh) {
                    TV_ULTGrade.setText("高");
                } else {
                    TV_ULTGrade.setText("High");
                }
                break;
            case Constant.SenCDPL820ULT_Low:    //Low
                if(SystemParameter.isLanguageType_zh) {
                    TV_ULTGrade.setText("低");
                } else {
                    TV_ULTGrade.setText("Low");
                }
                break;
            default:
                if(SystemParameter.isLanguageType_zh) {
                    TV_ULTGrade.setText("高");
                } else {
                    TV_ULTGrade.setText("High");
                }
                break;
        }
    }

    protected void initSegmentView(View view) {

        //环境光Segment
        environmentLuxSegmentLayout = (LinearLayout) view.findViewById(R.id.layout_segmentLux);
        // The segment listener is this object. At runtime that is the subclass, whose
        // SegmentControllerClick5 override handles the taps instead of the empty one here.
        environmentLuxSegmentView = new SegmentViewController5(mActivity.context, environmentLuxSegmentLayout);
        environmentLuxSegmentView.setOnClick(this);
        environmentLuxSegmentLayout.addView(environmentLuxSegmentView);

        //初始化环境光
        initEnvironmentLux();
    }

    protected void initEnvironmentLux(){

        byte environmentHighVal = SignalParameter.setEnvironmentLux_h_4;
        byte environmentLowVal = SignalParameter.setEnvironmentLux_l_5;
        // Rebuilds the lux value from the high byte (field _4) and low byte (field _5), in that
        // array order. A value that matches none of the five constants leaves the index at 0, so
        // the first segment is selected.
        int luxValue = shortbyte2int(new byte[]{environmentHighVal,environmentLowVal});
        int environmentIndex = 0;
        switch(luxValue)
        {
            case Constant.CDPL820Lux_20:
                environmentIndex = 0;
                break;
            case Constant.CDPL820Lux_40:
                environmentIndex = 1;
                break;
            case Constant.CDPL820Lux_80:
                environmentIndex = 2;
                break;
            case Constant.CDPL820Lux_160:
                environmentIndex = 3;
                break;
            case Constant.CDPL820Lux_320:
                environmentIndex = 4;
                break;
        }

        environmentLuxSegmentView.setFirstEnabled(environmentIndex);
    }

    // 3.连接状态发生变化
    //-----------------------------
    @Override
    public void bleConnetStateChange(boolean isConnect) {
        // The three controls follow the connection state.
        super.bleConnetStateChange(isConnect);

        //界面UI颜色，初始化的可操作性
        if (isConnect) {
            B_modeSelect.setEnabled(true);
            B_sensitivity.setEnabled(true);
            S_walkThrSwitch.setEnabled(true);
        } else {
            B_modeSelect.setEnabled(false);
            B_sensitivity.setEnabled(false);
            S_walkThrSwitch.setEnabled(false);
        }
    }

    //语言转换
    //-----------------------------
    @Override
    protected void languageSelect() {
        // Only sets the string fields and does not touch any views, so it must run before
        // createBaseView to have an effect on the titles.
        super.languageSelect();

        if(SystemParameter.isLanguageType_zh) {
            s_modesSelect = "选择模式";
            s_sensitivity = "灵敏度";
            s_ULTTitle = "超声：";
            s_PIRTitle = "红外：";
            s_walkThrTitle = "走廊";
        } else {
            s_modesSelect = "Mode";
            s_sensitivity = "Sensitivity";
            s_ULTTitle = "ULT：";
            s_PIRTitle = "PIR：";
            s_walkThrTitle = "WalkThr";
        }

        //根据不同产品类别初始化界面
        actionBarTitle = setActionBarTitle(ControlParameter.currentInterfaceVal, SystemParameter.productTypeNum);
    }

    /**
     * An empty placeholder to satisfy the interface; the concrete page class overrides it with the
     * lux send.
     */
    @Override
    public void SegmentControllerClick5(View view, int which) {

    }
}

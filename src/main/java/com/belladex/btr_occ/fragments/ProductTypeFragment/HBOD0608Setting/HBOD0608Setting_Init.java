/*
 * Holds the sensitivity button, the PIR labels and their language strings, and turns the stored
 * PIR sensitivity value into a grade label. The label text follows
 * SystemParameter.isLanguageType_zh, and the button is enabled or disabled as the connection state
 * changes. Subclasses bind the views first and call these methods afterwards.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.HBOD0608Setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.SettingFragment.CommonSettingFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class HBOD0608Setting_Init extends CommonSettingFragment {
    public Button B_sensitivity;

    public TextView TV_PIRTitle;
    public TextView TV_PIRGrade;

    public String s_sensitivity;
    public String s_PIRTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    /**
     * TV_PIRGrade must already be bound. This method is called after createBaseView and again
     * whenever the label has to be refreshed.
     */
    protected void initSensitivity(){
        System.out.println("2.initSensitivity,productType=" + SystemParameter.productType);

        System.out.println("HBOD0608,PIRSenVal = " + SignalParameter.setInfrared_8);
        // Maps SignalParameter.setInfrared_8 to a grade. For example, a value equal to
        // SenHBOD0608PIR_Medium shows "Medium", or the Chinese word when isLanguageType_zh is
        // true. Any value matching neither Low nor Medium falls through to the High text, so every
        // path sets the label.
        switch (SignalParameter.setInfrared_8) {
            case Constant.SenHBOD0608PIR_Low://低
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("低");
                } else {
                    TV_PIRGrade.setText("Low");
                }
                break;
            case Constant.SenHBOD0608PIR_Medium://中
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("中");
                } else {
                    TV_PIRGrade.setText("Medium");
                }
                break;
            case Constant.SenHBOD0608PIR_High://高
            default:
                if(SystemParameter.isLanguageType_zh) {
                    TV_PIRGrade.setText("高");
                } else {
                    TV_PIRGrade.setText("High");
                }
                break;
        }
    }

    @Override
    public void bleConnetStateChange(boolean isInitFinish) {
        super.bleConnetStateChange(isInitFinish);
        if (!isInitFinish) {
            super.bleConnetStateChange(isInitFinish);

            B_sensitivity.setEnabled(false);
        } else {
            super.bleConnetStateChange(isInitFinish);

            B_sensitivity.setEnabled(true);
        }
    }
}

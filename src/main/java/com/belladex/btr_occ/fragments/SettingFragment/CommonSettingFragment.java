/*
 * Adds three brightness and lux sliders to the base settings screen. Each overridden hook calls
 * super first, so name, password and delay handling still run. Slider progress is offset from the
 * device value, and the offset differs per slider. Lux is progress + 1, with a maximum of 2000 for
 * HBOD0608 and 500 otherwise. Preferred light is progress + 70 (70 to 100), and cut-off light
 * equals progress (0 to 30). Releasing a slider sends a 2-byte lux value or a 1-byte light level.
 */
package com.belladex.btr_occ.fragments.SettingFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class CommonSettingFragment extends BaseSettingFragment {

    //初始化UI参数
    public SeekBar SB_environmentLux; //环境照度
    public TextView TV_environmentLuxTitle;
    public SeekBar SB_preferredLight; //开灯亮度
    public TextView TV_preferredLightTitle;
    public SeekBar SB_cutOffLight; //关灯亮度
    public TextView TV_cutOffLightTitle;


    /**
     * These hold device values, not slider progress. onProgressChanged applies the offsets.
     */
    public int preferredLightVal;
    public int cutOffLightVal;
    public int environmentLuxVal;

    /**
     * Set by languageSelect, which must run before createBaseView reads them.
     */
    public String s_preferredLightTitle;
    public String s_cutOffLightTitle;
    public String s_environmentLuxTitle;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (MainActivity) getActivity();

    }

    @Override
    protected void createBaseView(View rootview) {
        // The base controls are bound first. All three new sliders share this fragment's listener
        // with the delay slider.
        super.createBaseView(rootview);
        SB_preferredLight = (SeekBar) rootview.findViewById(R.id.seekBar_preferredLight);
        SB_preferredLight.setOnSeekBarChangeListener(this);
        TV_preferredLightTitle = (TextView) rootview.findViewById(R.id.textView_preferredLight);
        TV_preferredLightTitle.setText(s_preferredLightTitle);

        SB_cutOffLight = (SeekBar) rootview.findViewById(R.id.seekBar_cutOffLight);
        SB_cutOffLight.setOnSeekBarChangeListener(this);
        TV_cutOffLightTitle = (TextView) rootview.findViewById(R.id.textView_cutOffLight);
        TV_cutOffLightTitle.setText(s_cutOffLightTitle);

        SB_environmentLux = (SeekBar) rootview.findViewById(R.id.seekBar_environmentLux);
        SB_environmentLux.setOnSeekBarChangeListener(this);
        TV_environmentLuxTitle = (TextView) rootview.findViewById(R.id.textView_environmentLux);
        TV_environmentLuxTitle.setText(s_environmentLuxTitle);


    }

    @Override
    protected void initParameterState() {
        // The base loads name and delay, then this class loads preferred, cut-off and lux, in that
        // order.
        super.initParameterState();

        initPreferredLight();
        initCutOffLight();
        initEnvironmentLux();

    }


    protected void initEnvironmentLux() {

        byte environment_l = SignalParameter.setEnvironmentLux_l_5;
        byte environment_h = SignalParameter.setEnvironmentLux_h_4;

        // The lux range depends on the product type, so productTypeNum must be set before this
        // runs.
        switch (SystemParameter.productTypeNum) {
            case HBOD0608:
                SB_environmentLux.setMax(1999);
                break;
            default:
                SB_environmentLux.setMax(499);
                break;
        }

        int environment_int = shortbyte2int(new byte[]{environment_h,environment_l});
        // The int overload takes raw progress, so the one is subtracted here. For example, a
        // stored 300 gives progress 299.
        updateEnvironmentLuxParameter(environment_int - 1);
        environmentLuxVal = environment_int;

        System.out.println("+++++++environmentLuxVal = " + environment_int);
    }

    /**
     * Takes progress, not a lux value, unlike updatePreferredLightParameter(int), which takes a
     * device value.
     */
    public void updateEnvironmentLuxParameter(int environment_int) {
        SB_environmentLux.setProgress(environment_int);
    }

    /**
     * Reloads lux from SignalParameter and sets both the slider and environmentLuxVal.
     */
    protected void updateEnvironmentLuxParameter() {

        byte environment_l = SignalParameter.setEnvironmentLux_l_5;
        byte[] environment_b = {SignalParameter.setEnvironmentLux_h_4,environment_l};
        int environment_int = shortbyte2int(environment_b);

        SB_environmentLux.setProgress(environment_int - 1);
        environmentLuxVal = environment_int;

    }

    protected void initPreferredLight() {
        byte preferredLight = SignalParameter.setPreferredLight_6;
        // The maximum is 30 with an offset of 70, so the slider covers light levels 70 to 100.
        SB_preferredLight.setMax(30);

        updatePreferredLightParameter(preferredLight);
        preferredLightVal = preferredLight;

        System.out.println("+++++++PreferredLightVal = " + preferredLight);

    }



    public void updatePreferredLightParameter(int preferredLight) {
        // Subtracts the offset. For example, a level of 85 gives progress 15.
        SB_preferredLight.setProgress(preferredLight - 70);
    }

    protected void updatePreferredLightParameter() {
        byte preferredLight = SignalParameter.setPreferredLight_6;
        SB_preferredLight.setProgress(preferredLight - 70);

        preferredLightVal = preferredLight;

        System.out.println("+++++++PreferredLightVal = " + preferredLight);
    }


    protected void initCutOffLight() {
        byte cutOffLight = SignalParameter.setCutOffLight_7;
        // There is no offset here: progress equals the cut-off level, from 0 to 30.
        SB_cutOffLight.setMax(30);

        updateCutOffLightParameter(cutOffLight);
        cutOffLightVal = cutOffLight;

        System.out.println("+++++++cutOffLightVal = " + cutOffLight);
    }
    public void updateCutOffLightParameter(int cutOffLight) {
        SB_cutOffLight.setProgress(cutOffLight);
    }

    protected void updateCutOffLightParameter() {
        byte cutOffLight = SignalParameter.setCutOffLight_7;
        SB_cutOffLight.setProgress(cutOffLight);
        cutOffLightVal = cutOffLight;

        System.out.println("+++++++cutOffLightVal = " + cutOffLight);
    }



    @Override
    public void updateDialogBoxData() {
        super.updateDialogBoxData();
    }

    /**
     * 机械指令响应处理
     */
    @Override
    protected void updateMechanicalData() {
        super.updateMechanicalData();

        // The base has already refreshed the delay, so these calls complete all four sliders.
        updatePreferredLightParameter(); //开灯亮度
        updateCutOffLightParameter(); //关灯亮度
        updateEnvironmentLuxParameter(); //环境照度
    }

    @Override
    protected void mechanicalDataUpdateUI() {
        // Same steps as the base. updateMechanicalData here runs this class's override, which
        // refreshes all four sliders.
        updateMechanicalData();
        ControlParameter.setIsMechanicalData(false);
        System.out.println("响应指令处理--机械数据");
    }

    @Override
    public void bleConnetStateChange(boolean isEnabled) {
        // The base switches its six controls, then the three sliders here follow the same state.
        super.bleConnetStateChange(isEnabled);
        if (isEnabled) {
            SB_preferredLight.setEnabled(true);
            SB_cutOffLight.setEnabled(true);
            SB_environmentLux.setEnabled(true);
        }else {
            SB_preferredLight.setEnabled(false);
            SB_cutOffLight.setEnabled(false);
            SB_environmentLux.setEnabled(false);
        }
    }

    //多语言设置
    @Override
    protected void languageSelect() {
        // Runs the base setup first so the shared titles are also set.
        super.languageSelect();
        if (SystemParameter.isLanguageType_zh){
            s_preferredLightTitle = "开灯亮度";
            s_cutOffLightTitle = "关灯亮度";
            s_environmentLuxTitle = "环境亮度";

        }else {
            s_preferredLightTitle = "Preferred light level";
            s_cutOffLightTitle = "Cut off light level";
            s_environmentLuxTitle = "Operating lux level";

        }
    }


    /**
     * 恢复出厂设置响应更新界面
     */
    @Override
    protected void updateFactoryDefaultData() {
        // The base restores the delay, then the three sliders reload from SignalParameter.
        super.updateFactoryDefaultData();
        updatePreferredLightParameter(); //开灯亮度
        updateCutOffLightParameter(); //关灯亮度
        updateEnvironmentLuxParameter(); //环境照度
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int val, boolean b) {
        // The base handles the delay slider. For the other sliders its check fails, and only its
        // log line runs.
        super.onProgressChanged(seekBar, val, b);
        if (seekBar == SB_environmentLux){
            environmentLuxVal = val + 1;
            System.out.println("environmentLuxVal = " + environmentLuxVal);
        }else if (seekBar == SB_preferredLight){
            // For example, progress 30 gives level 100.
            preferredLightVal = val + 70;
            System.out.println("preferredLightVal = " + preferredLightVal);
        }else if (seekBar == SB_cutOffLight){
            cutOffLightVal = val;
            System.out.println("cutOffLightVal = " + cutOffLightVal);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
    };

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The base sends the delay if that was the released slider. Its own isInitFinish check
        // does not stop the code below, so the check is repeated here.
        super.onStopTrackingTouch(seekBar);
        byte[] UI = {0,0};
        if (!ControlParameter.isInitFinish) {
            return;
        }

        // Every branch that reaches the send overwrites these defaults.
        int command = Constant.functionCode_delay;
        int length = 2;
        if (seekBar == SB_environmentLux){
            length = 2;
            command = Constant.functionCode_environmentLux;
            UI[0] = unsigned_short_2byte(environmentLuxVal)[0];
            UI[1] = unsigned_short_2byte(environmentLuxVal)[1];
        }else if (seekBar == SB_preferredLight){
            length = 1;
            command = Constant.functionCode_preferredLight;
            // Levels up to 100 fit in one signed byte. UI[1] stays 0 and is left out because
            // length is 1.
            UI[0] = (byte)preferredLightVal;
        }else if (seekBar == SB_cutOffLight){
            length = 1;
            command = Constant.functionCode_cutOffLight;
            UI[0] = (byte)cutOffLightVal;
        }else {
            // the delay seek bar is already saved by the base class
            return;
        }

        // length tells the sender how many leading bytes of UI to use: 2 for lux, 1 for the light
        // levels.
        mActivity.tools.sendBleCommandForSave(true, UI, length, Constant.writeBit,(byte) command );
    }




}

/*
 * Shows a device's stored settings on a settings screen and controls which of them can be edited.
 * The settings are read from the static fields of SignalParameter and SystemParameter. The init
 * and no-argument update methods rebuild two-byte values, high byte first, into ints, then show
 * them on a seek bar and a text label. The init methods also cache the values in onTimeVal and
 * luxVal, which the click handlers pass to the dialogs they open. bleConnetStateChange enables or
 * greys out controls by connection state and SystemParameter.productType. languageSelect fills the
 * label strings in Chinese or English.
 */
package com.belladex.btr_occ.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.BaseFragment.FragmentBaseModule;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.LuxDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.OnTimeDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.SwitchButton;

/**
 * Base for the settings screen; every view field must be bound before any update, init or state
 * method runs, because none of them checks for null.
 */
public class FragmentSettingsInit extends FragmentBaseModule {

    /**
     * View handles written by the methods below; their enabled state and text colour are managed
     * by bleConnetStateChange.
     */
    protected TextView TV_deviceNameTitle;
    protected EditText ET_deviceName;
    protected Button B_deviceNameConfirm;
    protected TextView TV_passwordTitle;
    protected Button B_passwordEnter;
    protected TextView TV_passwordValue;
    protected Button B_modeSelect;
    protected TextView TV_modeSelectValue;
    protected Button B_sensitivity;
    public TextView TV_ULTTitle;
    public TextView TV_ULTGrade;
    public TextView TV_PIRTitle;
    public TextView TV_PIRGrade;
    public TextView TV_onTimeTitle;
    public TextView TV_onTimeValue;
    public TextView TV_luxTitle;
    public TextView TV_luxValue;
    public SeekBar SB_onTime;
    public SeekBar SB_lux;

    public TextView TV_dimmerOutTitle;
    public TextView TV_walkThrTitle;
    public SwitchButton S_walkThrSwitch;
    public SwitchButton S_dimmerOutSwitch;
    public SwitchButton S_luxSwitch;


    /**
     * Label texts chosen by languageSelect from SystemParameter.isLanguageType_zh; this class only
     * assigns them.
     */
    public String s_deviceNameTitle;
    public String s_deviceNameConfirm;
    public String s_passwordTitle;
    public String s_modesSelect;
    public String s_sensitivity;
    public String s_ULTTitle;
    public String s_ULTGrade;
    public String s_PIRTitle;
    public String s_PIRGrade;

    public String s_onTimeTitle;
    public String s_luxTitle;
    public String s_dimmerOutTitle;
    public String s_walkThrTitle;

    /**
     * Copy of the enable-flags byte taken from SignalParameter.setEnableState_1 on each
     * setEnableSwitchState call.
     */
    public byte enableStatic;

    /**
     * Cached delay value, read as seconds by the mm:ss formatting; it is set only by initDelayTime
     * and used to seed the on-time dialog.
     */
    public int onTimeVal;
    /**
     * Cached lux value, set only by initLux and used to seed the lux dialog.
     */
    public int luxVal;
    private MainActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, otherwise this cast throws; the click handlers rely on
        // this reference to reach the dialog fields and fragment manager.
        mActivity = (MainActivity) getActivity();

    }

    protected void updateDeviceName(){
        ET_deviceName.setText(SystemParameter.deviceName);
    }

    protected void setEnableSwitchState(){
        // Each switch below is checked only when every bit of its Constant mask is set in this
        // byte; a byte with none of those bits leaves all three switches unchecked.
        enableStatic = SignalParameter.setEnableState_1;

        if ((enableStatic&Constant.walkThroughOnOff) == Constant.walkThroughOnOff){
            S_walkThrSwitch.setChecked(true);
        }else {
            S_walkThrSwitch.setChecked(false);
        }

        if ((enableStatic&Constant.dimmingOnOff) == Constant.dimmingOnOff){
            S_dimmerOutSwitch.setChecked(true);
        }else {
            S_dimmerOutSwitch.setChecked(false);
        }

        if ((enableStatic&Constant.luxOnOff) == Constant.luxOnOff){
            S_luxSwitch.setChecked(true);
        }else {
            S_luxSwitch.setChecked(false);
        }
    }

    protected void initLux(){
        byte luxValDataRaw_l = SignalParameter.setEnvironmentLux_l_5;
        byte luxValDataRaw_h = SignalParameter.setEnvironmentLux_h_4;
        // The array is ordered high byte first, matching the order shortbyte2int is given in every
        // method of this class.
        byte[] luxValDataRaw = {luxValDataRaw_h, luxValDataRaw_l};
        int luxValTemp = shortbyte2int(luxValDataRaw);

        // The max is set before any progress, because SeekBar clamps progress to the current max;
        // with the default max of 100 a value such as 600 would be held at 100.
        SB_lux.setMax(1200);
        SB_lux.setProgress(1);

        // The label shows the raw value while the bar is clamped to 1200, so a stored 1500 reads
        // "1500Lux" with the bar at its end.
        updateLuxParameter(luxValTemp);

        // The cached value is stored after the views are updated and is what luxTextViewClick
        // hands to the dialog.
        luxVal = luxValTemp;
    }

    protected void luxTextViewClick(){
        // The dialog is stored on the activity's fragmentLux field and shown with a null tag, so
        // each click creates a new instance seeded with the cached luxVal.
        mActivity.fragmentLux = LuxDialogFragment.newInstance(luxVal);
        mActivity.fragmentLux.show(mActivity.getSupportFragmentManager(), null);
    }

    protected void updateLuxTextViewParameter(int luxVal) {

        // Only the label changes here; the seek bar position and luxVal stay as they were.
        TV_luxValue.setText(luxVal + "Lux");
    }

    /**
     * Sets the label and the bar together; a value above the bar's max is shown in full in the
     * label but clamped on the bar.
     */
    public void updateLuxParameter(int luxVal) {
        TV_luxValue.setText(luxVal + "Lux");
        SB_lux.setProgress(luxVal);
    }

    /**
     * Re-reads the two lux bytes instead of taking an argument, and does not touch luxVal, so the
     * lux dialog keeps being seeded with the value from initLux.
     */
    protected void updateLuxParameter() {
        byte luxValDataRaw_l = SignalParameter.setEnvironmentLux_l_5;
        byte luxValDataRaw_h = SignalParameter.setEnvironmentLux_h_4;
        byte[] luxValDataRaw = {luxValDataRaw_h, luxValDataRaw_l};
        int luxValTemp = shortbyte2int(luxValDataRaw);
        System.out.println("updateLuxParameterVal = " + luxValTemp);
        TV_luxValue.setText(luxValTemp + "Lux");
        SB_lux.setProgress(luxValTemp);
    }

    protected void initDelayTime(){
        byte onTime_l = SignalParameter.setDelay_l_3;
        byte onTime_h = SignalParameter.setDelay_h_2;
        byte[] onTimeDataRaw = {onTime_h, onTime_l};
        int onTimeValTemp = shortbyte2int(onTimeDataRaw);

        // As in initLux, the max of 1800 is set first so the later progress is clamped against it
        // rather than the default max.
        SB_onTime.setMax(1800);
        SB_onTime.setProgress(1);

        updateDelayTimeParameter(onTimeValTemp);
        onTimeVal = onTimeValTemp;

        System.out.println("+++++++onTimeVal = " + onTimeValTemp);
    }

    protected void onTimeTextViewClick(){

        // Same pattern as the lux dialog: a new instance on the activity's fragmentOnTime field,
        // seeded with the cached onTimeVal.
        mActivity.fragmentOnTime = OnTimeDialogFragment.newInstance(onTimeVal);
        mActivity.fragmentOnTime.show(mActivity.getSupportFragmentManager(), null);
    }

    /**
     * Formats seconds as mm:ss with each part padded to two digits; for example 125 gives minute 2
     * and second 5, shown as "02:05", and 1800 gives "30:00". Minutes are not capped, so 6000
     * gives "100:00".
     */
    protected void updateDelayTimeTextViewParameter(int onTimeVal) {

        int minute = onTimeVal/60;
        int second = onTimeVal%60;
        String str_minute;
        String str_second;

        if(minute<10){
            str_minute = "0" + Integer.toString(minute);
        }else {
            str_minute = Integer.toString(minute);
        }

        if (second<10){
            str_second = "0" + Integer.toString(second);
        }else {
            str_second = Integer.toString(second);
        }

        TV_onTimeValue.setText(str_minute + ":" + str_second);
    }

    /**
     * Same mm:ss formatting as updateDelayTimeTextViewParameter, but the seek bar is also moved to
     * delayVal, clamped by SeekBar to the max of 1800.
     */
    public void updateDelayTimeParameter(int delayVal) {

        int minute = delayVal/60;
        int second = delayVal%60;
        String str_minute;
        String str_second;

        if(minute<10){
            str_minute = "0" + Integer.toString(minute);
        }else {
            str_minute = Integer.toString(minute);
        }

        if (second<10){
            str_second = "0" + Integer.toString(second);
        }else {
            str_second = Integer.toString(second);
        }

        TV_onTimeValue.setText(str_minute + ":" + str_second);

        SB_onTime.setProgress(delayVal);
    }

    /**
     * Rebuilds the delay from the two stored bytes and updates label and bar; like the no-argument
     * lux update, it leaves onTimeVal unchanged.
     */
    protected void updateDelayTimeParameter() {
        byte onTime_l = SignalParameter.setDelay_l_3;
        byte onTime_h = SignalParameter.setDelay_h_2;
        byte[] onTimeDataRaw = {onTime_h, onTime_l};
        int onTimeValTemp = shortbyte2int(onTimeDataRaw);

        int minute = onTimeValTemp/60;
        int second = onTimeValTemp%60;
        String str_minute;
        String str_second;

        if(minute<10){
            str_minute = "0" + Integer.toString(minute);
        }else {
            str_minute = Integer.toString(minute);
        }

        if (second<10){
            str_second = "0" + Integer.toString(second);
        }else {
            str_second = Integer.toString(second);
        }

        TV_onTimeValue.setText(str_minute + ":" + str_second);
        SB_onTime.setProgress(onTimeValTemp);
    }

    protected void initSensitivity(){
        System.out.println("2.initSensitivity,productType=" + SystemParameter.productType);

        // The switch statements unbox this Byte and compare it with the Constant case values,
        // which differ for each product type.
        Byte PIRSenVal_temp = SignalParameter.setInfrared_8;
        System.out.println("HBOD0608,PIRSenVal = "+PIRSenVal_temp);
        // The product type string picks the constant set that decodes the infrared byte; an
        // unknown product skips decoding.
        if (SystemParameter.productType.equals("CDP808C24DIM")){
            switch (PIRSenVal_temp){
                case Constant.SenCDP808PIR_Medium:    //Medium
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("中");
                    }else {
                        TV_PIRGrade.setText("Medium");
                    }
                    break;

                case Constant.SenCDP808PIR_High:    //High
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("高");
                    }else {
                        TV_PIRGrade.setText("High");
                    }
                    break;

                case Constant.SenCDP808PIR_Low:    //Low
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("低");
                    }else {
                        TV_PIRGrade.setText("Low");
                    }
                    break;

                // Any value matching no known constant is shown as the high grade, the same text
                // as the High case.
                default:
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("高");
                    }else {
                        TV_PIRGrade.setText("High");
                    }
                    break;
            }
        } else if (SystemParameter.productType.equals("CDPL820R24")){
            switch (PIRSenVal_temp){
                case Constant.SenCDPL820PIR_Medium:    //Medium
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("中");
                    }else {
                        TV_PIRGrade.setText("Medium");
                    }
                    break;

                case Constant.SenCDPL820PIR_High:    //High
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("高");
                    }else {
                        TV_PIRGrade.setText("High");
                    }
                    break;

                case Constant.SenCDPL820PIR_Low:    //Low
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("低");
                    }else {
                        TV_PIRGrade.setText("Low");
                    }
                    break;

                default:
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("高");
                    }else {
                        TV_PIRGrade.setText("High");
                    }
                    break;
            }
        }else if (SystemParameter.productType.equals("HBOD0608")){
            System.out.println("HBOD0608,PIRSenVal = "+PIRSenVal_temp);
            switch (PIRSenVal_temp){
                case Constant.SenHBOD0608PIR_Medium:    //Medium
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("中");
                    }else {
                        TV_PIRGrade.setText("Medium");
                    }
                    break;

                case Constant.SenHBOD0608PIR_High:    //High
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("高");
                    }else {
                        TV_PIRGrade.setText("High");
                    }
                    break;

                case Constant.SenHBOD0608PIR_Low:    //Low
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("低");
                    }else {
                        TV_PIRGrade.setText("Low");
                    }
                    break;

                default:
                    if(SystemParameter.isLanguageType_zh){
                        TV_PIRGrade.setText("高");
                    }else {
                        TV_PIRGrade.setText("High");
                    }
                    break;
            }
        }else {
            // Products with no infrared mapping always show the high grade in the selected
            // language.
            if(SystemParameter.isLanguageType_zh){
                TV_PIRGrade.setText("高");
            }else {
                TV_PIRGrade.setText("High");
            }
        }

        // The ultrasonic byte is decoded only for CDP808C24DIM; every other product shows the high
        // grade, matching the greyed ultrasonic title set in bleConnetStateChange for HBOD0608 and
        // CDPL820R24.
        Byte ultSenVal_temp = SignalParameter.setUltrasonic_9;
        if (SystemParameter.productType.equals("CDP808C24DIM")){
            switch (ultSenVal_temp){
                case Constant.SenCDP808ULT_Medium:    //Medium
                    if(SystemParameter.isLanguageType_zh){
                        TV_ULTGrade.setText("中");
                    }else {
                        TV_ULTGrade.setText("Medium");
                    }
                    break;

                case Constant.SenCDP808ULT_High:    //High
                    if(SystemParameter.isLanguageType_zh){
                        TV_ULTGrade.setText("高");
                    }else {
                        TV_ULTGrade.setText("High");
                    }
                    break;

                case Constant.SenCDP808ULT_Low:    //Low
                    if(SystemParameter.isLanguageType_zh){
                        TV_ULTGrade.setText("低");
                    }else {
                        TV_ULTGrade.setText("Low");
                    }
                    break;

                default:
                    if(SystemParameter.isLanguageType_zh){
                        TV_ULTGrade.setText("高");
                    }else {
                        TV_ULTGrade.setText("High");
                    }
                    break;
            }

        }
        else{
            if(SystemParameter.isLanguageType_zh){
                TV_ULTGrade.setText("高");
            }else {
                TV_ULTGrade.setText("High");
            }
        }
    }

    /**
     * Uses getResources(), so it must be called while the fragment is attached to its activity.
     * Connecting enables controls by product type; disconnecting disables every control but leaves
     * text colours as they were.
     */
    public void bleConnetStateChange(boolean isConnected){
        if (isConnected){
            ET_deviceName.setEnabled(true);
            B_deviceNameConfirm.setEnabled(true);
            B_passwordEnter.setEnabled(true);
            TV_passwordValue.setEnabled(true);

            if (SystemParameter.productType.equals("HBOD0608")){
                B_modeSelect.setEnabled(false);
                // For HBOD0608 the mode control is disabled, and both it and its value label are
                // drawn in the bgColor resource so they read as unavailable.
                TV_modeSelectValue.setTextColor(getResources().getColor(R.color.bgColor));
                B_modeSelect.setTextColor(getResources().getColor(R.color.bgColor));
            }
            else{
                B_modeSelect.setEnabled(true);
                B_modeSelect.setTextColor(getResources().getColor(R.color.blue_IOS));
            }

            // Devices of these two types get the ultrasonic title in bgColor and the grade in
            // white, the same greying used for the other unavailable controls.
            if (SystemParameter.productType.equals("HBOD0608") || SystemParameter.productType.equals("CDPL820R24")){
                TV_ULTTitle.setTextColor(getResources().getColor(R.color.bgColor));
                TV_ULTGrade.setTextColor(Color.WHITE);
            }else {
                TV_ULTTitle.setTextColor(Color.BLACK);
            TV_ULTGrade.setTextColor(Color.BLACK);
            }

            B_sensitivity.setEnabled(true);
            // Walk-through and dimming output are mutually exclusive by product: CDP808C24DIM and
            // CDPL820R24 get walk-through, all other types get the dimming switch.
            if (SystemParameter.productType.equals("CDP808C24DIM") || SystemParameter.productType.equals("CDPL820R24")){
                S_walkThrSwitch.setEnabled(true);
                S_dimmerOutSwitch.setEnabled(false);
                TV_dimmerOutTitle.setTextColor(getResources().getColor(R.color.bgColor));
                TV_walkThrTitle.setTextColor(Color.BLACK);
            } else {
                S_walkThrSwitch.setEnabled(false);
                S_dimmerOutSwitch.setEnabled(true);
                TV_dimmerOutTitle.setTextColor(Color.BLACK);
                TV_walkThrTitle.setTextColor(getResources().getColor(R.color.bgColor));
            }

            S_luxSwitch.setEnabled(true);
            // The lux bar and label follow the lux switch, which must already hold the device
            // state from setEnableSwitchState for this to match the device.
            if (S_luxSwitch.isChecked()) {
                SB_lux.setEnabled(true);
                TV_luxValue.setEnabled(true);
            }else {
                SB_lux.setEnabled(false);
                TV_luxValue.setEnabled(false);
            }

            SB_onTime.setEnabled(true);
            TV_onTimeValue.setEnabled(true);
        }
        else{
            // Disconnected: every input is disabled regardless of product type or switch state.
            ET_deviceName.setEnabled(false);
            B_deviceNameConfirm.setEnabled(false);
            B_passwordEnter.setEnabled(false);
            TV_passwordValue.setEnabled(false);
            B_modeSelect.setEnabled(false);
            B_sensitivity.setEnabled(false);
            S_walkThrSwitch.setEnabled(false);
            S_dimmerOutSwitch.setEnabled(false);
            S_luxSwitch.setEnabled(false);
            SB_lux.setEnabled(false);
            TV_luxValue.setEnabled(false);
            SB_onTime.setEnabled(false);
            TV_onTimeValue.setEnabled(false);
        }
    }

    @Override
    protected void languageSelect() {
        if (SystemParameter.isLanguageType_zh) {
            this.actionBarTitle = "设置";
            this.s_deviceNameTitle = "设备名称：";
            this.s_deviceNameConfirm = "确认";
            this.s_passwordTitle = "密码：";
            this.s_modesSelect = "选择模式";
            this.s_sensitivity = "灵敏度";
            this.s_ULTTitle = "超声：";
            this.s_PIRTitle = "红外：";
            this.s_walkThrTitle = "走廊";
            this.s_dimmerOutTitle = "调光输出";
            this.s_luxTitle = "光敏门限";
            this.s_onTimeTitle = "开灯时间";
        } else {
            this.actionBarTitle = "Settings";
            this.s_deviceNameTitle = "DeviceName：";
            this.s_deviceNameConfirm = "Enter";
            this.s_passwordTitle = "Password：";
            this.s_modesSelect = "Mode";
            this.s_sensitivity = "Sensitivity";
            this.s_ULTTitle = "ULT：";
            this.s_PIRTitle = "PIR：";

            this.s_walkThrTitle = "WalkThr";

            this.s_dimmerOutTitle = "Dimming";
            this.s_luxTitle = "Lux level";
            this.s_onTimeTitle = "Delay-off time";

        }
    }
}

/*
 * Base for device settings screens. It binds the shared controls for device name, masked password
 * and delay-off time, and sends user changes through mActivity.tools. createBaseView reads the s_
 * title strings, so languageSelect must fill them before it runs. initParameterState then loads
 * the values held in SignalParameter. The delay is kept in seconds in onTimeVal, and the slider's
 * progress is that value minus one. Sends and clicks are gated on ControlParameter.isInitFinish,
 * and bleConnetStateChange enables or disables all the controls together.
 */
package com.belladex.btr_occ.fragments.SettingFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.BaseFragment.FragmentBaseModule;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.OnTimeDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class BaseSettingFragment extends FragmentBaseModule implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    //初始化UI参数
    protected TextView TV_deviceNameTitle;
    protected EditText ET_deviceName; //修改设备名称
    protected Button B_deviceNameConfirm; //设备名称确认按钮
    protected TextView TV_passwordTitle;
    protected TextView TV_passwordValue;
    protected Button B_passwordEnter;

    //延迟关灯时间
    public SeekBar SB_onTime;  //延迟关灯时间调节
    public TextView TV_onTimeTitle;
    public TextView TV_onTimeValue;

    //每个产品布局不一样
    public int layoutVal;
    /**
     * The delay in seconds, as last loaded or dragged. The slider listener sets it to progress +
     * 1, and onStopTrackingTouch sends it.
     */
    public int onTimeVal;


    //多语言
    public String s_deviceNameTitle; //设备名称
    /**
     * These strings are chosen by languageSelect and only reach the views when createBaseView
     * applies them.
     */
    public String s_deviceNameConfirm; //确认按钮
    public String s_passwordTitle; //密码
    public String s_onTimeTitle;

    /**
     * BTR_OCC shares the HBOD0608 layout. Any type not listed leaves layoutInt at 0, and 0 is what
     * the method returns.
     */
    public int eachProductTypeLayout(SystemParameter.ProductTypeNum productTypeNum) {
        int layoutInt = 0;
        switch (productTypeNum) {
            case BTR_OCC:
            case HBOD0608:
                layoutInt = R.layout.fsm_hbod0608;
                break;
            case CDP808C24DIM:
                layoutInt = R.layout.fsm_cdp808c24dim;
                break;
            case OCP2828BLE:
                layoutInt = R.layout.fsm_ocp2828ble;
                break;
            case CDPL820R24:
                layoutInt = R.layout.fsm_cdpl820r24;
                break;
            case PH_30:
                layoutInt = R.layout.fsm_ph30;
                break;
        }
        System.out.println("layoutInt=" + layoutInt);
        return layoutInt;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (MainActivity) getActivity();

    }

    /**
     * The rootview must contain every id looked up here. The password is shown masked until the
     * reveal button is held.
     */
    protected void createBaseView(View rootview) {

        //设备名称
        TV_deviceNameTitle = (TextView)rootview.findViewById(R.id.textView_deviceName);
        TV_deviceNameTitle.setText(s_deviceNameTitle);
        ET_deviceName = (EditText)rootview.findViewById(R.id.editText_device);
        ET_deviceName.setText(SystemParameter.deviceName);
        // exitKeyboardLoseFocus turns focus off after a confirm, so a touch has to turn it back
        // on. Returning false lets the EditText still handle the touch and open the keyboard.
        ET_deviceName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ET_deviceName.setFocusable(true);
                ET_deviceName.setFocusableInTouchMode(true);
                return false;
            }
        });
        B_deviceNameConfirm = (Button)rootview.findViewById(R.id.button_deviceRefresh);
        // Clicks on this button and on the password text go through onClick, which routes them by
        // view id.
        B_deviceNameConfirm.setOnClickListener(this);
        B_deviceNameConfirm.setText(s_deviceNameConfirm);

        //密码修改
        TV_passwordTitle = (TextView) rootview.findViewById(R.id.textView_passwordTitle);
        TV_passwordTitle.setText(s_passwordTitle);
        TV_passwordValue = (TextView) rootview.findViewById(R.id.textview_passwordValue);
        TV_passwordValue.setOnClickListener(this);
        TV_passwordValue.setText("******");
        // One ButtonListener handles both the click and the raw touch events of the password
        // button.
        ButtonListener listener = new ButtonListener();
        B_passwordEnter = (Button)rootview.findViewById(R.id.button_passwordRefresh);
        B_passwordEnter.setOnClickListener(listener);
        B_passwordEnter.setOnTouchListener(listener);

        //延迟关灯
        SB_onTime = (SeekBar)rootview.findViewById(R.id.seekBar_onTime);
        SB_onTime.setOnSeekBarChangeListener(this);
        TV_onTimeTitle = (TextView)rootview.findViewById(R.id.textView_onTime);
        TV_onTimeTitle.setText(s_onTimeTitle);
        TV_onTimeValue = (TextView)rootview.findViewById(R.id.textView_onTimeValue);
        // Tapping the time label opens the time dialog rather than changing anything inline.
        TV_onTimeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeTextViewClick();
            }
        });

    }

    /**
     * Handles press-and-hold reveal of the password. onClick only logs.
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.button_passwordRefresh:
                    Log.d("test", "cansal button ---> click");
                    break;
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int id = view.getId();
            switch (id) {
                case R.id.button_passwordRefresh:
                    // Lifting the finger, or a cancelled gesture, puts the mask back.
                    if (motionEvent.getAction() == motionEvent.ACTION_UP || motionEvent.getAction() == motionEvent.ACTION_CANCEL) {
                        TV_passwordValue.setText("******");
                    }
                    if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                        TV_passwordValue.setText(SystemParameter.devicePassword);
                    }
                    break;
            }
            // Returning false leaves the touch unconsumed, so the normal click handling still
            // happens.
            return false;
        }
    }


    /**
     * Subclasses call this first and then load their own values. Order here is name first, then
     * delay.
     */
    protected void initParameterState(){

        updateDeviceName();

        initDelayTime();

    }

    protected void updateDeviceName() {
        ET_deviceName.setText(SystemParameter.deviceName);
    }

    private void deviceNameConfirmClick() {

        String deviceName = ET_deviceName.getText().toString();
        int nameLength = deviceName.length();
        System.out.println("deviceName=" + deviceName);
        // A name is accepted only if it is non-empty and at most 15 characters. For example,
        // "Hall" (length 4) is stored and sent with the device-name function code. A 16-character
        // name is neither stored nor sent, but the keyboard is still hidden below.
        if (!deviceName.equals("") && nameLength < 16) {
            SystemParameter.setDeviceName(deviceName);
            mActivity.tools.sendStingData(deviceName, Constant.writeBit, (byte) Constant.functionCode_deviceName);
        }
        System.out.println("＝＝＝＝＝＝＝deviceName=" + deviceName);
        exitKeyboardLoseFocus();
    }

    /**
     * 按下确定键隐藏键盘
     */
    private void exitKeyboardLoseFocus() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) mActivity.context.getSystemService(mActivity.context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        // Taking focus away stops the field from editing. The touch listener in createBaseView
        // restores focus on the next tap.
        ET_deviceName.setFocusable(false);
    }


    @Override
    public void onClick(View view) {
        // Until initialisation finishes, these clicks do nothing.
        if (!ControlParameter.isInitFinish) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.button_deviceRefresh:
                B_deviceNameConfirm.requestFocus();
                deviceNameConfirmClick();
                break;
            case R.id.textview_passwordValue:
                mActivity.showUserPasswordDialogFragment();

                break;
        }

    }

    protected void initDelayTime() {
        //延迟关灯时间
        SB_onTime.setMax(1799);
        // setDelay_h_2 and setDelay_l_3 are passed in that order to shortbyte2int to get the
        // stored delay in seconds.
        byte delay_l = SignalParameter.setDelay_l_3;
        byte[] delay_b = {SignalParameter.setDelay_h_2,delay_l};
        int delay = shortbyte2int(delay_b);
        // This call sets the label and the slider. onTimeVal is assigned separately on the next
        // line, because the int overload does not touch it.
        updateDelayTimeParameter(delay);

        onTimeVal = delay;
        System.out.println("+++++++onTimeVal = " + delay);
    }

    protected void onTimeTextViewClick() {
        // The dialog starts from the current onTimeVal. It is kept on the activity as
        // fragmentOnTime.
        mActivity.fragmentOnTime = OnTimeDialogFragment.newInstance(onTimeVal);
        mActivity.fragmentOnTime.show(mActivity.getSupportFragmentManager(), null);
    }
    /**
     * Formats seconds as mm:ss and changes only the label, leaving the slider where the user put
     * it. For example, 65 becomes "01:05". Minutes are not capped, so 3600 shows "60:00".
     */
    protected void updateDelayTimeTextViewParameter(int time) {

        int min = time / 60;
        int sec = time % 60;
        String min_str;
        String sec_str;
        if (min < 10) {
            min_str = "0" + Integer.toString(min);
        }else {
            min_str = Integer.toString(min);
        }
        if (sec < 10) {
            sec_str = "0" + Integer.toString(sec);
        }else {
            sec_str = Integer.toString(sec);
        }
        TV_onTimeValue.setText(min_str + ":" + sec_str);

    }
    /**
     * Same mm:ss label, and it also moves the slider to time - 1. For example, 125 shows "02:05"
     * with progress 124.
     */
    public void updateDelayTimeParameter(int time) {

        int min = time / 60;
        int sec = time % 60;
        String min_str;
        String sec_str;
        if (min < 10) {
            min_str = "0" + Integer.toString(min);
        }else {
            min_str = Integer.toString(min);
        }
        if (sec < 10) {
            sec_str = "0" + Integer.toString(sec);
        }else {
            sec_str = Integer.toString(sec);
        }
        TV_onTimeValue.setText(min_str + ":" + sec_str);
        SB_onTime.setProgress(time - 1);

    }
    /**
     * Reloads the delay from SignalParameter, then updates the label, the slider and onTimeVal
     * together. The dialog, mechanical-data and factory-reset refreshes all use this.
     */
    protected void updateDelayTimeParameter() {

        byte delay_l = SignalParameter.setDelay_l_3;
        byte[] delay_byte = {SignalParameter.setDelay_h_2,delay_l};
        int delay_all = shortbyte2int(delay_byte);
        int min = delay_all / 60;
        int sec = delay_all % 60;
        String min_str;
        String sec_str;
        if (min < 10) {
            min_str = "0" + Integer.toString(min);
        }else {
            min_str = Integer.toString(min);
        }
        if (sec < 10) {
            sec_str = "0" + Integer.toString(sec);
        }else {
            sec_str = Integer.toString(sec);
        }
        TV_onTimeValue.setText(min_str + ":" + sec_str);
        SB_onTime.setProgress(delay_all - 1);
        onTimeVal = delay_all;

    }


    /**
     * Called for drags and also for setProgress calls, so any programmatic slider move updates
     * onTimeVal too. For example, progress 0 gives 1 second, shown as "00:01".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar == SB_onTime){
            onTimeVal = i + 1;
            updateDelayTimeTextViewParameter(onTimeVal);
        }
        System.out.println("delay = " + onTimeVal);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends a value only when the user lets go of the slider, never while dragging.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        byte[] UI = {0,0};
        if (!ControlParameter.isInitFinish) {
            return;
        }
        if (seekBar == SB_onTime){
            // unsigned_short_2byte splits onTimeVal into two bytes. Both are sent, with length 2
            // and the delay function code.
            UI[0] = unsigned_short_2byte(onTimeVal)[0];
            UI[1] = unsigned_short_2byte(onTimeVal)[1];
            mActivity.tools.sendBleCommandForSave(true, UI, 2, Constant.writeBit, Constant.functionCode_delay);
        }
    }



    public void updateDialogBoxData() {

        // Values are taken from SignalParameter, not from the dialog directly.
        updateDelayTimeParameter();  //延迟关灯时间

    }

    /**
     * 机械指令响应处理
     */
    protected void updateMechanicalData() {

        updateDelayTimeParameter();  //延迟关灯时间
    }
    protected void mechanicalDataUpdateUI() {
        // Refreshes the views first, then clears the mechanical-data flag.
        updateMechanicalData();
        ControlParameter.setIsMechanicalData(false);
        System.out.println("响应指令处理--机械数据");
    }



    public void bleConnetStateChange(boolean isEnabled) {

        // The six interactive controls change together. The title labels are left as they are.
        if (isEnabled) {
            ET_deviceName.setEnabled(true);
            B_deviceNameConfirm.setEnabled(true);
            B_passwordEnter.setEnabled(true);
            TV_passwordValue.setEnabled(true);
            SB_onTime.setEnabled(true);
            TV_onTimeValue.setEnabled(true);
        }else {
            ET_deviceName.setEnabled(false);
            B_deviceNameConfirm.setEnabled(false);
            B_passwordEnter.setEnabled(false);
            TV_passwordValue.setEnabled(false);
            SB_onTime.setEnabled(false);
            TV_onTimeValue.setEnabled(false);
        }

    }




    //多语言设置
    @Override
    protected void languageSelect() {
        // Runs the parent's language setup first, then picks the strings for this screen from
        // isLanguageType_zh.
        super.languageSelect();
        if (SystemParameter.isLanguageType_zh){
            s_deviceNameTitle = "设备名称："; //设备名称
            s_deviceNameConfirm = "确认"; //确认按钮
            s_passwordTitle = "密码："; //密码
            s_onTimeTitle = "开灯时间";
        }else {
            s_deviceNameTitle = "DeviceName："; //设备名称
            s_deviceNameConfirm = "Enter"; //确认按钮
            s_passwordTitle = "Password："; //密码
            s_onTimeTitle = "Delay-off time";

        }
    }


    /**
     * 恢复出厂设置响应更新界面
     */
    protected void updateFactoryDefaultData() {
        //延迟关灯时间

        updateDelayTimeParameter();
    }

}

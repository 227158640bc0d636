/*
 * Shows and edits one device's settings: name, password, run mode, sensitivity, three enable
 * switches, and the lux and on-time sliders. onCreateView finds each widget and wires its
 * listeners, then initParameterState fills the widgets from the shared parameter holders. User
 * edits become write commands sent through mActivity.tools. Click, switch and slider-release
 * handlers do nothing until ControlParameter.isInitFinish is set. Switches rewrite single bits of
 * enableStatic and send the whole byte, and slider releases send a two-byte value. When the view
 * is destroyed, all parameters are saved if init had finished, and the root view is detached.
 */
package com.belladex.btr_occ.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.ModeSelectDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.Sensitivity820DialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.SensitivityAllDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.SensitivityOnlyPIRDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.SwitchButton;

/**
 * The fragment is itself the click, checked-change and seek-bar listener, so each handler tells
 * widgets apart by view id or by comparing the view against its stored field.
 */
public class FragmentSettingsModule extends FragmentSettingsUpdateData implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set in onAttach only when the host context implements the interface, otherwise it stays
     * null; it is cleared again in onDestroyView.
     */
    private FragmentSettingsModuleListener fragmentSettingsModuleListener;
    private MainActivity mActivity;
    /**
     * Scratch values that onSettingSwitch and onStopTrackingTouch overwrite just before each send.
     */
    private byte controlCode;
    private byte functionCode;
    /**
     * Kept as a field so onDestroyView can detach it from whatever parent it was added to.
     */
    public View rootView;

    public static FragmentSettingsModule newInstance(String mac){
        FragmentSettingsModule fragment = new FragmentSettingsModule();
        Bundle bundle = new Bundle();
        // The MAC is passed in the arguments bundle under the key "mac".
        bundle.putString("mac", mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        try {
            fragmentSettingsModuleListener = (FragmentSettingsModuleListener)context;
        }
        catch (ClassCastException e){
            // A host that does not implement the listener only causes a printed stack trace, and
            // attaching continues.
            e.printStackTrace();
        }
        super.onAttach(context);
        System.out.println("Settings---onAttach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentSettingsModuleListener = null;
        // The full parameter set is saved only after init has finished, so a fragment closed
        // before init sends no save command.
        if(ControlParameter.isInitFinish){
            mActivity.tools.saveAllParameterCommand();
        }
        // Detaches the inflated root explicitly from its parent.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        parent.removeView(rootView);
        System.out.println("Settings---onDestroyView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, because a different activity throws ClassCastException
        // here; the device tools and the dialog fields are reached through it.
        mActivity = (MainActivity) getActivity();

        languageSelect();
        updateActionBar();
        setCurrentPage(Constant.homePageVal, Constant.settingsPageVal);
        System.out.println("Settings---onCreate");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, so the container decides where the view goes.
        rootView = inflater.inflate(R.layout.fragment_settings_module,container,false);
        TV_deviceNameTitle = (TextView)rootView.findViewById(R.id.textView_deviceName);
        TV_deviceNameTitle.setText(s_deviceNameTitle);
        ET_deviceName = (EditText) rootView.findViewById(R.id.editText_device);
        ET_deviceName.setText(SystemParameter.deviceName);
        // Touching the name field makes it focusable again after exitKeyboardLoseFocus has turned
        // that off; returning false lets the normal touch handling (cursor, keyboard) go on.
        ET_deviceName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ET_deviceName.setFocusable(true);//设置输入框可聚集
                ET_deviceName.setFocusableInTouchMode(true);//设置触摸聚焦
                return false;
            }
        });
        B_deviceNameConfirm = (Button) rootView.findViewById(R.id.button_deviceRefresh);
        B_deviceNameConfirm.setOnClickListener(this);
        B_deviceNameConfirm.setText(s_deviceNameConfirm);

        TV_passwordTitle = (TextView) rootView.findViewById(R.id.textView_passwordTitle);
        TV_passwordTitle.setText(s_passwordTitle);
        TV_passwordValue = (TextView) rootView.findViewById(R.id.textview_passwordValue);
        TV_passwordValue.setOnClickListener(this);
        // The password is masked by default; ButtonListener reveals it only while the reveal
        // button is held.
        TV_passwordValue.setText("******");
        // One object serves as both click and touch listener for the password button.
        ButtonListener buttonListener=new ButtonListener();//实例化一个OnClickListener的对象
        B_passwordEnter=(Button)rootView.findViewById(R.id.button_passwordRefresh);
        B_passwordEnter.setOnClickListener(buttonListener);//设置监听器
        B_passwordEnter.setOnTouchListener(buttonListener);

        B_modeSelect = (Button)rootView.findViewById(R.id.button_modeSelect);
        B_modeSelect.setOnClickListener(this);
        B_modeSelect.setText(s_modesSelect);
        TV_modeSelectValue = (TextView) rootView.findViewById(R.id.textView_modeSelectValue);

        B_sensitivity = (Button) rootView.findViewById(R.id.button_sensitivity);
        B_sensitivity.setOnClickListener(this);
        B_sensitivity.setText(s_sensitivity);
        TV_ULTTitle = (TextView) rootView.findViewById(R.id.textView_ULTTitle );
        TV_ULTTitle.setText(s_ULTTitle);
        TV_ULTGrade = (TextView) rootView.findViewById(R.id.textView_ULTGrade);
        TV_PIRTitle = (TextView) rootView.findViewById(R.id.textView_PIRTitle);
        TV_PIRTitle.setText(s_PIRTitle);
        TV_PIRGrade = (TextView) rootView.findViewById(R.id.textView_PIRGrade);

        TV_walkThrTitle = (TextView) rootView.findViewById(R.id.textView_walkThr);
        TV_walkThrTitle.setText(s_walkThrTitle);
        S_walkThrSwitch = (SwitchButton) rootView.findViewById(R.id.switch_walkThr);
        S_walkThrSwitch.setOnCheckedChangeListener(this);

        TV_dimmerOutTitle = (TextView) rootView.findViewById(R.id.textView_dimming);
        TV_dimmerOutTitle.setText(s_dimmerOutTitle);
        S_dimmerOutSwitch = (SwitchButton) rootView.findViewById(R.id.switch_Dimmer);
        S_dimmerOutSwitch.setOnCheckedChangeListener(this);

        TV_luxTitle = (TextView) rootView.findViewById(R.id.textView_lux);
        TV_luxTitle.setText(s_luxTitle);
        S_luxSwitch = (SwitchButton) rootView.findViewById(R.id.switch_Lux);
        S_luxSwitch.setOnCheckedChangeListener(this);
        TV_luxValue = (TextView) rootView.findViewById(R.id.textView_luxValue);
        TV_luxValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                luxTextViewClick();
            }
        });
        SB_lux = (SeekBar) rootView.findViewById(R.id.seekBar_lux);
        SB_lux.setOnSeekBarChangeListener(this);

        SB_onTime = (SeekBar) rootView.findViewById(R.id.seekBar_onTime);
        SB_onTime.setOnSeekBarChangeListener(this);
        TV_onTimeTitle = (TextView) rootView.findViewById(R.id.textView_onTime);
        TV_onTimeTitle.setText(s_onTimeTitle);
        TV_onTimeValue = (TextView) rootView.findViewById(R.id.textView_onTimeValue);
        TV_onTimeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTimeTextViewClick();
            }
        });

        // Runs only after every widget field has been assigned, because it writes into them.
        initParameterState();
        return rootView;
    }

    /**
     * Sends the name only if it is non-empty and has fewer than 16 chars. For example, "Hall A" (6
     * chars) is stored and sent, while a 16-char name is dropped without notice. The keyboard is
     * closed either way.
     */
    private void deviceNameConfirmClick() {
        String deviceName = ET_deviceName.getText().toString();
        int byteLen = deviceName.length();
        System.out.println("deviceName=" + deviceName);
        // length() counts UTF-16 chars, not encoded bytes.
        if (!deviceName.equals("") && byteLen < 16) {
            SystemParameter.setDeviceName(deviceName);
            mActivity.tools.sendStingData(deviceName, Constant.writeBit, (byte) Constant.functionCode_deviceName);
        }
        System.out.println("＝＝＝＝＝＝＝deviceName=" + deviceName);
        exitKeyboardLoseFocus();
    }

    //退出键盘，并且设置输入框失去焦点
    private void exitKeyboardLoseFocus() {
        ((InputMethodManager)mActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        // Only focusability is switched off here; the touch listener on the field switches it back
        // on.
        ET_deviceName.setFocusable(false);//设置输入框不可聚集（即失去焦点）
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored until the device has finished init.
        if (!ControlParameter.isInitFinish) {
            return;
        }
        switch (view.getId()) {
            case R.id.button_deviceRefresh:
                // Moves focus onto the button before the field text is read and the keyboard is
                // hidden.
                B_deviceNameConfirm.requestFocus();
                deviceNameConfirmClick();
                break;
            case R.id.textview_passwordValue:
                mActivity.showUserPasswordDialogFragment();
                break;
            case R.id.button_modeSelect:
                modeSelectButtonClick();
                break;
            case R.id.button_sensitivity:
                sensitivityButtonClick();
                break;
            default:
                break;
        }
    }

    /**
     * The device name, switch states, mode label, sensitivity, lux and delay are filled first; the
     * connection-state view update runs last with the current init flag.
     */
    private void initParameterState() {
        updateDeviceName();
        //初始化界面参数
        setEnableSwitchState();

        updateModeSelectLabel(SignalParameter.setModeSelect_10);

        initSensitivity();

        initLux();

        initDelayTime();

        bleConnetStateChange(ControlParameter.isInitFinish);
    }

    private void modeSelectButtonClick() {
        // The dialog is kept in a field on the activity, so the activity can reach the open
        // instance.
        mActivity.fragmentModeSelect = ModeSelectDialogFragment.newInstance();
        mActivity.fragmentModeSelect.show(mActivity.getSupportFragmentManager(), null);
    }

    //设置灵敏度
    private void sensitivityButtonClick() {
        //获取产品型号
        String productType = SystemParameter.productType;
        // The product type picks which sensitivity dialog opens; any type not listed here opens
        // nothing.
        if (productType.equals("CDP808C24DIM")) {
            mActivity.fragmentSensitivityAll = SensitivityAllDialogFragment.newInstance();
            mActivity.fragmentSensitivityAll.show(mActivity.getSupportFragmentManager(), null);
        }
        else if(productType.equals("CDPL820R24")){
            mActivity.fragmentSensitivity820 = Sensitivity820DialogFragment.newInstance();
            mActivity.fragmentSensitivity820.show(mActivity.getSupportFragmentManager(), null);
        }
        else if (productType.equals("HBOD0608")) {
            mActivity.fragmentSensitivityOnlyPIR = SensitivityOnlyPIRDialogFragment.newInstance();
            mActivity.fragmentSensitivityOnlyPIR.show(mActivity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Guards against sends caused by setting switch states before init has finished.
        if(ControlParameter.isInitFinish){
            onSettingSwitch(compoundButton, isChecked);
        }
    }

    /**
     * Bit 0 of enableStatic is walk-through, bit 2 is lux and bit 3 is dimmer output. For example,
     * 0b0001 with lux turned on becomes 0b0101 (5), and that byte goes out as a write with the
     * enable-state function code.
     */
    public void onSettingSwitch(CompoundButton switchButton, boolean isChecked) {
        controlCode = Constant.writeBit;
        functionCode = Constant.functionCode_enableState;
        byte []buffer = new byte[1];
        if (S_luxSwitch == switchButton) {
            if (isChecked) {
                enableStatic |= 1<<2;
                S_luxSwitch.setChecked(true);
                // The lux slider and its value text are usable only while the lux switch is on.
                SB_lux.setEnabled(true);
                TV_luxValue.setEnabled(true);
            }
            else{
                // ~(1<<2) is 0xFB, so only bit 2 is cleared and the other enable bits keep their
                // values.
                enableStatic &= ~(1<<2);
                S_luxSwitch.setChecked(false);
                SB_lux.setEnabled(false);
                TV_luxValue.setEnabled(false);
            }
            System.out.println("SB_lux="+S_luxSwitch.isEnabled());
            System.out.println("S_luxSwitch="+S_luxSwitch.isChecked());
        }
        else if (S_walkThrSwitch == switchButton) {
            if (isChecked) {
                S_walkThrSwitch.setChecked(true);
                enableStatic |= 1<<0;
            }
            else{
                S_walkThrSwitch.setChecked(false);
                enableStatic &= ~(1<<0);
            }
        }
        else if (S_dimmerOutSwitch == switchButton) {
            if (isChecked) {
                S_dimmerOutSwitch.setChecked(true);
                enableStatic |= 1<<3;
            }
            else{
                S_dimmerOutSwitch.setChecked(false);
                enableStatic &= ~(1<<3);
            }
        }
        // The whole byte is sent, so every switch's current bit travels with each change.
        buffer[0] = enableStatic;
        mActivity.tools.sendBleCommandForSave(true, buffer, buffer.length, controlCode, functionCode);
     }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // While dragging, only the stored value and its label change and nothing is sent; this
        // path is not gated by init.
        if (seekBar == SB_lux) {
            luxVal = progress;
            updateLuxTextViewParameter(luxVal);
        }
        else if (seekBar == SB_onTime) {
            onTimeVal = progress;
            updateDelayTimeTextViewParameter(onTimeVal);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The value is sent once, when the finger leaves the slider.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controlCode = Constant.writeBit;
        byte[] buffer = new byte[2];
        if(!ControlParameter.isInitFinish){
            return;
        }
        if (seekBar == SB_lux) {
            functionCode = Constant.functionCode_environmentLux;
            // Big-endian, high byte first: luxVal 500 (0x01F4) gives 0x01 then 0xF4.
            buffer[0] = (byte)((luxVal>>>8)&0xFF);
            buffer[1] = (byte)(luxVal&0xFF);
        }
        else if (seekBar == SB_onTime) {
            functionCode = Constant.functionCode_delay;
            // unsigned_short_2byte is called once per byte, and each call converts the same
            // onTimeVal.
            buffer[0] = unsigned_short_2byte(onTimeVal)[0];
            buffer[1] = unsigned_short_2byte(onTimeVal)[1];
        }
        mActivity.tools.sendBleCommandForSave(true, buffer, buffer.length, controlCode, functionCode);
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface  FragmentSettingsModuleListener{

    }

    /**
     * Used only for the password reveal button; its click handler just logs.
     */
    class ButtonListener implements View.OnClickListener,View.OnTouchListener{
        @Override
        public void onClick(View v) {
            //处理点击事件
            if (v.getId() == R.id.button_passwordRefresh) {
                Log.d("test", "cansal button ---> click");
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //处理触摸事件
            if(view.getId()==R.id.button_passwordRefresh){
                // The password is shown while the finger is down and masked again on release or
                // cancel.
                if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL)
                {
                    TV_passwordValue.setText("******");
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN)
                {
                    TV_passwordValue.setText(SystemParameter.devicePassword);
                }
            }
            // Returning false lets the click still be delivered after the touch, so onClick also
            // runs on release.
            return false;
        }
    };
}

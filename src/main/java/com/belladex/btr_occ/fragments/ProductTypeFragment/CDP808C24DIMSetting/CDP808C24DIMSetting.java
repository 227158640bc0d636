/*
 * Builds and drives the settings screen for one product type: onCreate picks localized strings and
 * the layout for SystemParameter.productTypeNum, onCreateView inflates that layout, binds the
 * views and fills them from stored device values. The mode and sensitivity buttons open dialogs
 * held on the activity, while the walk-through switch, the lux switch and the lux slider turn user
 * input into BLE write commands through mActivity.tools. The enableStatic bit field and
 * environmentLuxVal are inherited from the parent classes and shared with their refresh code.
 * Writes are only sent once ControlParameter.isInitFinish is true.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.ModeSelectDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.SensitivityAllDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class CDP808C24DIMSetting extends CDP808C24DIMSetting_UpdateData implements CompoundButton.OnCheckedChangeListener {

    private static final String ARG_MAC = "mac";

    /**
     * Stays null when the host activity does not implement the interface, because the cast failure
     * below is caught and only printed.
     */
    private CDP808C24DIMSettingListener fragmentListener;

    public static CDP808C24DIMSetting newInstance(String mac) {
        CDP808C24DIMSetting fragment = new CDP808C24DIMSetting();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MAC, mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回调mainActivity接口
     */
    public interface CDP808C24DIMSettingListener {

    }

    @Override
    public void onAttach(Context context) {
        try {
            // The interface declares no methods, so the cast only checks that the activity
            // implements it.
            fragmentListener = (CDP808C24DIMSettingListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(context);
        System.out.println("Settings---onAttach");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentListener = null;

        // All parameters are saved when the view goes away, but only after initialisation has
        // finished, so values never loaded from the device are not saved.
        if(ControlParameter.isInitFinish){
            mActivity.tools.saveAllParameterCommand();
        }

        ((ViewGroup) rootView.getParent()).removeView(rootView);
        System.out.println("Settings---onDestroyView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is set before the calls below, and later button clicks and BLE writes go
        // through it.
        mActivity = (MainActivity) getActivity();

        setCurrentPage(Constant.homePageVal, Constant.settingsPageVal);
        languageSelect();//语言配置、ActionBar标题
        updateActionBar();
        //根据产品类型获取对应产品布局
        layoutVal = eachProductTypeLayout(SystemParameter.productTypeNum);
    }

    @Override
    protected void createBaseView(View parent) {
        super.createBaseView(parent);

        //MODE SELECT
        B_modeSelect = parent.findViewById(R.id.button_modeSelect);
        B_modeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeSelectButtonClick();
            }
        });
        // The s_ labels were filled by languageSelect in onCreate, so createBaseView has to run
        // after it.
        B_modeSelect.setText(s_modesSelect);

        //modeSelect----Value
        TV_modeSelectValue = parent.findViewById(R.id.textView_modeSelectValue);
        //Sensitivity
        B_sensitivity = parent.findViewById(R.id.button_sensitivity);
        B_sensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sensitivityButtonClick();
            }
        });
        B_sensitivity.setText(s_sensitivity);

        TV_PIRTitle = parent.findViewById(R.id.textView_PIRTitle);
        TV_PIRTitle.setText(s_PIRTitle);
        TV_PIRGrade = parent.findViewById(R.id.textView_PIRGrade);
        TV_ULTTitle = parent.findViewById(R.id.textView_ULTTitle);
        TV_ULTTitle.setText(s_ULTTitle);
        TV_ULTGrade = parent.findViewById(R.id.textView_ULTGrade);

        //walkThr-switch
        TV_walkThrTitle = parent.findViewById(R.id.textView_walkThr);
        TV_walkThrTitle.setText(s_walkThrTitle);
        S_walkThrSwitch = parent.findViewById(R.id.switch_walkThr);
        S_walkThrSwitch.setOnCheckedChangeListener(this);
        //environmentLux
        SB_environmentLux = parent.findViewById(R.id.seekBar_environmentLux);
        //environmentLux-SeekBar
        SB_environmentLux.setOnSeekBarChangeListener(this);
        //environmentLux-title
        TV_environmentLuxTitle = parent.findViewById(R.id.textView_environmentLux);
        TV_environmentLuxTitle.setText(s_environmentLuxTitle);
        //environmentLux-switch
        S_environmentLuxSwitch = parent.findViewById(R.id.switch_environmentLux);
        S_environmentLuxSwitch.setOnCheckedChangeListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(layoutVal, container, false);
        // createBaseView must come before initParameterState, which reads the view fields it
        // assigns.
        createBaseView(rootView);

        initParameterState();

        return rootView;
    }

    @Override
    protected void initParameterState() {
        super.initParameterState();

        // The switches are set from the stored enable byte before bleConnetStateChange runs,
        // because that call reads the lux switch's checked state to decide whether the slider is
        // enabled.
        setEnableSwitchState();
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        initSensitivity();

        initEnvironmentLux();

        bleConnetStateChange(ControlParameter.isInitFinish);
    }

    private void modeSelectButtonClick() {
        //-----MODE SELECT-----
        mActivity.fragmentModeSelect = ModeSelectDialogFragment.newInstance();
        // The dialog is stored on the activity, so the activity can reach the open dialog later.
        mActivity.fragmentModeSelect.show(mActivity.getSupportFragmentManager(), null);
    }

    private void sensitivityButtonClick() {
        //-----SENSITIVITY-----
        mActivity.fragmentSensitivityAll = SensitivityAllDialogFragment.newInstance();
        mActivity.fragmentSensitivityAll.show(mActivity.getSupportFragmentManager(), null);
    }


    //switch
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switch changes are ignored until initialisation has finished, so nothing is sent before
        // the device values are loaded.
        if(ControlParameter.isInitFinish){
            onSettingSwitch(compoundButton, b);
        }
    }

    /**
     * switch测试
     * 阀值设置
     */
    public void onSettingSwitch(CompoundButton buttonView, boolean isChecked) {
        // Only one byte is sent: the whole enable-state bit field.
        byte[] data = new byte[1];
        if (S_walkThrSwitch == buttonView) {
            //--------------------------ENABLE-STATE---Walk_thr---------------------
            if (isChecked) {
                S_walkThrSwitch.setChecked(true);
                // Only the walk-through bit is changed, and other bits loaded from
                // SignalParameter.setEnableState_1 are kept. For example, with the lux bit already
                // set, turning walk-through on sends a byte with both bits set.
                enableStatic |= Constant.walkThroughOnOff;
            } else {
                S_walkThrSwitch.setChecked(false);
                enableStatic &= ~Constant.walkThroughOnOff;
            }
        } else if (S_environmentLuxSwitch == buttonView) {
            if (isChecked) {
                enableStatic |= Constant.luxOnOff;
                S_environmentLuxSwitch.setChecked(true);
                // The slider follows the lux switch, so a lux level can only be dragged while that
                // function is on.
                SB_environmentLux.setEnabled(true);
            } else {
                enableStatic &= ~Constant.luxOnOff;
                S_environmentLuxSwitch.setChecked(false);
                SB_environmentLux.setEnabled(false);
            }
        }

        /**
         * ---传递参数---
         */
        System.out.println("buttonView = " + buttonView);

        // If buttonView is neither switch, neither branch runs and the unchanged byte is still
        // sent.
        data[0] = enableStatic;

        mActivity.tools.sendBleCommandForSave(true, data, 1, Constant.writeBit, Constant.functionCode_enableState);

    }

    /**
     * Notifies that the progress level has changed.
     * @param seekBar  The SeekBar whose progress has changed
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);

        if (seekBar == SB_environmentLux) {
            // Progress runs from 0 to 1199 (see setMax in initEnvironmentLux), so the stored value
            // runs from 1 to 1200; progress 0 gives 1. The value is only stored here and is sent
            // when the drag ends.
            environmentLuxVal = progress + 1;
            System.out.println("environmentLuxVal = " + environmentLuxVal);
        }
    }

    /**
     * Notifies the start of a touch event.
     * @param seekBar  The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
    }

    /**
     * Notifies the end of a touch event.
     * @param seekBar  The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

        byte[] data = new byte[2];
        // Releasing the slider before initialisation has finished sends nothing.
        if(!ControlParameter.isInitFinish){
            return;
        }

        if (seekBar == SB_environmentLux) {
            // The value is split into two bytes for the two-byte lux write below.
            data[0] = unsigned_short_2byte(environmentLuxVal)[0];//HIGH
            data[1] = unsigned_short_2byte(environmentLuxVal)[1];//LOW
            /**
             * ---传递参数---
             */
            mActivity.tools.sendBleCommandForSave(true, data, 2, Constant.writeBit, Constant.functionCode_environmentLux);

        }
    }

}

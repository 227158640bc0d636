/*
 * Builds and drives a device settings page as the last layer of a three-level fragment chain,
 * turning each user change into a BLE write through mActivity.tools.sendBleCommandForSave. The
 * lifecycle order matters: onCreate gets the activity, the localized strings and the layout id,
 * then onCreateView inflates that layout, binds views in createBaseView and initSegmentView, and
 * fills them from SignalParameter in initParameterState. The walk-through switch and seek-bar
 * sends wait on ControlParameter.isInitFinish, so values loaded into controls before
 * initialisation ends are not written back to the device. onDestroyView asks the activity to save
 * all parameters, but only once initialisation has finished.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.CDPL820R24Setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.ModeSelectDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.Sensitivity820DialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.SwitchButton;

public class CDPL820R24Setting  extends CDPL820R24Setting_UpdateData {

    //************************** 参数定义 **********************************************************
    private  CDPL820R24SettingListener fragmentListener;

    //************************** 构建方法 *******************************************************

    public static CDPL820R24Setting newInstance(String macAddress) {
        // The device address goes into the fragment arguments under the key "mac", so it lasts as
        // long as the arguments do.
        CDPL820R24Setting fragment = new CDPL820R24Setting();
        Bundle args = new Bundle();
        args.putString("mac", macAddress);
        fragment.setArguments(args);
        return fragment;
    }

    //一.初始化、启动、刷新UI界面

    @Override
    public void onAttach(Context context) {
        // A host that does not implement the listener only gets a printed stack trace, and
        // fragmentListener stays null.
        try {
            fragmentListener = (CDPL820R24Setting.CDPL820R24SettingListener)context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(context);
        System.out.println("Settings---onAttach");
    }

    @Override
    public void onDestroyView() {
        // Besides clearing the listener, this triggers a save-all command, but only when
        // ControlParameter.isInitFinish is true, so a page closed before loading ends saves
        // nothing.
        super.onDestroyView();
        fragmentListener = null;
        if (ControlParameter.isInitFinish)
            mActivity.tools.saveAllParameterCommand();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        System.out.println("Settings---onDestroyView");
    }

    // 1.重写onCreate()
    //-----------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. The string fields set by languageSelect and the layoutVal set here
        // are read later in onCreateView and createBaseView, so they must be ready before the view
        // is built.
        super.onCreate(savedInstanceState);
        //1.获取活动对象
        this.mActivity = (MainActivity) getActivity();
        //2.设置当前页面
        this.setCurrentPage(Constant.homePageVal, Constant.settingsPageVal);
        //3.初始化化界面语言
        languageSelect();
        updateActionBar();
        //4.根据不同产品初始化页面驱动
        layoutVal = eachProductTypeLayout(SystemParameter.productTypeNum);
    }

    // 2.创建Fragment的布局文件
    //-----------------------------
    @Override
    protected void createBaseView(View view) {
        // The button texts come from the s_ fields filled by languageSelect in onCreate.
        super.createBaseView(view);

        //2.1 创建模式选择ModeSelect
        B_modeSelect = (Button) view.findViewById(R.id.button_modeSelect);
        B_modeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeSelectButtonClick();
            }
        });
        B_modeSelect.setText(s_modesSelect);

        //2.2 模式选择对应的标签modeSelectValue
        TV_modeSelectValue = (TextView) view.findViewById(R.id.textView_modeSelectValue);

        //2.3 创建灵敏度
        B_sensitivity = (Button) view.findViewById(R.id.button_sensitivity);
        B_sensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sensitivityButtonClick();
            }
        });
        B_sensitivity.setText(s_sensitivity);

        //2.4 其他标题
        //PIR
        TV_PIRTitle = view.findViewById(R.id.textView_PIRTitle);
        TV_PIRTitle.setText(s_PIRTitle);
        //PIR档位
        TV_PIRGrade = view.findViewById(R.id.textView_PIRGrade);
        //ULT
        TV_ULTTitle = view.findViewById(R.id.textView_ULTTitle);
        TV_ULTTitle.setText(s_ULTTitle);
        TV_ULTGrade = view.findViewById(R.id.textView_ULTGrade);

        //WalkThr
        TV_walkThrTitle = view.findViewById(R.id.textView_walkThr);
        TV_walkThrTitle.setText(s_walkThrTitle);
        S_walkThrSwitch = (SwitchButton) view.findViewById(R.id.switch_walkThr);
        // The listener also fires for programmatic setChecked calls, so the isInitFinish check
        // keeps state loaded during start-up from being sent as a user change.
        S_walkThrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //参数初始化完成后才发送
                if(ControlParameter.isInitFinish)
                    onSettingSwitch(compoundButton, b);
            }
        });
    }

    // 3.onCreateView()--(重写该方法，加载上面新建的页面 + 初始化按钮)
    //-----------------------------
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //1.将布局文件渲染成View，作为Fragment的布局
        rootView = inflater.inflate(layoutVal, container, false);

        //2.创建布局界面
        createBaseView(rootView);
        // This must run after createBaseView and before initParameterState, because
        // initEnvironmentLux selects a position on the segment view created here.
        initSegmentView(rootView);

        //3.初始化界面参数
        initParameterState();

        return rootView;
    }

    // 4.初始化界面参数
    //-----------------------------
    @Override
    protected void initParameterState() {
        // The enable-state byte is cached first, so later walk-through toggles change only bit 0
        // of the current device value. The final call enables or disables the three controls based
        // on whether initialisation has finished.
        super.initParameterState();

        setEnableSwitchState();
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        initSensitivity();

        //启用控件
        bleConnetStateChange(ControlParameter.isInitFinish);
    }

    //二、监听事件相关函数

    // 1.响应各个控件的点击事件响应
    @Override
    public void SegmentControllerClick5(View view, int which) {
        // Overrides the empty handler in the Init layer and is reached because initSegmentView
        // registered this object. Segment index 0 to 4 maps to the five lux constants, for example
        // which=2 gives CDPL820Lux_80. Any other index leaves luxVal at 0. Unlike the switch and
        // seek bars, this send has no isInitFinish check.
        byte[] data = new byte[2];
        int luxVal = 0;
        switch (which) {
            case 0:
                luxVal = Constant.CDPL820Lux_20;
                break;
            case 1:
                luxVal = Constant.CDPL820Lux_40;
                break;
            case 2:
                luxVal = Constant.CDPL820Lux_80;
                break;
            case 3:
                luxVal = Constant.CDPL820Lux_160;
                break;
            case 4:
                luxVal = Constant.CDPL820Lux_320;
                break;
        }
        // The value goes out as the two bytes from unsigned_short_2byte, with 4 (lux) as the last
        // argument.
        data[0] = unsigned_short_2byte(luxVal)[0];
        data[1] = unsigned_short_2byte(luxVal)[1];
        mActivity.tools.sendBleCommandForSave(true, data, 2, Constant.writeBit, Constant.functionCode_environmentLux);
    }


    //2.某些控件(非根布局或者Recyclerview的item控件)onClick()
    //-----------------------------
    //2.1[modeSelect Button]的监听函数
    private void modeSelectButtonClick() {
        // The dialog is kept on the activity, which lets other code reach the open mode-select
        // dialog.
        mActivity.fragmentModeSelect = ModeSelectDialogFragment.newInstance();
        mActivity.fragmentModeSelect.show(mActivity.getSupportFragmentManager(), null);
    }

    //2.2[Sensitivity Button]的监听函数
    private void sensitivityButtonClick() {
        mActivity.fragmentSensitivity820 = Sensitivity820DialogFragment.newInstance();

        mActivity.fragmentSensitivity820.show(mActivity.getSupportFragmentManager(), null);
    }

    //WalkThr参数的发送函数
    public void onSettingSwitch(CompoundButton compoundButton, boolean state) {
        // Works on the cached enableStatic, so other bits in the enable-state byte are kept. Only
        // the walk-through bit changes before the one-byte write.
        byte[] data = new byte[1];

        if (state) {
            S_walkThrSwitch.setChecked(true);
            enableStatic |= Constant.walkThroughOnOff;
        } else {
            S_walkThrSwitch.setChecked(false);
            // The mask 0xFE clears bit 0 and keeps bits 1 to 7. For example, 0x03 becomes 0x02.
            enableStatic &= 0xFE;
        }
        //发送命令
        data[0] = enableStatic;

        mActivity.tools.sendBleCommandForSave(true, data, 1, Constant.writeBit, Constant.functionCode_enableState);
    }

    //3.拖动条点击变化事件
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps raw progress to the stored value without sending anything, because sending happens
        // in onStopTrackingTouch. On-time is offset by 1 (progress 0 becomes 1), preferred light
        // by 70 (progress 30 becomes 100), and cut-off light is used as is.
        if (seekBar == SB_onTime) {
            this.onTimeVal = progress + 1;
            updateDelayTimeTextViewParameter(onTimeVal);
            System.out.println("delay = " + onTimeVal);
        } else if (seekBar == SB_preferredLight) {
            this.preferredLightVal = progress + 70;
            System.out.println("preferredLightVal = " + preferredLightVal);
        } else if (seekBar == SB_cutOffLight) {
            System.out.println("cutOffLightVal = " + cutOffLightVal);
            this.cutOffLightVal = progress;
        }
    }

    //4.拖动弹起，发送对应的参数数据
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int functionCode;
        int dataLength = 1;
        byte[] data = new byte[2];

        // Nothing is sent until the parameters have finished loading.
        if (!ControlParameter.isInitFinish)
            return;
        else if (seekBar == SB_onTime) {   //1.DelayTime
            data[0] = unsigned_short_2byte(onTimeVal)[0];
            data[1] = unsigned_short_2byte(onTimeVal)[1];
            dataLength = 2;
            functionCode = Constant.functionCode_delay;
        } else if (seekBar == SB_preferredLight) {    //2.preferredLight
            // Preferred and cut-off light send one byte (dataLength stays 1), taken from element
            // [1] of the two-byte conversion. The delay sends both bytes.
            data[0] = unsigned_short_2byte(preferredLightVal)[1];
            functionCode = Constant.functionCode_preferredLight;
        } else if (seekBar == SB_cutOffLight) {    //3.cutOffLight
            data[0] = unsigned_short_2byte(cutOffLightVal)[1];
            functionCode = Constant.functionCode_cutOffLight;
        } else {
            // A seek bar that is none of the three goes out with the delay function code and a
            // zeroed two-byte payload.
            dataLength = 2;
            functionCode = Constant.functionCode_delay;
        }

        mActivity.tools.sendBleCommandForSave(true, data, dataLength, Constant.writeBit, (byte) functionCode);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    //Fragment与Activity消息传递
    public interface CDPL820R24SettingListener {

    }
}

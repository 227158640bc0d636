/*
 * Shows a dialog for the delay-off time as minutes and seconds and saves it to the connected
 * device. The total in seconds arrives as the "val" argument. onCreate splits it into mMinute and
 * mSecond and picks Chinese or English labels before onCreateDialog builds the two pickers from
 * them. Picker moves rewrite those fields. Save recombines them, clamps the total to 1..1800
 * seconds, hands it to the activity and sends it as a two-byte Bluetooth save command, then
 * dismisses, while Exit dismisses without sending. onCreate and onDestroy record entering and
 * leaving this page through setCurrentPage.
 */
package com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.BaseDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SystemParameter;

/**
 * 延时关闭时间调整
 */

public class OnTimeDialogFragment extends BaseDialogFragment {

    private OnTimeDialogFragmentListener onTimeDialogFragmentListener;

    private TextView TV_title;

    private Button B_save;
    private Button B_exit;

    private int mMinute;
    private int mSecond;
    /**
     * Original total in seconds from the argument; it is only used to seed mMinute and mSecond.
     */
    private int val;

    private NumberPicker mMinuteSpinner;
    private NumberPicker mSecondSpinner;

    private String s_title;
    private String s_save;
    private String s_exit;

    public interface OnTimeDialogFragmentListener {

    }

    /**
     * Stores the total seconds under "val", which onCreate reads back. Without this factory,
     * getArguments() returns null there.
     */
    public static OnTimeDialogFragment newInstance(int val) {
        OnTimeDialogFragment myDialogFragment = new OnTimeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("val", val);
        myDialogFragment.setArguments(bundle);
        return myDialogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        onTimeDialogFragmentListener = null;

        // Undoes the setCurrentPage call from onCreate by passing the same pair in reverse
        // order.
        setCurrentPage(Constant.dialogBoxPage_onTime, Constant.settingsPageVal);

        System.out.println("NumberPickerDialogFragmentOnTime---onDestroy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        val = arg.getInt("val");
        // Example: 95 seconds gives mMinute 1 and mSecond 35.
        mMinute = val / 60;
        mSecond = val % 60;
        System.out.println("NumberPickerDialogFragmentOnTime---onCreate");

        if ( SystemParameter.isLanguageType_zh ) {
            s_title="时间调整";
            s_save="保存";
            s_exit="退出";
        }else{
            s_title="Delay-off time";
            s_save="Save";
            s_exit="Exit";
        }

        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_onTime);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_numberpicker_delaytime, null);

        TV_title = (TextView) v.findViewById(R.id.textView_title);
        TV_title.setText(s_title);

        //退出
        B_exit = (Button) v.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.dismissDialogFragment();
            }
        });

        //保存
        B_save = (Button) v.findViewById(R.id.button_save);
        B_save.setText(s_save);

        B_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fields, which hold the starting split unless a picker has moved.
                updateChangeOnTime(mMinute, mSecond);
                mActivity.dismissDialogFragment();
            }
        });

        mMinuteSpinner = (NumberPicker) v.findViewById(R.id.np1);
        // The range is set before setValue so the starting minute is checked against 0..30. A
        // choice of 30 minutes plus up to 59 seconds can exceed 1800, and that is clamped on save.
        mMinuteSpinner.setMaxValue(30);//最大30分钟
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setValue(mMinute);
        mMinuteSpinner.setOnValueChangedListener(mOnMinuteChangedListener);

        mSecondSpinner = (NumberPicker) v.findViewById(R.id.np2);
        mSecondSpinner.setMaxValue(59);
        mSecondSpinner.setMinValue(0);
        mSecondSpinner.setValue(mSecond);
        mSecondSpinner.setOnValueChangedListener(mOnSecondChangedListener);

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Each picker updates only its own field, so Save combines the latest value of both.
            mMinute = mMinuteSpinner.getValue();
        }
    };

    private NumberPicker.OnValueChangeListener mOnSecondChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mSecond = mSecondSpinner.getValue();
        }
    };

    private void updateChangeOnTime(int mMin, int mSec) {
        byte[] params = new byte[2];
        int newOnTime;

        // Examples: 0:00 gives 0, which is raised to 1; 30:59 gives 1859, which is lowered to
        // 1800; 2:05 gives 125, which is kept.
        newOnTime = (mMin * 60) + mSec;

        if (newOnTime == 0) {
            newOnTime = 1;
        } else {
            if (newOnTime > 1800) newOnTime = 1800;  //30min
        }

        mActivity.updateOnTimeVal(newOnTime);

        //ontime 调整范围为 1 - 1800s

        params[0] = (byte) ((newOnTime >> 8) & 0xFF);
        params[1] = (byte) (newOnTime & 0xFF);

        // Same call shape as the Lux and mode saves. Only the payload and the last byte
        // (functionCode_delay here) differ.
        mActivity.tools.sendBleCommandForSave(true, params, 2, Constant.writeBit, Constant.functionCode_delay);

    }

}

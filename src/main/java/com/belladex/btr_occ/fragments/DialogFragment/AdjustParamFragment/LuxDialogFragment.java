/*
 * Shows a dialog where the user picks a lux level from 1 to 1200 and saves it to the connected
 * device. The starting value arrives as the "val" argument from newInstance. onCreate copies it
 * into luxVal and picks Chinese or English labels. onCreateDialog then builds the picker and
 * buttons from those fields, so onCreate must run first. Picker moves rewrite luxVal; Save hands
 * luxVal to the activity, sends it as a two-byte Bluetooth save command and dismisses, while Exit
 * dismisses without sending. onCreate and onDestroy record entering and leaving this dialog page
 * through setCurrentPage.
 */
package com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
 * Lux 调整
 */

public class LuxDialogFragment extends BaseDialogFragment {

    private LuxDialogFragmentListener luxDialogFragmentListener;

    private TextView TV_title;

    private Button B_save;
    private Button B_exit;

    private NumberPicker mLuxSpinner;

    /**
     * Current lux choice. It starts as the "val" argument and changes only when the picker reports
     * a new value, so pressing Save without touching the picker resends the starting value.
     */
    private int luxVal;

    /**
     * Labels chosen once in onCreate from SystemParameter.isLanguageType_zh and applied in
     * onCreateDialog.
     */
    private String s_title;
    private String s_save;
    private String s_exit;

    public interface LuxDialogFragmentListener {
    }

    /**
     * Stores the value under the "val" key, which onCreate reads back. A fragment built without
     * this factory has no arguments, so getArguments() returns null there.
     */
    public static LuxDialogFragment newInstance(int val) {
        LuxDialogFragment myDialogFragment = new LuxDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("val", val);
        myDialogFragment.setArguments(bundle);
        return myDialogFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host activity does not implement the listener, the exception is printed and
            // the field stays null; the dialog still attaches.
            luxDialogFragmentListener = (LuxDialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        luxDialogFragmentListener = null;

        // Undoes the setCurrentPage call made in onCreate by passing the same pair in
        // reverse order.
        setCurrentPage(Constant.dialogBoxPage_lux, Constant.settingsPageVal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        luxVal = arg.getInt("val");

        if ( SystemParameter.isLanguageType_zh ) {
            s_title="光敏调整";
            s_save="保存";
            s_exit="退出";
        }else{
            s_title="Lux level";
            s_save="Save";
            s_exit="Exit";
        }

        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_lux);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_numberpicker_lux, null);

        TV_title = (TextView) v.findViewById(R.id.textView_title);
        TV_title.setText(s_title);

        //Exit
        B_exit = (Button) v.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.dismissDialogFragment();
            }
        });

        //Save
        B_save = (Button) v.findViewById(R.id.button_save);
        B_save.setText(s_save);
        B_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChangeLux(luxVal);
                mActivity.dismissDialogFragment();
            }
        });

        mLuxSpinner = (NumberPicker) v.findViewById(R.id.np1);
        // The range is set before setValue so the starting value is checked against 1..1200 rather
        // than against the picker's earlier range.
        mLuxSpinner.setMaxValue(1200);
        mLuxSpinner.setMinValue(1);  //最小1
        mLuxSpinner.setValue(luxVal);
        mLuxSpinner.setOnValueChangedListener(mOnLuxChangedListener);

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    private NumberPicker.OnValueChangeListener mOnLuxChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            // Reads the picker itself, which gives the same number as newVal.
            luxVal = mLuxSpinner.getValue();
        }
    };

    // 更新 Lux 值并通过蓝牙发送保存命令
    private void updateChangeLux(int newLux) {
        byte[] params = new byte[2];

        mActivity.updateLuxVal(newLux);

        // Big-endian split, high byte first: 1000 is 0x03E8, giving 0x03 then 0xE8. The whole
        // 1..1200 picker range fits in the 16 bits sent.
        params[0] = (byte) ((newLux >> 8) & 0xFF);
        params[1] = (byte) (newLux & 0xFF);

        // Same call shape as the mode and delay-off saves. Only the payload and the last byte
        // (functionCode_environmentLux here) differ.
        mActivity.tools.sendBleCommandForSave(true, params, 2, Constant.writeBit, Constant.functionCode_environmentLux);

    }

}

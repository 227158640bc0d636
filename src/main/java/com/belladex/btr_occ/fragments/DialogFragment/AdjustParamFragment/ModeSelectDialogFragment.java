/*
 * Shows a dialog with four detection-mode rows and sends the chosen mode to the connected device.
 * onCreate sets mActivity and picks the title; through languageSelect it also sets the four row
 * labels in Chinese or English. onCreateDialog then finds the views, applies those labels and
 * wires each row. Tapping a row calls saveMode with that row's mode constant, which updates the
 * activity and sends a one-byte Bluetooth save command, then dismisses. After wiring,
 * locatingProduct marks the row matching the mode stored in SignalParameter.setModeSelect_10.
 * onCreate and onDestroy record entering and leaving this dialog page through setCurrentPage.
 */
package com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.BaseDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class ModeSelectDialogFragment extends BaseDialogFragment {
    /**
     * Per-row markers. locatingProduct gives exactly one of them the selected background and the
     * rest the normal one.
     */
    private ImageView IV_modeOne;
    private ImageView IV_modeTwo;
    private ImageView IV_modeThree;
    private ImageView IV_modeFour;

    /**
     * Whole rows act as the click targets, so a tap anywhere on a row saves that mode.
     */
    private LinearLayout LL_modeOne;
    private LinearLayout LL_modeTwo;
    private LinearLayout LL_modeThree;
    private LinearLayout LL_modeFour;

    private TextView TV_title;
    private TextView TV_modeOne;
    private TextView TV_modeTwo;
    private TextView TV_modeThree;
    private TextView TV_modeFour;

    /**
     * Filled in onCreate and read in onCreateDialog; they are null until onCreate has run.
     */
    private String s_title;
    private String s_modeOne;
    private String s_modeTwo;
    private String s_modeThree;
    private String s_modeFour;


    private ModeSelectDialogFragmentListener modeSelectDialogFragmentListener;


    /**
     * Takes no arguments, because the current mode comes from SignalParameter when the dialog is
     * built rather than from the caller.
     */
    public static ModeSelectDialogFragment newInstance() {
        ModeSelectDialogFragment myDialogFragment = new ModeSelectDialogFragment();
        return myDialogFragment;
    }


    public interface ModeSelectDialogFragmentListener {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        modeSelectDialogFragmentListener = null;

        // Undoes the setCurrentPage call from onCreate by passing the same pair in reverse
        // order.
        setCurrentPage(Constant.dialogBoxPage_modeSeclet, Constant.settingsPageVal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because of this cast, hosting the dialog in any activity other than MainActivity throws
        // ClassCastException.
        mActivity = (MainActivity) getActivity();

        if ( SystemParameter.isLanguageType_zh ) {
            s_title="选择模式";
        }else{
            s_title="Mode";
        }

        // Must run before onCreateDialog, which puts s_modeOne to s_modeFour into the row text
        // views.
        languageSelect( );

        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_modeSeclet);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_modeselect, null);

        //title
        TV_title = (TextView) v.findViewById(R.id.textView_title);
        TV_title.setText(s_title);

        //MTec 1 切换项
        TV_modeOne = (TextView) v.findViewById(R.id.textView_modeOne);
        TV_modeOne.setText(s_modeOne);
        IV_modeOne = (ImageView) v.findViewById(R.id.imageView_modeOne);
        LL_modeOne = (LinearLayout) v.findViewById(R.id.linearLayout_modeOne);
        LL_modeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row saves and then dismisses at once; there is no separate confirm step.
                saveMode(Constant.MTec1);
                mActivity.dismissDialogFragment();
            }
        });

        //MTec 2 切换项
        TV_modeTwo = (TextView) v.findViewById(R.id.textView_modeTwo);
        TV_modeTwo.setText(s_modeTwo);
        IV_modeTwo = (ImageView) v.findViewById(R.id.imageView_modeTwo);
        LL_modeTwo = (LinearLayout) v.findViewById(R.id.linearLayout_modeTwo);
        LL_modeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMode(Constant.MTec2);
                mActivity.dismissDialogFragment();
            }
        });

        //HDIR 切换项
        TV_modeThree = (TextView) v.findViewById(R.id.textView_modeThree);
        TV_modeThree.setText(s_modeThree);
        IV_modeThree = (ImageView) v.findViewById(R.id.imageView_modeThree);
        LL_modeThree = (LinearLayout) v.findViewById(R.id.linearLayout_modeThree);
        // The third row, labelled HDIR or 单高清红外, saves Constant.onlyPIR.
        LL_modeThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMode(Constant.onlyPIR);
                mActivity.dismissDialogFragment();
            }
        });

        //超声切换项
        TV_modeFour = (TextView) v.findViewById(R.id.textView_modeFour);
        TV_modeFour.setText(s_modeFour);
        IV_modeFour = (ImageView) v.findViewById(R.id.imageView_modeFour);
        LL_modeFour = (LinearLayout) v.findViewById(R.id.linearLayout_modeFour);
        // The fourth row, labelled Ultrasonic or 单超声, saves Constant.onlyUTL.
        LL_modeFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMode(Constant.onlyUTL);
                mActivity.dismissDialogFragment();
            }
        });

        // Runs only after all four ImageViews are looked up above; before that the fields would
        // still be null.
        locatingProduct();

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }


    //保存模式
    protected void saveMode(int mode) {
        byte[] params = new byte[1];

        //PIR内部模式值变量更换
        mActivity.updateModeVal(mode);

        // The mode constants serve as case labels in a switch over a byte in locatingProduct, so
        // each one fits the single byte sent.
        params[0] = (byte) ((mode) & 0xFF);

        // Same call shape as the Lux and delay-off saves. Only the payload length and the last
        // byte (functionCode_modeSelect here) differ.
        mActivity.tools.sendBleCommandForSave(true, params, 1, Constant.writeBit, Constant.functionCode_modeSelect);

    }

    protected void locatingProduct() {
        // Reads the stored mode rather than anything passed in. For example, if it equals
        // Constant.MTec2, only IV_modeTwo gets icon_button_sel.
        byte mode = SignalParameter.setModeSelect_10;

        System.out.println("setModeSelect_10---="+SignalParameter.setModeSelect_10);
        System.out.println("mode---="+mode);
        switch (mode) {
            case Constant.MTec1:
                IV_modeOne.setBackgroundResource(R.mipmap.icon_button_sel);
                IV_modeTwo.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeThree.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeFour.setBackgroundResource(R.mipmap.icon_button_normal);
                break;
            case Constant.MTec2:
                IV_modeOne.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeTwo.setBackgroundResource(R.mipmap.icon_button_sel);
                IV_modeThree.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeFour.setBackgroundResource(R.mipmap.icon_button_normal);
                break;
            case Constant.onlyPIR:
                IV_modeOne.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeTwo.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeThree.setBackgroundResource(R.mipmap.icon_button_sel);
                IV_modeFour.setBackgroundResource(R.mipmap.icon_button_normal);
                break;
            case Constant.onlyUTL: //超声波模式
                IV_modeOne.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeTwo.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeThree.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeFour.setBackgroundResource(R.mipmap.icon_button_sel);
                break;

            // Any value outside the four constants highlights the first row, the same as MTec1.
            default:
                IV_modeOne.setBackgroundResource(R.mipmap.icon_button_sel);
                IV_modeTwo.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeThree.setBackgroundResource(R.mipmap.icon_button_normal);
                IV_modeFour.setBackgroundResource(R.mipmap.icon_button_normal);
                break;
        }
    }

    /**
     * Fills the four row labels; the MTec 1 label is the same in both languages.
     */
    protected void languageSelect( ) {
        if ( SystemParameter.isLanguageType_zh ) {
            s_modeOne="MTec 1";
            s_modeTwo="MTec 2(高灵敏)";
            s_modeThree="单高清红外";
            s_modeFour="单超声";
        }else{
            s_modeOne="MTec 1";
            s_modeTwo="MTec 2(Hi-sensitivity)";
            s_modeThree="HDIR";
            s_modeFour="Ultrasonic";
        }

        if(SystemParameter.productType.equals("CDP808C24DIM")||SystemParameter.productType.equals("CDPL820R24")){

        }else if(SystemParameter.productType.equals("HBOD0608")){

        }
    }
}

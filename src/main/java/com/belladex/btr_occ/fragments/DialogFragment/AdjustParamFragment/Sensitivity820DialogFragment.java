/*
 * Shows a sensitivity dialog with a three-segment PIR control and a two-segment ultrasonic
 * control, each preset from the levels stored in SignalParameter. onCreate picks the label strings
 * by language and records the page change. onCreateDialog then inflates the layout and calls
 * initSegmentView, which builds both controllers and runs initState to clear the send flags and
 * select the stored indices. Each tap comes back through SegmentControllerClick2 or
 * SegmentControllerClick3, which record the chosen raw level and whether it differs from the
 * stored one. Save runs saveButton and then dismisses, while Exit only dismisses.
 */
package com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.BaseDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.views.SegmentViewController2;
import com.belladex.btr_occ.views.SegmentViewController3;

/**
 * Dialog with a three-option PIR control and a two-option ultrasonic control. On Save, each
 * selection is sent only if it differs from the stored value.
 */
public class Sensitivity820DialogFragment extends BaseDialogFragment implements SegmentViewController2.SegmentViewControllerClickListener,SegmentViewController3.SegmentViewControllerClickListener{


    /**
     * Set in onAttach only when the host context implements the interface, and cleared again in
     * onDestroy.
     */
    private Sensitivity820DialogFragmentListener sensitivity820DialogFragmentListener;


    public interface Sensitivity820DialogFragmentListener {
    }

    public static Sensitivity820DialogFragment newInstance() {

        Sensitivity820DialogFragment sensitivity820DialogFragment = new Sensitivity820DialogFragment();

        return sensitivity820DialogFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener does not stop attachment: the
            // ClassCastException is caught, printed, and the field stays null.
            sensitivity820DialogFragmentListener = (Sensitivity820DialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensitivity820DialogFragmentListener = null;
        // Undoes the setCurrentPage call made in onCreate.
        setCurrentPage(Constant.dialogBoxPage_sen820, Constant.settingsPageVal);
    }


    private LinearLayout PIRSegmentLayout = null;
    private SegmentViewController3 PIRSegmentView = null;

    private LinearLayout ULTSegmentLayout = null;
    private SegmentViewController2 ULTSegmentView = null;

    /**
     * Set by the click handlers when the tapped level differs from the stored one, and read by
     * saveButton. initState resets both, so saving with no tap sends nothing.
     */
    boolean isPIRReadySendOK;
    boolean isULTReadySendOK;


    /**
     * Raw level chosen by the last tap, later cast into the one-byte payload. It stays 0 until a
     * segment is tapped, and an index outside the switch leaves the earlier value in place.
     */
    private int saveSelectPIRValue;
    private int saveSelectULTValue;

    private View saveView;

    private Button B_save, B_exit;

    private String s_title, s_segmentPIRTitle, s_segmentULTTitle, s_exit, s_save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Labels are picked once here, before onCreateDialog reads them, so a language change
        // after creation does not relabel an open dialog.
        if (SystemParameter.isLanguageType_zh) {
            s_title = "灵敏度调整";

            s_segmentPIRTitle = "高清红外";
            s_segmentULTTitle = "　　超声";

            s_save = "保存";
            s_exit = "退出";
        } else {
            s_title = "Sensitivity";

            s_segmentPIRTitle = "HDIR";
            s_segmentULTTitle = " ULT";

            s_save = "Save";
            s_exit = "Exit";
        }

        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_sen820);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null root, the layout's own root parameters are not applied against a parent; the
        // AlertDialog supplies the container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sen820, null);

        TextView textView_title = (TextView) view.findViewById(R.id.textView_title);
        textView_title.setText(s_title);

        TextView textView_segmentPIRTitle = (TextView) view.findViewById(R.id.textView_segmentPIRTitle);
        textView_segmentPIRTitle.setText(s_segmentPIRTitle);

        TextView textView_segmentULTTitle = (TextView) view.findViewById(R.id.textView_segmentULTTitle);
        textView_segmentULTTitle.setText(s_segmentULTTitle);

        B_exit = (Button) view.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes without calling saveButton, so any taps made so far are discarded.
                mActivity.dismissDialogFragment();
            }
        });
        B_save = (Button) view.findViewById(R.id.button_save);
        B_save.setText(s_save);
        B_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveButton has to run before dismissal, because it reads the flags and levels
                // that the taps recorded on this instance.
                saveButton();
                mActivity.dismissDialogFragment();
            }
        });


        // Has to come after inflation, because initSegmentView looks up both segment containers in
        // this view.
        initSegmentView(view);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }


    private void initState() {

        // Cleared first so that Save with no tap sends nothing, even when the stored level is not
        // one the segments can produce.
        isPIRReadySendOK = false;
        isULTReadySendOK = false;

        initPIRSegment();
        initULTSegment();


    }


    public void initPIRSegment() {

        // Segment index shown for the stored PIR sensitivity
        int setState = 2;

        // The switch below unboxes this Byte, so a null stored value throws NullPointerException
        // when the product matches.
        Byte setCurrentValue = SignalParameter.setInfrared_8;

        // Only product type CDPL820R24 maps the stored value: 70 gives 0, 48 gives 1, anything
        // else gives 2. Every other product always shows index 2.
        if (SystemParameter.productType.equals("CDPL820R24")) {
            switch (setCurrentValue) {
                case 70:
                    setState = 0;
                    break;
                case 48:
                    setState = 1;
                    break;
                case 30:
                default:
                    setState = 2;
                    break;
            }
        }


        PIRSegmentView.setFirstEnabled(setState);


    }


    public void initULTSegment() {

        // Segment index shown for the stored ultrasonic sensitivity
        int setState = 1;

        Byte setCurrentValue = SignalParameter.setUltrasonic_9;


        // Stored 19 gives index 0 and anything else gives 1. Products other than CDPL820R24
        // always show index 1.
        if (SystemParameter.productType.equals("CDPL820R24")) {
            switch (setCurrentValue) {
                // These labels must be compile-time constants that fit in a byte, since the switch
                // runs on the unboxed Byte.
                case Constant.SenCDPL820ULT_Low:
                    setState = 0;
                    break;
                case Constant.SenCDPL820ULT_High:
                default:
                    setState = 1;
                    break;
            }
        }

        ULTSegmentView.setFirstEnabled(setState);

    }


    public void initSegmentView(View view) {


        PIRSegmentLayout = (LinearLayout) view.findViewById(R.id.layout_segmentPIR);
        // Each controller gets its own container layout and this fragment as its click listener.
        PIRSegmentView = new SegmentViewController3(mActivity.context, PIRSegmentLayout);
        PIRSegmentView.setOnClick(this);
        PIRSegmentLayout.addView(PIRSegmentView);

        ULTSegmentLayout = (LinearLayout) view.findViewById(R.id.layout_segmentULT);
        ULTSegmentView = new SegmentViewController2(mActivity.context, ULTSegmentLayout);
        ULTSegmentView.setOnClick(this);
        ULTSegmentLayout.addView(ULTSegmentView);

        // Runs last, once both controllers exist, because initState selects their starting
        // segments.
        initState();
    }


    public void PIRSegmentedControlClick(int type) {

        // The stored level is read again on each tap, so the comparison below always uses the
        // current stored value.
        Byte setCurrentPIRValue = SignalParameter.setInfrared_8;


        // Index 0, 1 and 2 give raw levels 70, 48 and 35.
        switch (type) {
            case 0:
                saveSelectPIRValue = 70;
                break;
            case 1:
                saveSelectPIRValue = 48;
                break;
            case 2:
                saveSelectPIRValue = 35;
                break;
            default:
                break;
        }

        // The Byte unboxes and widens to int for the compare. Example: with 48 stored, tapping
        // index 1 gives 48 == 48 and clears the flag, while tapping index 0 gives 70 and sets it.
        // Only the last tap counts.
        if (setCurrentPIRValue == saveSelectPIRValue) {
            isPIRReadySendOK = false;
        } else {
            isPIRReadySendOK = true;

        }

    }

    public void ULTSegmentedControlClick(int type) {


        Byte setCurrentULTValue = SignalParameter.setUltrasonic_9;


        switch (type) {

            case 0:
                saveSelectULTValue = Constant.SenCDPL820ULT_Low;
                break;
            case 1:
                saveSelectULTValue = Constant.SenCDPL820ULT_High;
                break;

            default:
                break;
        }

        // Same comparison as for PIR: tapping back onto the stored level clears the flag, so an
        // undone change is not sent.
        if (setCurrentULTValue == saveSelectULTValue) {
            isULTReadySendOK = false;
        } else {
            isULTReadySendOK = true;

        }

    }


    @Override
    public void SegmentControllerClick2(View view, int type) {
        // Taps from the two-segment controller arrive here and go straight to the ultrasonic
        // handler, without checking the view.
        ULTSegmentedControlClick(type);
        System.out.println("====ULT====" + ULTSegmentView);
    }


    @Override
    public void SegmentControllerClick3(View view, int type) {
        PIRSegmentedControlClick(type);
        System.out.println("====PIR====" + PIRSegmentView);
    }


    /**
     * Sends at most two one-byte write commands, back to back within this call. Each send has its
     * own updateSensitivityVal call, so it runs twice when both levels changed. The flags are not
     * reset here, because the Save handler dismisses the dialog right after.
     */
    private void saveButton() {


            // The payload is one byte. All chosen values fit in a signed byte, so the cast keeps
            // them unchanged. The last argument functionCode_infrared goes with PIR data.
            if (isPIRReadySendOK) {
                    byte[] parameterPIRData = new byte[1];

                parameterPIRData[0] = (byte) saveSelectPIRValue;
                mActivity.tools.sendBleCommandForSave(true, parameterPIRData, parameterPIRData.length, Constant.writeBit, Constant.functionCode_infrared);
                mActivity.updateSensitivityVal();

            }
            // The ultrasonic level follows the PIR command, with last argument
            // functionCode_ultrasonic.
            if (isULTReadySendOK) {
                byte[] parameterULTData = new byte[1];

                parameterULTData[0] = (byte) saveSelectULTValue;
                mActivity.tools.sendBleCommandForSave(true, parameterULTData, parameterULTData.length, Constant.writeBit, Constant.functionCode_ultrasonic);
                mActivity.updateSensitivityVal();

            }

    }


}

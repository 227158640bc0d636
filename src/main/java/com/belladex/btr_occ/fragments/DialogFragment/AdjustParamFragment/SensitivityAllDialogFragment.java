/*
 * Shows a sensitivity dialog with two three-segment controls, PIR and ultrasonic, preset from the
 * levels stored in SignalParameter through the CDP808 constants. onCreate picks labels by language
 * and records the page change. onCreateDialog inflates the layout and calls initSegmentView, which
 * builds both controllers and runs initState. Both controllers report through the single
 * SegmentControllerClick3, which tells them apart by view id and records, per control, the chosen
 * level and whether it changed. saveButton sends only changed levels. When both changed it sends
 * PIR at once, then sets a ControlParameter flag and stores the ultrasonic level instead of
 * sending it; sendULTData sends that byte alone.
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
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.views.SegmentViewController3;

public class SensitivityAllDialogFragment extends BaseDialogFragment implements SegmentViewController3.SegmentViewControllerClickListener {


    /**
     * Set in onAttach only when the host context implements the interface; a failed cast is
     * printed and leaves it null. It is cleared in onDestroy.
     */
    private SensitivityAllDialogFragmentListener sensitivityAllDialogFragmentListener;


    public interface SensitivityAllDialogFragmentListener {
    }

    public static SensitivityAllDialogFragment newInstance() {

        SensitivityAllDialogFragment sensitivityAllDialogFragment = new SensitivityAllDialogFragment();

        return sensitivityAllDialogFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            sensitivityAllDialogFragmentListener = (SensitivityAllDialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensitivityAllDialogFragmentListener = null;
        // Undoes the setCurrentPage call made in onCreate.
        setCurrentPage(Constant.dialogBoxPage_senAll, Constant.settingsPageVal);
    }


    private LinearLayout PIRSegmentLayout = null;
    private SegmentViewController3 PIRSegmentView = null;

    private LinearLayout ULTSegmentLayout = null;
    private SegmentViewController3 ULTSegmentView = null;

    /**
     * Changed-flags, one per control. The click handlers set them, initState clears them, and
     * saveButton chooses its branch from their four combinations.
     */
    boolean isPIRReadySendOK;
    boolean isULTReadySendOK;


    /**
     * Raw level from the last tap on each control. Each stays 0 until its control is tapped, and
     * an index outside the switch keeps the earlier value.
     */
    private int saveSelectPIRValue;
    private int saveSelectULTValue;

    private View saveView;

    private Button B_save, B_exit;

    private String s_title, s_segmentPIRTitle, s_segmentULTTitle, s_exit, s_save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Labels are fixed here once, before onCreateDialog reads them.
        if (SystemParameter.isLanguageType_zh) {
            s_title = "灵敏度调整";

            s_segmentPIRTitle = "高清红外";
            s_segmentULTTitle = "　超声　";

            s_save = "保存";
            s_exit = "退出";
        } else {
            s_title = "Sensitivity";

            s_segmentPIRTitle = "HDIR";
            s_segmentULTTitle = " ULT";

            s_save = "Save";
            s_exit = "Exit";
        }

        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_senAll);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null root, no parent layout parameters apply; the AlertDialog supplies the
        // container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sen_all, null);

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
                mActivity.dismissDialogFragment();
            }
        });
        B_save = (Button) view.findViewById(R.id.button_save);
        B_save.setText(s_save);
        B_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither control changed, saveButton itself calls dismissDialogFragment, and
                // this handler then calls it a second time.
                saveButton();
                mActivity.dismissDialogFragment();
            }
        });


        // Has to follow inflation, because initSegmentView looks up both containers in this view.
        initSegmentView(view);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }


    private void initState() {

        // Cleared before presetting, so that Save with no tap sends nothing.
        isPIRReadySendOK = false;
        isULTReadySendOK = false;

        initPIRSegment();
        initULTSegment();


    }


    public void initPIRSegment() {

        // Segment index shown for the stored PIR sensitivity
        int setState = 2;

        // The switch unboxes this Byte, so a null stored value throws NullPointerException when
        // the product matches.
        Byte setCurrentValue = SignalParameter.setInfrared_8;

        // Products other than CDP808C24DIM keep index 2 whatever is stored. For that product, Low,
        // Medium and High map to 0, 1 and 2, and any other stored value also shows 2.
        if (SystemParameter.productType.equals("CDP808C24DIM")) {
            switch (setCurrentValue) {
                case Constant.SenCDP808PIR_Low:
                    setState = 0;
                    break;
                case Constant.SenCDP808PIR_Medium:
                    setState = 1;
                    break;
                case Constant.SenCDP808PIR_High:
                default:
                    setState = 2;
                    break;
            }
        }


        PIRSegmentView.setFirstEnabled(setState);


    }


    public void initULTSegment() {

        // Segment index shown for the stored ultrasonic sensitivity
        int setState = 2;

        Byte setCurrentValue = SignalParameter.setUltrasonic_9;


        // Same rule as for PIR, using the ultrasonic constants; index 2 is the fallback for other
        // products and for unknown levels.
        if (SystemParameter.productType.equals("CDP808C24DIM")) {
            switch (setCurrentValue) {
                case Constant.SenCDP808ULT_Low:
                    setState = 0;
                    break;
                case Constant.SenCDP808ULT_Medium:
                    setState = 1;
                    break;
                case Constant.SenCDP808ULT_High:
                default:
                    setState = 2;
                    break;
            }
        }

        ULTSegmentView.setFirstEnabled(setState);

    }


    public void initSegmentView(View view) {


        PIRSegmentLayout = (LinearLayout) view.findViewById(R.id.layout_segmentPIR);
        // Both controllers are the same three-segment type and share one callback. Each gets its
        // own container, whose id SegmentControllerClick3 switches on.
        PIRSegmentView = new SegmentViewController3(mActivity.context, PIRSegmentLayout);
        PIRSegmentView.setOnClick(this);
        PIRSegmentLayout.addView(PIRSegmentView);
        ULTSegmentLayout = (LinearLayout) view.findViewById(R.id.layout_segmentULT);
        ULTSegmentView = new SegmentViewController3(mActivity.context, ULTSegmentLayout);
        ULTSegmentView.setOnClick(this);
        ULTSegmentLayout.addView(ULTSegmentView);

        // Runs once both controllers exist, since initState selects their starting segments.
        initState();
    }


    public void PIRSegmentedControlClick(int type) {

        // The stored level is read on every tap, so the flag always reflects the current stored
        // value.
        Byte setCurrentPIRValue = SignalParameter.setInfrared_8;


        // Index 0, 1 and 2 give the Low, Medium and High PIR constants.
        switch (type) {
            case 0:
                saveSelectPIRValue = Constant.SenCDP808PIR_Low;
                break;
            case 1:
                saveSelectPIRValue = Constant.SenCDP808PIR_Medium;
                break;
            case 2:
                saveSelectPIRValue = Constant.SenCDP808PIR_High;
                break;
            default:
                break;
        }

        // Unboxed compare. Example: with Medium stored, tapping index 1 clears the flag and
        // tapping index 2 sets it, so tapping back onto the stored level undoes a pending change.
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
                saveSelectULTValue = Constant.SenCDP808ULT_Low;
                break;
            case 1:
                saveSelectULTValue = Constant.SenCDP808ULT_Medium;
                break;
            case 2:
                saveSelectULTValue = Constant.SenCDP808ULT_High;
                break;

            default:
                break;
        }

        // Same rule as for PIR: only a level different from the stored ultrasonic value marks it
        // for sending.
        if (setCurrentULTValue == saveSelectULTValue) {
            isULTReadySendOK = false;
        } else {
            isULTReadySendOK = true;

        }

    }


    @Override
    public void SegmentControllerClick3(View view, int type) {
        System.out.println("====view.getId()====" + view.getId());

        // Routing depends on the reported view's id: layout_segmentPIR goes to the PIR handler and
        // layout_segmentULT to the ultrasonic one. Any other id changes neither selection.
        switch (view.getId()) {
            case R.id.layout_segmentPIR:
                PIRSegmentedControlClick(type);
                System.out.println("====PIR====" + PIRSegmentView);
                break;
            case R.id.layout_segmentULT:
                ULTSegmentedControlClick(type);
                System.out.println("====ULT====" + ULTSegmentView);
                break;
            default:
                break;

        }

    }


    /**
     * Exactly one of the four flag combinations matches, so at most one branch runs.
     */
    private void saveButton() {

        // Nothing changed, so no command is sent.
        if (!isPIRReadySendOK && !isULTReadySendOK) {
            mActivity.dismissDialogFragment();
        }
        // Only the ultrasonic value changed, so it is sent at once with last argument
        // functionCode_ultrasonic.
        if (!isPIRReadySendOK && isULTReadySendOK) {

            byte[] parameterULTData = new byte[1];

            parameterULTData[0] = (byte) saveSelectULTValue;
            mActivity.tools.sendBleCommandForSave(true, parameterULTData, parameterULTData.length, Constant.writeBit, Constant.functionCode_ultrasonic);

            mActivity.updateSensitivityVal();

        }
        // Only PIR changed, so a single write goes out with functionCode_infrared.
        if (isPIRReadySendOK && !isULTReadySendOK) {
            byte[] parameterPIRData = new byte[1];

            parameterPIRData[0] = (byte) saveSelectPIRValue;
            mActivity.tools.sendBleCommandForSave(true, parameterPIRData, parameterPIRData.length, Constant.writeBit, Constant.functionCode_infrared);
            mActivity.updateSensitivityVal();

        }
        if (isPIRReadySendOK && isULTReadySendOK) {

                byte[] parameterPIRData = new byte[1];

                parameterPIRData[0] = (byte) saveSelectPIRValue;
                mActivity.tools.sendBleCommandForSave(true, parameterPIRData, parameterPIRData.length, Constant.writeBit, Constant.functionCode_infrared);

                // The ultrasonic value is sent later, 50 ms after the PIR command
                ControlParameter.setIsSendULTDataAfter50ms(true);
                // Writes the chosen level into setUltrasonic_9, the same field that initULTSegment
                // and ULTSegmentedControlClick read as the stored level. A later instance of this
                // dialog therefore starts from it.
                SignalParameter.setSetUltrasonic_9((byte) saveSelectULTValue);
                mActivity.updateSensitivityVal();

        }
    }


    /**
     * Sends the ultrasonic selection alone, with last argument functionCode_ultrasonic. It reads
     * saveSelectULTValue, so it must run on the instance that recorded the selection.
     */
    public void sendULTData() {
        // The cast keeps any level in the signed byte range unchanged, and the length passed is 1.
        byte[] parameterULTData = new byte[1];
        parameterULTData[0] = (byte) saveSelectULTValue;
        mActivity.tools.sendBleCommandForSave(true, parameterULTData, parameterULTData.length, Constant.writeBit, Constant.functionCode_ultrasonic);

    }


}

/*
 * Shows a sensitivity dialog with a single three-segment PIR control, preset from
 * SignalParameter.setInfrared_8 through the HBOD0608 constants. onCreate picks labels by language
 * and records the page change. onCreateDialog inflates the layout and calls initSegmentView, which
 * builds the controller and runs initState to clear the send flag and select the stored index.
 * Each tap lands in SegmentControllerClick3, which records the chosen level and whether it differs
 * from the stored one. Save runs saveButton, which writes only a changed level, then dismisses.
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
import com.belladex.btr_occ.views.SegmentViewController3;

public class SensitivityOnlyPIRDialogFragment extends BaseDialogFragment implements SegmentViewController3.SegmentViewControllerClickListener{


    /**
     * Set in onAttach only when the host implements the interface; a failed cast is printed and
     * leaves it null. It is cleared in onDestroy.
     */
    private SensitivityOnlyPIRDialogFragmentListener sensitivityOnlyPIRDialogFragmentListener;


    public interface SensitivityOnlyPIRDialogFragmentListener {
    }

    public static SensitivityOnlyPIRDialogFragment newInstance() {

        SensitivityOnlyPIRDialogFragment sensitivityOnlyPIRDialogFragment = new SensitivityOnlyPIRDialogFragment();

        return sensitivityOnlyPIRDialogFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            sensitivityOnlyPIRDialogFragmentListener = (SensitivityOnlyPIRDialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensitivityOnlyPIRDialogFragmentListener = null;
        // Undoes the setCurrentPage call made in onCreate.
        setCurrentPage(Constant.dialogBoxPage_senOnlyPIR, Constant.settingsPageVal);
    }


    private LinearLayout PIRSegmentLayout = null;
    private SegmentViewController3 PIRSegmentView = null;



    /**
     * True only while the last tapped level differs from the stored one. initState clears it, so
     * Save without a tap sends nothing.
     */
    boolean isPIRReadySendOK;




    /**
     * Level from the last tap. It stays 0 until a tap, and an index outside the switch keeps the
     * earlier value.
     */
    private int saveSelectPIRValue;

    private Button B_save,B_exit;

    private String s_title,s_segmentPIRTitle, s_exit, s_save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Labels are set once here, before onCreateDialog reads them.
        if(SystemParameter.isLanguageType_zh){
            s_title = "灵敏度调整";
            s_segmentPIRTitle = "高清红外";
            s_save = "保存";
            s_exit = "退出";
        }else{
            s_title = "Sensitivity";

            s_segmentPIRTitle = "HDIR";

            s_save = "Save";
            s_exit = "Exit";
        }

        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_senOnlyPIR);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sen_only_pir, null);

        TextView textView_title = (TextView) view.findViewById(R.id.textView_title);
        textView_title.setText(s_title);

        TextView textView_segmentPIRTitle = (TextView) view.findViewById(R.id.textView_segmentPIRTitle);
        textView_segmentPIRTitle.setText(s_segmentPIRTitle);


        B_exit = (Button) view.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.dismissDialogFragment();
            }
        });
        B_save = (Button) view.findViewById(R.id.button_save);
        B_save.setText(s_save);
        B_save.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveButton reads the flag and level recorded on this instance, so it runs before
                // dismissal.
                saveButton();
                mActivity.dismissDialogFragment();
            }
        });





        // Has to follow inflation, because initSegmentView looks up the container in this view.
        initSegmentView(view);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }


    private void initState() {

        isPIRReadySendOK = false;

        // Segment index shown for the stored PIR sensitivity
        int setState = 0;

        // Switching on this Byte unboxes it, so a null stored value throws NullPointerException.
        Byte setCurrentValue = SignalParameter.setInfrared_8;

        // No product check here: Medium maps to 1, High to 2, and Low or any other stored value to
        // index 0.
        switch (setCurrentValue) {

            case Constant.SenHBOD0608PIR_Medium:
                setState = 1;
                break;
            case Constant.SenHBOD0608PIR_High:
                setState = 2;
                break;
            case Constant.SenHBOD0608PIR_Low:
            default:
                setState = 0;
                break;
        }



        PIRSegmentView.setFirstEnabled(setState);

    }



    public void initSegmentView(View view) {


        PIRSegmentLayout = (LinearLayout) view.findViewById(R.id.layout_segmentPIR);
        // The controller gets its container and this fragment as its click listener, then
        // initState presets it.
        PIRSegmentView = new SegmentViewController3(mActivity.context, PIRSegmentLayout);
        PIRSegmentView.setOnClick(this);
        PIRSegmentLayout.addView(PIRSegmentView);

        initState();
    }





    /**
     * With only one controller, the view argument is not checked and every tap is treated as PIR.
     */
    @Override
    public void SegmentControllerClick3(View view, int type) {


        // Read on each tap, so the comparison uses the current stored level.
        Byte setCurrentPIRValue = SignalParameter.setInfrared_8;


        // Index 0, 1 and 2 give the Low, Medium and High constants.
        switch (type) {
            case 0:
                saveSelectPIRValue = Constant.SenHBOD0608PIR_Low;
                break;
            case 1:
                saveSelectPIRValue = Constant.SenHBOD0608PIR_Medium;
                break;
            case 2:
                saveSelectPIRValue = Constant.SenHBOD0608PIR_High;
                break;
            default:
                break;
        }

        // Example: with High stored, tapping index 2 clears the flag, while tapping index 0
        // selects Low and sets it.
        if (setCurrentPIRValue == saveSelectPIRValue) {
            isPIRReadySendOK = false;
        } else {
            isPIRReadySendOK = true;

        }

    }




    /**
     * At most one write is sent, followed by updateSensitivityVal. The flag is not reset here,
     * because the dialog closes right after.
     */
    private void saveButton() {

        // The payload is one byte, sent with last argument functionCode_infrared as in the other
        // sensitivity dialogs. Values up to 60 fit in a signed byte unchanged.
        if (isPIRReadySendOK) {
            byte[] parameterPIRData = new byte[1];

            parameterPIRData[0] = (byte) saveSelectPIRValue;
            mActivity.tools.sendBleCommandForSave(true, parameterPIRData, parameterPIRData.length, Constant.writeBit, Constant.functionCode_infrared);

            mActivity.updateSensitivityVal();

        }


    }


}

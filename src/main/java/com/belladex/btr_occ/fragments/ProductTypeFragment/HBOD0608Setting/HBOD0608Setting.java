/*
 * Builds the settings page for the HBOD0608 product type by adding a PIR sensitivity button and
 * grade label on top of the common settings views. onCreate sets the current page, picks the
 * language strings, updates the action bar and looks up the layout from
 * SystemParameter.productTypeNum. onCreateView then inflates that layout, binds the views in
 * createBaseView and fills them in initParameterState, so the strings and layoutVal must exist
 * before the view is built. Tapping the button opens a sensitivity dialog, and leaving the view
 * saves all parameters once the device has finished initialising.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.HBOD0608Setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.SensitivityOnlyPIRDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class HBOD0608Setting extends HBOD0608Setting_UpdateData {
    private HBOD0608SettingListener fragmentListener;

    /**
     * Creates the fragment and stores the given mac in its arguments under the key "mac".
     */
    public static HBOD0608Setting newInstance(String mac) {
        HBOD0608Setting fragment = new HBOD0608Setting();
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface HBOD0608SettingListener {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentListener = null;
        if (ControlParameter.isInitFinish) {
            // Parameters are sent for saving only when ControlParameter.isInitFinish is true;
            // before initialisation finishes, nothing is saved.
            mActivity.tools.saveAllParameterCommand();
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        System.out.println("Settings---onDestroyView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        setCurrentPage(Constant.homePageVal, Constant.settingsPageVal);
        languageSelect();
        updateActionBar();
        // onCreateView reads layoutVal to inflate the page, so it has to be set here before the
        // view is built.
        layoutVal = eachProductTypeLayout(SystemParameter.productTypeNum);
    }

    @Override
    protected void createBaseView(View view) {
        super.createBaseView(view);

        B_sensitivity = (Button) view.findViewById(R.id.button_sensitivity);
        B_sensitivity.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                sensitivityButtonClick();
            }
        });
        // languageSelect set s_sensitivity during onCreate, which runs before this view is built.
        B_sensitivity.setText(s_sensitivity);

        TV_PIRTitle = (TextView) view.findViewById(R.id.textView_PIRTitle);
        TV_PIRTitle.setText(s_PIRTitle);

        TV_PIRGrade = (TextView) view.findViewById(R.id.textView_PIRGrade);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(layoutVal, container ,false);
        createBaseView(rootView);
        // This runs after createBaseView because initSensitivity and bleConnetStateChange write to
        // the views bound there.
        initParameterState();

        return rootView;
    }

    @Override
    protected void initParameterState() {
        super.initParameterState();

        initSensitivity();

        // Enables the sensitivity button only when the device has finished initialising.
        bleConnetStateChange(ControlParameter.isInitFinish);
    }

    private void sensitivityButtonClick(){
        // The dialog is kept in the activity field fragmentSensitivityOnlyPIR, and each tap
        // replaces it with a fresh instance.
        mActivity.fragmentSensitivityOnlyPIR = SensitivityOnlyPIRDialogFragment.newInstance();
        mActivity.fragmentSensitivityOnlyPIR.show(mActivity.getSupportFragmentManager(), null);
    }

    @Override
    protected void languageSelect() {
        super.languageSelect();

        if(SystemParameter.isLanguageType_zh) {
            s_sensitivity = "灵敏度";
            s_PIRTitle = "红外：";
        } else {
            s_sensitivity = "Sensitivity";
            s_PIRTitle = "PIR：";
        }

        // The title is derived from both the settings page value and the product type number.
        actionBarTitle = setActionBarTitle(Constant.settingsPageVal, SystemParameter.productTypeNum);
    }
}

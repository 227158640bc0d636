/*
 * Builds the settings page for the OCP2828BLE product type using only the common settings views.
 * onAttach tries to take the hosting activity as its listener. onCreate prepares the page,
 * language, action bar and layout from SystemParameter.productTypeNum, and onCreateView inflates
 * that layout, binds the common views and sets their state. When the view is destroyed, the
 * listener is dropped and all parameters are saved if initialisation has finished.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.OCP2828BLESetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class OCP2828BLESetting extends OCP2828BLESetting_UpdateData {
    private OCP2828BLESettingListener fragmentListener;

    /**
     * Stores the mac in the fragment's arguments under the key "mac".
     */
    public static OCP2828BLESetting newInstance(String mac) {
        OCP2828BLESetting fragment = new OCP2828BLESetting();
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface OCP2828BLESettingListener {

    }

    @Override
    public void onAttach(Context context) {
        try {
            // If the context does not implement OCP2828BLESettingListener, the ClassCastException
            // is printed and fragmentListener stays null. Attaching continues either way.
            fragmentListener = (OCP2828BLESettingListener) context;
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
        // Saving requires finished device initialisation; otherwise the settings are left unsaved.
        if (ControlParameter.isInitFinish) {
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
        // This must be set before onCreateView reads it to inflate the layout.
        layoutVal = eachProductTypeLayout(SystemParameter.productTypeNum);
    }

    @Override
    protected void createBaseView(View view) {
        super.createBaseView(view);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(layoutVal, container ,false);
        createBaseView(rootView);
        // Runs after createBaseView so that the bound common views exist when their state is set.
        initParameterState();

        return rootView;
    }

    @Override
    protected void initParameterState() {
        super.initParameterState();

        // Applies the current connection state to the common controls.
        bleConnetStateChange(ControlParameter.isInitFinish);
    }

    @Override
    protected void languageSelect() {
        super.languageSelect();

        // The title is derived from the settings page value and the product type number.
        actionBarTitle = setActionBarTitle(Constant.settingsPageVal, SystemParameter.productTypeNum);
    }

}

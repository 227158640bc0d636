/*
 * Home screen with the product pager from BaseHomeFragment plus Walk Test, Settings and Help
 * buttons. onCreate prepares the page value, the localized labels and the action bar. onCreateView
 * then inflates fragment_home, applies the labels and sets up the pager and dots. The listener
 * interface lists the navigation calls a host activity can provide, while the buttons call the
 * same-named methods on mActivity.
 */
package com.belladex.btr_occ.fragments.HomeFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class FragmentHomeModule extends BaseHomeFragment implements View.OnClickListener {
    private Button B_settings,  B_walkTest, B_help;
    private TextView TV_settings, TV_walkTest, TV_help;
    private String s_settings, s_walkTest, s_help;
    /**
     * Non-null only while attached to a host that implements the interface. It is cleared in both
     * onDestroyView and onDestroy.
     */
    private FragmentHomeModuleListener fragmentHomeModuleListener;

    public interface FragmentHomeModuleListener {
        void showFragmentSettingsModule();
        void showFragmentHomeModule();
        void showFragmentHomeModule2();
        void showFragmentTestModule();
        void showFragmentProductTypeModule();
        void showFragmentHelpModule();
        void showFragmentHBOD0608Module();
        void showFragmentCDP808C24DIMModule();
        void showFragmentOCP2828BLEModule();
        void showFragmentCDPL820R24Module();
    }

    public static FragmentHomeModule newInstance() {
        return new FragmentHomeModule();
    }

    @Override
    public void onAttach(Context activity) {
        // A host that does not implement the interface throws ClassCastException here. The
        // exception is only printed, the field stays null, and attaching still goes on.
        try {
            fragmentHomeModuleListener = (FragmentHomeModuleListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
        System.out.println("Home---onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentHomeModuleListener = null;
        System.out.println("Home---onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentHomeModuleListener = null;
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        System.out.println("Home---onDestroyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class methods reach mActivity, so it is set here before onCreateView runs.
        mActivity = (MainActivity) getActivity();
        // This screen passes homePageVal (1) where FragmentHomeModule2 passes homePageVal2 (2).
        setCurrentPage(Constant.uselessPageVal, Constant.homePageVal);
        // Fills s_settings, s_walkTest and s_help. The TextViews read these later in onCreateView,
        // so this call has to come first.
        languageSelect();
        updateActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Finds the pager and dot layout that InitState needs.
        createBaseView(rootView);

        B_help = (Button) rootView.findViewById(R.id.button_helpModule);
        B_help.setOnClickListener(this);
        B_walkTest = (Button) rootView.findViewById(R.id.button_testModule);
        B_walkTest.setOnClickListener(this);
        B_settings = (Button) rootView.findViewById(R.id.button_deviceModule);
        B_settings.setOnClickListener(this);

        TV_settings = (TextView) rootView.findViewById(R.id.TextView_settings);
        TV_settings.setText(s_settings);
        TV_walkTest = (TextView) rootView.findViewById(R.id.TextView_walkTest);
        TV_walkTest.setText(s_walkTest);
        TV_help = (TextView) rootView.findViewById(R.id.TextView_help);
        TV_help.setText(s_help);
        InitState();

        return rootView;
    }

    /**
     * Order matters, because initPoint sizes the dot array from the views list that initViews
     * fills.
     */
    public void InitState() {
        initViews();
        initPoint();
    }

    @Override
    public void onClick(View v) {
        if (v == B_walkTest) {
            mActivity.showFragmentTestModule();
        } else if(v == B_settings){
            // The settings button opens a product-specific page chosen from the stored pager index
            // or the product type, not a fixed screen.
            getEachProductSettingPage();
        } else if (v == B_help){
            mActivity.showFragmentHelpModule();
        }
    }

    @Override
    protected void languageSelect() {
        // The title combines the home page value with whatever product type is stored at creation
        // time.
        actionBarTitle = setActionBarTitle(Constant.homePageVal, SystemParameter.productTypeNum);

        if (SystemParameter.isLanguageType_zh) {
            s_settings = "设置";
            s_walkTest = "步行测试";
            s_help = "帮助";
        } else {
            s_settings = "Settings";
            s_walkTest = "Walk Test";
            s_help = "Help";
        }
    }
}

/*
 * Second home screen with the same product pager and dots, inflated from fragment_home2, offering
 * only Settings and Help buttons. Lifecycle order matches FragmentHomeModule: onCreate sets the
 * page value, labels and action bar, then onCreateView wires the buttons and calls InitState.
 * Settings goes through getEachProductSettingPage, and Help goes to the help module.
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

public class FragmentHomeModule2 extends BaseHomeFragment implements View.OnClickListener {

    private Button B_settings, B_help;
    private TextView TV_settings, TV_help;
    private String s_settings, s_help;
    /**
     * Set only if the host implements the interface; cleared in onDestroyView and onDestroy.
     */
    private FragmentHomeModule2Listener fragmentHomeModule2Listener;

    /**
     * The interface has no methods, so attaching only checks whether the host declares it.
     */
    public interface FragmentHomeModule2Listener {
    }

    public static FragmentHomeModule2 newInstance() {
        return new FragmentHomeModule2();
    }

    @Override
    public void onAttach(Context activity) {
        try {
            // If the cast fails, the exception is printed and attaching continues with a null
            // listener.
            fragmentHomeModule2Listener = (FragmentHomeModule2Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
        System.out.println("Home---onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentHomeModule2Listener = null;
        System.out.println("Home---onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentHomeModule2Listener = null;
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        System.out.println("Home---onDestroyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, since the base-class pager and click code call
        // mActivity.
        mActivity = (MainActivity) getActivity();
        // This screen passes homePageVal2 (2) where FragmentHomeModule passes homePageVal (1).
        setCurrentPage(Constant.uselessPageVal, Constant.homePageVal2);
        // The labels have to exist before onCreateView copies them into the TextViews.
        languageSelect();
        updateActionBar();
        System.out.println("Home---onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home2, container, false);

        createBaseView(rootView);

        B_help = (Button) rootView.findViewById(R.id.button_helpModule);
        B_help.setOnClickListener(this);
        B_settings = (Button) rootView.findViewById(R.id.button_deviceModule);
        B_settings.setOnClickListener(this);

        TV_settings = (TextView) rootView.findViewById(R.id.TextView_settings);
        TV_settings.setText(s_settings);

        TV_help = (TextView) rootView.findViewById(R.id.TextView_help);
        TV_help.setText(s_help);
        InitState();

        return rootView;
    }

    /**
     * initViews fills the pages first, because initPoint sizes the dots from them.
     */
    public void InitState() {
        initViews();
        initPoint();
    }

    @Override
    public void onClick(View v) {
        if(v == B_settings){
            // Settings opens the page for the stored index or product type, as on the first home
            // screen.
            getEachProductSettingPage();
        } else if (v == B_help){
            mActivity.showFragmentHelpModule();
        }
    }

    /**
     * 多语言选择
     */
    @Override
    protected void languageSelect() {
        // The title uses homePageVal, the same value as FragmentHomeModule, even though
        // setCurrentPage in onCreate is passed homePageVal2.
        actionBarTitle = setActionBarTitle(Constant.homePageVal, SystemParameter.productTypeNum);

        if (SystemParameter.isLanguageType_zh) {
            s_settings = "设置";
            s_help = "帮助";
        } else {
            s_settings = "Settings";
            s_help = "Help";
        }
    }
}

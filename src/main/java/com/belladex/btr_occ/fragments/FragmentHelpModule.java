/*
 * Shows a help page with the app's version name and two images, each opening a dialog built from
 * its own layout with a localized title and hint. onCreate picks the page values and the language
 * strings before onCreateView builds the view, so the texts are set before any dialog can open.
 * The hosting context is expected to implement the listener interface, and the listener reference
 * is cleared when either the view or the fragment is destroyed. A connection change only refreshes
 * the action bar, and only when the link comes up.
 */
package com.belladex.btr_occ.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.BaseFragment.FragmentBaseModule;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

/**
 * @ Description: 应用使用帮助、版本信息
 */
public class FragmentHelpModule extends FragmentBaseModule implements View.OnClickListener{

    /**
     * Prefix put in front of the version name, so a versionName of 1.2 is shown as "V 1.2".
     */
    private String versionState = "V ";
    private TextView TV_versionInfo;
    private ImageView IV_QR_code_Android, IV_QR_code_IOS;
    private String QR_codeTitle;  //二维码标题
    private String QR_code_detail;  //二维码详细信息
    private TextView TV_QR_code_detail;

    private FragmentHelpModuleListener fragmentHelpModuleListener;
    private View rootView;
    private MainActivity mActivity;


    public static FragmentHelpModule newInstance() {
        FragmentHelpModule fragment = new FragmentHelpModule();
        return fragment;
    }

    public FragmentHelpModule() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // A context that does not implement the interface leaves the listener null instead of
        // failing the attach; the exception is only printed.
        try{
            fragmentHelpModuleListener = (FragmentHelpModuleListener)context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        super.onAttach(context);
        System.out.println("help---onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentHelpModuleListener = null;
        System.out.println("help---onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentHelpModuleListener = null;
        ((ViewGroup)rootView.getParent()).removeView(rootView);
        System.out.println("help---onDestroyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the host to be MainActivity; mActivity is used later for the package
        // manager and for the dialogs.
        mActivity = (MainActivity)getActivity();
        // The home page value depends on the product type: PH_30 uses homePageVal2, and every
        // other type uses homePageVal.
        if (SystemParameter.productTypeNum == SystemParameter.ProductTypeNum.PH_30) {
            setCurrentPage(Constant.homePageVal2, Constant.helpPageVal);
        } else {
            setCurrentPage(Constant.homePageVal, Constant.helpPageVal);
        }
        // Sets the localized strings, actionBarTitle among them, before the action bar is updated.
        languageSelect();
        updateActionBar();
        System.out.println("help---onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_help_module, container, false);
        TV_versionInfo = (TextView)rootView.findViewById(R.id.textView_version);
        IV_QR_code_Android = (ImageView)rootView.findViewById(R.id.imageView_QR_code_Android);
        IV_QR_code_Android.setOnClickListener(this);
        IV_QR_code_IOS = (ImageView)rootView.findViewById(R.id.imageView_QR_code_IOS);
        IV_QR_code_IOS.setOnClickListener(this);
        InitState();
        return rootView;
    }

    private  void  InitState() {
        String versionInfo = getVersionInfo();
        TV_versionInfo.setText(versionState + versionInfo );
    }

    //获取当前app版本信息
    private String getVersionInfo() {
        // Stays empty if the package lookup fails, so the label then reads only "V ".
        String result = "";
        PackageManager packageManager = mActivity.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        try {
            // Flag 0 asks for the basic package info, which already carries versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            String packageName  = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            result = versionName;
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  result;
        }
    }

    public void bleConnetStateChange(boolean isConnect, boolean isManualConnect){
        // A disconnect leaves the action bar unchanged, and isManualConnect is not checked.
        if(isConnect) {
            updateActionBar();
        }
    }

    public interface FragmentHelpModuleListener {
        void showFragmentHelpModule();
    }


    @Override
    public void onClick(View view) {
        // Each image maps to its own QR layout; clicks from any other view do nothing.
        switch (view.getId()){
            case  R.id.imageView_QR_code_Android:
                showQRCodeAlertDialog(R.layout.qr_code_android);
                break;
            case   R.id.imageView_QR_code_IOS:
                showQRCodeAlertDialog(R.layout.qr_code_ios);
                break;
        }
    }

    private void showQRCodeAlertDialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.qr_code_android, null);
        TV_QR_code_detail = (TextView)view.findViewById(R.id.textView_detail);
        TV_QR_code_detail.setText(QR_code_detail);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(QR_codeTitle)
                .setIcon(R.mipmap.app_launcher)//图标
                .setView(view)
                .create();
        dialog.getListView();
        dialog.show();
    }

    /**
     * The given layout must contain a textView_detail TextView, which gets the localized hint, and
     * the title comes from QR_codeTitle as set in languageSelect.
     */
    private void showQRCodeAlertDialog(int layoutId) {
        View view = mActivity.getLayoutInflater().inflate(layoutId, null);
        TV_QR_code_detail = (TextView)view.findViewById(R.id.textView_detail);
        TV_QR_code_detail.setText(QR_code_detail);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(QR_codeTitle)
                .setIcon(R.mipmap.app_launcher)//图标
                .setView(view)
                .create();
        dialog.getListView();
        dialog.show();
    }

    @Override
    public void languageSelect() {
        // Picks Chinese strings when the flag is set and English otherwise; the dialogs read these
        // fields when they open, so a language change shows only after this runs again.
        if(SystemParameter.isLanguageType_zh) {
            actionBarTitle = "帮助";
            QR_codeTitle = "扫描二维码";
            QR_code_detail = "扫一扫上面的二维码图案，直接安装";
        } else {
            actionBarTitle = "Help";
            QR_codeTitle = "Scan the QR code";
            QR_code_detail = "Scan the QR Code to Installed directly";
        }
    }
}

/*
 * Base class for the app's fragments: it keeps the host MainActivity, builds Chinese or English
 * page titles with a product model suffix, and records page changes in ControlParameter.
 * setCurrentPage stores the previous page and then the current one, then shows or hides the action
 * bar's left icon, which reads the page just stored. Two static helpers convert between an int and
 * two big-endian bytes.
 */
package com.belladex.btr_occ.fragments.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class FragmentBaseModule extends Fragment {
    public MainActivity mActivity;
    public String actionBarTitle;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException; updateActionBar
        // and the icon change depend on this field.
        mActivity = (MainActivity) getActivity();
    }

    protected void languageSelect(){

    }

    /**
     * Home, product and settings page numbers map to a title chosen by
     * SystemParameter.isLanguageType_zh; any other number gives an empty string.
     */
    private String titleLanguageSelect(int pageNum){
        String title = "";
        switch (pageNum){
            case Constant.homePageVal:
                if (SystemParameter.isLanguageType_zh) {
                    title = "主页";
                } else {
                    title = "Home";
                }
                break;
            case Constant.productPageVal:
                if (SystemParameter.isLanguageType_zh) {
                    title = "产品类型";
                } else {
                    title = "Product Type";
                }
                break;
            case Constant.settingsPageVal:
                if (SystemParameter.isLanguageType_zh) {
                    title = "设置";
                } else {
                    title = "Settings";
                }
                break;
        }
        return title;
    }

    /**
     * While the product page is current, the bare page title is returned whatever currentPageNum
     * is. Otherwise a model suffix is added, so the settings page in English with PH_30 gives
     * Settings-PH30.
     */
    public String setActionBarTitle(int currentPageNum, SystemParameter.ProductTypeNum productTypeNum){
        String title = "";
        String pageTitle = titleLanguageSelect(currentPageNum);

        if(ControlParameter.currentInterfaceVal == Constant.productPageVal)
            return pageTitle;

        switch(productTypeNum){
            case BTR_OCC:
                title = pageTitle + "-HBODXXXX";
                break;

            case PH_30:
                title = pageTitle + "-PH30";
                break;

            case CDP808C24DIM:
                title = pageTitle + "-CDP808";
                break;

            case CDPL820R24:
                title = pageTitle + "-CDPL820";
                break;

            case HBOD0608:
                title = pageTitle + "-HBODXXXX";
                break;

            case OCP2828BLE:
                title = pageTitle + "-OCP2828";
                break;
        }

        return title;
    }

    //更新标题
    protected void updateActionBar(){
        mActivity.setStatusBarTitle(actionBarTitle);
    }

    protected void setCurrentPage(int lastPage,int currentPage){
        ControlParameter.setPreviousInterfaceVal(lastPage);
        ControlParameter.setCurrentInterfaceVal(currentPage);
        // Must follow the two setters, since it reads the current page they store.
        enterHomeUILeftIconChange();
    }

    //主页与其它页面的左边ICON不同
    //The left ICON on the home page is different from the other pages
    public void enterHomeUILeftIconChange(){
        if(ControlParameter.currentInterfaceVal == Constant.homePageVal){
            mActivity.actionBarHideLeftIcon(true);
        }else {
            mActivity.actionBarHideLeftIcon(false);
        }
    }

    //short to byte[]
    public static byte[] unsigned_short_2byte(int k) {
        byte[] bytes = new byte[2];
        // Keeps the low 16 bits in big-endian order: for 0x1234, i = 0 shifts by 8 to give 0x12
        // and i = 1 shifts by 0 to give 0x34.
        for (int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - 1 - i) * 8;
            bytes[i] = (byte) ((k >>> offset) & 0xff);
        }
        return bytes;
    }

    /**
     * byte[] to short
     */
    public static int shortbyte2int(byte[] b) {
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        DataInputStream in = new DataInputStream(bis);
        int k = 0;
        try {
            // Reads the first two bytes big-endian as 0 to 65535, so {0x12, 0x34} gives 4660.
            // Extra bytes are ignored, and fewer than two bytes end in an IOException that leaves
            // 0.
            k = in.readUnsignedShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return k;
    }
}

/*
 * Base layer for the OCP2828BLE settings page; it sets the activity reference and handles
 * connection changes with the common settings behaviour alone, adding no product-specific
 * controls.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.OCP2828BLESetting;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belladex.btr_occ.fragments.SettingFragment.CommonSettingFragment;
import com.belladex.btr_occ.ui.MainActivity;

public class OCP2828BLESetting_Init extends CommonSettingFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void bleConnetStateChange(boolean isInitFinish) {
        super.bleConnetStateChange(isInitFinish);
    }
}

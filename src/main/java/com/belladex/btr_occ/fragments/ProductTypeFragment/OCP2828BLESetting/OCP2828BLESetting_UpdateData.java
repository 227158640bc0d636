/*
 * Update layer for the OCP2828BLE settings page, where factory recovery runs only the common
 * default-data update with no product-specific labels to refresh.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.OCP2828BLESetting;

public class OCP2828BLESetting_UpdateData extends OCP2828BLESetting_Init {

    private void exitDialogBoxUpdateUI() {

    }

    @Override
    protected void updateFactoryDefaultData() {
        super.updateFactoryDefaultData();

    }

    public void recoverFactoryData() {
        updateFactoryDefaultData();
    }
}

/*
 * Keeps the PIR grade label in step with the stored data by rerunning initSensitivity after dialog
 * data updates and after factory defaults are applied.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.HBOD0608Setting;

public class HBOD0608Setting_UpdateData extends HBOD0608Setting_Init {
    @Override
    public void updateDialogBoxData() {
        super.updateDialogBoxData();

        updateSensitivityLabel();
    }

    public void updateSensitivityLabel() {
        initSensitivity();
    }

    private void exitDialogBoxUpdateUI() {

    }

    @Override
    protected void updateFactoryDefaultData() {
        super.updateFactoryDefaultData();

        updateSensitivityLabel();
    }

    /**
     * Applies the factory defaults through updateFactoryDefaultData, which also refreshes the
     * sensitivity label.
     */
    public void recoverFactoryData() {
        updateFactoryDefaultData();

        System.out.println("厂家恢复数据！！！！ ");
    }
}

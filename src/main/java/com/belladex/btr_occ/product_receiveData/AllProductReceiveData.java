package com.belladex.btr_occ.product_receiveData;

import android.content.Context;

/**
 * 存储所有产品_写接收探测器的备份数据类 (不用动)
 */
public class AllProductReceiveData {

    /**
     * Each handler is built with the Context, so that it can answer the sensor's questions.
     */
    public HBOD0608_receiveData HBOD0608_rd;
    public CDP808C24DIM_receiveData CDP808C24DIM_rd;
    public CDPL820R24_receiveData CDPL820R24_rd;
    public OCP2828BLE_receiveData OCP2828BLE_rd;
    public PH30_receiveData PH30_rd;

    public AllProductReceiveData(Context context) {
        HBOD0608_rd = new HBOD0608_receiveData(context);
        CDP808C24DIM_rd = new CDP808C24DIM_receiveData(context);
        CDPL820R24_rd = new CDPL820R24_receiveData(context);
        OCP2828BLE_rd = new OCP2828BLE_receiveData(context);
        PH30_rd = new PH30_receiveData(context);
    }

}

package com.belladex.btr_occ.product_receiveData;

/**
 * 存储所有产品_写接收探测器的备份数据类 (不用动)
 */
public class AllProductReceiveData {

    /**
     * Each handler is built with the no-argument constructor, so none of them holds a Context.
     */
    public HBOD0608_receiveData HBOD0608_rd = new HBOD0608_receiveData();
    public CDP808C24DIM_receiveData CDP808C24DIM_rd = new CDP808C24DIM_receiveData();
    public CDPL820R24_receiveData CDPL820R24_rd = new CDPL820R24_receiveData();
    public OCP2828BLE_receiveData OCP2828BLE_rd = new OCP2828BLE_receiveData();
    public PH30_receiveData PH30_rd = new PH30_receiveData();

}

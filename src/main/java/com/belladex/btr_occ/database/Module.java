/*
 * Plain holder for one stored module: a row id plus product type, device, mac and password
 * strings, each with a getter and a setter. The constructors fill different subsets and leave the
 * other fields at 0 or null. The adapter builds it empty and then sets every field from a table
 * row.
 */
package com.belladex.btr_occ.database;

/**
 * @ Description: 模块信息
 */
public class Module {
    /**
     * Row id from the table; it is 0 until read back from the database, and the adapter's add and
     * update never write it.
     */
    private int id;
    private String productType; //产品类型
    private String device;
    private String mac;
    private String password;

    public Module(){}

    public Module( String mac) {
        this.mac = mac;
    }
    public Module( String mac, String password) {
        this.mac = mac;
        this.password = password;
    }
    public Module(String device, String mac, String password) {
        this.device = device;
        this.mac = mac;
        this.password = password;
    }
    public Module(int id, String device, String mac, String password) {
        this.id = id;
        this.device = device;
        this.mac = mac;
        this.password = password;
    }
    public Module(int id, String productType, String device, String mac, String password) {
        this.id = id;
        this.productType = productType;
        this.device = device;
        this.mac = mac;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "Module{" +
                "id=" + id +
                ", productType='" + productType + '\'' +
                ", mac='" + mac + '\'' +
                ", password='" + password + '\'' +
                ", device='" + device + '\'' +
                '}';
    }
}

/*
 * Holds process-wide static settings for the selected product and its Bluetooth link, and converts
 * a product type between its string, enum and integer forms. defaultParameter fills the fields
 * with fixed defaults, and the setters overwrite them one at a time. Every field is static, so all
 * callers share one copy. The three conversion methods read only their argument and fall back to
 * BTR_OCC or 0 for anything they do not match.
 */
package com.belladex.btr_occ.parameters;

public class SystemParameter {
    public static String productType;           //产品类型
    public static String deviceMac;             //BLE的mac地址
    public static String devicePassword;        //BLE的密码

    public static String deviceName;            //设备名称
    public static boolean isLanguageType_zh;    //界面语言类型

    /**
     * Declaration order gives BTR_OCC ordinal 0 through PH_30 ordinal 5. The integer conversions
     * below use their own switch tables, not ordinal().
     */
    public enum ProductTypeNum {
        BTR_OCC,
        HBOD0608,
        CDP808C24DIM,
        CDPL820R24,
        OCP2828BLE,
        PH_30;
    }

    /**
     * setProductType does not update this field; only defaultParameter assigns both it and
     * productType.
     */
    public static ProductTypeNum productTypeNum;

    /**
     * 按缺省参数
     */
    public static void defaultParameter() {
        productType = "BTR_OCC";
        productTypeNum = ProductTypeNum.BTR_OCC;
        deviceMac = "AA:BB:CC:DD:EE:FF";
        devicePassword = "000000";

        // Runs after productType is assigned, so the default device name is the string BTR_OCC.
        deviceName = productType;
    }

    /** 设置产品名称 */
    public static void setProductType(String _productType) { productType = _productType; }

    /** 设置蓝牙Mac地址 */
    public static void setDeviceMac(String _deviceMac) { deviceMac = _deviceMac; }

    /** 设置蓝牙密码 */
    public static void setDevicePassword(String _devicePassword) { devicePassword = _devicePassword; }

    /** 设置设备名称 */
    public static void setDeviceName(String _deviceName) { deviceName = _deviceName; }

    /**
     * defaultParameter never assigns this flag, so it stays false until this setter is called.
     */
    public static void setIsLanguageType_zh(boolean _isLanguageType_zh) { isLanguageType_zh = _isLanguageType_zh; }

    /**
     * 产品类型转换  枚举 > 数字
     * @param _productTypeNum
     * @return
     */
    public static int productTypeNumConverInt(ProductTypeNum _productTypeNum) {
        // HBOD0608 yields 0, and each later constant yields one more, up to PH_30 yielding 4.
        // BTR_OCC matches no case and keeps this initial 0. A null argument throws
        // NullPointerException at the switch.
        int productTypeNumVal = 0;

        switch (_productTypeNum) {
            case HBOD0608:
                productTypeNumVal = 0;
                break;
            case CDP808C24DIM:
                productTypeNumVal = 1;
                break;
            case CDPL820R24:
                productTypeNumVal = 2;
                break;
            case OCP2828BLE:
                productTypeNumVal = 3;
                break;
            case PH_30:
                productTypeNumVal = 4;
                break;
        }

        return productTypeNumVal;
    }

    /**
     * 产品类型转换  数字 > 枚举
     * @param _deviceType
     * @return
     */
    public static ProductTypeNum intChangeProductTypeNum(int _deviceType){
        // Maps 0 to BTR_OCC and 1 through 5 to HBOD0608 through PH_30 in declaration order, so an
        // input of 3 returns CDPL820R24. Any other value, such as -1 or 6, keeps this BTR_OCC
        // default.
        ProductTypeNum productTypeNum = ProductTypeNum.BTR_OCC;

        switch (_deviceType) {
            case 0:
                productTypeNum = ProductTypeNum.BTR_OCC;
                break;
            case 1:
                productTypeNum = ProductTypeNum.HBOD0608;
                break;
            case 2:
                productTypeNum = ProductTypeNum.CDP808C24DIM;
                break;
            case 3:
                productTypeNum = ProductTypeNum.CDPL820R24;
                break;
            case 4:
                productTypeNum = ProductTypeNum.OCP2828BLE;
                break;
            case 5:
                productTypeNum = ProductTypeNum.PH_30;
                break;
        }

        return productTypeNum;
    }

    /**
     * 产品类型转换  字符串 > 枚举（重新写逻辑）
     * @param _productType
     * @return
     */
    public static ProductTypeNum getProductTypeNum(String _productType) {
        // Matches each constant's exact name with case-sensitive equals, so "hbod0608" or an
        // unknown string returns BTR_OCC. A null argument throws NullPointerException at the first
        // equals call.
        ProductTypeNum typeNum = ProductTypeNum.BTR_OCC;

        if (_productType.equals("BTR_OCC")) {
            typeNum = ProductTypeNum.BTR_OCC;
        } else if (_productType.equals("HBOD0608")) {
            typeNum = ProductTypeNum.HBOD0608;
        } else if (_productType.equals("CDP808C24DIM")) {
            typeNum = ProductTypeNum.CDP808C24DIM;
        } else if (_productType.equals("CDPL820R24")) {
            typeNum = ProductTypeNum.CDPL820R24;
        } else if (_productType.equals("OCP2828BLE")) {
            typeNum = ProductTypeNum.OCP2828BLE;
        } else if (_productType.equals("PH_30")) {
            typeNum = ProductTypeNum.PH_30;
        }

        return typeNum;
    }
}

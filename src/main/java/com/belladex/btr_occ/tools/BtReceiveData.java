/*
 * Entry point for raw Bluetooth frames. onDataReceived checks the length, the 0x7F leading byte,
 * the payload-length byte and an additive checksum, then splits frames by function code. Codes at
 * or above 0x90 carry connection values (product type, MAC, password, device name). These are
 * copied out as strings and stored in SystemParameter with a response state set in
 * ControlParameter, or they move the sequence state to disconnect when rejected. Lower codes go to
 * the per-product handler in AllProductReceiveData chosen by SystemParameter.productTypeNum. That
 * value is set when a recognised product-type frame is handled, so that frame needs to arrive
 * before product data can be routed.
 */
package com.belladex.btr_occ.tools;

import android.content.Context;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.product_receiveData.AllProductReceiveData;

/**
 * @Title: BtReceiveData.java
 * @Description: 蓝牙接收数据，派发各个类
 */
public class BtReceiveData {
    private Context context;

    /**
     * Holds one receive handler per supported product; receiveEachProductTypeData picks among
     * them.
     */
    public AllProductReceiveData receiveData;//接受下位机数据处理对象

    public BtReceiveData(Context context) {
        this.context = context;
        receiveData = new AllProductReceiveData(context);
    }

    public void onDataReceived(byte[] receivedData, int length) {
        // Five bytes is the minimum frame: header, flags, function code, length and checksum. The
        // caller's length may be shorter than the array, so every later check uses length rather
        // than receivedData.length.
        if (receivedData == null || length < 5 || length > receivedData.length) {
            System.out.println("数据帧长度不足，退出");
            return;
        }
        // The checksum is the sum of every byte except the last, wrapping at 8 bits. E.g. 7F 00 90
        // 00 sums to 0x10F, which wraps to 0x0F, so the fifth byte must be 0x0F.
        byte bcc = 0;
        for (int i = 0; i < length; i++) {
            if (i < length - 1) {
                bcc += receivedData[i];
            }
        }

        // The length test that follows, 4 + byte 3 < length, makes sure the payload and checksum
        // both fit. E.g. with a length of 7, a payload length of 2 puts data at indexes 4 and 5
        // and the checksum at 6, while a payload length of 3 is rejected.
        System.out.println("receivedData = " + Tools.byte2HexStr(receivedData, length, true));

        // 帧头为0x7F，有效数据长度不超过15
        if ((receivedData[0] == 127) && (receivedData[3] >= 0) && (receivedData[3] <= 15)
                && (4 + receivedData[3] < length)) {
            // 1.判断奇偶校正
            if (receivedData[length - 1] != bcc) {
                // Apart from the log line, a checksum mismatch drops the frame without changing
                // any state.
                System.out.println("判断奇偶校正不相等，退出");
                return;
            }

            System.out.println("===Constant.arraySubscript_function] = " + receivedData[2]);

            // Masking with 0xff compares the function code as unsigned; without it, 0x90 would
            // read as -112 and take the common branch.
            if ((receivedData[2] & 0xff) >= 0x90) {
                //2.系统参数
                this.receiveSystemParameter(receivedData);
                System.out.println("系统接受参数");
            } else {
                //3.普通参数
                this.receiveCommonParameter(receivedData);
                System.out.println("普通接受参数");
            }
        } else {
            // Frames without the 0x7F header, or with a length byte that is negative, above 15 or
            // too long for the frame, end here.
            System.out.println("判断前导不相等，退出");
        }
    }

    /**
     * @param receivedData
     * @return void
     * @Title: receiveSystemParameter
     * @Description: 系统参数
     */

    public void receiveSystemParameter(byte[] receivedData) {
        // Each handler reads its payload from index 4 using byte 3 as the count, relying on
        // onDataReceived having limited that count to 0–15. Unknown system codes are ignored.
        switch (receivedData[2]) {
            case (byte) Constant.functionCode_productType:
                this.receiveProductTypeData(receivedData);

                break;
            case (byte) Constant.functionCode_mac:
                this.receiveMacData(receivedData);

                break;
            case (byte) Constant.functionCode_password:
                this.receivePasswordData(receivedData);

                break;
            case (byte) Constant.functionCode_deviceName:
                this.receiveDeviceNameData(receivedData);

                break;
        }
    }

    /**
     * @param receivedData
     * @return void
     * @Title: receiveCommonParameter
     * @Description: 普通参数
     */

    public void receiveCommonParameter(byte[] receivedData) {
        this.receiveEachProductTypeData(receivedData, SystemParameter.productType);
    }

    /**
     * @param receivedData
     * @return void
     * @Title: receiveProductTypeData
     * @Description: 连接第1步，从下位机接受的数据是型号名字
     */
    public void receiveProductTypeData(byte[] receivedData) {
        String productType;

        // onDataReceived already caps the length at 15, so this guard only takes effect when the
        // method is called directly.
        if (receivedData[3] > 15) return;

        byte[] dst = new byte[receivedData[3]];
        for (int i = 0; i < receivedData[3]; i++) {
            dst[i] = receivedData[4 + i];
        }
        // new String decodes the payload with the platform default charset.
        productType = new String(dst);
        System.out.println("=======ProductType =" + productType);//从下位机接受的数据是型号名字

        // The name is stored before it is checked, so an unrecognised model still replaces
        // SystemParameter.productType while the sequence moves to disconnect.
        SystemParameter.setProductType(productType);

        if (productType.equals("PH_30") ||
                productType.equals("CDP808C24DIM") ||
                productType.equals("CDPL820R24") ||
                productType.equals("OCP2828BLE") ||
                productType.equals("HBOD0608")) {
            //这里将型号名称设置成全局静态变量SystemParameter.productType
            SystemParameter.setProductType(productType);
            //搜索到了正确的型号，进行下一步向下位机发送读取MAC地址的操作
            ControlParameter.setResponseStateVal(Constant.respond_productTypeVal);
            // receiveEachProductTypeData switches on productTypeNum, and its int form selects the
            // home screen's scroll image.
            SystemParameter.productTypeNum = SystemParameter.getProductTypeNum(productType);
            ControlParameter.setHomeScrollImageCurrentIndex(SystemParameter.productTypeNumConverInt(SystemParameter.productTypeNum));
            System.out.println("productTypeNum=" + SystemParameter.productTypeNum);
        } else {
            //搜索到的型号不在列表中
            ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);
        }
    }

    /**
     * @param receivedData
     * @return void
     * @Title: receiveMacData
     * @Description: 从下位机收到MAC地址
     */
    public void receiveMacData(byte[] receivedData) {
        String deviceMac;

        byte[] dst = new byte[receivedData[3]];
        for (int i = 0; i < receivedData[3]; i++) {
            dst[i] = receivedData[4 + i];
        }
        deviceMac = new String(dst);
        System.out.println("原始接受的Mac =" + deviceMac);

        // Only checkNum decides whether the MAC is stored and acknowledged.
        checkNum(deviceMac);   //判断deviceMac是否是12位十六进制字符串
    }

    /**
     * Accepts exactly 12 hex digits in either case; e.g. a 17-character colon-separated form fails
     * the length test. A wrong length only logs and returns, leaving response and sequence state
     * as they were, while a non-hex character also moves the sequence to disconnect.
     */
    public static void checkNum(String str) {
        if (str.length() != 12) {
            System.out.println("字符串长度不是12,不是一个mac地址！");
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!((str.charAt(i) >= '0' && str.charAt(i) <= '9') ||
                    (str.charAt(i) >= 'a' && str.charAt(i) <= 'f') ||
                    (str.charAt(i) >= 'A' && str.charAt(i) <= 'F'))) {
                System.out.println("MAC地址必须为不带任何标点符号的十六进制数");
                ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);
                return;
            }
        }
        System.out.println(str + " 是一个mac地址！");
        // The MAC is stored and acknowledged only after all 12 characters pass.
        SystemParameter.setDeviceMac(str);
        ControlParameter.setResponseStateVal(Constant.respond_macVal);
    }

    /**
     * @param receivedData
     * @return void
     * @Title: receivePasswordData
     * @Description: 接受密码数据
     */
    public void receivePasswordData(byte[] receivedData) {
        String password;

        byte[] dst = new byte[receivedData[3]];
        for (int i = 0; i < receivedData[3]; i++) {
            dst[i] = receivedData[4 + i];
        }
        password = new String(dst);

        // 设备码最高位为1时不处理
        if ((receivedData[1] & Constant.writeBit) == Constant.writeBit) {
            // A frame with Constant.writeBit set in byte 1 is dropped here, after the string was
            // built, with no state changed.
            return;
        }
        System.out.println("password received");

        // The super-password test comes first. A payload whose first byte equals its own length,
        // e.g. 6 bytes starting with 6, sets the super-password flag instead of storing a
        // password. Otherwise exactly 6 bytes are stored as the device password, and any other
        // length moves the sequence to disconnect.
        if (receivedData[3] == receivedData[4]) {

            ControlParameter.setIsSuperPassword(true);
            ControlParameter.setResponseStateVal(Constant.respond_passwordVal);

        } else if (receivedData[3] == 6) {

            SystemParameter.setDevicePassword(password);
            ControlParameter.setResponseStateVal(Constant.respond_passwordVal);

        } else {
            ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);
        }
    }

    /**
     * @param receivedData
     * @return void
     * @Title: receiveDeviceNameData
     * @Description: 接受下位机蓝牙名字数据
     */
    public void receiveDeviceNameData(byte[] receivedData) {
        String deviceName;

        byte[] dst = new byte[receivedData[3]];
        for (int i = 0; i < receivedData[3]; i++) {
            dst[i] = receivedData[4 + i];
        }
        deviceName = new String(dst);
        System.out.println("DeviceName =" + deviceName);
        // 设备码最高位为1时不处理
        if ((receivedData[1] & Constant.writeBit) == Constant.writeBit) {
            // Frames carrying the write bit are ignored, as in receivePasswordData.
            return;
        }
        // Names of 1 to 15 bytes are accepted; a zero-length payload moves the sequence to
        // disconnect.
        if (receivedData[3] <= 15 && receivedData[3] >= 1) {
            // 将deviceName设置成全局静态变量SystemParameter.deviceName
            SystemParameter.setDeviceName(deviceName);
            ControlParameter.setResponseStateVal(Constant.respond_deviceNameVal);
        } else {
            ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);
        }

    }

    /**
     * @param receivedData
     * @param productType----SystemParameter.productType 当前产品型号名
     * @return void
     * @Title: receiveEachProductTypeData
     * @Description: 按产品型号将数据派发到相应的接收处理类
     */
    public void receiveEachProductTypeData(byte[] receivedData, String productType) {
        System.out.println("######productTypeNum =" + SystemParameter.productTypeNum);
        // Routing follows SystemParameter.productTypeNum, which receiveProductTypeData sets. A
        // value matching none of the five cases drops the frame without a reply.
        switch (SystemParameter.productTypeNum) {
            case HBOD0608:
                receiveData.HBOD0608_rd.receiveHBOD0608Data(receivedData);
                break;
            case CDP808C24DIM://CD系列
                receiveData.CDP808C24DIM_rd.receiveCDP808C24DIMData(receivedData);
                break;
            case CDPL820R24:
                receiveData.CDPL820R24_rd.receiveCDPL820R24Data(receivedData);
                break;
            case OCP2828BLE:
                receiveData.OCP2828BLE_rd.receiveOCP2828BLEData(receivedData);
                break;
            case PH_30:
                receiveData.PH30_rd.receivePH30Data(receivedData);
                break;
            default:
                break;
        }
    }
}

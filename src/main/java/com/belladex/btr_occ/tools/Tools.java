package com.belladex.btr_occ.tools;

import android.content.Context;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;

public class Tools {
    private Context context;
    /**
     * Set only by Tools(Context); every sending method reaches app.manager's adapter and device
     * through it.
     */
    private App app;
    private static BluetoothIBridgeDevice device;
    private static BluetoothIBridgeAdapter mAdapter;

    public Tools() {
        // Without a Context app stays unset, as in BaseReceiveData(): frames can be built with
        // senserData, and sending needs Tools(Context).
    }

    public Tools(Context context) {//context传递过来了
        // The Context is stored, but the methods shown use only app, which is taken from it next.
        this.context = context;
        // The cast needs the application object to be an App, otherwise a ClassCastException is
        // thrown here.
        app = (App) context.getApplicationContext();
    }

    /**
     * 发送各种指令
     *
     * @param mSendData 发送的数据
     * @param length    长度
     */
    public void BTSendData(byte[] mSendData, int length) {
        // length lets a caller send only the first bytes of the array; payload-free requests pass
        // 5 because their frames have no data section.
        app.manager.mAdapter.send(app.manager.device, mSendData, length);
        // Logs the same bytes as spaced uppercase hex, for example "F7 00 10 00 07".
        System.out.println("sendData=" + Tools.byte2HexStr(mSendData, length, true));
    }

    /**
     * 断开蓝牙
     */
    public void disconnectBLE() {
        app.manager.mAdapter.disconnectDevice(app.manager.device);
    }

    public void requestProductTypeCommand() {//获取product type
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_productType;
        // senserData never reads the null array because its copy loop runs zero times with length
        // 0, so the frame is F7, 00, command, 00, checksum.
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);
    }

    public void requestMacCommand() {//获取Mac
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_mac;
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);
    }

    public void requestPasswordCommand() {//获取password
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_password;
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);
    }

    public void requestDeviceNameCommand() {//获取device name
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_deviceName;
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);
    }

    /**
     * 按键灯面板恢复出厂设置
     */
    public void factoryDefaultParameterCommand() {//Factory Default Parameter:
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_factoryDefaultData;
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);
    }

    /**
     * 请求所有参数设定值指令
     */
    public void requestAllParameterCommand() {
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_allParameter;
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);
    }

    public void saveAllParameterCommand() {
        byte mGroup, mCmd;
        mGroup = 0x00;
        mCmd = (byte) Constant.functionCode_saveAllParameter;
        BTSendData(senserData(null, 0, mGroup, mCmd), 5);

    }

    public void sendBleCommandForSave(boolean isOnClick, byte[] mTmpdata, int length, byte mGroup, byte mCmd) {
        // Only user-triggered sends mirror the value into SignalParameter and arm the post-send
        // timer; other calls just send the frame.
        if (isOnClick) {//当前的first or second是点击触发的

            // One-byte payloads go to single-byte parameters. The switch on a byte compiles only
            // because each Constant code used as a case fits in a byte.
            if (length == 1) {
                switch (mCmd) {
                    case Constant.functionCode_test:
                        SignalParameter.setSetTest_0(mTmpdata[0]);
                        break;
                    case Constant.functionCode_enableState:
                        SignalParameter.setSetEnableState_1(mTmpdata[0]);
                        break;
                    case Constant.functionCode_modeSelect:
                        SignalParameter.setSetModeSelect_10(mTmpdata[0]);
                        break;
                    case Constant.functionCode_preferredLight:
                        SignalParameter.setSetPreferredLight_6(mTmpdata[0]);
                        break;
                    case Constant.functionCode_cutOffLight:
                        SignalParameter.setSetCutOffLight_7(mTmpdata[0]);
                        break;
                    case Constant.functionCode_infrared:
                        SignalParameter.setSetInfrared_8(mTmpdata[0]);
                        break;
                    case Constant.functionCode_ultrasonic:
                        SignalParameter.setSetUltrasonic_9(mTmpdata[0]);

                }

            } else if (length == 2) {
                switch (mCmd) {
                    case Constant.functionCode_delay:
                        SignalParameter.setSetDelay_h_2(mTmpdata[0]);
                        SignalParameter.setSetDelay_l_3(mTmpdata[1]);
                        break;
                    case Constant.functionCode_environmentLux:
                        SignalParameter.setSetEnvironmentLux_h_4(mTmpdata[0]);
                        SignalParameter.setSetEnvironmentLux_l_5(mTmpdata[1]);
                        break;

                }

            }

            // Set after the switch, so it is armed even when length or mCmd matched no case.
            ControlParameter.setIsStartTimerAfterSendData(true);
        }
        // Frame size is five fixed bytes (header, group, command, length, checksum) plus the
        // payload, so a two-byte delay gives 7.
        BTSendData(senserData(mTmpdata, length, mGroup, mCmd), 5 + length); //发送保存指令

    }

    /**
     * 重新发送数据
     */
    public void resendDataLastTime() {
        // An empty string means nothing is stored; it is also written after each resend, so a
        // second call sends nothing until a new frame is saved.
        if (!(ControlParameter.saveLastSentData.equals(""))) {
            // The stored text has two hex digits per byte and no spaces, so 14 characters become a
            // 7-byte frame. BTSendData does not rebuild the frame, so replaying does not store it
            // again.
            BTSendData(
                    hexStr2Bytes(ControlParameter.saveLastSentData),
                    (ControlParameter.saveLastSentData.length()) / 2);//数值重新发送

            System.out.println("===重新发送数据sendData=" + Tools.byte2HexStr(hexStr2Bytes(ControlParameter.saveLastSentData),
                    (ControlParameter.saveLastSentData.length()) / 2, true));
            ControlParameter.setSaveLastSentData("");//发送之后清空
            System.out.println("====清空发送数据sendData=" + ControlParameter.saveLastSentData);
        }
    }

    /**
     * 按键灯键面板指令组合 '
     *
     * @param mSendData
     * @param length
     * @param mGroup
     * @param mCmd
     */
    public byte[] senserData(byte[] mSendData, int length, byte mGroup, byte mCmd) {
        byte Checksum = 0;
        // The last slot holds the checksum. Only the low 8 bits of length fit in val[3].
        byte[] val = new byte[5 + length];
        val[0] = (byte) 0xF7;    //固定的头部开始标识符
        val[1] = mGroup;
        val[2] = mCmd;
        val[3] = (byte) length;

        for (int j = 0; j < length; j++) {
            val[4 + j] = mSendData[j];
        }

        //计算校验和
        for (int i = 0; i < val.length - 1; i++) {
            Checksum += val[i];
        }

        val[val.length - 1] = Checksum;
        //把用户点击所设置的指令保存下来
        if (ControlParameter.isInitFinish) {//初始化完成后才保存
            ControlParameter.setSaveLastSentData(Tools.byte2HexStr(val, val.length, false));
        }
        for (int i = 0; i < val.length; i++) {//打印指令的值
            System.out.println("val[" + i + "]=" + val[i]);
        }
        return val;

    }

    /**
     * String传给BLE    '
     *
     * @param mSendData
     * @param mGroup
     * @param mCmd
     */
    public void sendStingData(String mSendData, byte mGroup, byte mCmd) {
        // getBytes uses the platform default charset, so a non-ASCII character can take several
        // bytes.
        byte[] bytes = mSendData.getBytes();
        // The length field and copy loop use the encoded byte count.
        int length = bytes.length;
        int senderdatalen = 5 + length;
        byte Checksum = 0;
        byte[] val = new byte[senderdatalen];
        val[0] = (byte) 0xF7;    //固定的头部开始标识符
        val[1] = mGroup;//group
        val[2] = mCmd;//cmd
        val[3] = (byte) length;

        for (int j = 0; j < length; j++) {
            val[4 + j] = bytes[j];
        }

        //计算校验和
        for (int i = 0; i < val.length - 1; i++) {
            Checksum += val[i];
        }
        val[val.length - 1] = Checksum;

        for (int i = 0; i < val.length; i++) {//打印指令的值
            System.out.println("val[" + i + "]=" + val[i]);
        }
        // Sends directly through the adapter, without BTSendData's hex log and without storing the
        // frame for resendDataLastTime.
        app.manager.mAdapter.send(app.manager.device, val, senderdatalen);
    }

    /**
     * String字符串转换HEX String    '
     *
     * @param str
     * @param flag
     * @return
     */
    public static String str2HexStr(String str, boolean flag) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Splits each byte into its high and low nibble; masking first stops sign extension,
            // so 0xF7 gives "F7".
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            if (flag) {
                sb.append(' ');
            }
        }
        // trim drops the space added after the last byte when flag is true.
        return sb.toString().trim();
    }

    /**
     * Accepts only the digits 0–9 and uppercase A–F; an empty string passes because the loop never
     * runs and i equals 0.
     */
    public static boolean hexStrCheck(String hexString) {// 检测字符串 当中的字符是否是符合HEX的格式
        char[] chars = hexString.toCharArray();
        int i;
        for (i = 0; i < chars.length; i++) {
            String target = "0123456789ABCDEF";
            int index = target.indexOf(chars[i]);
            if (index == -1) {
                break;
            }
        }
        return i == chars.length;
    }

    /**
     * hexStrToString '
     *
     * @param hexString
     * @return
     */
    public static String hexStr2Str(String hexString) {
        String str = "0123456789ABCDEF";
        char[] hexs = hexString.toCharArray();
        // Each pair of characters makes one byte, so an odd last character is ignored; for
        // example, "4142" gives 65 and 66, which is "AB".
        byte[] bytes = new byte[hexString.length() / 2];
        int n;

        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * 字节数组转16进制字符串   '
     *
     * @param bs
     * @param length
     * @param add_space
     * @return
     */
    public static String byte2HexStr(byte[] bs, int length, boolean add_space) {
        String stmp;
        String hextmp;
        StringBuilder sb = new StringBuilder("");

        for (int n = 0; n < length; n++) {
            // The mask turns a negative byte into 0–255, so (byte) 0xF7 becomes "f7" rather than
            // "fffffff7".
            stmp = Integer.toHexString(bs[n] & 0xFF);
            // Pads single digits so every byte takes exactly two characters, which hexStr2Bytes
            // relies on.
            hextmp = (stmp.length() == 1) ? "0" + stmp : stmp;
            sb.append(hextmp);
            if (add_space)
                sb.append(" ");
        }
        // Uppercasing makes the output match hexStrCheck's digit set.
        return sb.toString().toUpperCase().trim();
    }

    /**
     * HEX String转换字节数组   '
     *
     * @param src
     * @return
     */
    public static byte[] hexStr2Bytes(String src) {
        int m = 0, n = 0;
        // Two characters per byte; an odd trailing character is dropped.
        int l = src.length() / 2;
        System.out.println(l);
        byte[] ret = new byte[l];
        for (int i = 0; i < l; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // The two substrings together are just characters 2i and 2i+1. For "F7", parseInt
            // gives 247, and the cast stores -9. Non-hex text throws NumberFormatException.
            ret[i] = (byte) Integer.parseInt(src.substring(i * 2, m) + src.substring(m, n), 16);
        }
        return ret;
    }

    /**
     * String转换UNICODE   '
     *
     * @param str
     * @return
     */
    public static String strToUnicode(String str) throws Exception {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // 取出每一个字符
            char c = str.charAt(i);
            String hexStr = Integer.toHexString(c);// 转换为16进制
            // Always four digits, as unicodeToString reads six characters per char.
            unicode.append("\\u" + "0000".substring(hexStr.length()) + hexStr);
        }
        return unicode.toString();
    }

    /**
     * UNICODE 转换String字符串   '
     *
     * @param unicodeStr
     * @return
     */
    public static String unicodeToString(String unicodeStr) {
        // Works on fixed six-character chunks, so a trailing partial chunk is ignored.
        int count = unicodeStr.length() / 6;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            String str = unicodeStr.substring(i * 6, (i + 1) * 6);
            String s = str.substring(2, 4) + "00";
            String s1 = str.substring(4);
            //将16进制的string转为int
            int n = Integer.valueOf(s, 16) + Integer.valueOf(s1, 16);

            char[] chars = Character.toChars(n);
            sb.append(new String(chars));
        }
        return sb.toString();
    }

    /**
     * String字符串转换成ASCII Code
     *
     * @param value
     * @return
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A comma goes between codes but not after the last one: "AB" gives "65,66", and an
            // empty string gives "".
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * ASCII Code 转换成 String字符串
     *
     * @param value
     * @return
     */
    public static String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        // Inverse of stringToAscii. An empty input splits into one empty token, which
        // Integer.parseInt rejects with NumberFormatException.
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }


}

/*
 * Handles frames from an OCP2828BLE detector after BtReceiveData has checked them and routed them
 * here by product type. In each frame, byte 1 holds flag bits, byte 2 the function code and byte 3
 * the payload length, with payload bytes from index 4. Every frame passes through three handlers
 * in turn: replies to the app's own reads and writes, real-time detector data, and requests in
 * which the detector asks the app for a value. Results go into the static ControlParameter and
 * SignalParameter state. An acknowledgement flag raised during reply handling is cleared again
 * before appSendDataPostProcessing returns.
 */
package com.belladex.btr_occ.product_receiveData;

import android.content.Context;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;

public class OCP2828BLE_receiveData extends BaseReceiveData {

    public OCP2828BLE_receiveData(Context context) {
        super(context);
    }

    /**
     * All three handlers see every frame and each filters by byte 3 on its own, so one frame can
     * update reply state and moving-object state together.
     */
    public void receiveOCP2828BLEData(byte[] receivedData) {
        OCP2828BLE_appSendDataPostProcessing(receivedData);
        OCP2828BLE_detectorRealTimeSendDataPostProcessing(receivedData);
        OCP2828BLE_detectorRequestDataPostProcessing(receivedData);
    }

    /**
     * 1.手机端发送数据后，从OCP2828BLE接受应答指令
     */
    public void OCP2828BLE_detectorReplyData(byte[] receivedData) {
        // Byte 3 tells a read reply from a write acknowledgement. A read reply carries 1 or 2 data
        // bytes from index 4, which are copied into SignalParameter, while a length of 0 sets the
        // acknowledgement flag that appSendDataPostProcessing then consumes. Any other length, or
        // a code with no case, changes nothing.
        switch (receivedData[2]) {
            case (byte) Constant.functionCode_allParameter:
                //从OCP2828BLE接受应答时，更新本地数据
                receiveAllData(receivedData);
                break;
            // A factory-reset reply is loaded exactly like an all-parameter reply and additionally
            // sets the factory-default flag.
            case (byte) Constant.functionCode_factoryDefaultData://恢复所有参数默认值
                receiveAllData(receivedData);
                ControlParameter.setIsfactoryDefaultData(true);
                break;
            default:
                // Only codes other than the two full-parameter codes reach this inner switch,
                // which compares byte 2 against the constants without a cast.
                switch (receivedData[2]) {
                    case Constant.functionCode_test://检测
                        if (receivedData[3] == 1) {//读
                            SignalParameter.setSetTest_0(receivedData[4]);
                            // A test value of 0 sets the over-10-minute test-mode flag; any other
                            // value clears it.
                            if (receivedData[4] == 0x00) {
                                ControlParameter.setIsOver10MinuteOfTestMode(true);
                            } else {
                                ControlParameter.setIsOver10MinuteOfTestMode(false);
                            }
                        } else if (receivedData[3] == 0) {//写
                            ControlParameter.setIsReverseBackOfSendDataOK(true);
                        }
                        break;
                    case Constant.functionCode_enableState://使能有效
                        if (receivedData[3] == 1) {//读
                            SignalParameter.setSetEnableState_1(receivedData[4]);
                        } else if (receivedData[3] == 0) {//写
                            ControlParameter.setIsReverseBackOfSendDataOK(true);
                        }
                        break;
                    case Constant.functionCode_delay://设置延时时间
                        if (receivedData[3] == 2) {//读
                            // Two-byte values arrive high byte first and are stored as separate
                            // halves, e.g. payload 0x01 0x2C sets the high part to 1 and the low
                            // part to 44.
                            SignalParameter.setSetDelay_h_2(receivedData[4]);
                            SignalParameter.setSetDelay_l_3(receivedData[4 + 1]);

                        } else if (receivedData[3] == 0) {//写
                            ControlParameter.setIsReverseBackOfSendDataOK(true);
                        }
                        break;
                    case Constant.functionCode_environmentLux://设置环境亮度
                        if (receivedData[3] == 2) {//读
                            SignalParameter.setSetEnvironmentLux_h_4(receivedData[4]);
                            SignalParameter.setSetEnvironmentLux_l_5(receivedData[4 + 1]);
                        } else if (receivedData[3] == 0) {//写
                            ControlParameter.setIsReverseBackOfSendDataOK(true);
                        }
                        break;
                    case Constant.functionCode_preferredLight://设置期望亮度
                        if (receivedData[3] == 1) {//读
                            SignalParameter.setSetPreferredLight_6(receivedData[4]);
                        } else if (receivedData[3] == 0) {//写
                            ControlParameter.setIsReverseBackOfSendDataOK(true);
                        }
                        break;
                    case Constant.functionCode_cutOffLight://设置截止亮度
                        if (receivedData[3] == 1) {//读
                            SignalParameter.setSetCutOffLight_7(receivedData[4]);
                        } else if (receivedData[3] == 0) {//写
                            ControlParameter.setIsReverseBackOfSendDataOK(true);
                        }
                        break;
                }
                break;
        }
        System.out.println("1.手机端发送数据后，从OCP2828BLE接受应答指令");
    }

    /**
     * 1.手机端发送数据后，从OCP2828BLE接受应答指令
     */
    public void OCP2828BLE_appSendDataPostProcessing(byte[] receivedData) {
        switch (receivedData[2]) {
            case (byte) Constant.functionCode_allParameter:
                break;
        }
        // Bit 0x20 of byte 1 marks a reply to data the app sent; e.g. flags 0x21 mask to 0x20 and
        // set the flag, while 0x01 masks to 0 and leaves it unchanged. The flag is checked only
        // after detectorReplyData has run, so either this bit or a zero-length write reply stops
        // the send timer, and the flag is then cleared within the same call.
        int flags_sensor = receivedData[1] & 0x20;
        if (flags_sensor == 32) {//接收标志位，该终端发送的数据，已收到回复的数据
            ControlParameter.setIsReverseBackOfSendDataOK(true);
        }

        // These flags are only raised here, never cleared, so a frame without the mechanical bit
        // keeps the earlier value.
        flags_sensor = receivedData[1] & Constant.mechanicalBit;
        if (flags_sensor == Constant.mechanicalBit) {//接收标志位，该终端发送的数据，已收到回复的档位
            ControlParameter.setIsMechanicalData(true);
        }
        // 1.获取功能码和读写标志及实时数据
        OCP2828BLE_detectorReplyData(receivedData);

        // 2.如果已收到回复，那么：
        if (ControlParameter.isReverseBackOfSendDataOK) {//是否已收到回复
            // 1.关闭自动发送的计数器
            ControlParameter.setIsStartTimerAfterSendData(false);
            // 2.清除reverseBackOfSendDataOK
            ControlParameter.setIsReverseBackOfSendDataOK(false);


        }
    }

    /**
     * 2.检测器实时发送数据后处理
     */
    public void OCP2828BLE_detectorRealTimeSendDataPostProcessing(byte[] receivedData) {

        // Zero-length frames are write acknowledgements or detector requests, so real-time
        // handling skips them.
        if (receivedData[3] == 0) return;

        if (receivedData[2] == Constant.functionCode_movingObjects) {//检测到物体
            if (receivedData[3] == 1) {
                // A payload byte of 0 means no target; any non-zero value means a target is
                // present.
                if (receivedData[4] == 0) {//未检测到目标
                    ControlParameter.setIsMovingObjects(false);
                } else {// 检测到目标！
                    ControlParameter.setIsMovingObjects(true);
                }
            }
        }

        System.out.println("2.OCP2828BLE探测器发来实时数据，手机端不做处理");
    }


    /**
     * 3.检测器请求数据后处理
     */
    public void OCP2828BLE_detectorRequestDataPostProcessing(byte[] receivedData) {

        // Only zero-length frames count as requests; each is answered with one byte through the
        // base class's returnDetectorData.
        if (receivedData[3] != 0) return;
        switch (receivedData[2]) {
            case Constant.functionCode_initFinishStatic: //初始化完成状态
                // Init-finish status is answered as 1 when ControlParameter.isInitFinish is true
                // and 0 otherwise.
                byte[] data21_1 = new byte[1];
                if (ControlParameter.isInitFinish) {
                    data21_1[0] = 1;
                } else {
                    data21_1[0] = 0;
                }
                returnDetectorData(data21_1, data21_1.length);
                break;
            case Constant.functionCode_currentPageValue: //当前档位
                byte[] data22_1 = new byte[1];
                // The cast keeps only the low 8 bits, e.g. a currentInterfaceVal of 3 is sent as 3
                // but 300 would be sent as 44.
                data22_1[0] = (byte) ControlParameter.currentInterfaceVal;
                returnDetectorData(data22_1, data22_1.length);
                break;
        }
        System.out.println("3.OCP2828BLE探测器请求数据，手机端做应答");
    }
}

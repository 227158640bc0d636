/*
 * Handles frames received from a CDP808C24DIM detector. The entry method checks the frame length,
 * then passes the same frame through three handlers in turn. The first handles replies to writes
 * the phone sent: it stores reported values and clears the post-send state. The second reads
 * real-time object-detection status, and the third answers detector requests with a one-byte
 * reply. Results go only into static ControlParameter and SignalParameter fields; nothing is
 * returned.
 */
package com.belladex.btr_occ.product_receiveData;

import android.content.Context;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;

public class CDP808C24DIM_receiveData extends BaseReceiveData{

    public CDP808C24DIM_receiveData(Context context) {
        super(context);
    }

    /**
     * cdp808c24dim产品：接收数据逻辑入口
     * @param _data
     */
    public void receiveCDP808C24DIMData(byte[] _data) {
        // The length check runs before index 3 is read. For example, a 6-byte frame with a payload
        // length of 2 is accepted, while one claiming a length of 3 is dropped.
        if (_data.length < 4 || _data.length < _data[3] + 4) {
            return;
        }
        // Every accepted frame goes through all three handlers. Each one filters by function code
        // and payload length itself, so a single frame can affect more than one of them.
        CDP808C24DIM_appSendDataPostProcessing(_data);
        CDP808C24DIM_detectorRealTimeSendDataPostProcessing(_data);
        CDP808C24DIM_detectorRequestDataPostProcessing(_data);
    }

    /**
     * 手机发送数据后，探测器反馈数据处理（写接口）
     * @param _data
     */
    public void CDP808C24DIM_detectorReplyData(byte[] _data) {
        // Index 2 carries the function code. A payload length of 1 or 2 means the detector
        // reported the setting's value, while a length of 0 is a bare acknowledgment that sets the
        // write-OK flag.
        byte payloadType = _data[2];

        switch (payloadType) {
            // The cast narrows the constant to byte so it is compared against the signed value
            // read from index 2.
            case (byte) Constant.functionCode_allParameter:
                //读取并储存当前所有参数（接收探测器所有工作参数）
                receiveAllData(_data);
                break;

            case (byte) Constant.functionCode_factoryDefaultData:
                //读出探测器设置值后，再次更新数据//并不是从探测器中读出当前参数！
                receiveAllData(_data);

                // Set whether or not receiveAllData accepted and stored the payload.
                ControlParameter.setIsfactoryDefaultData(true);
                break;

            case Constant.functionCode_test:    //测试模式
                if (_data[3] == 1) {
                    SignalParameter.setSetTest_0(_data[4]);
                    // A reported 0 sets the over-10-minute flag, and any nonzero value clears it.
                    if (_data[4] == 0) {
                        //当设置成OFF,并且探测器之前是ON，就清空参数
                        ControlParameter.setIsOver10MinuteOfTestMode(true);
                    } else {
                        //设置成功后启动10分钟计时器
                        ControlParameter.setIsOver10MinuteOfTestMode(false);
                    }
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_enableState:    //使能状态
                if (_data[3] == 1) {
                    SignalParameter.setSetEnableState_1(_data[4]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_delay:    //延时时间
                if (_data[3] == 2) {
                    // Two-byte settings arrive with the high byte at index 4 and the low byte at
                    // index 5.
                    SignalParameter.setSetDelay_h_2(_data[4]);
                    SignalParameter.setSetDelay_l_3(_data[5]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_environmentLux:    //环境亮度值
                if (_data[3] == 2) {
                    SignalParameter.setSetEnvironmentLux_h_4(_data[4]);
                    SignalParameter.setSetEnvironmentLux_l_5(_data[5]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_preferredLight:    //最优亮度值
                if (_data[3] == 1) {
                    SignalParameter.setSetPreferredLight_6(_data[4]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_cutOffLight:
                if (_data[3] == 1) {
                    SignalParameter.setSetCutOffLight_7(_data[4]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_infrared:
                if (_data[3] == 1) {
                    SignalParameter.setSetInfrared_8(_data[4]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_ultrasonic:
                if (_data[3] == 1) {
                    SignalParameter.setSetUltrasonic_9(_data[4]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
            case Constant.functionCode_modeSelect:
                if (_data[3] == 1) {
                    SignalParameter.setSetModeSelect_10(_data[4]);
                } else if (_data[3] == 0) {
                    ControlParameter.setIsReverseBackOfSendDataOK(true);
                }
                break;
        }

        System.out.println("1.手机端发送数据后，从CDP808C24DIM接受应答指令");
    }

    /**
     * cdp808c24dim产品：从手机dat发送数据到探测器，后对探测器返回数据作处理（APP 写接口）
     * @param _data
     */
    public void CDP808C24DIM_appSendDataPostProcessing(byte[] _data) {
        //返回当前接口的命令
        if ((_data[1] & 0x20) == 0x20) {
            //写成功
            ControlParameter.setIsReverseBackOfSendDataOK(true);
        }
        if ((_data[1] & Constant.mechanicalBit) == Constant.mechanicalBit) {
            //写边界的机械数据
            ControlParameter.setIsMechanicalData(true);
        }

        // Runs after both bit checks, so either bit 0x20 in index 1 or a zero-length reply to a
        // handled function code leaves the write-OK flag true for the check below.
        CDP808C24DIM_detectorReplyData(_data);

        //当数据发送成功，进入处理逻辑
        if (ControlParameter.isReverseBackOfSendDataOK) {
            // Clearing both flags consumes the acknowledgment, so the next frame starts with the
            // write-OK flag false.
            ControlParameter.setIsStartTimerAfterSendData(false);
            ControlParameter.setIsReverseBackOfSendDataOK(false);
        }
    }

    /**
     * cdp808c24dim产品：探测器发送实时数据（探测器 写接口），探测器 > APP
     * @param _data
     */
    public void CDP808C24DIM_detectorRealTimeSendDataPostProcessing(byte[] _data) {
        //有效长度为0，退出
        if (_data[3] == 0) {
            return;
        }

        byte payloadType = _data[2];
        switch (payloadType) {
            case Constant.functionCode_movingObjects:   //Object Detection Status
                if (_data[3] == 1) {
                    // Only a one-byte payload is read: 0 means no moving object, and any other
                    // value, negative bytes included, means one was detected.
                    if (_data[4] == 0) {
                        ControlParameter.setIsMovingObjects(false);
                    } else {
                        ControlParameter.setIsMovingObjects(true);
                    }
                }
                break;
            default:
                break;
        }

        System.out.println("2.CDP808C24DIM探测器发来实时数据，手机端不做处理");
    }

    /**
     * CDP808C24DIM产品：探测器发送请求数据（探测器 > APP）
     *
     * @param _data
     */
    public void CDP808C24DIM_detectorRequestDataPostProcessing(byte[] _data) {
        //如果不是回复命令退出
        if (_data[3] != 0) {
            // Only zero-length frames are treated as requests that need an answer from the app.
            return;
        }

        byte payloadType = _data[2];

        byte[] responseDataVal = new byte[1];

        //不做数据有效长度判断
        //需要App作出回复的指令
        switch (payloadType) {
            case Constant.functionCode_initFinishStatic:   //响应
                if (ControlParameter.isInitFinish) {
                    // Replies 1 once initialization has finished, otherwise 0.
                    responseDataVal[0] = 0x01;
                } else {
                    responseDataVal[0] = 0x00;
                }

                // responseDataVal is allocated fresh on each call, so no earlier reply carries
                // over into this one.
                returnDetectorData(responseDataVal, 1);
                break;
            case Constant.functionCode_currentPageValue:   //当前界面
                // The cast keeps only the low 8 bits, so an interface value of 300 is sent as 44.
                responseDataVal[0] = (byte)ControlParameter.currentInterfaceVal;

                returnDetectorData(responseDataVal, 1);
                break;
            default:
                break;
        }

        System.out.println("3.CDP808C24DIM探测器请求数据，手机端做应答");
    }

}

/*
 * Base for the per-product receive handlers: it keeps the Context and application object, sends
 * reply bytes back to the connected device, and parses a full-parameter frame into stored signal
 * parameters. Frames carry the payload length at index 3 and the payload from index 4 onward.
 */
package com.belladex.btr_occ.product_receiveData;

import android.content.Context;

import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;

public class BaseReceiveData {

    private App app;
    public Context context;

    public BaseReceiveData() {

    }

    public BaseReceiveData(Context _context) {
        this.context = _context;
        // app is assigned only here, so returnDetectorData needs an instance built with a Context;
        // the no-argument constructor leaves app null.
        this.app = (App) this.context.getApplicationContext();
    }

    /**
     * 数据返回指定
     *
     * @param _data
     * @param _dataLen
     */
    public void returnDetectorData(byte[] _data, int _dataLen) {
        app.manager.mAdapter.send(app.manager.device, _data, _dataLen);
    }

    /**
     * 接收全部参数逻辑
     *
     * @param _data
     */
    public void receiveAllData(byte[] _data) {
        byte[] allSignalParameterVal;

        System.out.println("所有数据长度 =" + _data[3]);

        // Index 3 is a signed byte, so length bytes of 128 to 255 read as negative and also return
        // here.
        if (_data[3] <= 1) {   //不是工作命令
            return;
        }

        // For example, a length byte of 5 needs at least 9 bytes in the frame, and then indexes 4
        // to 8 are copied.
        if (_data.length < _data[3] + 4) {
            return;
        }

        //取有效数据（需要根据不同产品）
        allSignalParameterVal = new byte[_data[3]];
        for (int i = 0; i < _data[3]; i++) {
            allSignalParameterVal[i] = _data[i + 4];
        }

        // Lengths 0, 1 and negatives have already returned, so lengths 2 to 15 are stored here and
        // lengths 16 to 127 take the else branch.
        if (_data[3] <= 15 && _data[3] >= 1) {
            //历史数据保存（需要改）
            ControlParameter.setAllSignalParameterLength(_data[3]);
            SignalParameter.reloadSignalParameter(false, allSignalParameterVal, _data[3]);

            ControlParameter.setResponseStateVal(Constant.respond_allDataVal);  //请求数据
        } else {
            ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);  //设置域
        }
    }

}

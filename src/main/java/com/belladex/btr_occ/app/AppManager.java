/*
 * Holds state shared by the screens and the service: the navigation view, the chosen device, the
 * Bluetooth adapter, a confirm popup and a copy of the last data sent.
 */
package com.belladex.btr_occ.app;

import android.content.Context;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.belladex.btr_occ.views.ConfirmPopWindow;
import com.belladex.btr_occ.views.NavigateView;

public class AppManager {

    private Context context = null;
    public NavigateView navigateView = null;
    public BluetoothIBridgeDevice device = null;
    public BluetoothIBridgeAdapter mAdapter = null;
    public ConfirmPopWindow confirmPopWindow;

    /**
     * Fixed 20-byte buffer. Only the first saveLastSentDataLength bytes are meaningful.
     */
    public byte[] saveLastSentData;
    public int saveLastSentDataLength;


    public AppManager(Context context) {
        this.context = context;
        saveLastSentData = new byte[20];
        saveLastSentDataLength = 0;
    }

    /**
     * Copies saveLastSentDataLength bytes, so setSaveLastSentDataLength must be called first. Null
     * data zero-fills that many bytes, and a length of 0 copies nothing. A length above 20, or
     * beyond data's length, throws ArrayIndexOutOfBoundsException.
     */
    public void setSaveLastSentData(byte[] data) {
        for (int i = 0;i < saveLastSentDataLength;i++) {
            if(data == null) {
                saveLastSentData[i] = 0;
            } else {
                saveLastSentData[i] = data[i];
            }
        }
    }

    public void setSaveLastSentDataLength(int length) {
        saveLastSentDataLength = length;
    }

}

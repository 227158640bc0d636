/*
 * Keeps the list of discovered and connected Bluetooth devices and shows it through mListAdapter,
 * updating the list from adapter event callbacks. The constructor stores the shared
 * BluetoothIBridgeAdapter in AppManager and switches Bluetooth on, but events reach this object
 * only after setBluetoothAdapter registers it as a receiver. Found or connected devices are added
 * once each, a finished discovery re-enables the navigation view's right button, and a disconnect
 * sets the sequence state to bleDisconnectVal. onDestroy and clearDevices disconnect each device
 * in the list that is still connected.
 */
package com.belladex.btr_occ.bt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.belladex.btr_occ.R;
import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;

import java.util.ArrayList;

/**
 * Device list
 */
public class DeviceView implements BluetoothIBridgeAdapter.EventReceiver {
    private Context context;
    /**
     * Additions are made while holding a lock on this list, but deviceExisted and the list adapter
     * read it without taking that lock.
     */
    public ArrayList<BluetoothIBridgeDevice> mDevices;
    private App app;

    /** Adapter */
    public BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /** device */
            BluetoothIBridgeDevice device = mDevices.get(position);
            /** device name */
            String deviceName = device.getDeviceName();
            /** device address */
            String address = device.getDeviceAddress();
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null == mDevices || position < 0 || position >= mDevices.size()) {
                return null;
            }

            View layout = convertView;
            if (null == layout) {
                // Inflating against parent with attach set to false sizes the row from the
                // parent's layout params while leaving the ListView to add it.
                layout = factory.inflate(R.layout.listitem_device, parent, false);
            }

            TextView devName = null;
            TextView devAddr = null;
            // Rows are filled only when the inflated root is a LinearLayout. Otherwise the view is
            // returned unchanged.
            if (null != layout && layout instanceof LinearLayout) {
                devName = (TextView) layout.findViewById(R.id.device_name);
                devAddr = (TextView) layout.findViewById(R.id.device_address);

                if (null != deviceName && deviceName.length() > 0) {
                    devName.setText(deviceName);
                } else {
                    devName.setText("unknown");
                }

                // Classic devices get a black name and other types a blue one. The address text is
                // set the same way for both.
                if (device.getDeviceType() == BluetoothIBridgeDevice.DEVICE_TYPE_CLASSIC) {
                    devName.setTextColor(Color.BLACK);
                    devAddr.setText(address);
                } else {
                    devName.setTextColor(Color.BLUE);
                    devAddr.setText(address);
                }

                if (device.isConnected()) {
                    // Connected rows get an opaque blue background (alpha 255). Other rows get
                    // alpha 10, which is almost transparent.
                    layout.setBackgroundColor(Color.argb(255, 51, 181, 229));
                } else {
                    layout.setBackgroundColor(Color.argb(10, 10, 10, 10));
                }
            }

            return layout;
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public int getCount() {
            return mDevices.size();
        }
    };

    public DeviceView(Context context) {
        this.context = context;
        mDevices = new ArrayList<BluetoothIBridgeDevice>();
        // The application must be App with its manager already created. App.onCreate does this
        // before any activity or service is created.
        app = (App) context.getApplicationContext();
        app.manager.mAdapter = BluetoothIBridgeAdapter.sharedInstance(context);
        if (!app.manager.mAdapter.isEnabled()) {
            app.manager.mAdapter.setEnabled(true);
        }
    }

    /** override the interface */
    @Override
    public void onDeviceFound(BluetoothIBridgeDevice device) {
        // Duplicates are found with equals, so a device reported twice appears in only one row.
        if (!deviceExisted(device)) {
            synchronized (mDevices) {
                mDevices.add(device);
            }

            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothIBridgeDevice device, String info) {
        mListAdapter.notifyDataSetChanged();

        // Marks the control sequence as disconnected, so code reading ControlParameter sees that
        // the link is gone.
        ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);
    }

    @Override
    public void onDiscoveryFinished() {
        // Requires navigateView to be set in AppManager beforehand. If it is null, this line
        // throws.
        app.manager.navigateView.setRightBtnEnable(true);
     }

    @Override
    public void onDeviceBonded(BluetoothIBridgeDevice device) {
    }

    @Override
    public void onDeviceBonding(BluetoothIBridgeDevice device) {
    }

    @Override
    public void onDeviceBondNone(BluetoothIBridgeDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothIBridgeDevice device) {
        // A connection may come from a device that discovery never reported, so the device is
        // added here. The list is refreshed in every case so the row's connected colour shows.
        if (!deviceExisted(device)) {
            synchronized (mDevices) {
                mDevices.add(device);
            }
        }

        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceConnectFailed(BluetoothIBridgeDevice device, String info) {
    }

    @Override
    public void onBluetoothOn() {
    }

    @Override
    public void onBluetoothOff() {
    }

    @Override
    public void onWriteFailed(BluetoothIBridgeDevice device, String info) {
    }

    @Override
    public void onLeServiceDiscovered(BluetoothIBridgeDevice device, String info) {
    }

    private boolean deviceExisted(BluetoothIBridgeDevice device) {
        // Linear scan using equals. A null device is never reported as present.
        if (null == device) return false;

        for(BluetoothIBridgeDevice dev : mDevices){
            if(dev != null && dev.equals(device)){
                return true;
            }
        }

        return false;
    }

    public void refreshScreen(){
        mListAdapter.notifyDataSetChanged();
    }


    /**
     * Disconnects the connected devices and unregisters the event receiver
     */
    public void onDestroy(){
        // Disconnects only devices that are still connected, then unregisters so no further events
        // reach this view.
        for(BluetoothIBridgeDevice dev : mDevices ){
            if(dev != null && dev.isConnected() && app.manager.mAdapter != null){
                app.manager.mAdapter.disconnectDevice(dev);
            }
        }

        if(app.manager.mAdapter != null){
            app.manager.mAdapter.unregisterEventReceiver(this);
        }
    }


    /*
     * Closes the link on each device
     */
    public void clearDevices() {
        // Disconnects each connected device, then swaps in a new empty list. Call refreshScreen
        // afterwards to redraw the list.
        if (null != mDevices) {
            ArrayList<BluetoothIBridgeDevice> devs = new ArrayList<BluetoothIBridgeDevice>();
            for(BluetoothIBridgeDevice dev : mDevices ){
                if(dev != null && dev.isConnected()){
                    app.manager.mAdapter.disconnectDevice(dev);
                }
            }

            if(null != devs){
                synchronized (mDevices) {
                    mDevices = devs;
                }
            }
        }
    }

    public void setBluetoothAdapter(BluetoothIBridgeAdapter adapter){
        // A non-null adapter replaces the shared one in AppManager and routes its events to this
        // view. Null unregisters this view and clears the shared adapter, if one is set.
        if(adapter != null){
            app.manager.mAdapter = adapter;
            app.manager.mAdapter.registerEventReceiver(this);
        }else{
            if(app.manager.mAdapter != null){
                app.manager.mAdapter.unregisterEventReceiver(this);
                app.manager.mAdapter = null;
            }
        }
    }
}

/*
 * Binds a list of Bluetooth devices to list rows inflated from listitem_device, showing each
 * device's name and address. Rows are recycled: a DeviceItem holder keeps the row's two TextViews
 * in the view's tag, so findViewById runs only when a row is first inflated. The adapter keeps the
 * caller's list by reference, so callers call notifyDataSetChanged after changing that list.
 */
package com.belladex.btr_occ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.belladex.btr_occ.R;

import java.util.ArrayList;

public class BAdapter extends BaseAdapter {

    private LayoutInflater factory;
    private Context context;
    /**
     * The caller's list itself. The row count and each row's content are read straight from it.
     */
    ArrayList<BluetoothIBridgeDevice> arraySource;

    public BAdapter(Context context, ArrayList<BluetoothIBridgeDevice> arraySource) {
        this.context = context;
        this.arraySource = arraySource;
        factory = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return arraySource.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceItem deviceItem;
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the holder saved earlier is read back.
        if (null == convertView) {
            convertView = factory.inflate(R.layout.listitem_device, null);
            deviceItem = new DeviceItem();
            deviceItem.deviceName = (TextView) convertView
                    .findViewById(R.id.device_name);
            deviceItem.deviceAddress = (TextView) convertView
                    .findViewById(R.id.device_address);
            convertView.setTag(deviceItem);
        } else {
            deviceItem = (DeviceItem) convertView.getTag();
        }

        BluetoothIBridgeDevice device = arraySource.get(position);
        String deviceName = device.getDeviceName();
        // A null or empty name shows the nodata string resource instead.
        if (deviceName == null || deviceName.equals("")) {
            deviceItem.deviceName.setText(R.string.nodata);
        } else {
            deviceItem.deviceName.setText(deviceName);
        }

        deviceItem.deviceAddress.setText(device.getDeviceAddress());
        return convertView;
    }

    private class DeviceItem {
        TextView deviceName;
        TextView deviceAddress;
    }
}

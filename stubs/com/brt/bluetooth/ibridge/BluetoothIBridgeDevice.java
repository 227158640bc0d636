/*
 * Replacement for the vendor's Bluetooth library (com.brt.bluetooth.ibridge), which no registry
 * serves: only the members the app calls. A device is known by its address; whether it is
 * connected is asked of the adapter, so a copy read back from an Intent answers the same.
 */
package com.brt.bluetooth.ibridge;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothIBridgeDevice implements Parcelable {
    public static final int DEVICE_TYPE_CLASSIC = 0;
    public static final int DEVICE_TYPE_BLE = 1;

    private final String name;
    private final String address;
    private final int type;

    public BluetoothIBridgeDevice(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDeviceAddress() {
        return address;
    }

    public int getDeviceType() {
        return type;
    }

    public boolean isConnected() {
        BluetoothIBridgeAdapter adapter = BluetoothIBridgeAdapter.sharedInstance(null);
        return adapter != null && adapter.isConnected(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothIBridgeDevice && address.equals(((BluetoothIBridgeDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return name + " " + address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(type);
    }

    public static final Creator<BluetoothIBridgeDevice> CREATOR = new Creator<BluetoothIBridgeDevice>() {
        @Override
        public BluetoothIBridgeDevice createFromParcel(Parcel in) {
            return new BluetoothIBridgeDevice(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public BluetoothIBridgeDevice[] newArray(int size) {
            return new BluetoothIBridgeDevice[size];
        }
    };
}

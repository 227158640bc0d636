/*
 * Replacement for the vendor's Bluetooth library (com.brt.bluetooth.ibridge), which no registry
 * serves: only the members the app calls, plus putInRange and removeFromRange, by which a run puts
 * a device (a Remote, such as stubs/standin/StandInSensor) within reach of the radio. Every
 * callback arrives on the main thread, as the app expects.
 */
package com.brt.bluetooth.ibridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BluetoothIBridgeAdapter {

    public interface EventReceiver {
        void onBluetoothOn();

        void onBluetoothOff();

        void onDeviceFound(BluetoothIBridgeDevice device);

        void onDiscoveryFinished();

        void onDeviceBonded(BluetoothIBridgeDevice device);

        void onDeviceBonding(BluetoothIBridgeDevice device);

        void onDeviceBondNone(BluetoothIBridgeDevice device);

        void onDeviceConnected(BluetoothIBridgeDevice device);

        void onDeviceConnectFailed(BluetoothIBridgeDevice device, String info);

        void onDeviceDisconnected(BluetoothIBridgeDevice device, String info);

        void onWriteFailed(BluetoothIBridgeDevice device, String info);

        void onLeServiceDiscovered(BluetoothIBridgeDevice device, String info);
    }

    public interface DataReceiver {
        void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length);
    }

    public interface AncsReceiver {
        void onPerformNotificationAction(String packageName, byte actionID);
    }

    /** The far end of a link: it gets every frame sent to its device. */
    public interface Remote {
        void onReceive(BluetoothIBridgeAdapter adapter, BluetoothIBridgeDevice device, byte[] data, int length);
    }

    private static BluetoothIBridgeAdapter instance;
    private static final Map<BluetoothIBridgeDevice, Remote> inRange = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object discovery = new Object();
    private final List<EventReceiver> eventReceivers = new ArrayList<>();
    private final List<DataReceiver> dataReceivers = new ArrayList<>();
    private final List<AncsReceiver> ancsReceivers = new ArrayList<>();
    private final Set<BluetoothIBridgeDevice> connecting = new HashSet<>();
    private final Set<BluetoothIBridgeDevice> connected = new HashSet<>();
    private boolean enabled;

    /** The one adapter; a null context only returns the current one, or null. */
    public static synchronized BluetoothIBridgeAdapter sharedInstance(Context context) {
        if (instance == null && context != null) {
            instance = new BluetoothIBridgeAdapter();
        }
        return instance;
    }

    /** A device at an address already in range replaces the one there, name included. */
    public static synchronized void putInRange(BluetoothIBridgeDevice device, Remote remote) {
        inRange.remove(device);
        inRange.put(device, remote);
    }

    /** Out of range: a connected link to it is lost. */
    public static synchronized void removeFromRange(BluetoothIBridgeDevice device) {
        inRange.remove(device);
        if (instance != null && instance.isConnected(device)) {
            instance.disconnectDevice(device);
        }
    }

    public synchronized void destroy() {
        handler.removeCallbacksAndMessages(null);
        eventReceivers.clear();
        dataReceivers.clear();
        ancsReceivers.clear();
        connecting.clear();
        connected.clear();
        synchronized (BluetoothIBridgeAdapter.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** No pairing here, so neither bonding nor link keys apply: a device in range connects as it is. */
    public void setAutoBondBeforConnect(boolean autoBond) {
    }

    public void setLinkKeyNeedAuthenticated(boolean needAuthenticated) {
    }

    public synchronized void registerEventReceiver(EventReceiver receiver) {
        if (!eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    public synchronized void unregisterEventReceiver(EventReceiver receiver) {
        eventReceivers.remove(receiver);
    }

    public synchronized void registerDataReceiver(DataReceiver receiver) {
        if (!dataReceivers.contains(receiver)) {
            dataReceivers.add(receiver);
        }
    }

    public synchronized void unregisterDataReceiver(DataReceiver receiver) {
        dataReceivers.remove(receiver);
    }

    public synchronized void ancsRegisterReceiver(AncsReceiver receiver) {
        ancsReceivers.add(receiver);
    }

    /** Reports each device in range, then the end of the discovery. */
    public void startDiscovery() {
        stopDiscovery();
        List<BluetoothIBridgeDevice> found;
        synchronized (BluetoothIBridgeAdapter.class) {
            found = new ArrayList<>(inRange.keySet());
        }
        for (BluetoothIBridgeDevice device : found) {
            post(discovery, () -> {
                for (EventReceiver r : events()) r.onDeviceFound(device);
            });
        }
        post(discovery, () -> {
            for (EventReceiver r : events()) r.onDiscoveryFinished();
        });
    }

    public void stopDiscovery() {
        handler.removeCallbacksAndMessages(discovery);
    }

    /**
     * Asynchronous, as over a radio: the link is up (isConnected) only when onDeviceConnected is
     * reported, after the caller has returned; a device out of range by then fails, and a
     * disconnectDevice before then cancels it.
     */
    public void connectDevice(BluetoothIBridgeDevice device) {
        synchronized (this) {
            connecting.add(device);
        }
        post(null, () -> {
            synchronized (this) {
                if (!connecting.remove(device)) return;
            }
            boolean reached;
            synchronized (BluetoothIBridgeAdapter.class) {
                reached = enabled && inRange.containsKey(device);
            }
            if (reached) {
                synchronized (this) {
                    connected.add(device);
                }
                for (EventReceiver r : events()) r.onDeviceConnected(device);
            } else {
                for (EventReceiver r : events()) r.onDeviceConnectFailed(device, "device not in range");
            }
        });
    }

    public void disconnectDevice(BluetoothIBridgeDevice device) {
        boolean was;
        synchronized (this) {
            connecting.remove(device);
            was = device != null && connected.remove(device);
        }
        if (was) {
            post(null, () -> {
                for (EventReceiver r : events()) r.onDeviceDisconnected(device, "disconnected");
            });
        }
    }

    public synchronized boolean isConnected(BluetoothIBridgeDevice device) {
        return connected.contains(device);
    }

    /** Hands the first length bytes to the device at the other end of the link. */
    public void send(BluetoothIBridgeDevice device, byte[] data, int length) {
        Remote remote;
        synchronized (BluetoothIBridgeAdapter.class) {
            remote = isConnected(device) ? inRange.get(device) : null;
        }
        if (remote == null) {
            post(null, () -> {
                for (EventReceiver r : events()) r.onWriteFailed(device, "not connected");
            });
            return;
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        remote.onReceive(this, device, copy, length);
    }

    /** What the device at the other end sends reaches the data receivers. */
    public void receive(BluetoothIBridgeDevice device, byte[] data, int length) {
        if (!isConnected(device)) return;
        post(null, () -> {
            for (DataReceiver r : datas()) r.onDataReceived(device, data, length);
        });
    }

    /** A notification action chosen on the remote side reaches the ANCS receivers. */
    public void performNotificationAction(String packageName, byte actionID) {
        post(null, () -> {
            List<AncsReceiver> copy;
            synchronized (this) {
                copy = new ArrayList<>(ancsReceivers);
            }
            for (AncsReceiver r : copy) r.onPerformNotificationAction(packageName, actionID);
        });
    }

    private void post(Object token, Runnable runnable) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    private synchronized List<EventReceiver> events() {
        return new ArrayList<>(eventReceivers);
    }

    private synchronized List<DataReceiver> datas() {
        return new ArrayList<>(dataReceivers);
    }
}

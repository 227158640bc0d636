/*
 * Starts the service that owns the Bluetooth adapter, binds to it, and passes the adapter to
 * listeners. When the binding connects, the adapter is taken from the service's local binder,
 * kept, and handed to each registered listener. When the connection is lost, the stored adapter is
 * cleared and every listener is told. doStartService and doBindService both target the same
 * service class, and doUnbindService only acts after a bind that reported success.
 */
package com.belladex.btr_occ.bt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;

import java.util.ArrayList;

/**
 * Starts and binds TestService, and hands the adapter it owns to the registered listeners.
 */
public class ServiceBinder {

    /**
     * Callbacks that run on the service connection; onBluetoothAdapterDestroyed runs only when the
     * service connection is lost, not when unbinding.
     */
    public interface BluetoothAdapterListener {
        void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter);

        void onBluetoothAdapterDestroyed();
    }

    private Context context;
    private boolean isBound;
    private BluetoothIBridgeAdapter mAdapter;
    private ArrayList<BluetoothAdapterListener> listeners = new ArrayList<BluetoothAdapterListener>();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mAdapter = ((TestService.LocalBinder) service).getBluetoothAdapter();
            // The loop runs over a copy, so a listener may register or unregister itself inside
            // the callback without breaking the loop.
            for (BluetoothAdapterListener listener : new ArrayList<BluetoothAdapterListener>(listeners)) {
                listener.onBluetoothAdapterCreated(mAdapter);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mAdapter = null;
            for (BluetoothAdapterListener listener : new ArrayList<BluetoothAdapterListener>(listeners)) {
                listener.onBluetoothAdapterDestroyed();
            }
        }
    };

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public void registerBluetoothAdapterListener(BluetoothAdapterListener listener) {
        // A listener already in the list is not added twice, so it is never called twice for one
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterBluetoothAdapterListener(BluetoothAdapterListener listener) {
        listeners.remove(listener);
    }

    public void doStartService() {
        context.startService(new Intent(context, TestService.class));
    }

    public void doBindService() {
        // bindService returns false when the bind fails, and then isBound stays false so a later
        // unbind is skipped.
        isBound = context.bindService(new Intent(context, TestService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void doUnbindService() {
        // The guard keeps unbindService from being called without a successful bind, or twice in a
        // row.
        if (isBound) {
            context.unbindService(connection);
            isBound = false;
        }
    }
}

/*
 * Background service that owns the Bluetooth adapter session. On create it obtains the shared
 * adapter again with this service as context, enables Bluetooth, registers itself for link events
 * and incoming data, holds a wake lock, and installs a receiver for notification actions sent back
 * from the remote device. Data from the device stored in AppManager.device is handed to
 * BtReceiveData, and data from any other device is ignored. A connection brings MainActivity
 * forward with the device as an extra, and a disconnect stops the foreground state and cancels a
 * notification. onDestroy undoes the registrations and releases the wake lock, and clients bound
 * in this process get the adapter through LocalBinder.
 */
package com.belladex.btr_occ.bt;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.Toast;

import com.brt.bluetooth.ibridge.Ancs.GattNotificationListener;
import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.belladex.btr_occ.R;
import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.tools.BtReceiveData;
import com.belladex.btr_occ.ui.MainActivity;

public class TestService extends Service implements BluetoothIBridgeAdapter.EventReceiver, BluetoothIBridgeAdapter.DataReceiver {

    private BluetoothIBridgeAdapter mAdapter;
    private PowerManager.WakeLock mWakeLock;
    private App app;
    private BtReceiveData btReceiveData;

    /**
     * Toast needs a Looper on its thread, so prepare() gives this worker one and loop() keeps it
     * running while the toast shows; it quits after a long toast's time, ending the thread.
     */
    private class ToastThread extends Thread {
        private String msg;

        public ToastThread(String str) {
            msg = str;
        }

        public void run() {
            Looper.prepare();
            Toast.makeText(TestService.this.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                public void run() { Looper.myLooper().quit(); }
            }, 3500);
            Looper.loop();
        }
    }

    /**
     * Each toast runs on its own thread with its own Looper, so callers on any thread can show
     * one.
     */
    private void showToast(String msg)
    {
        new ToastThread(msg).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (App) getApplication();
        btReceiveData = new BtReceiveData(this);

        // Any existing shared instance is destroyed before the adapter is requested again with
        // this service as context. The receivers below are registered on that second instance.
        mAdapter = BluetoothIBridgeAdapter.sharedInstance(null);
        if (mAdapter != null) {
            mAdapter.destroy();
        }

        mAdapter = BluetoothIBridgeAdapter.sharedInstance(this);
        if (!mAdapter.isEnabled()) {
            mAdapter.setEnabled(true);
        }

        // Bonding is done automatically before each connect.
        mAdapter.setAutoBondBeforConnect(true);
        // API level 10 and above use link keys that need no authentication, so false is passed. On
        // API 9 the else branch passes true.
        if (Build.VERSION.SDK_INT >= 10) {
            mAdapter.setLinkKeyNeedAuthenticated(false);
        }else{
            mAdapter.setLinkKeyNeedAuthenticated(true);
        }
        mAdapter.registerEventReceiver(this);
        mAdapter.registerDataReceiver(this);

        // The lock is held from here until onDestroy, keeping the screen on at dim level while the
        // service lives.
        acquireWakeLock();

        Log.i("TestService", "onCreate");

        BluetoothIBridgeAdapter.AncsReceiver ancsReceiver = new BluetoothIBridgeAdapter.AncsReceiver() {

            @SuppressLint("LongLogTag")
            @Override
            public void onPerformNotificationAction(String packageName, byte actionID) {
                // Besides app package names, packageName also carries intent action strings for
                // call and SMS events. Any value that matches none of those strings is treated as
                // an app package.
                Log.i("onPerformNotificationAction", packageName+":"+actionID);
                // Action 0 accepts an incoming call and 1 refuses it.
                if(packageName.equals("android.intent.action.INCOMING_CALL")){
                    if(actionID == 0){
                        showToast("accept incoming call");
                        Log.i("TestService", "accept incoming call here");
                    }else if(actionID == 1){
                        showToast("refuse incoming call");
                        Log.i("TestService", "refuse incoming call here");
                    }

                }else if(packageName.equals("android.intent.action.MISS_CALL")){
                    if(actionID == 0){
                        showToast("dial");
                        Log.i("TestService", "dial");
                    }else if(actionID == 1){
                        showToast("clear");
                        Log.i("TestService", "clear");
                    }
                }else if(packageName.equals("android.provider.Telephony.SMS_RECEIVED")){
                    if (actionID == 1) {
                        showToast("clear");
                        Log.i("TestService", "clear");
                    }

                }  else {
                    // For an app package, action 1 only shows a toast. Action 0 opens the app's
                    // launch activity.
                    if(actionID == 1) {
                        showToast("clear");
                        Log.i("TestService", "clear");
                    } else if (actionID == 0) {
                        PackageManager packageManager = getPackageManager();
                        Intent intent=new Intent();
                        // The blank intent is replaced here. A null result means the package has
                        // no launch activity or is not installed.
                        intent= packageManager.getLaunchIntentForPackage(packageName);
                        if (null!=intent)
                        {
                            startActivity(intent);
                        }
                        else
                        {
                            Log.i("TestService", "APP not found!");
                        }
                    }

                }
            }
        };
        mAdapter.ancsRegisterReceiver(ancsReceiver);
        // The listener component is toggled only when this package has notification access.
        // Otherwise the service just logs.
        if (isNotificationListenerServiceEnabled(this)) {
            toggleNotificationListenerService();
        }else {
            Log.i("TestService", "app is not open notification");
        }
    }

    /**
     * Disables and then re-enables GattNotificationListener, a common way to make the system bind
     * the listener afresh. DONT_KILL_APP keeps this process alive across both changes.
     */
    private void toggleNotificationListenerService() {
        Log.i("TestService", "toggleNotificationListenerService");
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, GattNotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, GattNotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Log.i("TestService", "toggleNotificationListenerService...");

    }

    /**
     * Lets clients bound in the same process reach the adapter directly. The getter is
     * package-private, so only classes in this package can call it.
     */
    public class LocalBinder extends Binder {
        BluetoothIBridgeAdapter getBluetoothAdapter() {
            return mAdapter;
        }
    }

    public static boolean isNotificationListenerServiceEnabled(Context context) {
        Log.i("TestService", "isNotificationListenerServiceEnabled");
        // True when this package is among those granted notification listener access.
        boolean enabled = NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
        Log.i("TestService", "isNotificationListenerServiceEnabled"+enabled);

        return enabled;
    }


    @Override
    public void onDestroy() {
        Log.i("TestService", "onDestroy");
        releaseWakeLock();
        // Receivers are unregistered before destroy, so no callbacks reach a service that is being
        // torn down.
        mAdapter.unregisterEventReceiver(this);
        mAdapter.unregisterDataReceiver(this);
        mAdapter.destroy();
        super.onDestroy();
    }


    private IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void startForeground(){
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification(R.mipmap.ic_launcher, getString(R.string.app_name), System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    private void startMainActivity(){
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(notificationIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("TestService", "Received start id " + startId + ": " + intent);

        // START_STICKY asks the system to recreate the service after killing it, passing a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onBluetoothOn() {

    }

    @Override
    public void onBluetoothOff() {

    }

    @Override
    public void onDeviceFound(BluetoothIBridgeDevice device) {
        Log.i("TestService", "OnDeviceFound");
        System.out.println("onDeviceFound");
    }

    @Override
    public void onDiscoveryFinished() {
        Log.i("TestService", "onDiscoveryFinished");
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
        //一种显示，需要新启动MainActivity
        //成功后跳转
        ComponentName cn = new ComponentName( getPackageName(), MainActivity.class.getName());
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context. The device
        // travels as an extra under the key read by MainActivity.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setComponent( cn );
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("com.brt.bleSpp.device", device);
        startActivity(mainIntent);
        startForeground();
    }

    @Override
    public void onDeviceConnectFailed(BluetoothIBridgeDevice device, String info) {

    }

    @Override
    public void onDeviceDisconnected(BluetoothIBridgeDevice device, String info) {
        // Removes the foreground state and its notification, then cancels the notification with
        // this fixed id.
        stopForeground(true);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(928064563);

    }

    @Override
    public void onWriteFailed(BluetoothIBridgeDevice device, String info) {
    }

    @Override
    public void onLeServiceDiscovered(BluetoothIBridgeDevice device, String info) {
    }

    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK uses the class name as its tag. acquire with no timeout holds the
        // lock until releaseWakeLock.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
        mWakeLock.acquire();

    }

    private void releaseWakeLock() {
        // The isHeld check means a second call, or a call when the lock was never acquired, does
        // nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length) {
       // Only data from the device chosen in AppManager is processed. A null device or any other
       // device is ignored.
       if(device != null && device.equals(app.manager.device)) {
            btReceiveData.onDataReceived(data, length);
        }
    }
}

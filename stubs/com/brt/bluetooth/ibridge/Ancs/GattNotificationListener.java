/*
 * Replacement for the vendor's Bluetooth library: the notification listener component that the
 * app switches off and on. Notification actions reach the app through
 * BluetoothIBridgeAdapter.performNotificationAction.
 */
package com.brt.bluetooth.ibridge.Ancs;

import android.service.notification.NotificationListenerService;

public class GattNotificationListener extends NotificationListenerService {
}

/*
 * Checks how the app answers a notification action that the sensor chooses: for each package name
 * and action ID, which toast appears or which app is started. The test first registers a
 * launchable chat activity with Robolectric's package manager, then makes every choice through one
 * sensor. toastAfter records the toast count before each choice and waits for it to grow, because
 * the toasts arrive from another thread.
 */
package com.belladex.btr_occ;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Notification actions chosen on the far side reach TestService's ANCS receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private StandInSensor sensor;

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void eachActionShowsItsToastOrOpensTheApp() throws InterruptedException {
        AppRun.start();
        Application app = RuntimeEnvironment.getApplication();
        // A launcher entry for this package lets action 0 on its notifications start its main
        // activity.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(chat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(chat, launcher);
        sensor = AppRun.sensor("CDP808C24DIM");

        // For the call package, action 0 accepts and action 1 refuses. For missed calls, action 0
        // dials and action 1 clears. For SMS and other packages, action 1 clears.
        assertEquals("accept incoming call", toastAfter("android.intent.action.INCOMING_CALL", 0));
        assertEquals("dial", toastAfter("android.intent.action.MISS_CALL", 0));
        assertEquals("clear", toastAfter("android.intent.action.MISS_CALL", 1));
        assertEquals("clear", toastAfter("android.provider.Telephony.SMS_RECEIVED", 1));
        assertEquals("clear", toastAfter("com.example.chat", 1));

        choose("com.example.chat", 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(chat, started.getComponent());
        // A package with no launcher entry starts nothing.
        choose("com.example.none", 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Refusing a call must show exactly one toast. The sleep and the idle after it check that
        // no second toast follows.
        int before = ShadowToast.shownToastCount();
        assertEquals("refuse incoming call", toastAfter("android.intent.action.INCOMING_CALL", 1));
        Thread.sleep(300);
        AppRun.idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    private void choose(String packageName, int actionID) {
        sensor.chooseNotificationAction(packageName, (byte) actionID);
        AppRun.idle();
    }

    /** TestService shows each toast from a worker thread of its own, so wait for it to appear. */
    private String toastAfter(String packageName, int actionID) {
        int before = ShadowToast.shownToastCount();
        choose(packageName, actionID);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}

/*
 * Checks the hardware back key on two pages: from help it returns to home without closing the
 * activity, and from a connected sensor's settings page it returns to home after the page has sent
 * a frame to the sensor.
 */
package com.belladex.btr_occ;

import android.view.KeyEvent;

import com.belladex.btr_occ.fragments.FragmentHelpModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule;
import com.belladex.btr_occ.fragments.ProductTypeFragment.HBOD0608Setting.HBOD0608Setting;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void backKeyLeavesHelpForHome() {
        MainActivity activity = AppRun.start();
        activity.findViewById(R.id.button_helpModule).performClick();
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentHelpModule);
        // onKeyDown must return true, which means the activity handled the key itself and did not
        // fall through to finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentHomeModule);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyLeavesSettingsOnceConnectedAndSaves() {
        MainActivity activity = AppRun.start();
        StandInSensor sensor = AppRun.connect(AppRun.sensor("HBOD0608"));
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof HBOD0608Setting);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentHomeModule);
        assertArrayEquals(new byte[]{(byte) 0xF7, 0x00, (byte) 0x82, 0x00, 0x79}, sensor.received.get(sensor.received.size() - 1));
    }
}

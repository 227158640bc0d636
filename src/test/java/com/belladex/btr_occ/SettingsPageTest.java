/*
 * Checks the CDP808C24DIM settings page while connected: leaving the page sends save, a value the
 * sensor changes shows on the page, and a write the sensor does not answer is sent once more.
 * openSettings connects with a delay of 60 s and enable 5, then opens the page. idleFor keeps the
 * app idling for a fixed wall-clock time, so late frames have a chance to arrive.
 */
package com.belladex.btr_occ;

import android.widget.Switch;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule;
import com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting.CDP808C24DIMSetting;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The open settings page and the frames between it and the sensor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private MainActivity activity;
    private StandInSensor sensor;

    @After
    public void tearDown() {
        AppRun.stop();
    }

    private void openSettings() {
        activity = AppRun.start();
        sensor = AppRun.connect(AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 0, (byte) 80));
        AppRun.idle();
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof CDP808C24DIMSetting);
    }

    @Test
    public void leavingTheSettingsPageSendsSave() {
        openSettings();
        activity.findViewById(R.id.lay_actionbar_left).performClick();
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentHomeModule);
        // Going back home ends with the save frame, function 0x82.
        assertArrayEquals(new byte[]{(byte) 0xF7, 0x00, (byte) 0x82, 0x00, 0x79}, sensor.received.get(sensor.received.size() - 1));
    }

    @Test
    public void sensorChangesShowAndAWriteWithoutAnswerIsSentOnceMore() {
        openSettings();
        // The sensor changes function 3 to 0×256+120 = 120 s, which the page shows as 02:00.
        sensor.change(3, (byte) 0, (byte) 120);
        AppRun.waitFor(() -> ((TextView) activity.findViewById(R.id.textView_onTimeValue)).getText().toString().equals("02:00"));

        Switch walkThr = activity.findViewById(R.id.switch_walkThr);
        int before = sensor.received.size();
        walkThr.performClick();
        idleFor(2500);
        // A write that gets an answer goes out once: 2.5 s later there is still only one new
        // frame, and enable has gone from 5 to 4.
        assertEquals(before + 1, sensor.received.size());
        assertEquals(4, sensor.value(2));

        // The sensor will leave the next frame unanswered, so right after the click its value is
        // still 4.
        sensor.loseNextFrame = true;
        walkThr.performClick();
        byte[] write = sensor.received.get(before + 1);
        assertEquals(4, sensor.value(2));
        long start = System.currentTimeMillis();
        AppRun.waitFor(() -> sensor.received.size() == before + 3);
        // The resend comes after more than 1.2 s and is byte for byte the same frame. Only then
        // does enable become 5.
        assertTrue(System.currentTimeMillis() - start > 1200);
        assertArrayEquals(write, sensor.received.get(before + 2));
        assertEquals(5, sensor.value(2));
        idleFor(2500);
        // No third send follows the answered resend.
        assertEquals(before + 3, sensor.received.size());
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppRun.waitFor(() -> System.currentTimeMillis() >= end);
    }
}

package com.belladex.btr_occ;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.ProductTypeFragment.CDPL820R24Setting.CDPL820R24Setting;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Cdpl820r24SettingTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void pageShowsAndSendsTheSensorsValues() {
        MainActivity activity = AppRun.start();
        // delay 30 s, lux 160
        StandInSensor sensor = AppRun.connect(AppRun.sensor("CDPL820R24", (byte) 0, (byte) 1, (byte) 0, (byte) 30,
                (byte) 0, (byte) 160, (byte) 0, (byte) 0, (byte) 0x1E, (byte) 0x10, (byte) 1));
        AppRun.idle();
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        CDPL820R24Setting page = activity.fragmentCDPL820R24;
        View segments = page.environmentLuxSegmentView;
        TextView delay = activity.findViewById(R.id.textView_onTimeValue);

        // At lux 160 the fourth segment is chosen, so it starts disabled.
        assertFalse(segments.findViewById(R.id.four_item).isEnabled());
        assertEquals("00:30", delay.getText().toString());

        // the sensor's own lux change shows only its segment as chosen
        sensor.change(4, (byte) 1, (byte) 0x40);
        // After the sensor's change the fifth segment becomes the disabled one, and the fourth is
        // enabled again so that it can be tapped.
        AppRun.waitFor(() -> !segments.findViewById(R.id.five_item).isEnabled());
        assertTrue(segments.findViewById(R.id.four_item).isEnabled());
        segments.findViewById(R.id.four_item).performClick();
        // Tapping the fourth segment sends lux 160 back, and the delay in value 3 stays 30.
        AppRun.waitFor(() -> sensor.value(4) == 160);
        assertEquals(30, sensor.value(3));

        // This bar's progress and the value sent are not the same: progress 20 goes out as 90.
        AppRun.drag(page.SB_preferredLight, 20);
        AppRun.waitFor(() -> sensor.value(5) == 90);
        // The cut-off bar sends its progress unchanged: 12 goes out as 12.
        AppRun.drag(page.SB_cutOffLight, 12);
        AppRun.waitFor(() -> sensor.value(6) == 12);
        // a change on the sensor refreshes the page, which sets the bars again from their values
        sensor.change(3, (byte) 0, (byte) 45);
        AppRun.waitFor(() -> delay.getText().toString().equals("00:45"));
        // After the refresh both bars are set again from the stored values, and they must land on
        // the same progress as the drags, 20 and 12.
        assertEquals(20, page.SB_preferredLight.getProgress());
        assertEquals(12, page.SB_cutOffLight.getProgress());
        // a drag held over the thread's rounds keeps its value, and the release sends it
        SeekBar.OnSeekBarChangeListener listener = shadowOf(page.SB_onTime).getOnSeekBarChangeListener();
        // Touch starts but does not end, so the release is held back while the thread keeps
        // running its rounds.
        listener.onStartTrackingTouch(page.SB_onTime);
        page.SB_onTime.setProgress(1799);
        // About one second of looper idling lets several of the thread's refreshes pass while the
        // finger is still down.
        long end = System.currentTimeMillis() + 1000;
        AppRun.waitFor(() -> System.currentTimeMillis() >= end);
        // Progress 1799 is shown as 30:00 and is not reset by those refreshes while the touch is
        // held.
        assertEquals("30:00", delay.getText().toString());
        listener.onStopTrackingTouch(page.SB_onTime);
        // Only the release sends the value, and progress 1799 goes out as 1800 seconds.
        AppRun.waitFor(() -> sensor.value(3) == 1800);
    }
}

package com.belladex.btr_occ;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.ui.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void handshakeReadsTheSensorAndTurnsTheBarGreen() {
        MainActivity activity = AppRun.start();
        settle();
        StandInSensor sensor = AppRun.connect(AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 0, (byte) 80));
        AppRun.idle();
        assertEquals("Home-CDP808", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.actionBar_greenColor),
                ((ColorDrawable) activity.findViewById(R.id.lay_transroot).getBackground()).getColor());
        assertEquals("CDP808C24DIM-1", SystemParameter.deviceName);
        assertEquals(60, SignalParameter.setDelay_l_3);
        assertEquals(5, SignalParameter.setEnableState_1);
    }

    @Test
    public void unknownProductTypeSilentSensorAndBadMacAreDropped() {
        MainActivity activity = AppRun.start();
        StandInSensor unknownType = AppRun.sensor("CDP909");
        StandInSensor silent = AppRun.sensor("CDP808C24DIM");
        silent.silent = true;
        StandInSensor badMac = AppRun.track(new StandInSensor("CDP808C24DIM", "CDP808C24DIM-1", "00:11:22:33:44:55", "00112233445G", "123456"));
        for (StandInSensor sensor : new StandInSensor[]{unknownType, silent, badMac}) {
            tap(activity, sensor);
            AppRun.waitFor(() -> sensor.device.isConnected());
            AppRun.waitFor(() -> !sensor.device.isConnected());
            // The handshake stopped where the sensor failed: neither password nor parameters were asked.
            for (byte[] frame : sensor.received) {
                assertFalse((frame[2] & 0xff) == 0x92 || (frame[2] & 0xff) == 0x80);
            }
        }
    }

    /**
     * The thread's first pass, while nothing is connected, disconnects app.manager.device: a tap
     * made before it has run would be dropped, so wait until it has.
     */
    private static void settle() {
        AppRun.waitFor(() -> ControlParameter.sequenceStateVal == -1);
        AppRun.idle();
    }

    /** Opens the search (which drops the earlier device and sends the thread round again), then taps the sensor. */
    private static void tap(MainActivity activity, StandInSensor sensor) {
        settle();
        sensor.putInRange();
        activity.findViewById(R.id.v_actionbar_rightSearch).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        ListView list = search.findViewById(R.id.list);
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        AppRun.idle();
    }
}

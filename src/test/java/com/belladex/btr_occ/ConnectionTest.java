package com.belladex.btr_occ;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void handshakeReadsTheSensorAndTurnsTheBarGreen() {
        MainActivity activity = AppRun.start();
        StandInSensor sensor = AppRun.connect(AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 0, (byte) 80));
        AppRun.idle();
        // The home title carries the connected product type's short name.
        assertEquals("Home-CDP808", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.actionBar_greenColor),
                ((ColorDrawable) activity.findViewById(R.id.lay_transroot).getBackground()).getColor());
        assertEquals("CDP808C24DIM-1", SystemParameter.deviceName);
        // The sensor's values 60 and 5 end up in SignalParameter, which shows that the handshake
        // read the parameters.
        assertEquals(60, SignalParameter.setDelay_l_3);
        assertEquals(5, SignalParameter.setEnableState_1);
    }

    @Test
    public void unknownProductTypeSilentSensorAndBadMacAreDropped() {
        MainActivity activity = AppRun.start();
        StandInSensor unknownType = AppRun.sensor("CDP909");
        StandInSensor silent = AppRun.sensor("CDP808C24DIM");
        silent.silent = true;
        // The MAC text has a character that is not hex, so this sensor fails the MAC step even
        // though its type is known.
        StandInSensor badMac = AppRun.track(new StandInSensor("CDP808C24DIM", "CDP808C24DIM-1", "00:11:22:33:44:55", "00112233445G", "123456"));
        for (StandInSensor sensor : new StandInSensor[]{unknownType, silent, badMac}) {
            AppRun.tapInSearch(sensor);
            // First wait until the link is up, then until the app drops it; this proves a connect
            // happened before the drop.
            AppRun.waitFor(() -> sensor.device.isConnected());
            AppRun.waitFor(() -> !sensor.device.isConnected());
            // The handshake stopped where the sensor failed: neither password nor parameters were asked.
            for (byte[] frame : sensor.received) {
                // frame[2] holds the command byte; it is masked with 0xff so that a signed byte
                // compares correctly with 0x92 and 0x80.
                assertFalse((frame[2] & 0xff) == 0x92 || (frame[2] & 0xff) == 0x80);
            }
        }
    }
}

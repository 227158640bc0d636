/*
 * Checks the two ways a connected sensor is lost: Disconnect from the menu, and the sensor
 * dropping by itself. In both cases the action bar turns grey again and the open page's controls
 * are disabled. Disconnecting also puts the signal parameters back to their defaults.
 */
package com.belladex.btr_occ;

import android.graphics.drawable.ColorDrawable;

import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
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
public class DisconnectTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void menuDisconnectAndSensorDropBringTheGreyBarBackAndDisableTheOpenPage() {
        MainActivity activity = AppRun.start();
        StandInSensor sensor = AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60);
        AppRun.connect(sensor);

        // Settings open, then Disconnect from the menu.
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        assertTrue(activity.findViewById(R.id.button_modeSelect).isEnabled());
        activity.findViewById(R.id.v_actionbar_rightMenu).performClick();
        // The menu is a pop-up window, so its item is found through the latest pop-up of the
        // application rather than the activity's views.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_disconnectBLE).performClick();
        assertDisconnected(activity, sensor);
        assertFalse(activity.findViewById(R.id.button_modeSelect).isEnabled());
        // The delay is 30, not the sensor's 60, which shows the parameters were reset rather than
        // kept.
        assertEquals(30, SignalParameter.setDelay_l_3);

        // Walk test open, then the sensor drops.
        AppRun.connect(sensor);
        activity.findViewById(R.id.button_testModule).performClick();
        AppRun.idle();
        assertTrue(activity.findViewById(R.id.switchTwo_testMode).isEnabled());
        // drop breaks the link from the sensor's side, with no action in the app.
        sensor.drop();
        assertDisconnected(activity, sensor);
        assertFalse(activity.findViewById(R.id.switchTwo_testMode).isEnabled());
    }

    private static void assertDisconnected(MainActivity activity, StandInSensor sensor) {
        // Waits for both the connection flag and the thread's round with nothing connected
        // (sequenceStateVal -1), so the UI updates have run.
        AppRun.waitFor(() -> !ControlParameter.isBleConnect && ControlParameter.sequenceStateVal == -1);
        AppRun.idle();
        assertFalse(sensor.device.isConnected());
        assertEquals(activity.getResources().getColor(R.color.actionBar_grayColor),
                ((ColorDrawable) activity.findViewById(R.id.lay_transroot).getBackground()).getColor());
    }
}

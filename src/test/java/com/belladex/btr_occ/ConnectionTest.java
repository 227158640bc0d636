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
        assertEquals("Home-CDP808", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.actionBar_greenColor),
                ((ColorDrawable) activity.findViewById(R.id.lay_transroot).getBackground()).getColor());
        assertEquals("CDP808C24DIM-1", SystemParameter.deviceName);
        assertEquals(60, SignalParameter.setDelay_l_3);
        assertEquals(5, SignalParameter.setEnableState_1);
    }
}

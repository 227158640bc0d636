/*
 * Has the connected sensor ask the app two questions and checks the answers sent back: question
 * 0x21 gets 1, and question 0x22 gets ControlParameter.currentInterfaceVal, compared as a byte.
 */
package com.belladex.btr_occ;

import com.belladex.btr_occ.parameters.ControlParameter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SensorQuestionTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void questionsGetReadyAndCurrentPage() {
        AppRun.start();
        StandInSensor sensor = AppRun.connect(AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 0, (byte) 80));
        sensor.ask(0x21);
        AppRun.waitFor(() -> sensor.answers.size() == 1);
        assertEquals(1, (int) sensor.answers.get(0));
        sensor.ask(0x22);
        AppRun.waitFor(() -> sensor.answers.size() == 2);
        assertEquals((byte) ControlParameter.currentInterfaceVal, (byte) sensor.answers.get(1));
    }
}

/*
 * Exercises the password handshake that follows tapping a sensor in the search list. It covers the
 * valid-password dialog for a sensor whose MAC is stored or unknown, and the super-password dialog
 * for a sensor with no password. Each test fills the dialog fields and taps its buttons. It then
 * checks the password stored for the MAC through findByMac, the 0x92 writes the sensor received,
 * and ControlParameter.isInitFinish. The helpers shown and leave wait for a dialog instance other
 * than the previous one, because a dialog shown again can be a new fragment. dropWhenSteady drops
 * the link only once the app is in its steady state.
 */
package com.belladex.btr_occ;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;

import com.belladex.btr_occ.database.Module;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void anotherStoredPasswordAsksForItAndTheRightOneIsSavedSentAndRemembered() {
        MainActivity activity = AppRun.start();
        StandInSensor sensor = AppRun.sensor("CDP808C24DIM");
        // Stores a password that differs from the sensor's, so connecting stops at the
        // valid-password dialog.
        activity.add(new Module(sensor.productType, sensor.mac, "999999"));
        AppRun.tapInSearch(sensor);
        DialogFragment valid = shown(() -> activity.validPasswordFragment, null);

        type(valid, R.id.editText_new, "111111");
        // A wrong entry switches the field's icon to the error image before save is even tapped.
        assertEquals(R.mipmap.dialog_icon_error, shadowOf(((ImageView) valid.getDialog().findViewById(R.id.imageView_new)).getDrawable()).getCreatedFromResId());
        valid.getDialog().findViewById(R.id.button_save).performClick();
        AppRun.idle();
        // Saving a wrong password keeps the stored password and leaves the dialog open.
        assertEquals("999999", activity.findByMac(sensor.mac).getPassword());
        assertTrue(valid.getDialog().isShowing());

        type(valid, R.id.editText_new, "123456");
        valid.getDialog().findViewById(R.id.button_save).performClick();
        AppRun.waitFor(() -> ControlParameter.isInitFinish);
        assertEquals("123456", activity.findByMac(sensor.mac).getPassword());
        // The accepted password replaces the stored one without adding a second module row, and it
        // is written back to the sensor once as function 0x92.
        assertEquals(1, activity.dbAdapter.findAll().size());
        assertEquals(Arrays.asList("123456"), written(sensor, 0x92));

        dropWhenSteady(sensor);
        AppRun.tapInSearch(sensor);
        AppRun.waitFor(() -> ControlParameter.isInitFinish);
        // On reconnecting, the stored password matches, so the field still holds the old dialog
        // and no new one was made.
        assertSame(valid, activity.validPasswordFragment);
    }

    @Test
    public void unknownMacAsksForThePasswordAndLeavingItThreeTimesDrops() {
        MainActivity activity = AppRun.start();
        StandInSensor sensor = AppRun.sensor("HBOD0608");
        AppRun.tapInSearch(sensor);
        // Leaving the dialog a third time drops the connection, stores nothing and writes no
        // password.
        leave(activity, 3);
        AppRun.waitFor(() -> !sensor.device.isConnected());
        assertNull(activity.findByMac(sensor.mac));
        assertEquals(Arrays.asList(), written(sensor, 0x92));
    }

    @Test
    public void leavingTwiceThenTheRightPasswordFinishesTheHandshake() {
        MainActivity activity = AppRun.start();
        StandInSensor sensor = AppRun.sensor("HBOD0608");
        AppRun.tapInSearch(sensor);
        // After two exits, the test waits for a dialog newer than the second one and enters the
        // right password there.
        DialogFragment valid = shown(() -> activity.validPasswordFragment, leave(activity, 2));
        type(valid, R.id.editText_new, "123456");
        valid.getDialog().findViewById(R.id.button_save).performClick();
        AppRun.waitFor(() -> ControlParameter.isInitFinish);
        assertTrue(sensor.device.isConnected());
        // The handshake must reach a frame with control 0x00 and function 0x80.
        assertTrue(sensor.received.stream().anyMatch(frame -> frame[1] == 0x00 && (frame[2] & 0xff) == 0x80));
    }

    @Test
    public void sensorWithoutPasswordGetsTheNewOneOrZerosWhenLeftEmpty() {
        MainActivity activity = AppRun.start();
        // The sensor starts with a null password (asserted below), which brings up the
        // super-password dialog rather than the valid-password one.
        StandInSensor sensor = AppRun.track(new StandInSensor("OCP2828BLE", "OCP2828BLE-1", "00:11:22:33:44:55", "001122334455", null));
        AppRun.tapInSearch(sensor);
        DialogFragment first = shown(() -> activity.superPasswordFragment, null);
        type(first, R.id.editText_new, "654321");
        type(first, R.id.editText_confirm, "654320");
        first.getDialog().findViewById(R.id.button_save).performClick();
        AppRun.idle();
        // New and confirm entries that differ are rejected: nothing is stored and nothing is
        // written.
        assertNull(activity.findByMac(sensor.mac));
        assertNull(sensor.password);

        type(first, R.id.editText_confirm, "654321");
        first.getDialog().findViewById(R.id.button_save).performClick();
        AppRun.waitFor(() -> ControlParameter.isInitFinish);
        assertEquals("654321", sensor.password);
        assertEquals("654321", activity.findByMac(sensor.mac).getPassword());

        StandInSensor other = AppRun.track(new StandInSensor("OCP2828BLE", "OCP2828BLE-2", "00:11:22:33:44:66", "001122334466", null));
        dropWhenSteady(sensor);
        AppRun.tapInSearch(other);
        DialogFragment second = shown(() -> activity.superPasswordFragment, first);
        // Saving with both fields left empty gives the second sensor the password 000000.
        second.getDialog().findViewById(R.id.button_save).performClick();
        AppRun.waitFor(() -> ControlParameter.isInitFinish);
        assertEquals("000000", other.password);
        assertEquals("000000", activity.findByMac(other.mac).getPassword());
    }

    /** Leaves the password dialog that many times, each a new one; returns the last one left. */
    private static DialogFragment leave(MainActivity activity, int times) {
        DialogFragment valid = null;
        for (int i = 0; i < times; i++) {
            // Each pass waits for a dialog other than the one just left, so the count matches the
            // dialogs actually shown.
            valid = shown(() -> activity.validPasswordFragment, valid);
            valid.getDialog().findViewById(R.id.button_exit).performClick();
            AppRun.idle();
        }
        return valid;
    }

    /** The dialog the field holds once it is a new one and showing. */
    private static DialogFragment shown(Supplier<? extends DialogFragment> field, DialogFragment previous) {
        AppRun.waitFor(() -> {
            DialogFragment f = field.get();
            // The dialog must have been created and must also be showing.
            return f != null && f != previous && f.getDialog() != null && f.getDialog().isShowing();
        });
        return field.get();
    }

    private static void type(DialogFragment fragment, int id, String text) {
        ((EditText) fragment.getDialog().findViewById(id)).setText(text);
    }

    /** The data of each write of that function the sensor received. */
    private static List<String> written(StandInSensor sensor, int function) {
        List<String> data = new ArrayList<>();
        for (byte[] frame : sensor.received) {
            // A write frame has control 0x80 at byte 1, the function at byte 2, the data length at
            // byte 3 and the data from byte 4 on. For example, a 0x92 write of 123456 has 6 at
            // byte 3 and the six digits in bytes 4 to 9.
            if (frame.length > 4 && (frame[1] & 0xff) == 0x80 && (frame[2] & 0xff) == function) {
                data.add(new String(frame, 4, frame[3]));
            }
        }
        return data;
    }

    /**
     * A drop reported before the thread is in its steady state (0x0090) is overwritten by it and
     * never noticed, so wait for that state first.
     */
    private static void dropWhenSteady(StandInSensor sensor) {
        AppRun.waitFor(() -> ControlParameter.sequenceStateVal == 0x0090);
        sensor.drop();
        // Then the test waits until the app has noticed the drop, so the next tap starts a fresh
        // connection.
        AppRun.waitFor(() -> !ControlParameter.isBleConnect);
    }
}

/*
 * Tests the settings pages of four products: how each page fills from the sensor's values, that it
 * does nothing before connecting, and how taps, bar releases and dialog choices become writes to
 * the sensor. openSettings stops and restarts the app on every call, so one test can visit several
 * products. Its values follow the order test, enable, delay high and low, lux high and low,
 * preferred, cut-off, PIR, ULT, mode. sensor.value(n) reads back function n: 2 enable, 3 delay, 4
 * lux, 5 preferred, 6 cut-off, 7 PIR, 8 ULT, 9 mode. click and tap use checkedPerformClick, so a
 * disabled or hidden control fails the test. functions lists the function byte of each frame
 * received from a given index on.
 */
package com.belladex.btr_occ;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting.CDP808C24DIMSetting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.CDPL820R24Setting.CDPL820R24Setting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.HBOD0608Setting.HBOD0608Setting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.OCP2828BLESetting.OCP2828BLESetting;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings pages of HBOD0608, CDP808C24DIM, CDPL820R24 and OCP2828BLE and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    /**
     * Starts the app, connects a sensor of that type (values as in StandInSensor.values) and taps
     * Settings on its home page.
     */
    private static StandInSensor openSettings(String type, int... values) {
        byte[] b = new byte[values.length];
        // Each int is narrowed to a byte, so 176 becomes -80 but keeps the same eight bits.
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        // Stopping first lets a second call in the same test start over with a new product.
        AppRun.stop();
        AppRun.start();
        StandInSensor sensor = AppRun.sensor(type, b);
        AppRun.connect(sensor);
        click(R.id.button_deviceModule);
        return sensor;
    }

    private static <T extends View> T view(int id) {
        return AppRun.activity.findViewById(id);
    }

    /** A user's tap: checkedPerformClick throws on a disabled or hidden view. */
    private static void click(int id) {
        shadowOf((View) view(id)).checkedPerformClick();
        AppRun.idle();
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Fragment page() {
        return AppRun.activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /** Moves the bar and lets it go, as a user's drag would end. */
    private static void release(int id, int progress) {
        SeekBar bar = view(id);
        assertTrue(bar.isEnabled());
        AppRun.drag(bar, progress);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void tap(Dialog dialog, int id) {
        shadowOf((View) dialog.findViewById(id)).checkedPerformClick();
        AppRun.idle();
    }

    private static int progress(int id) {
        return ((SeekBar) view(id)).getProgress();
    }

    private static boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    /** A segment of a dialog's PIR or ULT control; the chosen one is shown disabled. */
    private static View segment(Dialog dialog, int control, int item) {
        return dialog.findViewById(control).findViewById(item);
    }

    private static void choose(Dialog dialog, int control, int item) {
        shadowOf(segment(dialog, control, item)).checkedPerformClick();
    }

    /** The functions of the frames the sensor got from index from on. */
    private static List<Integer> functions(StandInSensor sensor, int from) {
        List<Integer> functions = new ArrayList<>();
        // Byte 2 of a frame holds its function.
        for (byte[] frame : sensor.received.subList(from, sensor.received.size())) functions.add((int) frame[2]);
        return functions;
    }

    private static int background(Dialog dialog, int id) {
        // Returns the drawable resource the view's background was created from, which tells a
        // highlighted row from a normal one.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachProductOpensItsOwnPageFilledFromTheSensor() {
        // test, enable, delay h/l, lux h/l, preferred, cut-off, PIR, ULT, mode
        openSettings("HBOD0608", 0, 0, 0, 90, 1, 44, 85, 12, 45);
        assertTrue(page() instanceof HBOD0608Setting);
        assertEquals("Settings-HBODXXXX", text(R.id.tv_actionbar_title));
        assertEquals("HBOD0608-1", text(R.id.editText_device));
        assertEquals("******", text(R.id.textview_passwordValue));
        // The delay of 0×256+90 = 90 s shows as 01:30 with bar 89, because these bars run at
        // seconds minus one. The lux of 1×256+44 = 300 gives bar 299 of 1999. Preferred 85 gives
        // bar 15, an offset of 70. Cut-off 12 gives bar 12, and PIR 45 reads Medium.
        assertEquals("01:30", text(R.id.textView_onTimeValue));
        assertEquals(89, progress(R.id.seekBar_onTime));
        assertEquals(299, progress(R.id.seekBar_environmentLux));
        assertEquals(1999, ((SeekBar) view(R.id.seekBar_environmentLux)).getMax());
        assertEquals(15, progress(R.id.seekBar_preferredLight));
        assertEquals(12, progress(R.id.seekBar_cutOffLight));
        assertEquals("Medium", text(R.id.textView_PIRGrade));
        assertTrue(view(R.id.button_sensitivity).isEnabled());

        // On CDP808 the delay is 2×256+88 = 600 s, shown as 10:00. Enable 5 turns on both
        // switches. The lux is 4×256+176 = 1200, giving bar 1199. PIR 48 reads Medium, ULT 50
        // reads Low and mode 3 reads HDIR.
        openSettings("CDP808C24DIM", 0, 5, 2, 88, 4, 176, 0, 0, 48, 50, 3);
        assertTrue(page() instanceof CDP808C24DIMSetting);
        assertEquals("Settings-CDP808", text(R.id.tv_actionbar_title));
        assertEquals("10:00", text(R.id.textView_onTimeValue));
        assertTrue(checked(R.id.switch_walkThr));
        assertTrue(checked(R.id.switch_environmentLux));
        assertEquals(1199, progress(R.id.seekBar_environmentLux));
        assertEquals("Medium", text(R.id.textView_PIRGrade));
        assertEquals("Low", text(R.id.textView_ULTGrade));
        assertEquals("HDIR", text(R.id.textView_modeSelectValue));
        assertTrue(view(R.id.button_modeSelect).isEnabled());

        // On CDPL820, enable 1 turns on walk-through, PIR 70 and ULT 0x13 both read Low, and mode
        // 2 reads MTec 2(Hi-sensitivity).
        openSettings("CDPL820R24", 0, 1, 0, 30, 0, 80, 0, 0, 70, 0x13, 2);
        assertTrue(page() instanceof CDPL820R24Setting);
        assertEquals("Settings-CDPL820", text(R.id.tv_actionbar_title));
        assertEquals("CDPL820R24-1", text(R.id.editText_device));
        assertTrue(checked(R.id.switch_walkThr));
        assertEquals("Low", text(R.id.textView_PIRGrade));
        assertEquals("Low", text(R.id.textView_ULTGrade));
        assertEquals("MTec 2(Hi-sensitivity)", text(R.id.textView_modeSelectValue));

        // On OCP2828 the lux is 1×256+144 = 400, giving bar 399 of 499. Preferred 100 gives bar
        // 30, the same offset of 70. The cut-off bar is enabled at 0.
        openSettings("OCP2828BLE", 0, 0, 0, 45, 1, 144, 100, 0);
        assertTrue(page() instanceof OCP2828BLESetting);
        assertEquals("Settings-OCP2828", text(R.id.tv_actionbar_title));
        assertEquals("00:45", text(R.id.textView_onTimeValue));
        assertEquals(399, progress(R.id.seekBar_environmentLux));
        assertEquals(499, ((SeekBar) view(R.id.seekBar_environmentLux)).getMax());
        assertEquals(30, progress(R.id.seekBar_preferredLight));
        assertEquals(0, progress(R.id.seekBar_cutOffLight));
        assertTrue(view(R.id.seekBar_cutOffLight).isEnabled());
    }

    @Test
    public void beforeConnectingTheControlsAreDisabledAndSendNothing() {
        AppRun.start();
        int[] controls = {R.id.editText_device, R.id.button_deviceRefresh, R.id.textview_passwordValue,
                R.id.button_passwordRefresh, R.id.seekBar_onTime, R.id.textView_onTimeValue,
                R.id.seekBar_environmentLux, R.id.seekBar_preferredLight, R.id.seekBar_cutOffLight,
                R.id.button_sensitivity, R.id.button_modeSelect, R.id.switch_walkThr, R.id.switch_environmentLux};
        // Home pages 0 to 3: HBOD0608, CDP808C24DIM, CDPL820R24, OCP2828BLE
        for (int index = 0; index < 4; index++) {
            ((ViewPager) view(R.id.viewpager)).setCurrentItem(index);
            // Settings opens even while disconnected, from home pages 0 to 3 of the ViewPager.
            click(R.id.button_deviceModule);
            for (int id : controls) {
                View control = view(id);
                // A null view is a control this product's page does not have.
                assertTrue(control == null || !control.isEnabled());
            }
            // Even reached past the disabled views, the page's handlers send nothing.
            ((EditText) view(R.id.editText_device)).setText("Hall");
            view(R.id.button_deviceRefresh).performClick();
            view(R.id.textview_passwordValue).performClick();
            AppRun.idle();
            for (int id : new int[]{R.id.seekBar_onTime, R.id.seekBar_environmentLux}) {
                SeekBar bar = view(id);
                // Calls the release handler directly, bypassing the disabled bar.
                if (bar != null) shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            }
            // The name keeps its default, no password dialog is created, and no send timer is
            // started.
            assertEquals("BTR_OCC", SystemParameter.deviceName);
            assertNull(AppRun.activity.userPasswordFragment);
            assertFalse(ControlParameter.isStartTimerAfterSendData);
            // Goes back to the home page before the next index.
            click(R.id.lay_actionbar_left);
        }
    }

    @Test
    public void enterSendsANameOf1To15Characters() {
        StandInSensor sensor = openSettings("OCP2828BLE");
        EditText name = view(R.id.editText_device);
        name.setText("Hall 2");
        click(R.id.button_deviceRefresh);
        // The new name reaches the sensor, SystemParameter.deviceName and the field.
        assertEquals("Hall 2", sensor.name);
        assertEquals("Hall 2", SystemParameter.deviceName);
        assertEquals("Hall 2", text(R.id.editText_device));

        int frames = sensor.received.size();
        name.setText("");
        click(R.id.button_deviceRefresh);
        name.setText("ABCDEFGHIJKLMNOP");
        click(R.id.button_deviceRefresh);
        // An empty name and a 16-character name send no frame. The 15-character name below is
        // accepted.
        assertEquals(frames, sensor.received.size());
        assertEquals("Hall 2", sensor.name);

        name.setText("ABCDEFGHIJKLMNO");
        click(R.id.button_deviceRefresh);
        assertEquals("ABCDEFGHIJKLMNO", sensor.name);

        // A name with a non-ASCII letter arrives unchanged.
        name.setText("Café");
        click(R.id.button_deviceRefresh);
        assertEquals("Café", sensor.name);
    }

    @Test
    public void passwordChangeIsSavedAndSentAndTheEyeShowsIt() {
        StandInSensor sensor = openSettings("CDPL820R24");
        click(R.id.textview_passwordValue);
        Dialog dialog = AppRun.activity.userPasswordFragment.getDialog();
        type(dialog, R.id.editText_old, "123456");
        type(dialog, R.id.editText_new, "654321");
        type(dialog, R.id.editText_confirm, "654321");
        tap(dialog, R.id.button_save);
        // The right old password plus two matching new ones is written to the sensor, stored for
        // the MAC, and closes the dialog.
        assertEquals("654321", sensor.password);
        assertEquals("654321", AppRun.activity.findByMac(sensor.mac).getPassword());
        assertFalse(AppRun.activity.userPasswordFragment.isAdded());

        View eye = view(R.id.button_passwordRefresh);
        // While the eye button is held, the password shows in plain text. Releasing it masks the
        // password with six asterisks again.
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("654321", text(R.id.textview_passwordValue));
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("******", text(R.id.textview_passwordValue));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTwoEqualNewOnes() {
        StandInSensor sensor = openSettings("HBOD0608");
        click(R.id.textview_passwordValue);
        Dialog dialog = AppRun.activity.userPasswordFragment.getDialog();
        type(dialog, R.id.editText_old, "123457");
        type(dialog, R.id.editText_new, "654321");
        type(dialog, R.id.editText_confirm, "654321");
        // A wrong old password is rejected.
        tap(dialog, R.id.button_save);
        type(dialog, R.id.editText_old, "123456");
        type(dialog, R.id.editText_confirm, "654320");
        // The right old password with a confirm that does not match is rejected as well, and the
        // dialog stays added.
        tap(dialog, R.id.button_save);
        assertEquals("123456", sensor.password);
        assertEquals("123456", AppRun.activity.findByMac(sensor.mac).getPassword());
        assertTrue(AppRun.activity.userPasswordFragment.isAdded());

        // Both new fields empty: the default password.
        type(dialog, R.id.editText_new, "");
        type(dialog, R.id.editText_confirm, "");
        tap(dialog, R.id.button_save);
        // The default 000000 is written to the sensor, stored for the MAC, and set as
        // SystemParameter.devicePassword.
        assertEquals("000000", sensor.password);
        assertEquals("000000", AppRun.activity.findByMac(sensor.mac).getPassword());
        assertEquals("000000", SystemParameter.devicePassword);
    }

    @Test
    public void delayBarAndTimeDialogSendSeconds() {
        StandInSensor sensor = openSettings("HBOD0608", 0, 0, 0, 90);
        // Bar 299 sends 299+1 = 300 s, shown as 05:00.
        release(R.id.seekBar_onTime, 299);
        assertEquals(300, sensor.value(3));
        assertEquals("05:00", text(R.id.textView_onTimeValue));

        click(R.id.textView_onTimeValue);
        Dialog dialog = AppRun.activity.fragmentOnTime.getDialog();
        // The dialog opens at the minutes currently shown, 5.
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.np1)).getValue());
        AppRun.pick(dialog, R.id.np1, 2);
        AppRun.pick(dialog, R.id.np2, 30);
        tap(dialog, R.id.button_save);
        // Picking 2 minutes and 30 seconds sends 150 s, and the bar moves to 150−1 = 149.
        assertEquals(150, sensor.value(3));
        assertEquals("02:30", text(R.id.textView_onTimeValue));
        assertEquals(149, progress(R.id.seekBar_onTime));
        assertFalse(AppRun.activity.fragmentOnTime.isAdded());

        int frames = sensor.received.size();
        click(R.id.textView_onTimeValue);
        dialog = AppRun.activity.fragmentOnTime.getDialog();
        AppRun.pick(dialog, R.id.np1, 10);
        // Exit sends nothing and keeps the shown time.
        tap(dialog, R.id.button_exit);
        assertEquals(frames, sensor.received.size());
        assertEquals("02:30", text(R.id.textView_onTimeValue));
        assertFalse(AppRun.activity.fragmentOnTime.isAdded());
    }

    @Test
    public void timeDialogKeepsTheDelayWithin1To1800Seconds() {
        StandInSensor sensor = openSettings("OCP2828BLE", 0, 0, 0, 90);
        click(R.id.textView_onTimeValue);
        Dialog dialog = AppRun.activity.fragmentOnTime.getDialog();
        AppRun.pick(dialog, R.id.np1, 0);
        AppRun.pick(dialog, R.id.np2, 0);
        tap(dialog, R.id.button_save);
        // Zero minutes and zero seconds is raised to the 1 s minimum.
        assertEquals(1, sensor.value(3));
        assertEquals("00:01", text(R.id.textView_onTimeValue));

        click(R.id.textView_onTimeValue);
        dialog = AppRun.activity.fragmentOnTime.getDialog();
        AppRun.pick(dialog, R.id.np1, 30);
        AppRun.pick(dialog, R.id.np2, 59);
        tap(dialog, R.id.button_save);
        // Thirty minutes and 59 seconds would be 1859 s, so 1800 is sent instead.
        assertEquals(1800, sensor.value(3));
        assertEquals("30:00", text(R.id.textView_onTimeValue));
    }

    @Test
    public void lightBarsSendLuxPreferredAndCutOffLevels() {
        StandInSensor sensor = openSettings("HBOD0608", 0, 0, 0, 90, 1, 44, 85, 12, 45);
        release(R.id.seekBar_environmentLux, 1999);
        release(R.id.seekBar_preferredLight, 10);
        release(R.id.seekBar_cutOffLight, 7);
        // Bar 1999 sends 2000 lux. Preferred bar 10 sends 10+70 = 80, and cut-off bar 7 sends 7.
        assertEquals(2000, sensor.value(4));
        assertEquals(80, sensor.value(5));
        assertEquals(7, sensor.value(6));

        // CDP808C24DIM: the lux bar (on while the lux switch is on) tops out at 1200.
        sensor = openSettings("CDP808C24DIM", 0, 4, 0, 90, 0, 80);
        release(R.id.seekBar_environmentLux, 1199);
        assertEquals(1200, sensor.value(4));
    }

    @Test
    public void switchesSendTheEnableMask() {
        // Bit 0x02 is neither switch's and has to stay.
        StandInSensor sensor = openSettings("CDP808C24DIM", 0, 2, 0, 90, 0, 80);
        // Enable 2 has lux bit 0x04 clear, so the lux bar starts disabled.
        assertFalse(view(R.id.seekBar_environmentLux).isEnabled());
        click(R.id.switch_walkThr);
        // Each switch toggles only its own bit, 0x01 for walk-through and 0x04 for lux: 0x02 goes
        // to 0x03, then 0x07, then 0x06, then 0x02.
        assertEquals(0x03, sensor.value(2));
        click(R.id.switch_environmentLux);
        assertEquals(0x07, sensor.value(2));
        assertTrue(view(R.id.seekBar_environmentLux).isEnabled());
        click(R.id.switch_walkThr);
        assertEquals(0x06, sensor.value(2));
        assertFalse(checked(R.id.switch_walkThr));
        click(R.id.switch_environmentLux);
        assertEquals(0x02, sensor.value(2));
        assertFalse(view(R.id.seekBar_environmentLux).isEnabled());

        // CDPL820 has only the walk-through switch, on the same bit 0x01.
        sensor = openSettings("CDPL820R24", 0, 2, 0, 90);
        click(R.id.switch_walkThr);
        assertEquals(0x03, sensor.value(2));
        click(R.id.switch_walkThr);
        assertEquals(0x02, sensor.value(2));
        assertFalse(checked(R.id.switch_walkThr));
    }

    @Test
    public void modeDialogHighlightsTheModeAndARowSendsIt() {
        StandInSensor sensor = openSettings("CDP808C24DIM", 0, 0, 0, 90, 0, 80, 0, 0, 48, 40, 3);
        click(R.id.button_modeSelect);
        Dialog dialog = AppRun.activity.fragmentModeSelect.getDialog();
        // Mode 3 highlights the third row and leaves the others normal.
        assertEquals(R.mipmap.icon_button_sel, background(dialog, R.id.imageView_modeThree));
        assertEquals(R.mipmap.icon_button_normal, background(dialog, R.id.imageView_modeOne));
        tap(dialog, R.id.linearLayout_modeOne);
        // Row one sends mode 1 on function 9, shows MTec 1 and closes the dialog.
        assertEquals(1, sensor.value(9));
        assertEquals("MTec 1", text(R.id.textView_modeSelectValue));
        assertFalse(AppRun.activity.fragmentModeSelect.isAdded());

        sensor = openSettings("CDPL820R24", 0, 0, 0, 90, 0, 80, 0, 0, 48, 0x13, 2);
        click(R.id.button_modeSelect);
        dialog = AppRun.activity.fragmentModeSelect.getDialog();
        // On CDPL820, mode 2 highlights row two. Row four sends 4, shown as Ultrasonic.
        assertEquals(R.mipmap.icon_button_sel, background(dialog, R.id.imageView_modeTwo));
        assertEquals(R.mipmap.icon_button_normal, background(dialog, R.id.imageView_modeFour));
        tap(dialog, R.id.linearLayout_modeFour);
        assertEquals(4, sensor.value(9));
        assertEquals("Ultrasonic", text(R.id.textView_modeSelectValue));
    }

    @Test
    public void sensitivityDialogSendsBothChangedLevelsUltAfterPir() {
        final StandInSensor sensor = openSettings("CDP808C24DIM", 0, 0, 0, 90, 0, 80, 0, 0, 48, 40, 1);
        click(R.id.button_sensitivity);
        Dialog dialog = AppRun.activity.fragmentSensitivityAll.getDialog();
        // PIR 48 and ULT 40 both read Medium, so the second segment, the current one, is disabled
        // in both controls.
        assertFalse(segment(dialog, R.id.layout_segmentPIR, R.id.second_item).isEnabled());
        assertFalse(segment(dialog, R.id.layout_segmentULT, R.id.second_item).isEnabled());
        int from = sensor.received.size();
        choose(dialog, R.id.layout_segmentPIR, R.id.first_item);
        choose(dialog, R.id.layout_segmentULT, R.id.three_item);
        tap(dialog, R.id.button_save);
        // The test waits on the ULT value because ULT is written after PIR. Low PIR sends 70 and
        // High ULT sends 30.
        AppRun.waitFor(() -> sensor.value(8) == 30);
        assertEquals(70, sensor.value(7));
        assertEquals(Arrays.asList(7, 8), functions(sensor, from));
        assertEquals("Low", text(R.id.textView_PIRGrade));
        assertEquals("High", text(R.id.textView_ULTGrade));
        assertFalse(AppRun.activity.fragmentSensitivityAll.isAdded());
    }

    @Test
    public void sensitivityDialogSendsOnlyTheLevelThatChanged() {
        StandInSensor sensor = openSettings("CDP808C24DIM", 0, 0, 0, 90, 0, 80, 0, 0, 48, 40, 1);
        int from = sensor.received.size();
        click(R.id.button_sensitivity);
        Dialog dialog = AppRun.activity.fragmentSensitivityAll.getDialog();
        choose(dialog, R.id.layout_segmentPIR, R.id.first_item);
        choose(dialog, R.id.layout_segmentPIR, R.id.second_item);
        tap(dialog, R.id.button_save);
        // Going to Low and back to Medium ends at the current level, so save sends no frame.
        assertEquals(Arrays.asList(), functions(sensor, from));

        click(R.id.button_sensitivity);
        dialog = AppRun.activity.fragmentSensitivityAll.getDialog();
        choose(dialog, R.id.layout_segmentULT, R.id.first_item);
        tap(dialog, R.id.button_save);
        // Only ULT changed, so one frame goes out, carrying 50 for Low.
        assertEquals(50, sensor.value(8));
        assertEquals("Low", text(R.id.textView_ULTGrade));

        click(R.id.button_sensitivity);
        dialog = AppRun.activity.fragmentSensitivityAll.getDialog();
        choose(dialog, R.id.layout_segmentPIR, R.id.three_item);
        tap(dialog, R.id.button_save);
        assertEquals(35, sensor.value(7));
        assertEquals("High", text(R.id.textView_PIRGrade));
        // Across the three saves, only ULT and then PIR went out, one frame each.
        assertEquals(Arrays.asList(8, 7), functions(sensor, from));
    }

    @Test
    public void sensitivity820DialogSendsPirAndUltLevels() {
        // This product uses fragmentSensitivity820, where ULT 0x13 reads Low.
        StandInSensor sensor = openSettings("CDPL820R24", 0, 0, 0, 90, 0, 80, 0, 0, 48, 0x13, 1);
        assertEquals("Medium", text(R.id.textView_PIRGrade));
        assertEquals("Low", text(R.id.textView_ULTGrade));
        click(R.id.button_sensitivity);
        Dialog dialog = AppRun.activity.fragmentSensitivity820.getDialog();
        assertFalse(segment(dialog, R.id.layout_segmentPIR, R.id.second_item).isEnabled());
        // On this dialog ULT Low is the first segment, disabled as the current level.
        assertFalse(segment(dialog, R.id.layout_segmentULT, R.id.first_item).isEnabled());
        int from = sensor.received.size();
        choose(dialog, R.id.layout_segmentPIR, R.id.three_item);
        choose(dialog, R.id.layout_segmentULT, R.id.second_item);
        tap(dialog, R.id.button_save);
        assertEquals(35, sensor.value(7));
        // High PIR sends 35, and High ULT sends 0x10 on this product, against 30 on CDP808.
        assertEquals(0x10, sensor.value(8));
        assertEquals("High", text(R.id.textView_PIRGrade));
        assertEquals("High", text(R.id.textView_ULTGrade));

        click(R.id.button_sensitivity);
        dialog = AppRun.activity.fragmentSensitivity820.getDialog();
        choose(dialog, R.id.layout_segmentULT, R.id.first_item);
        choose(dialog, R.id.layout_segmentULT, R.id.second_item);
        tap(dialog, R.id.button_save);
        // Moving ULT away from High and back leaves nothing to send, so only the first save's PIR
        // and ULT frames are listed.
        assertEquals(Arrays.asList(7, 8), functions(sensor, from));
    }

    @Test
    public void pirOnlyDialogOfHBOD0608SendsAChangedLevel() {
        StandInSensor sensor = openSettings("HBOD0608", 0, 0, 0, 90, 0, 80, 85, 12, 45);
        int from = sensor.received.size();
        click(R.id.button_sensitivity);
        // HBOD0608 has a PIR-only dialog, where PIR 45 is the current Medium.
        Dialog dialog = AppRun.activity.fragmentSensitivityOnlyPIR.getDialog();
        assertFalse(segment(dialog, R.id.layout_segmentPIR, R.id.second_item).isEnabled());
        choose(dialog, R.id.layout_segmentPIR, R.id.first_item);
        tap(dialog, R.id.button_save);
        // Low sends 60 here, against 70 on CDP808.
        assertEquals(60, sensor.value(7));
        assertEquals("Low", text(R.id.textView_PIRGrade));

        click(R.id.button_sensitivity);
        tap(AppRun.activity.fragmentSensitivityOnlyPIR.getDialog(), R.id.button_save);
        // Saving without a change sends nothing and still closes the dialog.
        assertEquals(Arrays.asList(7), functions(sensor, from));
        assertFalse(AppRun.activity.fragmentSensitivityOnlyPIR.isAdded());
    }
}

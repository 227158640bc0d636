/*
 * Covers the PH30 settings page in two ways: from its home page once connected, and from the
 * product list before connecting. The connected test works each control in turn: name field, delay
 * and lux bars, time and lux picker dialogs, dimmer switch and password field. After each change
 * it waits for the matching value on the sensor. It then runs factory default from the menu and
 * drops the link to see the page disable itself. lastFragment and openDialog read the dialog a tap
 * opens as the newest fragment in the manager.
 */
package com.belladex.btr_occ;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.DialogFragment.PasswordFragment.UserPasswordDialogFragment;
import com.belladex.btr_occ.fragments.FragmentSettingsModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule2;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Ph30Test {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    private static Fragment lastFragment(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // This relies on a dialog opened by a tap being the last fragment added to the manager.
        return fragments.get(fragments.size() - 1);
    }

    private static Dialog openDialog(MainActivity activity, int view) {
        activity.findViewById(view).performClick();
        AppRun.idle();
        return ((DialogFragment) lastFragment(activity)).getDialog();
    }

    @Test
    public void homeOpensAndSettingsShowAndSendTheSensorsValues() {
        MainActivity activity = AppRun.start();
        // PH_30's all-parameter data: test, enable (walk-through + lux), delay 60 s, lux 300
        StandInSensor sensor = AppRun.connect(AppRun.sensor("PH_30", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 1, (byte) 44));
        // A connected PH30 lands on the second home module, so the test waits for that before
        // tapping settings.
        AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentHomeModule2);
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        FragmentSettingsModule page = activity.fragmentSettings;
        assertSame(page, activity.getSupportFragmentManager().findFragmentById(R.id.main_layout));
        TextView delay = activity.findViewById(R.id.textView_onTimeValue);
        TextView lux = activity.findViewById(R.id.textView_luxValue);
        // The delay of 0×256+60 = 60 s reads as minutes and seconds, 01:00. The lux of 1×256+44 =
        // 300 reads 300Lux.
        assertEquals("01:00", delay.getText().toString());
        assertEquals("300Lux", lux.getText().toString());

        ((EditText) activity.findViewById(R.id.editText_device)).setText("Lobby");
        activity.findViewById(R.id.button_deviceRefresh).performClick();
        AppRun.waitFor(() -> "Lobby".equals(sensor.name));

        SeekBar bar = page.SB_onTime;
        // Releasing a bar writes its value: the delay goes to function 3 and the lux to function
        // 4. On this page the delay bar's progress equals the seconds.
        AppRun.drag(bar, 90);
        AppRun.waitFor(() -> sensor.value(3) == 90);
        AppRun.drag(page.SB_lux, 500);
        AppRun.waitFor(() -> sensor.value(4) == 500);

        Dialog onTime = openDialog(activity, R.id.textView_onTimeValue);
        // Picking 2 minutes and 5 seconds gives 2×60+5 = 125 s on the sensor, and the bar follows
        // with progress 125.
        AppRun.pick(onTime, R.id.np1, 2);
        AppRun.pick(onTime, R.id.np2, 5);
        onTime.findViewById(R.id.button_save).performClick();
        AppRun.waitFor(() -> sensor.value(3) == 125);
        AppRun.idle();
        assertEquals("02:05", delay.getText().toString());
        assertEquals(125, bar.getProgress());

        Dialog luxDialog = openDialog(activity, R.id.textView_luxValue);
        AppRun.pick(luxDialog, R.id.np1, 800);
        luxDialog.findViewById(R.id.button_save).performClick();
        AppRun.waitFor(() -> sensor.value(4) == 800);
        AppRun.idle();
        assertEquals("800Lux", lux.getText().toString());

        page.S_dimmerOutSwitch.performClick();
        // The dimmer switch adds bit 0x08 to the enable value, so 5 becomes 13.
        AppRun.waitFor(() -> sensor.value(2) == 13);

        activity.findViewById(R.id.textview_passwordValue).performClick();
        AppRun.idle();
        assertTrue(lastFragment(activity) instanceof UserPasswordDialogFragment);
        ((DialogFragment) lastFragment(activity)).getDialog().findViewById(R.id.button_exit).performClick();
        // The password dialog is closed unchanged before the menu is used.
        AppRun.idle();

        // Factory default from the menu: the sensor goes back to 60 s and 300 lux, and the page follows.
        activity.findViewById(R.id.v_actionbar_rightMenu).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_factoryDefault).performClick();
        // After factory default, the delay bar goes back to 60 as well.
        AppRun.waitFor(() -> delay.getText().toString().equals("01:00"));
        assertEquals("300Lux", lux.getText().toString());
        assertEquals(60, bar.getProgress());

        sensor.drop();
        // Dropping the link disables the bar and the name field. waitFor covers the time until the
        // app notices the drop.
        AppRun.waitFor(() -> !bar.isEnabled());
        assertFalse(activity.findViewById(R.id.editText_device).isEnabled());
    }

    @Test
    public void productListOpensThePh30SettingsDisabledBeforeConnecting() {
        MainActivity activity = AppRun.start();
        activity.findViewById(R.id.v_actionbar_rightMenu).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_productList).performClick();
        AppRun.idle();
        // Row 4 of the product list is the PH30.
        shadowOf((ListView) activity.findViewById(R.id.listView_productType)).performItemClick(4);
        AppRun.idle();
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        FragmentSettingsModule page = activity.fragmentSettings;
        assertSame(page, activity.getSupportFragmentManager().findFragmentById(R.id.main_layout));
        // Without a connection the page opens, but its bar and name field are disabled.
        assertFalse(page.SB_onTime.isEnabled());
        assertFalse(activity.findViewById(R.id.editText_device).isEnabled());
    }
}

/*
 * Drives the main activity's action-bar popup menu and checks which page each row brings up and
 * which frames reach the sensor. Each test starts the app through AppRun, and tearDown stops it
 * again. The helpers menu and row tap a popup row or a product-list row, then shown and title read
 * back the fragment in main_layout and the action-bar title. The first test stays disconnected and
 * expects the sensor to receive no frame at all. The second connects a CDP808C24DIM, turns a
 * switch off, and then checks that factory default and save are sent to the sensor.
 */
package com.belladex.btr_occ;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.FragmentHelpModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule2;
import com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting.CDP808C24DIMSetting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.ProductType.ProductFragment;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        // JUnit runs this after each test, whether it passed or failed.
        AppRun.stop();
    }

    @Test
    public void beforeConnectingTheProductListPicksTheHomeAndSaveSendsNothing() {
        activity = AppRun.start();
        StandInSensor sensor = AppRun.sensor("CDP808C24DIM").putInRange();
        // Picking a product from the list also sets SystemParameter.productTypeNum. Row 4 leads to
        // the PH30 home and row 2 to the CDPL820R24 home, as the title checks below show.
        menu(R.id.menu_productList);
        assertTrue(shown() instanceof ProductFragment);
        row(4);
        assertTrue(shown() instanceof FragmentHomeModule2);
        assertEquals("Home-PH30", title());
        menu(R.id.menu_productList);
        row(2);
        assertTrue(shown() instanceof FragmentHomeModule);
        assertEquals(SystemParameter.ProductTypeNum.CDPL820R24, SystemParameter.productTypeNum);
        assertEquals("Home-CDPL820", title());
        menu(R.id.menu_help);
        assertTrue(shown() instanceof FragmentHelpModule);
        // With no connection, save and factory default must write nothing; the emptiness check
        // after the next line covers both taps.
        menu(R.id.menu_saveData);
        menu(R.id.menu_factoryDefault);
        assertTrue(sensor.received.isEmpty());
    }

    @Test
    public void onceConnectedFactoryDefaultResetsTheSensorAndThePageAndSaveReachesIt() {
        activity = AppRun.start();
        // The values follow the order test, enable, delay high and low, lux high and low. Enable 5
        // has bits 0x01 (walk-through) and 0x04 (lux) set.
        StandInSensor sensor = AppRun.connect(AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 0, (byte) 80));
        AppRun.idle();
        activity.findViewById(R.id.button_deviceModule).performClick();
        assertTrue(shown() instanceof CDP808C24DIMSetting);
        Switch walkThr = activity.findViewById(R.id.switch_walkThr);
        walkThr.performClick();
        AppRun.idle();
        // Turning walk-through off clears bit 0x01 of the enable value, so 5 becomes 4.
        assertEquals(4, sensor.value(2));

        menu(R.id.menu_factoryDefault);
        // Factory default goes out as control 0x00, function 0x81 and puts the enable value back
        // to 5. The switch on the page catches up later, which is why the test waits for it.
        assertTrue(sent(sensor, 0x00, 0x81));
        assertEquals(5, sensor.value(2));
        AppRun.waitFor(walkThr::isChecked);

        menu(R.id.menu_saveData);
        // Save is a five-byte frame with function 0x82 and length 0, and it must be the last frame
        // the sensor received.
        assertArrayEquals(new byte[]{(byte) 0xF7, 0x00, (byte) 0x82, 0x00, 0x79}, sensor.received.get(sensor.received.size() - 1));
        menu(R.id.menu_productList);
        // While connected, the product-list row leaves the connected product's settings page in
        // place.
        assertTrue(shown() instanceof CDP808C24DIMSetting);
    }

    /** Opens the menu from the action bar's right button and taps one of its rows. */
    private void menu(int row) {
        activity.findViewById(R.id.v_actionbar_rightMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        assertFalse(popup.isShowing());
        // Once the popup is closed, the window's alpha must be back at fully opaque.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        AppRun.idle();
    }

    private void row(int position) {
        ListView list = activity.findViewById(R.id.listView_productType);
        // The click goes through the ListView's item-click listener, as a tap on the row would.
        shadowOf(list).performItemClick(position);
        AppRun.idle();
    }

    private static boolean sent(StandInSensor sensor, int control, int function) {
        // A frame matches when it has at least five bytes, byte 1 equals the control and byte 2
        // equals the function. The casts let a value such as 0x81 compare equal to a signed byte.
        return sensor.received.stream().anyMatch(f -> f.length >= 5 && f[1] == (byte) control && f[2] == (byte) function);
    }

    private Fragment shown() {
        // Idles first, so that a page change started by the last tap shows up in the lookup.
        AppRun.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }
}

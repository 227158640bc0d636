/*
 * Checks BAdapter's device rows, including a recycled row and the text for a missing name, and
 * MyActionBar's title and side parts as inflated at start, after moving to Help, and when built in
 * code.
 */
package com.belladex.btr_occ;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belladex.btr_occ.adapter.BAdapter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.MyActionBar;
import com.brt.bluetooth.ibridge.BluetoothIBridgeDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void bAdapterListsDevicesByNameOrNodataAndAddress() {
        activity = AppRun.start();
        // The second and third devices have an empty and a null name; both show as No device.
        BAdapter adapter = new BAdapter(activity, new ArrayList<>(Arrays.asList(
                new BluetoothIBridgeDevice("Hall", "00:11:22:33:44:55", BluetoothIBridgeDevice.DEVICE_TYPE_BLE),
                new BluetoothIBridgeDevice("", "AA:BB:CC:DD:EE:FF", BluetoothIBridgeDevice.DEVICE_TYPE_BLE),
                new BluetoothIBridgeDevice(null, "11:22:33:44:55:66", BluetoothIBridgeDevice.DEVICE_TYPE_CLASSIC))));
        ListView list = new ListView(activity);
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("Hall", text(row, R.id.device_name));
        assertEquals("00:11:22:33:44:55", text(row, R.id.device_address));
        // Handing the first row back as the recycled view must return that same view, refilled
        // with the second device's text.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("No device", text(row, R.id.device_name));
        assertEquals("AA:BB:CC:DD:EE:FF", text(row, R.id.device_address));
        assertEquals("No device", text(adapter.getView(2, null, list), R.id.device_name));
    }

    @Test
    public void myActionBarShowsTheTitleAndItsButtons() {
        activity = AppRun.start();
        MyActionBar bar = activity.findViewById(R.id.actionbar);
        // On start the search and menu buttons and the text-only left layout show, and the
        // icon-with-text left layout is gone.
        assertEquals("Home-HBODXXXX", text(bar, R.id.tv_actionbar_title));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.v_actionbar_rightSearch).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.v_actionbar_rightMenu).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.lay_actionbar_left_show_TV).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.lay_actionbar_left_show_IV_TV).getVisibility());

        // Opening Help switches the left side to the icon-with-text layout with its icon shown.
        activity.findViewById(R.id.button_helpModule).performClick();
        AppRun.idle();
        assertEquals("Help", text(bar, R.id.tv_actionbar_title));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.lay_actionbar_left_show_IV_TV).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_actionbar_left).getVisibility());

        // An empty title hides the title view; a non-empty one shows it again with the new text.
        bar.setTitle("");
        assertEquals(View.GONE, bar.findViewById(R.id.tv_actionbar_title).getVisibility());
        bar.setTitle("Settings");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_actionbar_title).getVisibility());
        assertEquals("Settings", text(bar, R.id.tv_actionbar_title));

        // Built in code the bar already has one child, and setData keeps it at one, so it fills
        // the existing layout rather than adding another.
        MyActionBar built = new MyActionBar(activity);
        assertEquals(1, built.getChildCount());
        built.setData("Walk Test", 0, "SUREN", 1, R.mipmap.menu, null);
        assertEquals(1, built.getChildCount());
        assertEquals("Walk Test", text(built, R.id.tv_actionbar_title));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

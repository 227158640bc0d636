/*
 * Walks through the search screen. It lists sensors in range, empties and refills the list on the
 * navigation bar's right button, discards a scan still under way when the screen pauses, and
 * connects the tapped sensor as the screen finishes. The SearchActivity is built from the intent
 * MainActivity started. rows renders each adapter row to read its name and address.
 */
package com.belladex.btr_occ;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.ui.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void searchListsSensorsInRangeRefreshesStopsWhenLeftAndTapConnects() {
        MainActivity activity = AppRun.start();
        // A sensor constructed with a null name is listed as unknown, followed by its address.
        AppRun.track(new StandInSensor("HBOD0608", null, "AA:BB:CC:DD:EE:01", "AABBCCDDEE01", "123456")).putInRange();
        StandInSensor sensor = AppRun.sensor("CDP808C24DIM").putInRange();

        activity.findViewById(R.id.v_actionbar_rightSearch).performClick();
        // Robolectric does not launch the started activity by itself, so the search screen is
        // built from that intent.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        AppRun.idle();
        ListView list = search.get().findViewById(R.id.list);
        List<String> found = Arrays.asList("unknown AA:BB:CC:DD:EE:01", "CDP808C24DIM-1 00:11:22:33:44:55");
        assertEquals(found, rows(list));

        ((App) activity.getApplication()).manager.navigateView.rightBtn.performClick();
        // Refresh empties the list at once, and the list fills again only after idling.
        assertEquals(0, list.getAdapter().getCount());
        AppRun.idle();
        assertEquals(found, rows(list));

        // Left while a refresh is under way: what it would still have found is not listed.
        ((App) activity.getApplication()).manager.navigateView.rightBtn.performClick();
        search.pause();
        AppRun.idle();
        // Pausing during a refresh leaves the list empty.
        assertEquals(0, list.getAdapter().getCount());

        search.resume();
        AppRun.idle();
        shadowOf(list).performItemClick(1);
        // Tapping a row finishes the search screen. The connection is checked only after the
        // screen is destroyed and the app has idled.
        assertTrue(search.get().isFinishing());
        search.pause().stop().destroy();
        AppRun.idle();
        assertTrue(sensor.device.isConnected());
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position to read its two text fields.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.device_name)).getText() + " " + ((TextView) row.findViewById(R.id.device_address)).getText());
        }
        return rows;
    }
}

/*
 * Opens the pop-up menu under the action bar's menu view once for each of two items. It checks
 * that each tap reaches the given click listener with the item's id and closes the pop-up.
 */
package com.belladex.btr_occ;

import android.view.View;

import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.ConfirmPopWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPopWindowTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void opensUnderAViewAndItsItemsCloseIt() {
        MainActivity activity = AppRun.start();
        View anchor = activity.findViewById(R.id.v_actionbar_rightMenu);
        List<Integer> clicked = new ArrayList<>();
        for (int item : new int[]{R.id.menu_help, R.id.menu_test}) {
            // A new pop-up is built on each pass, so the second check does not rely on the first
            // window being reused.
            ConfirmPopWindow popup = new ConfirmPopWindow(activity, v -> clicked.add(v.getId()));
            popup.showAtBottom(anchor);
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(item).performClick();
            // The item's click closes the pop-up before the assertion runs, and nothing else has
            // closed it.
            assertFalse(popup.isShowing());
        }
        // The listener receives the tapped views' ids in the order they were clicked.
        assertEquals(Arrays.asList(R.id.menu_help, R.id.menu_test), clicked);
    }
}

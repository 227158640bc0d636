/*
 * Starts the main screen and checks its first state: a title beginning with Home, the grey bar
 * colour on the root layout, a four-page pager with four indicator dots, the device module button,
 * an adapter on the application's manager and a live receive thread, which must end once the
 * activity is destroyed.
 */
package com.belladex.btr_occ;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void startShowsHomeWithGreyBarAndHandsTheAdapterToDeviceView() throws InterruptedException {
        MainActivity activity = AppRun.start();
        App app = (App) activity.getApplication();

        assertTrue(((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString().startsWith("Home"));
        assertEquals(activity.getResources().getColor(R.color.actionBar_grayColor),
                ((ColorDrawable) activity.findViewById(R.id.lay_transroot).getBackground()).getColor());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.point_layout)).getChildCount());
        assertNotNull(activity.findViewById(R.id.button_deviceModule));
        assertNotNull(app.manager.mAdapter);
        assertTrue(activity.receiveDataThread.isAlive());

        // The join waits at most five seconds, so a thread that keeps running fails the next
        // assertion instead of hanging the run.
        AppRun.controller.pause().stop().destroy();
        activity.receiveDataThread.join(5000);
        assertFalse(activity.receiveDataThread.isAlive());
    }
}

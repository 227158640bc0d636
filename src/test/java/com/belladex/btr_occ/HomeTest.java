/*
 * Moves through the home pager and the pages it opens. Swiping changes the highlighted dot and the
 * product name in the title. The settings button opens the settings page for the current product
 * type, and so does tapping the pager's page itself. The walk test and help buttons open their
 * pages, and the action bar's left button always leads back to home.
 */
package com.belladex.btr_occ;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.fragments.FragmentHelpModule;
import com.belladex.btr_occ.fragments.FragmentTestModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule;
import com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting.CDP808C24DIMSetting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.OCP2828BLESetting.OCP2828BLESetting;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void swipingMovesTheDotAndTitleAndEachButtonOpensItsPage() {
        activity = AppRun.start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page index 3 is the OCP2828 type: its dot is highlighted, dot 0 is plain, and the
        // settings button opens the OCP2828BLE page.
        pager.setCurrentItem(3);
        AppRun.idle();
        assertEquals(R.mipmap.touched_holo, dot(3));
        assertEquals(R.mipmap.default_holo, dot(0));
        assertEquals("Home-OCP2828", title());
        activity.findViewById(R.id.button_deviceModule).performClick();
        assertTrue(shown() instanceof OCP2828BLESetting);

        back();
        // The pager is looked up again because home's views may be new after coming back; it still
        // shows index 3, so the position was kept.
        pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        AppRun.idle();
        assertEquals("Home-CDP808", title());
        // A tap on the page's own view, found by its text, opens the same settings page as the
        // button for that type.
        page(pager, "CDP808C24DIM").performClick();
        assertTrue(shown() instanceof CDP808C24DIMSetting);

        back();
        activity.findViewById(R.id.button_testModule).performClick();
        assertTrue(shown() instanceof FragmentTestModule);
        back();
        activity.findViewById(R.id.button_helpModule).performClick();
        assertTrue(shown() instanceof FragmentHelpModule);
        back();
    }

    /** The action bar's left button; home is shown again. */
    private void back() {
        AppRun.idle();
        activity.findViewById(R.id.lay_actionbar_left).performClick();
        assertTrue(shown() instanceof FragmentHomeModule);
    }

    /**
     * Idles before reading so that a pending fragment transaction has been committed.
     */
    private Fragment shown() {
        AppRun.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    /**
     * Returns the drawable resource of dot i in point_layout, which is how the highlighted dot is
     * told from the others.
     */
    private int dot(int i) {
        ImageView dot = (ImageView) ((LinearLayout) activity.findViewById(R.id.point_layout)).getChildAt(i);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches the pager's children by their text, because the child order need not match the page
     * index.
     */
    private static View page(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((TextView) child).getText().toString().equals(text)) return child;
        }
        // Fails the test when no page shows the text, instead of returning null.
        throw new AssertionError("no page " + text);
    }
}

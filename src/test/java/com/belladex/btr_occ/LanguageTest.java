/*
 * Runs the app with a Chinese locale and checks that home, the menu, help and its QR dialog, the
 * walk test and a settings page all show their Chinese strings. It moves between pages with the
 * action bar's left button and the menu.
 */
package com.belladex.btr_occ;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    @Config(qualifiers = "zh")
    public void aChineseLocaleShowsChineseLabels() {
        activity = AppRun.start();
        // With no swipe yet, the pager is on its first page, so the title holds the HBODXXXX name.
        assertEquals("主页-HBODXXXX", text(R.id.tv_actionbar_title));
        assertEquals("设置", text(R.id.TextView_settings));
        assertEquals("步行测试", text(R.id.TextView_walkTest));

        activity.findViewById(R.id.v_actionbar_rightMenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("产品目录", ((TextView) menu.getContentView().findViewById(R.id.TextView_productList)).getText().toString());
        assertEquals("恢复出厂设置", ((TextView) menu.getContentView().findViewById(R.id.TextView_factoryDefault)).getText().toString());
        // The menu's help item opens the same help page as the home button does.
        menu.getContentView().findViewById(R.id.menu_help).performClick();
        AppRun.idle();
        assertEquals("帮助", text(R.id.tv_actionbar_title));
        activity.findViewById(R.id.imageView_QR_code_IOS).performClick();
        AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("扫描二维码", shadowOf(qr).getTitle().toString());
        qr.dismiss();

        activity.findViewById(R.id.lay_actionbar_left).performClick();
        AppRun.idle();
        activity.findViewById(R.id.button_testModule).performClick();
        AppRun.idle();
        assertEquals("步行测试", text(R.id.textViewTwo_testMode));

        activity.findViewById(R.id.lay_actionbar_left).performClick();
        AppRun.idle();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        activity.findViewById(R.id.button_deviceModule).performClick();
        AppRun.idle();
        assertEquals("设置-CDP808", text(R.id.tv_actionbar_title));
        assertEquals("选择模式", text(R.id.button_modeSelect));
        assertEquals("灵敏度", text(R.id.button_sensitivity));
    }

    /**
     * Reads the on-screen text of a view in the current activity by its id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

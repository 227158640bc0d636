/*
 * Opens the help page, checks the title and the version text, and opens both QR code dialogs one
 * after another. For each dialog it checks the title, and for the first also the detail text.
 */
package com.belladex.btr_occ;

import android.app.AlertDialog;
import android.widget.TextView;

import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void helpShowsTheVersionAndEachQrCodeOpensItsDialog() {
        MainActivity activity = AppRun.start();
        activity.findViewById(R.id.button_helpModule).performClick();
        AppRun.idle();
        assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // The version text is compared as shown on screen, including the V prefix.
        assertEquals("V 1.0", ((TextView) activity.findViewById(R.id.textView_version)).getText().toString());

        activity.findViewById(R.id.imageView_QR_code_Android).performClick();
        // The QR click shows an AlertDialog, and Robolectric keeps track of the latest one made.
        AlertDialog android = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(android.isShowing());
        assertEquals("Scan the QR code", shadowOf(android).getTitle().toString());
        assertEquals("Scan the QR Code to Installed directly", ((TextView) android.findViewById(R.id.textView_detail)).getText().toString());
        android.dismiss();

        activity.findViewById(R.id.imageView_QR_code_IOS).performClick();
        AlertDialog ios = ShadowAlertDialog.getLatestAlertDialog();
        // A second, different dialog is made for the second QR code; the first one is not reused.
        assertNotSame(android, ios);
        assertTrue(ios.isShowing());
        assertEquals("Scan the QR code", shadowOf(ios).getTitle().toString());
    }
}

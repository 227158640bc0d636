/*
 * Drives the walk test: a sensor is connected, the test module is opened, its test-mode switch is
 * toggled while motion is reported on and off, then Help is opened from the menu and left with
 * Back, checking the motion icons, the siren player and the sensor's value 1.
 */
package com.belladex.btr_occ;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.Switch;

import com.belladex.btr_occ.fragments.FragmentTestModule;
import com.belladex.btr_occ.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import standin.StandInSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalkTestTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
        AppRun.stop();
    }

    @Test
    public void motionStepsTheWalkerAndSoundsTheSirenWhileTestModeIsOn() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer as it is created, so the newest one once the test module is
        // open is taken as the siren; tearDown clears this listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = AppRun.start();
        StandInSensor sensor = AppRun.connect(AppRun.sensor("CDP808C24DIM", (byte) 0, (byte) 5, (byte) 0, (byte) 60, (byte) 0, (byte) 80));
        AppRun.idle();
        activity.findViewById(R.id.button_testModule).performClick();
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentTestModule);
        MediaPlayer siren = players.get(players.size() - 1);
        Switch testMode = activity.findViewById(R.id.switchTwo_testMode);
        assertTrue(testMode.isEnabled());

        // Switching test mode on sets the sensor's value 1 to 1, and switching it off sets it back
        // to 0.
        testMode.performClick();
        assertEquals(1, sensor.value(1));
        sensor.reportMotion(true);
        // Motion reports reach the app through posts to the main thread, so the icon check waits;
        // the first walk fills the motion1 slot and clears the other.
        AppRun.waitFor(() -> image(R.id.imageViewTwo_motion1) == R.mipmap.icon_motion_walk);
        assertEquals(android.R.color.transparent, image(R.id.imageViewTwo_motion));
        assertTrue(siren.isPlaying());

        sensor.reportMotion(false);
        AppRun.waitFor(() -> image(R.id.imageViewTwo_motion) == R.mipmap.icon_motion_pause);
        assertEquals(android.R.color.transparent, image(R.id.imageViewTwo_motion1));
        assertFalse(siren.isPlaying());

        sensor.reportMotion(true);
        AppRun.waitFor(() -> image(R.id.imageViewTwo_motion) == R.mipmap.icon_motion_walk);
        // Turning test mode off while motion is still reported shows the pause icon and stops the
        // siren.
        testMode.performClick();
        assertEquals(0, sensor.value(1));
        assertEquals(R.mipmap.icon_motion_pause, image(R.id.imageViewTwo_motion));
        assertFalse(siren.isPlaying());

        // Help from the menu, then back: the walk test's view is made again
        activity.findViewById(R.id.v_actionbar_rightMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_help).performClick();
        AppRun.idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof FragmentTestModule);
        assertEquals(R.mipmap.icon_motion_pause, image(R.id.imageViewTwo_motion));
        // After Back the view is rebuilt with the pause icon, and the newest player is not in END,
        // the state a released MediaPlayer is in.
        assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
    }

    /**
     * Returns the resource id a view's background was created from, through Robolectric's shadow,
     * so icons and the transparent colour compare as ids.
     */
    private int image(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}

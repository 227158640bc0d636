package com.belladex.btr_occ;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.belladex.btr_occ.bt.TestService;
import com.belladex.btr_occ.database.Module;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.ui.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInSensor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android would: App from the manifest, TestService started
 * and bound, MainActivity as the launcher. Only the host's part is done here.
 */
public final class AppRun {
    public static MainActivity activity;
    public static ActivityController<MainActivity> controller;
    private static final List<StandInSensor> sensors = new ArrayList<>();

    private AppRun() {
    }

    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.siren),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        TestService service = Robolectric.setupService(TestService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TestService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the thread's first round disconnects and resets the parameters, undoing earlier taps
        settle();
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A drag on the bar: it moves to progress, then the finger lifts. */
    public static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    /** Turns a picker of a dialog to a value, as a finger would. */
    public static void pick(Dialog dialog, int id, int value) {
        NumberPicker picker = dialog.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Search, then a tap on the sensor's row: the list closes and the handshake starts. Each waits
     * for the thread's round with nothing connected (its first pass, and the one that opening the
     * search sets off, disconnect app.manager.device), or the tap would be dropped.
     */
    public static SearchActivity tapInSearch(StandInSensor sensor) {
        settle();
        sensor.putInRange();
        activity.findViewById(R.id.v_actionbar_rightSearch).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        ListView list = search.findViewById(R.id.list);
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        idle();
        return search;
    }

    public static void settle() {
        waitFor(() -> ControlParameter.sequenceStateVal == -1);
        idle();
    }

    /**
     * A sensor whose password ble.db already holds, connected until the thread's steady state
     * (0x0090), before which a disconnect would go unnoticed.
     */
    public static StandInSensor connect(StandInSensor sensor) {
        activity.add(new Module(sensor.productType, sensor.mac, sensor.password));
        tapInSearch(sensor);
        waitFor(() -> ControlParameter.sequenceStateVal == 0x0090);
        idle();
        return sensor;
    }

    /** A sensor of that type with the password 123456; stop() takes it out of range again. */
    public static StandInSensor sensor(String productType, byte... values) {
        return track(new StandInSensor(productType, productType + "-1", "00:11:22:33:44:55", "001122334455", "123456", values));
    }

    public static StandInSensor track(StandInSensor sensor) {
        sensors.add(sensor);
        return sensor;
    }

    /** The receive thread never ends by itself; stop it so that the next test starts alone. */
    @SuppressWarnings("deprecation")
    public static void stop() {
        if (activity != null) {
            activity.receiveDataThread.stop();
            activity = null;
        }
        for (StandInSensor sensor : sensors) {
            sensor.drop();
        }
        sensors.clear();
    }
}

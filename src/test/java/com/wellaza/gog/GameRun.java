package com.wellaza.gog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part in tests: launches the app's launcher, which installs the SDK.
 */
public final class GameRun {

    private GameRun() {
    }

    public static ActivityController<? extends Activity> launch() {
        // The app's launcher activity, as declared in its manifest.
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Launches the activity that the intent names, as the system does. */
    public static ActivityController<? extends Activity> launch(Intent launch) {
        try {
            return Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds: for answers that come
     * from other threads or later.
     */
    public static void await(BooleanSupplier condition) {
        // Ten seconds of wall-clock time before giving up.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the looper's clock by 20 ms so delayed posts run; the sleep below lets
            // other threads deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met at the deadline still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

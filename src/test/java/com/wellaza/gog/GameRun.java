package com.wellaza.gog;

import android.content.Intent;
import android.os.Looper;

import com.obterex.sdk.ObterexSdk;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part in tests: launches the app's launcher and installs the SDK from it.
 */
public final class GameRun {

    private GameRun() {
    }

    public static ActivityController<UnityPlayerActivity> launch() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    public static ActivityController<UnityPlayerActivity> launch(Intent launch) {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        ObterexSdk.install(controller.get());
        return controller;
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds: for answers that come
     * from other threads or later.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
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

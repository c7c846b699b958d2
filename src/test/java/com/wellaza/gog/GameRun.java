package com.wellaza.gog;

import android.content.Intent;

import com.obterex.sdk.ObterexSdk;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game's part in tests: launches the app's launcher and installs the SDK from it.
 */
public final class GameRun {

    private GameRun() {
    }

    public static ActivityController<UnityPlayerActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        ObterexSdk.install(controller.get());
        return controller;
    }
}

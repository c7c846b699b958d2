package com.wellaza.gog;

import android.content.Intent;
import android.os.Bundle;

import com.lorlabex.tools.KGActivityLifecycle;
import com.obterex.sdk.ObterexSdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity, the app's launcher: installs the SDK and hands its new intents on to it.
 */
public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, so the SDK gets an activity that is already created. It runs
        // again each time the activity is re-created.
        ObterexSdk.install(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents reaching the running activity, such as VIEW deep links, are passed to the
        // lifecycle hub after super.
        KGActivityLifecycle.instance().onNewIntent(this, intent);
    }
}

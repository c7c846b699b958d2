package com.lorlabex.tools;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class KGTools {

    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    private KGTools() {
    }

    /**
     * Keeps the game activity; ObterexSdk.install hands it in.
     */
    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static Activity getActivity() {
        return sActivity.get();
    }

    public static Context getAppContext() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }
}

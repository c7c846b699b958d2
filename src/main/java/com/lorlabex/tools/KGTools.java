package com.lorlabex.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class KGTools {

    /**
     * Weak, so a destroyed activity is not kept, and getActivity may then give null.
     */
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

    /**
     * Shows the view over the whole current activity; it goes when it removes itself from its
     * parent.
     */
    public static void showKGView(View view) {
        // Must run on the UI thread with an activity set. Each call adds another view on top of
        // the content.
        getActivity().addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

package com.lorlabex.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the game activity's events on to the registered callbacks.
 */
public final class KGActivityLifecycle {

    private static final KGActivityLifecycle INSTANCE = new KGActivityLifecycle();

    /**
     * Copy-on-write, so a callback may register during dispatch; it is first called on the next
     * event.
     */
    private final List<LifecycleCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public static KGActivityLifecycle instance() {
        return INSTANCE;
    }

    /**
     * A callback registered twice is called once.
     */
    public void registerLifecycle(LifecycleCallback callback) {
        // Duplicates are found by equals; null is ignored.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Called by the game activity from its own onNewIntent.
     */
    public void onNewIntent(Activity activity, Intent newIntent) {
        for (LifecycleCallback callback : mCallbacks) {
            callback.onNewIntent(activity, newIntent);
        }
    }

    /**
     * Subclasses override only the events they need.
     */
    public static class LifecycleCallback {
        public void onNewIntent(Activity activity, Intent newIntent) {
        }
    }
}

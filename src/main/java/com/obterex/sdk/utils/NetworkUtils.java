/*
 * Hands every request to one lazily built Volley queue shared by all callers.
 */
package com.obterex.sdk.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one request queue.
 */
public final class NetworkUtils {

    private static RequestQueue queue;

    private NetworkUtils() {
    }

    public static synchronized <T> Request<T> add(Request<T> request) {
        // Being synchronized, two first callers still build only one queue; the first call needs a
        // current activity.
        if (queue == null) {
            queue = Volley.newRequestQueue(ContextUtils.getCurrentActivity().getApplicationContext());
        }
        return queue.add(request);
    }
}

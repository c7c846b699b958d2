package com.lorlabex.tools;

import android.view.View;

public final class VTools {

    private VTools() {
    }

    /**
     * A view id not used by any other view of the app.
     */
    public static int getId() {
        // Each call gives a new id, so keep the one assigned.
        return View.generateViewId();
    }
}

/*
 * Turns a resource name into its id in the context's package and reads the color or string behind
 * it.
 */
package com.lorlabex.tools;

import android.content.Context;

/**
 * Resources looked up by name in the app package.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getId(context, name, "color"), context.getTheme());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getId(context, name, "string"));
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier gives 0 for an unknown name, and the lookups above then throw
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

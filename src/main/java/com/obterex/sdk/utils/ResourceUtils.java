package com.obterex.sdk.utils;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id of the app's array resource of that name, 0 when there is none.
     */
    public static int getArrayId(Context context, String name) {
        // Gives 0 when no array of that name exists, so check the id before using it.
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
}

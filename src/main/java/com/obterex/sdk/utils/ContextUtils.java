package com.obterex.sdk.utils;

import android.app.Activity;

import com.lorlabex.tools.KGTools;

public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * The game activity that ObterexSdk.install keeps.
     */
    public static Activity getCurrentActivity() {
        return KGTools.getActivity();
    }
}

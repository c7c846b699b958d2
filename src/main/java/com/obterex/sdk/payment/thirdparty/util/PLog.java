/*
 * Writes single messages under one fixed tag at verbose, info, warning or error level, and holds
 * the module's fixed message texts so that callers log the same wording.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.util.Log;

/**
 * The third-party payment module's log and its messages.
 */
public final class PLog {

    /**
     * Filtering logcat by this tag shows every line logged through this class.
     */
    private static final String TAG = "sdk-log-payment-thirdparty";

    /**
     * These constants are plain message strings; nothing here checks the conditions they describe.
     */
    public static final String onInitializing = "Initializing the third-party payment helper.";
    public static final String onInitialized = "The third-party payment helper is initialized.";
    public static final String initialError = "The third-party payment helper needs payment_app_id and payment_server_url.";
    public static final String notInitialized = "The third-party payment helper is not initialized.";
    public static final String notInitializedNoSetDelegate = "Set the delegate after the helper is initialized.";
    public static final String nullDelegateNotAllowed = "The delegate must not be null.";
    public static final String delegateAlreadySet = "The delegate is already set.";
    public static final String delegateDone = "The delegate is set.";
    public static final String delegateNotSet = "No delegate is set: purchase results will not be reported.";
    public static final String nullThroughCargoNotAllowed = "The through cargo must not be null.";
    public static final String foundPendingOrder = "Found a pending order of the last run.";

    private PLog() {
    }

    /**
     * Each level maps directly to android.util.Log. There is no overload that takes a throwable,
     * so callers pass text only.
     */
    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

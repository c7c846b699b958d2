/*
 * Shows a non-cancelable dialog that holds only a progress spinner, and keeps at most one such
 * dialog in a static field.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time, over the page while it loads.
 */
public final class LoadingDialogUtil {

    private static Dialog sDialog;

    private LoadingDialogUtil() {
    }

    public static void show(Activity activity) {
        // Closing any earlier dialog first keeps only one on screen; otherwise the old one would
        // stay up with no reference left to dismiss it.
        dismiss();
        sDialog = new Dialog(activity);
        sDialog.setContentView(new ProgressBar(activity));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}

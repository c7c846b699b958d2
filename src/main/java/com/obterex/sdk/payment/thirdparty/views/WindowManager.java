package com.obterex.sdk.payment.thirdparty.views;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

/**
 * Opens the payment windows over the game activity: the gateway window, then the pay page. The
 * gateway window follows the activity: hidden while it is paused, shown again on resume.
 */
public class WindowManager {

    private static final WindowManager instance = new WindowManager();

    private GatewayWindow gatewayWindow;
    private boolean hiddenOnPause = false;

    private WindowManager() {
    }

    public static WindowManager getInstance() {
        return instance;
    }

    public void showGateway() {
        // Replaces the tracked window, so only the latest gateway window follows pause and resume.
        gatewayWindow = new GatewayWindow();
        show(gatewayWindow);
    }

    /**
     * Opens the pay page; until it closes the order's cargo is kept, so an order left open is found
     * on the next run.
     */
    public void showWebframe() {
        // Only a non-null cargo is saved; otherwise any value stored earlier under this key stays.
        String throughCargo = OrderContext.getInstance().getThroughCargo();
        if (throughCargo != null) {
            LocalStorageUtils.save("fp__payment_thirdparty_through_cargo_tmp", throughCargo);
        }
        Activity activity = ContextUtils.getCurrentActivity();
        activity.startActivity(new Intent(activity, WebviewWindow.class));
    }

    public void onResume() {
        // Shows the window again only when onPause hid it; a window closed any other way stays
        // closed.
        if (hiddenOnPause && gatewayWindow != null) {
            show(gatewayWindow);
        }
        // Cleared so that a later resume does not show the window again.
        hiddenOnPause = false;
    }

    public void onPause() {
        if (gatewayWindow != null && gatewayWindow.isShowing()) {
            gatewayWindow.dismiss();
            hiddenOnPause = true;
        }
    }

    private static void show(GatewayWindow window) {
        // Centered on the current activity's decor view, with no offset.
        window.showAtLocation(ContextUtils.getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}

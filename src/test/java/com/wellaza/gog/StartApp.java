/*
 * Runnable walkthrough that prints what the app does instead of asserting. It starts a
 * PaymentServer on port 18080 and launches the app. It then initializes the market union, sends a
 * registration event and prints every event Axon tracked. Last, it sets a user, shows the payment
 * window, prints each gateway once the list has loaded, and stops the server.
 */
package com.wellaza.gog;

import android.app.Activity;
import android.widget.GridView;

import com.applovin.sdk.Axon;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.marketunion.FPMarketUnion;
import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.R;
import com.obterex.sdk.utils.ContextUtils;
import com.wellaza.gog.stubs.PaymentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the app under Robolectric and plays the game's part once.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The payment server stand-in, where the shipped config's payment_server_url points.
        PaymentServer paymentServer = new PaymentServer(18080, PaymentServer.DATA);
        Activity game = GameRun.launch().get();
        System.out.println("launched: " + game.getClass().getName());

        FPMarketUnion.init();
        // The payload carries its own method "email" and the uid 10001.
        FPMarketUnion.sendEvent("onRegister", "{\"uid\":\"10001\",\"method\":\"email\"}");

        for (Axon.TrackedEvent event : Axon.getInstance(game).getTrackedEvents()) {
            System.out.println("Axon received: " + event);
        }

        // Sets user 10001 before showing, so the window is opened for that uid.
        ContextUtils.setCurrentUser(new UserInfo("10001"));
        ObterexThirdpartyHelper.getInstance().show("order-1");
        GridView gateways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.fp__payment_gateways_listview);
        // The gateway list is filled only after the server answers, so the looper runs until the
        // adapter exists.
        GameRun.await(() -> gateways.getAdapter() != null);
        for (int i = 0; i < gateways.getAdapter().getCount(); i++) {
            System.out.println("payment gateway: " + gateways.getAdapter().getItem(i));
        }
        paymentServer.stop();
    }
}

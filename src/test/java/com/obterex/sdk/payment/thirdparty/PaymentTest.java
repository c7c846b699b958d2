/*
 * Walks the payment UI end to end against a PaymentServer serving PaymentServer.DATA. setUp
 * creates the server once for the class, points the endpoint at it, relaunches the game and sets
 * user u42. Each test shows the popup for an order, waits in gatewayWindow until the gateway list
 * has the expected size, picks items with pick, and follows the WebviewWindow activity each pick
 * starts through payPage. Delegate callbacks are recorded in calls so their order can be checked.
 */
package com.obterex.sdk.payment.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.payment.thirdparty.views.WebviewWindow;
import com.obterex.sdk.utils.ContextUtils;
import com.wellaza.gog.GameRun;
import com.wellaza.gog.stubs.PaymentServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** One server for the class: the helper keeps the URL it was initialized with. */
    private static PaymentServer server;
    private Activity game;
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new PaymentServer(0, PaymentServer.DATA);
        }
        ObterexSdk.thirdPartyPaymentServerEndpoint = server.url();
        game = GameRun.launch().get();
        ContextUtils.setCurrentUser(new UserInfo("u42"));
    }

    /** The gateway window once its list has loaded. */
    private static View gatewayWindow(int gateways) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView list = popup.getContentView().findViewById(R.id.fp__payment_gateways_listview);
        // The adapter is set only after the server answers. Waiting for an exact count also tells
        // the two-gateway list apart from the three-gateway list loaded after a country change.
        GameRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == gateways);
        return popup.getContentView();
    }

    private static void pick(View window, int listId, int position) {
        GridView list = window.findViewById(listId);
        // Clicks with the adapter's own view for that row and uses the position as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private ActivityController<WebviewWindow> payPage() {
        // getNextStartedActivity consumes the intent, so each call reads the page started by the
        // latest pick.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebviewWindow.class.getName(), intent.getComponent().getClassName());
        // setup takes the page through create, start and resume.
        return Robolectric.buildActivity(WebviewWindow.class, intent).setup();
    }

    @Test
    public void purchaseFlowFromGatewayToFinishedOrder() {
        ObterexThirdpartyHelper helper = ObterexThirdpartyHelper.getInstance();
        helper.show("cargo-1");
        View window = gatewayWindow(2);
        TextView notice = window.findViewById(R.id.fp__payment_env_textview);
        // The sandbox notice shows the app id and the current uid.
        assertEquals("This is the sandbox environment (App:gog-payment,UID:u42)", notice.getText().toString());

        // The first gateway has packages: picking it shows a two-item package list, and back hides
        // the list again.
        pick(window, R.id.fp__payment_gateways_listview, 0);
        GridView packages = window.findViewById(R.id.fp__payment_packages_listview);
        assertEquals(View.VISIBLE, packages.getVisibility());
        assertEquals(2, packages.getAdapter().getCount());
        window.findViewById(R.id.fp__payment_back_button).performClick();
        assertEquals(View.GONE, packages.getVisibility());
        pick(window, R.id.fp__payment_gateways_listview, 0);
        pick(window, R.id.fp__payment_packages_listview, 1);
        ActivityController<WebviewWindow> page = payPage();
        // The gateway may open another app or a dialog: the pay page stays.
        page.pause();
        assertFalse(page.get().isFinishing());
        page.resume();

        // The page is still open when the game sets its delegate: the order is pending.
        helper.setDelegate(new ObterexThirdpartyHelper.Delegate() {
            @Override
            public void onPurchaseFinished(String throughCargo) {
                calls.add("finished " + throughCargo);
            }

            @Override
            public void onPendingPurchaseFound(String throughCargo) {
                calls.add("pending " + throughCargo);
            }
        });
        GameRun.await(() -> !calls.isEmpty());

        WebView web = page.get().findViewById(R.id.webView);
        // The URL is the gateway address plus appid, uid, channel and through_cargo, then the
        // package fields, with the display name URL-encoded so "330 Gems" becomes 330%20Gems.
        assertEquals("https://pay.obterex.example/card?appid=gog-payment&uid=u42&channel=card&through_cargo=cargo-1"
                + "&package_id=2&product_id=com.wellaza.gog.gem330&dsp=330%20Gems", shadowOf(web).getLastLoadedUrl());
        assertEquals("330 Gems(4.99USD) - Credit Card",
                ((TextView) page.get().findViewById(R.id.textView_webtitle)).getText().toString());
        // Closing and destroying the page reports cargo-1 as finished.
        page.get().findViewById(R.id.fp__payment_close_button).performClick();
        page.pause().stop().destroy();

        helper.show("cargo-2");
        // The second gateway has no package list, so picking it opens the pay page at once, and
        // its URL has no package fields.
        pick(gatewayWindow(2), R.id.fp__payment_gateways_listview, 1);
        page = payPage();
        assertEquals("https://pay.obterex.example/wallet?appid=gog-payment&uid=u42&channel=wallet&through_cargo=cargo-2",
                shadowOf((WebView) page.get().findViewById(R.id.webView)).getLastLoadedUrl());
        page.pause().stop().destroy();

        // The pending report comes when the delegate is set, and a finished report comes as each
        // page closes.
        assertEquals(List.of("pending cargo-1", "finished cargo-1", "finished cargo-2"), calls);
    }

    @Test
    public void fiveTapsOnTheSandboxNoticeAskForACountryCode() {
        ObterexThirdpartyHelper.getInstance().show("cargo-3");
        View window = gatewayWindow(2);
        View notice = window.findViewById(R.id.fp__payment_env_notice);
        // Four taps do nothing, and the fifth opens the country dialog.
        for (int i = 0; i < 4; i++) {
            notice.performClick();
        }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        notice.performClick();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = (EditText) shadowOf(ask).getView();
        // The dialog field is prefilled with "TEST.".
        assertEquals("TEST.", code.getText().toString());
        code.setText("JP");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming JP reloads the list with three gateways.
        gatewayWindow(3);
        assertEquals("JP", ((TextView) window.findViewById(R.id.fp__payment_country_code_textview)).getText().toString());
        // The popup stays open through the country change.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}

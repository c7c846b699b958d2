/*
 * Robolectric tests of the account web page: the helper's login, auth and verify each start
 * ObteRexWebActivity with a type and URL, and the test builds that activity from the started
 * intent and fakes the page's answer by feeding a URL to the WebView's client. Each callback is
 * recorded as a string in call order, so a test checks both which callback ran and with what
 * values. The static webviewScale is reset after each test so a scale set in one does not reach
 * the next.
 */
package com.obterex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.obterex.sdk.account.Activity.ObteRexWebActivity;
import com.wellaza.gog.GameRun;
import com.wellaza.gog.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountWebTest {

    /**
     * Every opened page's URL is this with "?type=" and the page's type appended.
     */
    private static final String PAGE = "https://account.lorlabex.example/web";

    private Activity game;
    private ActivityController<ObteRexWebActivity> page;
    /**
     * One string per callback in call order; null values print as "null".
     */
    private final List<String> calls = new ArrayList<>();

    private final ObterexLorlaBexHelper.LorlaBexAccountCallback callback = new ObterexLorlaBexHelper.LorlaBexAccountCallback() {
        @Override
        public void loginCallback(int code, String fpid, String uid, String token, String nickname, String level) {
            calls.add("login " + code + " " + fpid + " " + uid + " " + token + " " + nickname + " " + level);
        }

        @Override
        public void authCallback(int code, String uid, String token, String nickname, String level) {
            calls.add("auth " + code + " " + uid + " " + token + " " + nickname + " " + level);
        }

        @Override
        public void verifyCallback(int code, String uid, String token, String nickname, String arg4, String arg5) {
            calls.add("verify " + code + " " + uid + " " + token + " " + nickname + " " + arg4 + " " + arg5);
        }
    };

    @Before
    public void setUp() {
        game = GameRun.launch().get();
    }

    @After
    public void tearDown() {
        ObteRexWebActivity.webviewScale = null;
    }

    /**
     * Opens the page the helper asks for, after the last one has gone; the page itself is the
     * sign-in service, not here.
     */
    private ObteRexWebActivity open(Runnable start) {
        if (page != null) {
            // The previous page goes through pause, stop and destroy first, so one page lives at a
            // time.
            page.pause().stop().destroy();
        }
        start.run();
        // The helper's start only records the intent here; it is built into a real activity below.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PAGE + "?type=" + intent.getStringExtra("type"), intent.getStringExtra("openUrl"));
        page = Robolectric.buildActivity(ObteRexWebActivity.class, intent).setup();
        return page.get();
    }

    /** What the page does when it answers: it loads a URL on the account server's host. */
    private static void redirect(Activity page, String url) {
        WebView webView = page.findViewById(R.id.kgWebView);
        // Calls the client as a navigation would; the test's URLs carry method, type and the
        // answer's fields in the query.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void loginConfirmReachesTheGame() {
        ObterexLorlaBexHelper helper = ObterexLorlaBexHelper.getInstance();
        ObteRexWebActivity page = open(() -> helper.login(callback));
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.kgWebView)).getLastLoadedUrl().replace("?type=login", ""));

        // method=confirm on the account host gives code 0 and the query values, handed over with
        // fpid before uid.
        redirect(page, "https://account.lorlabex.example/done?type=login&method=confirm&uid=u1&fpid=f1&token=t1&nickname=Ann&level=3");

        assertEquals(List.of("login 0 f1 u1 t1 Ann 3"), calls);
        assertTrue(page.isFinishing());
    }

    @Test
    public void authAndVerifyConfirmAndOtherHostsChangeNothing() {
        ObterexLorlaBexHelper helper = ObterexLorlaBexHelper.getInstance();
        ObteRexWebActivity page = open(() -> helper.auth(callback));
        // A confirm on another host is ignored: no callback, and the page stays open.
        redirect(page, "https://elsewhere.example/done?type=auth&method=confirm&uid=u1");
        assertFalse(page.isFinishing());
        redirect(page, "https://account.lorlabex.example/done?type=auth&method=confirm&uid=u1&token=t1&nickname=Ann&level=3");

        page = open(() -> helper.verify(callback));
        // The URL holds no fields for verify's last two arguments, so both arrive as null.
        redirect(page, "https://account.lorlabex.example/done?type=verify&method=confirm&uid=u2&token=t2&nickname=Bo");

        assertEquals(List.of("auth 0 u1 t1 Ann 3", "verify 0 u2 t2 Bo null null"), calls);
    }

    @Test
    public void cancelCloseAndBackGiveMinusOne() {
        ObterexLorlaBexHelper helper = ObterexLorlaBexHelper.getInstance();
        // method=cancel gives -1 with every string null, for each of the three types.
        redirect(open(() -> helper.login(callback)), "https://account.lorlabex.example/x?type=login&method=cancel");
        redirect(open(() -> helper.auth(callback)), "https://account.lorlabex.example/x?type=auth&method=cancel");
        redirect(open(() -> helper.verify(callback)), "https://account.lorlabex.example/x?type=verify&method=cancel");
        ObteRexWebActivity page = open(() -> helper.login(callback));
        // The close button also gives -1 and finishes the page.
        page.findViewById(R.id.closeButton).performClick();
        assertTrue(page.isFinishing());
        open(() -> helper.auth(callback)).onBackPressed();
        ObteRexWebActivity verify = open(() -> helper.verify(callback));
        // The expected list ends with the auth back, so back on the verify page finishes it
        // without a callback.
        verify.onBackPressed();
        assertTrue(verify.isFinishing());

        assertEquals(List.of("login -1 null null null null null", "auth -1 null null null null",
                "verify -1 null null null null null", "login -1 null null null null null",
                "auth -1 null null null null"), calls);
    }

    @Test
    public void webviewScaleMakesASquareWindowFromTheScreenWidth() {
        // With "0.5" on a 1080-pixel-wide screen, the web view's parent becomes 540 by 540: both
        // sides come from the width.
        ObteRexWebActivity.webviewScale = "0.5";
        ObteRexWebActivity page = open(() -> ObterexLorlaBexHelper.getInstance().login(callback));
        DisplayMetrics dm = new DisplayMetrics();
        page.getWindowManager().getDefaultDisplay().getMetrics(dm);
        View parent = (View) page.findViewById(R.id.kgWebView).getParent();

        assertEquals((int) (dm.widthPixels * 0.5f), parent.getLayoutParams().width);
        assertEquals((int) (dm.widthPixels * 0.5f), parent.getLayoutParams().height);
    }
}

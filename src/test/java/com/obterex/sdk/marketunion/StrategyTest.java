/*
 * Tests the ads strategy. During init, FPMarketUnion asks an AdsStrategyServer, found through the
 * AdsStrategy baseUrl in the shared config, for a value keyed by the package name. Here that value
 * is 7, and it is weighed against the days since first install: an install 1 day old is inside the
 * window and one 8 days old is past it. Inside the window, orderPayed sent through sendEvent is
 * held back while sendEventDirect goes through. Past it, no sender starts at all. Each test sets
 * the install time before init, because init reads it.
 */
package com.obterex.sdk.marketunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.applovin.sdk.Axon;
import com.wellaza.gog.GameRun;
import com.wellaza.gog.stubs.AdsStrategyServer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

    /**
     * A long, so the products in installedDaysAgo are computed in long arithmetic. For example, 8
     * days is 691,200,000 ms.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private Axon axon;
    private AdsStrategyServer server;
    private JSONObject marketUnion;

    @Before
    public void setUp() throws Exception {
        Activity activity = GameRun.launch().get();
        FPMarketSenderFactory.allSenders().clear();
        axon = Axon.getInstance(activity);
        axon.getTrackedEvents().clear();
        // The server answers 7 for this app's package name.
        server = new AdsStrategyServer(new JSONObject().put(activity.getPackageName(), 7));
        marketUnion = FPMarketUnion.getConfig().getJSONObject("MarketUnion");
        marketUnion.put("AdsStrategy", new JSONObject().put("baseUrl", server.url()));
    }

    @After
    public void tearDown() {
        server.stop();
        // Only the disable flag is removed here, since setUp replaces AdsStrategy before every
        // test.
        marketUnion.remove("disableAdsStrategy");
    }

    private void installedDaysAgo(int days) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - days * DAY_MS;
    }

    private List<String> names() {
        return axon.getTrackedEvents().stream().map(e -> e.name).collect(Collectors.toList());
    }

    @Test
    public void strategyInUseHoldsBackOrderPayedButNotDirectSends() {
        installedDaysAgo(1);
        FPMarketUnion.init();

        FPMarketUnion.sendEvent("orderPayed", "{\"goods_id\":\"g\"}");
        FPMarketUnion.sendEvent("onLogin", null);
        FPMarketUnion.sendEventDirect("orderPayed", "{\"goods_id\":\"g\"}");

        // The held-back orderPayed leaves no trace, the login passes, and the direct orderPayed
        // becomes purchase.
        assertEquals(Arrays.asList("app_open", "login", "purchase"), names());
        // Applying a strategy removes AdsStrategy from the shared config.
        assertTrue(!marketUnion.has("AdsStrategy"));
    }

    @Test
    public void expiredStrategyStartsNoSenderAndBlocksEvents() {
        installedDaysAgo(8);
        FPMarketUnion.init();
        FPMarketUnion.sendEventDirect("onLogin", null);

        // Past the window the factory stays empty, so even a direct send tracks nothing.
        assertTrue(FPMarketSenderFactory.allSenders().isEmpty());
        assertTrue(names().isEmpty());
    }

    @Test
    public void disabledStrategyIsNeitherAskedNorApplied() throws Exception {
        installedDaysAgo(8);
        // With the flag set, the server is not asked, so AdsStrategy stays in the config. No
        // strategy is applied either, so the 8-day-old install still tracks app_open and purchase.
        marketUnion.put("disableAdsStrategy", true);
        FPMarketUnion.init();
        FPMarketUnion.sendEvent("orderPayed", "{}");

        assertEquals(Arrays.asList("app_open", "purchase"), names());
        assertTrue(marketUnion.has("AdsStrategy"));
    }

    @Test
    public void unknownAppOrDeadServerMeansNoStrategy() throws Exception {
        installedDaysAgo(8);
        // An empty map means the server does not know this package.
        AdsStrategyServer unknownApp = new AdsStrategyServer(new JSONObject());
        marketUnion.put("AdsStrategy", new JSONObject().put("baseUrl", unknownApp.url()));
        FPMarketUnion.init();
        unknownApp.stop();
        // After the stop, the same URL reaches nothing. Both the unknown app and the unreachable
        // server leave events flowing, and the two init calls yield a single app_open.
        server.stop();
        marketUnion.put("AdsStrategy", new JSONObject().put("baseUrl", server.url()));
        FPMarketUnion.init();
        FPMarketUnion.sendEvent("orderPayed", "{}");

        assertEquals(Arrays.asList("app_open", "purchase"), names());
    }
}

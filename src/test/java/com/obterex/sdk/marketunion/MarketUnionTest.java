/*
 * Tests the marketing-event union. FPMarketUnion reads its config, creates senders through
 * FPMarketSenderFactory and passes game events to the Axon instance, whose tracked-event list the
 * tests read. setUp launches the app and clears the static sender registry and the Axon event
 * list, so each test starts with no sender and no events. Tests that edit the shared config object
 * from getConfig put the values back in finally blocks or afterwards, so later tests see it
 * unchanged.
 */
package com.obterex.sdk.marketunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.sdk.Axon;
import com.wellaza.gog.GameRun;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketUnionTest {

    private Axon axon;

    @Before
    public void setUp() {
        Activity activity = GameRun.launch().get();
        // Senders live in a static registry, so without this a sender initialized by an earlier
        // test would still be present.
        FPMarketSenderFactory.allSenders().clear();
        axon = Axon.getInstance(activity);
        axon.getTrackedEvents().clear();
    }

    private List<String> names() {
        // Event names in the order Axon tracked them.
        return axon.getTrackedEvents().stream().map(e -> e.name).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void initFromShippedConfigStartsAxonAndOpensTheApp() {
        FPMarketUnion.init();

        assertEquals("axon-event-key", axon.getConfiguration().getKey());
        // Init alone tracks exactly one app_open event.
        assertEquals(Collections.singletonList("app_open"), names());
        assertTrue(FPMarketSenderFactory.getSender("Axon").isInitialized());
    }

    @Test
    public void eventsReachAxonWithTheirPayloads() {
        FPMarketUnion.init();
        // Drops app_open so the list indices below count only the events sent here.
        axon.getTrackedEvents().clear();

        FPMarketUnion.sendEvent("onRegister", "{\"fpid\":\"fp7\"}");
        FPMarketUnion.sendEvent("orderPayed", "{\"goods_id\":\"gem_60\",\"purchaseAmount\":4.99,\"uid\":\"u1\",\"transaction_id\":\"t9\"}");
        FPMarketUnion.sendEvent("onCityLevelUp", "{\"cityLevel\":12}");
        FPMarketUnion.sendEvent("onGameCreateRole", "{}");

        // onRegister maps to sign_up, orderPayed to purchase and onCityLevelUp to level_complete.
        // onGameCreateRole has no default mapping, so it produces no fourth event.
        assertEquals(Arrays.asList("sign_up", "purchase", "level_complete"), names());
        Map<String, Object> register = axon.getTrackedEvents().get(0).parameters;
        // The method defaults to "normal" when the payload has none, and fpid becomes user_id.
        assertEquals("normal", register.get("method"));
        assertEquals("fp7", register.get("user_id"));
        Map<String, Object> purchase = axon.getTrackedEvents().get(1).parameters;
        // Currency defaults to USD, purchaseAmount 4.99 arrives as a Double value, and goods_id
        // becomes a one-item list of item_id maps.
        assertEquals("USD", purchase.get("currency"));
        assertEquals(4.99, (Double) purchase.get("value"), 0.0001);
        assertEquals("t9", purchase.get("transaction_id"));
        assertEquals("u1", purchase.get("user_id"));
        assertEquals(Collections.singletonList(Collections.singletonMap("item_id", "gem_60")), purchase.get("items"));
        // The integer cityLevel 12 arrives as a Long value.
        assertEquals(12L, axon.getTrackedEvents().get(2).parameters.get("value"));
    }

    @Test
    public void eventMapRenamesListedEventsAndBlocksTheRest() throws Exception {
        JSONObject axonConfig = FPMarketUnion.getConfig().getJSONObject("MarketUnion").getJSONObject("Axon");
        // With an eventMap, a listed event is renamed and an empty name blocks it. Events left off
        // the map, such as onEnterShop, are also dropped, so only game_login and role_created are
        // tracked.
        axonConfig.put("eventMap", new JSONObject("{\"onLogin\":\"game_login\",\"onRegister\":\"\",\"onGameCreateRole\":\"role_created\"}"));
        try {
            FPMarketUnion.init();
            axon.getTrackedEvents().clear();

            FPMarketUnion.sendEvent("onLogin", null);
            FPMarketUnion.sendEvent("onRegister", "{\"uid\":\"u1\"}");
            FPMarketUnion.sendEvent("onEnterShop", null);
            FPMarketUnion.sendEvent("onGameCreateRole", null);

            assertEquals(Arrays.asList("game_login", "role_created"), names());
        } finally {
            // Removes the map again so later tests see the shipped event names.
            axonConfig.remove("eventMap");
        }
    }

    @Test
    public void manifestChannelsWinOverTheConfigs() throws Exception {
        Activity activity = GameRun.launch().get();
        Bundle metaData = new Bundle();
        // The manifest lists channels separated by a full-width comma and a space. Channel 105,
        // which the deprecated-init test shows starts Axon, is taken from here even though the
        // config says 103.
        metaData.putString("com.obterex.market.channel", "101， 105");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        JSONObject marketUnion = FPMarketUnion.getConfig().getJSONObject("MarketUnion");
        marketUnion.put("marketChannel", "103");

        FPMarketUnion.init();
        // Init has already read the channel by now, so this only puts the shared config back on
        // Axon's channel for later tests.
        marketUnion.put("marketChannel", "105");

        assertEquals(Collections.singletonList("app_open"), names());
    }

    @Test
    public void withoutEventKeyAxonStaysUninitializedAndGetsNoEvents() {
        // The market_value has no event_key, so the Axon sender stays uninitialized and the login
        // event is dropped.
        FPMarketUnion.initMarketByAllValue("{\"market_data\":[{\"market_name\":\"Axon\",\"market_value\":{}}]}");
        FPMarketUnion.sendEvent("onLogin", null);

        assertFalse(FPMarketSenderFactory.getSender("Axon").isInitialized());
        assertTrue(names().isEmpty());
    }

    @Test
    public void deprecatedInitCallsStartAxon() {
        // The old API takes channel ids in marketData, and 105 starts Axon.
        FPMarketUnion.initMarket("{\"marketData\":[105]}");
        assertEquals(Collections.singletonList("app_open"), names());

        // Resets the registry and the events between the two calls, so the second call builds a
        // new sender.
        FPMarketSenderFactory.allSenders().clear();
        axon.getTrackedEvents().clear();
        // The event_key in market_value becomes the Axon configuration key.
        FPMarketUnion.initMarketByAllValue("{\"market_data\":[{\"market_name\":\"Axon\",\"market_value\":{\"event_key\":\"k2\"}}]}");
        assertEquals("k2", axon.getConfiguration().getKey());
        assertEquals(Collections.singletonList("app_open"), names());
    }
}

/*
 * Tests that the support module waits for a current user before installing, then builds
 * conversation and FAQ configs from that user's data. Each test launches the app through GameRun
 * and sets a user through ContextUtils. The ObterexHelpshift calls leave their last config in
 * Support, where the assertions read it. The game language lives in the static
 * ObterexSdk.gameLanguageCode, which every test shares, so each test sets it right before the call
 * it checks.
 */
package com.obterex.sdk.helpshift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.helpshift.Core;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Support;
import com.helpshift.support.flows.ConversationFlow;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.wellaza.gog.GameRun;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftTest {

    private static UserInfo player() {
        // The assertions below show where these values end up: s7 and g9 inside the prefixed
        // server and user ids, Ann as the user name, and "3" in the vip3 tag.
        return new UserInfo("u42").setGameUser("s7", "g9", "Ann", "30", "3", true);
    }

    @Test
    public void initWaitsForTheUserAndConversationCarriesTheMetadata() throws Exception {
        GameRun.launch();
        // Launching alone does not enable the module.
        assertTrue(!ObterexSdk.isModuleEnabled("helpshift"));
        try {
            // The JSON has no app key, so the call may throw, and the catch lets the test go on to
            // check that nothing was installed.
            ObterexHelpshift.getInstance().initialize(new JSONObject("{\"helpshift_app_id\":\"a\",\"helpshift_domain\":\"d\"}"));
        } catch (Exception expected) {
            // helpshift_app_key is missing
        }
        assertNull(Core.getInstalledAppId());

        ObterexSdk.gameLanguageCode = "ja";
        // Setting the user is the step that installs the module. It uses the app id from the
        // shipped configuration, not the JSON passed above, and it identifies the user by u42.
        ContextUtils.setCurrentUser(player());
        assertEquals("gog_platform_20240101", Core.getInstalledAppId());
        assertEquals("u42", Support.getUserIdentifier());

        ObterexHelpshift.getInstance().showConversation();
        Map<String, Object> config = Support.getLastConversationConfig();
        @SuppressWarnings("unchecked")
        Map<String, Object> meta = (Map<String, Object>) config.get("hs-custom-metadata");
        // Ids get fixed prefixes: "gog" + "u42" gives gogu42, "gogserver" + "s7" gives
        // gogservers7, and "goguser" + "g9" gives goguserg9.
        assertEquals("gogid1001", meta.get("Game ID"));
        assertEquals("gogu42", meta.get("Obterex ID"));
        assertEquals("gogservers7", meta.get("Game Server ID"));
        assertEquals("goguserg9", meta.get("Game User ID"));
        assertEquals("Ann", meta.get("Game User Name"));
        // The tags start with the language name taken from gameLanguageCode, so "ja" gives
        // Japanese, followed by the paid marker and the vip level.
        assertArrayEquals(new String[]{"Japanese", "Paid User", "vip3"}, (String[]) meta.get("hs-tags"));
        assertEquals(true, config.get("requireEmail"));
        assertEquals("ja", Support.getLanguage());
    }

    @Test
    public void faqsGiveOneFlowPerCategoryAndKeepTheActivityLocale() {
        Activity game = GameRun.launch().get();
        ContextUtils.setCurrentUser(player());
        // Keeps the activity's locale so the test can check that building localized FAQ labels
        // leaves it unchanged.
        Locale before = game.getResources().getConfiguration().locale;

        // With no game language, the tags fall back to English, as the next assertions show.
        ObterexSdk.gameLanguageCode = null;
        ObterexHelpshift.getInstance().showFAQs();
        ApiConfig faqs = Support.getLastFaqConfig();
        assertEquals(List.of("Account", "Payment", "Bug report"),
                faqs.customContactUsFlows.stream().map(f -> f.getLabel()).collect(Collectors.toList()));
        @SuppressWarnings("unchecked")
        Map<String, Object> meta = (Map<String, Object>) ((ConversationFlow) faqs.customContactUsFlows.get(2))
                .getConfig().get("hs-custom-metadata");
        // A flow's tags are the shared tags plus its category's own tag, here "bug" for the third
        // flow.
        assertArrayEquals(new String[]{"English", "Paid User", "vip3", "bug"}, (String[]) meta.get("hs-tags"));
        // The FAQ extras keep only the three shared tags and carry no category tag.
        assertEquals(3, ((String[]) ((Map<?, ?>) faqs.extras.get("hs-custom-metadata")).get("hs-tags")).length);
        assertEquals(before, game.getResources().getConfiguration().locale);

        // The game's language has two tags for three categories: two flows.
        ObterexSdk.gameLanguageCode = "ja";
        ObterexHelpshift.getInstance().showFAQs();
        assertEquals(List.of("アカウント", "お支払い"), Support.getLastFaqConfig().customContactUsFlows.stream()
                .map(f -> f.getLabel()).collect(Collectors.toList()));
        assertEquals(before, game.getResources().getConfiguration().locale);

        Bundle token = new Bundle();
        token.putString("reg_id", "push-token-1");
        // The token call goes through the SDK's call-by-name API, which takes a method name and a
        // parameter type list. The token itself is read from the bundle key reg_id.
        ObterexSdk.callApi("helpshift.registerDeviceToken", new Class[]{Bundle.class}, token);
        assertEquals("push-token-1", Core.getDeviceToken());
    }
}

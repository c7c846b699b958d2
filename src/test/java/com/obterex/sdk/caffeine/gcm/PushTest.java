/*
 * Robolectric tests of push handling: the FCM token refresh, messages reaching the listener
 * service with the game in front or behind, taps that open the game, and Helpshift pushes.
 * ObterexSdk's listener is set before each test and records every report as a string, so each test
 * checks exactly which reports came and in what order.
 */
package com.obterex.sdk.caffeine.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.helpshift.Core;
import com.obterex.sdk.ObterexSdk;
import com.wellaza.gog.GameRun;
import com.wellaza.gog.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Filled in call order: "ready" with success and token for registration, type with message for
     * a received push.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        ObterexSdk.notificationListener = new ObterexSdk.NotificationListener() {
            @Override
            public void onPushRegisterReady(boolean succeeded, String pushToken) {
                heard.add("ready " + succeeded + " " + pushToken);
            }

            @Override
            public void onReceivePushNotification(String type, String message) {
                heard.add(type + " " + message);
            }
        };
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Arguments run key, value, key, value: push("message", "m", "origin", "x") puts two strings.
     * An odd count fails on the missing value.
     */
    private static Bundle push(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void fcmTokenRefreshReachesTheListenerUnlessEmpty() {
        Activity game = GameRun.launch().get();
        // No Play Store or Play services here: the check answers so, and the helper stays uninitialized.
        assertEquals(ConnectionResult.SERVICE_INVALID, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(game));
        assertFalse(ObterexSdk.isModuleEnabled("gcm"));

        // Even so the refresh reaches the listener as a success; the empty token after it is not
        // reported.
        ObterexGcmHelper.getInstance().fcmTokenRefresh("fcm-token-1");
        ObterexGcmHelper.getInstance().fcmTokenRefresh("");

        assertEquals(List.of("ready true fcm-token-1"), heard);
    }

    @Test
    public void gcmMessageInTheBackgroundPostsANotificationThatOpensTheGame() throws Exception {
        ActivityController<?> game = GameRun.launch();
        ObterexGcmListenerService service = Robolectric.buildService(ObterexGcmListenerService.class).create().get();

        // While the game is resumed the message posts nothing.
        service.onMessageReceived("sender", push("message", "Your troops are back", "campaign_id", "c1"));
        assertTrue(posted().isEmpty());

        game.pause();
        // After pause the same message posts one notification.
        service.onMessageReceived("sender", push("message", "Your troops are back", "campaign_id", "c1"));
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        // The notification uses a custom view; applying it shows the title and the message text.
        View content = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("GOG", ((TextView) content.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Your troops are back", ((TextView) content.findViewById(R.id.notification_content)).getText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // A tap sends GCM_PUSH_ACTION with the push's fields as JSON in "gcm_message", here with
        // campaign_id "c1".
        assertEquals(ObterexGcmHelper.GCM_PUSH_ACTION, open.getAction());
        String gcmMessage = open.getStringExtra("gcm_message");
        JSONObject message = new JSONObject(gcmMessage);
        assertEquals("c1", message.getString("campaign_id"));

        // The player taps it: the game opens with that intent and hears of the push once.
        heard.clear();
        ActivityController<?> opened = GameRun.launch(open);
        // Two more pause and resume rounds must not report the push again: it is heard once, with
        // the JSON as its message.
        opened.pause().resume();
        opened.pause().resume();
        assertEquals(List.of("gcm_message " + gcmMessage), heard);
    }

    @Test
    public void coldLaunchFromAPushReportsItOnTheFirstResume() {
        // The app's launch intent given the push action and a gcm_message extra, as a tap on a
        // notification would carry.
        Intent open = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .setAction(ObterexGcmHelper.GCM_PUSH_ACTION).putExtra("gcm_message", "{\"campaign_id\":\"c2\"}");

        GameRun.launch(open);

        // The push is reported during launch itself.
        assertEquals(List.of("gcm_message {\"campaign_id\":\"c2\"}"), heard);
    }

    @Test
    public void helpshiftPushGoesToHelpshiftAndTheListener() {
        GameRun.launch().pause();
        ObterexGcmListenerService service = Robolectric.buildService(ObterexGcmListenerService.class).create().get();

        // origin "helpshift" sends the push to Helpshift's Core and reports type "helpshift" with
        // the alert text, not the message.
        service.onMessageReceived("sender", push("origin", "helpshift", "message", "m", "alert", "New reply"));

        assertEquals(List.of("helpshift New reply"), heard);
        assertEquals(1, Core.getPushes().size());
        // No notification is posted, though the game is paused.
        assertTrue(posted().isEmpty());
    }
}

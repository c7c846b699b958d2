/*
 * Robolectric tests of the push services: the notification service started at launch, which posts
 * a notification for each broadcast the game sends, and the registration service, which hands its
 * token to Helpshift and reports the outcome to ObterexSdk's listener. Each test launches the game
 * through GameRun first.
 */
package com.obterex.sdk.caffeine.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.helpshift.Core;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.service.NotificationService;
import com.wellaza.gog.GameRun;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    @Test
    public void gameBroadcastPostsALocalNotification() throws Exception {
        GameRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Launching the game starts NotificationService, so it is the next started service.
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once created the service runs in the foreground; its notification must use a channel
        // that exists and carry a small icon.
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull(manager.getNotificationChannel(foreground.getChannelId()));
        assertNotNull(foreground.getSmallIcon());
        // The service is declared with the special-use foreground type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, app.getPackageManager()
                .getServiceInfo(new ComponentName(app, NotificationService.class), 0).getForegroundServiceType());

        // Two notifications in a row, each opening the game with its own data.
        for (String data : new String[]{"farm", "castle"}) {
            // The action is the package name plus ".local.notification.action", and setPackage
            // keeps the broadcast inside the app.
            app.sendBroadcast(new Intent(app.getPackageName() + ".local.notification.action")
                    .setPackage(app.getPackageName())
                    .putExtra("title", "Harvest ready")
                    .putExtra("message", "Your farms are full")
                    .putExtra("data", data));
            GameRun.await(() -> true);
        }

        // Filtering by title leaves out the service's own foreground notification.
        List<Notification> posted = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Harvest ready".equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .collect(Collectors.toList());
        assertEquals(2, posted.size());
        assertEquals("Your farms are full", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        List<String> opened = new ArrayList<>();
        for (Notification n : posted) {
            // Each tap intent must be immutable and carry its own data.
            assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("data"));
        }
        // Posting order is not checked: sorting the data gives ["castle", "farm"] whichever
        // arrived first.
        opened.sort(null);
        assertEquals(List.of("castle", "farm"), opened);
    }

    @Test
    public void registrationTokenGoesToHelpshiftAndAnUnreachableServerIsReported() {
        List<String> heard = new ArrayList<>();
        // Set before the game launches; records each report as succeeded and token.
        ObterexSdk.notificationListener = new ObterexSdk.NotificationListener() {
            @Override
            public void onPushRegisterReady(boolean succeeded, String pushToken) {
                heard.add(succeeded + " " + pushToken);
            }

            @Override
            public void onReceivePushNotification(String type, String message) {
            }
        };
        GameRun.launch();
        ContextUtils.setCurrentUser(new UserInfo("u42"));
        // The sender id goes into the token, which must start with "GCM:1234:".
        ObterexRegisterIntentService.setSenderId("1234");
        ObterexRegisterIntentService service = Robolectric.buildService(ObterexRegisterIntentService.class).create().get();

        // Called directly on the built service, with an empty intent.
        service.onHandleIntent(new Intent());
        GameRun.await(() -> !heard.isEmpty());

        String token = Core.getDeviceToken();
        assertTrue(token.startsWith("GCM:1234:"));
        // One report, with succeeded false and the same token Helpshift holds.
        assertEquals(List.of("false " + token), heard);
    }
}

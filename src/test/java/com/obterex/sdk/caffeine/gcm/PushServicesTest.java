package com.obterex.sdk.caffeine.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
    public void gameBroadcastPostsALocalNotification() {
        GameRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(NotificationService.class).create();

        app.sendBroadcast(new Intent(app.getPackageName() + ".local.notification.action")
                .setPackage(app.getPackageName())
                .putExtra("title", "Harvest ready")
                .putExtra("message", "Your farms are full"));
        GameRun.await(() -> true);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Harvest ready".equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .collect(Collectors.toList());
        assertEquals(1, posted.size());
        assertEquals("Your farms are full", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void registrationTokenGoesToHelpshiftAndAnUnreachableServerIsReported() {
        List<String> heard = new ArrayList<>();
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
        ObterexRegisterIntentService.setSenderId("1234");
        ObterexRegisterIntentService service = Robolectric.buildService(ObterexRegisterIntentService.class).create().get();

        service.onHandleIntent(new Intent());
        GameRun.await(() -> !heard.isEmpty());

        String token = Core.getDeviceToken();
        assertTrue(token.startsWith("GCM:1234:"));
        assertEquals(List.of("false " + token), heard);
    }
}

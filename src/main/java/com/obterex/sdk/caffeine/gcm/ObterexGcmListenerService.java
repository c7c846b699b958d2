/*
 * Handles incoming GCM push messages: each payload's campaign and notification identifiers are
 * stored on the shared ObterexGcmHelper singleton, and a "delivered" event is reported when the
 * SDK is installed. Messages whose origin is helpshift go to the notification listener and to the
 * helpshift module, which is called by reflection. Every other message goes to sendNotification.
 * That method posts a notification only while the app is in the background. The notification uses
 * a custom layout, and its launch intent carries the whole payload as JSON. playSound keeps a
 * single static Ringtone that every instance of the service shares.
 */
package com.obterex.sdk.caffeine.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ReflectionUtils;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Calendar;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexGcmListenerService extends GcmListenerService {

    private static final String LOG_TAG = ObterexGcmListenerService.class.getSimpleName();

    private static final int REQUEST_CODE = 0;

    /**
     * Created on the first playSound call and reused afterwards, so later calls play this first
     * ringtone whatever name they pass.
     */
    private static Ringtone mRingtone;

    /**
     * Applied only when the helper enables vibration and the app's manifest requests the VIBRATE
     * permission.
     */
    private static final long[] VIBRATE_PATTERN = {500};

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(LOG_TAG, "From: " + from);
        Log.d(LOG_TAG, "onMessageReceived data = " + data.toString());
        String message = data.getString("message");
        Log.d(LOG_TAG, "Message: " + message);
        // These four fields are overwritten for every message, and a key missing from the payload
        // stores null.
        ObterexGcmHelper.getInstance().campaignId = data.getString("campaign_id");
        ObterexGcmHelper.getInstance().notifId = data.getString("notif_id");
        ObterexGcmHelper.getInstance().notifName = data.getString("notif_name");
        ObterexGcmHelper.getInstance().messageSource = data.getString("source");

        // report GCM Push Delivered event
        if (ObterexSdk.isSdkInstalled()) {
            ObterexGcmHelper.getInstance().caffeinePushEventReport("delivered");
        }

        String origin = data.getString("origin");
        // Comparing against a null origin is avoided, so payloads without an origin take the
        // ordinary notification path.
        if (origin != null && origin.equals("helpshift")) {
            if (ObterexSdk.notificationListener != null) {
                // Helpshift payloads carry their text under "alert", and "message" is kept only
                // when that key is absent.
                if (data.containsKey("alert")) {
                    message = data.getString("alert");
                }
                ObterexSdk.notificationListener.onReceivePushNotification("helpshift", message);
            }

            try {
                // The helpshift class is looked up by name at runtime. Any failure, including the
                // class being absent, is printed and swallowed, so the push is still handled
                // without a crash.
                ReflectionUtils.invokeInstanceMethod("com.obterex.sdk.helpshift.ObterexHelpshift", "initHelpshift", null, new Object[0]);
                ReflectionUtils.invokeInstanceMethod("com.obterex.sdk.helpshift.ObterexHelpshift", "handlePush",
                            new Class[]{GcmListenerService.class, Bundle.class}, new Object[]{this, data});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null audio_file_name means the default notification sound is used.
            sendNotification(message, data.getString("audio_file_name"), data);
        }
    }

    private void sendNotification(String message, String audioFileName, Bundle data) {
        PackageManager pm = getPackageManager();
        boolean isAppInForeground = false;
        try {
            // If the foreground check throws, the app counts as background and the notification is
            // still shown.
            isAppInForeground = ContextUtils.getIsAppInForeground();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(LOG_TAG, "isAppInForeground: " + isAppInForeground + ", don't show notification");

            if (!isAppInForeground) {
                // If the package has no launch intent this returns null, and the resulting
                // exception is caught below, so no notification is posted.
                Intent intent = pm.getLaunchIntentForPackage(getPackageName()).setAction(ObterexGcmHelper.GCM_PUSH_ACTION);
                JSONObject json = new JSONObject();
                Set<String> keys = data.keySet();
                // Each payload key is copied, and a key whose value JSON rejects is skipped
                // without stopping the others.
                for (String key : keys) {
                    try {
                        json.put(key, data.get(key));
                    } catch (JSONException e) {
                    }
                }
                Log.i(LOG_TAG, "gcm_message json toString = " + json.toString());
                intent.putExtra("gcm_message", json.toString());
                Log.i(LOG_TAG, "Create Pending Intent.");
                // A random request code keeps each PendingIntent distinct, so a new payload's
                // extras do not reuse an earlier pending intent; FLAG_ONE_SHOT lets it fire once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Context context = getApplicationContext();
                // getIdentifier returns 0 when the app ships no drawable named fp__gcm_icon, and
                // the app's own icon is used instead.
                int iconRid = context.getResources().getIdentifier("fp__gcm_icon", "drawable", context.getPackageName());
                if (iconRid == 0) {
                    iconRid = getApplicationInfo().icon;
                }
                String appName = "GCM Message";
                // A labelRes of 0 means the label is a literal string, so it is read through
                // PackageManager. A positive id is resolved as a string resource. A negative value
                // keeps "GCM Message".
                int labelRid = getApplicationInfo().labelRes;
                if (labelRid == 0) {
                    appName = pm.getApplicationLabel(getApplicationInfo()).toString();
                } else if (labelRid > 0) {
                    appName = getString(labelRid);
                }
                RemoteViews remoteViews = createRemoteViews(context, appName, message);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (audioFileName != null) {
                    Log.i(LOG_TAG, "GCM notification audioFileName = " + audioFileName);
                    soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + audioFileName);
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(iconRid)
                        .setContent(remoteViews)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSound(soundUri)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                if (ObterexGcmHelper.getInstance().isEnableVibrate()) {
                    // The manifest's requested permissions are scanned so that setVibrate is
                    // called only when VIBRATE is declared; a null array skips the scan.
                    PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                    if (packageInfo.requestedPermissions != null) {
                        for (String permission : packageInfo.requestedPermissions) {
                            if (permission.equals("android.permission.VIBRATE")) {
                                notificationBuilder.setVibrate(VIBRATE_PATTERN);
                            }
                        }
                    }
                }

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // make each notification independent.
                int num = (int) Calendar.getInstance().getTimeInMillis();
                // Casting the millisecond clock to int keeps its low 32 bits, which may be
                // negative and still works as an id. Two notifications in the same millisecond
                // share an id, and the second replaces the first.
                notificationManager.notify(num, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resolves the raw resource by name. An unknown name yields id 0, and the URI then ends in
     * "/0".
     */
    public void playSound(String rawResourceName){
        if (mRingtone == null) {
            Log.i(LOG_TAG, "----------初始化铃声----------");
            Context context = getApplicationContext();
            int resourceId = context.getResources().getIdentifier(rawResourceName, "raw", context.getPackageName());
            String uri = "android.resource://" + context.getPackageName() + "/" + resourceId ;
            Uri alert = Uri.parse(uri);
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), alert);
        }

        // A call made while the ringtone is still playing does nothing, so playback is never
        // restarted or layered.
        if (!mRingtone.isPlaying()) {
            Log.i(LOG_TAG, "--------------播放铃声---------------"+mRingtone.isPlaying());
            mRingtone.play();
        }
    }

    /**
     * The app must ship a layout named custom_notification with views notification_icon,
     * notification_title and notification_content, plus a drawable named app_icon; each missing
     * name resolves to 0.
     */
    private RemoteViews createRemoteViews(Context context, String appName, String message) {
        int layoutid = context.getResources().getIdentifier("custom_notification", "layout", context.getPackageName());
        int imageId = context.getResources().getIdentifier("notification_icon", "id", context.getPackageName());
        int title = context.getResources().getIdentifier("notification_title", "id", context.getPackageName());
        int content = context.getResources().getIdentifier("notification_content", "id", context.getPackageName());
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutid);
        int appIcon = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
        remoteViews.setTextViewText(title, appName);
        remoteViews.setTextViewText(content, message);
        remoteViews.setImageViewResource(imageId, appIcon);
        return remoteViews;
    }

}

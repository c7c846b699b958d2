/*
 * Runs an Android service that turns app-internal broadcasts into status-bar notifications.
 * onCreate registers a receiver for the action "<package>.local.notification.action", and on
 * Android 8.0+ it also creates the notification channel and enters the foreground. onDestroy
 * unregisters that receiver, so the two calls must stay paired. Each broadcast's extras (title,
 * message, soundName, data) flow through the receiver into createNotification. The result is
 * posted under a fresh id, with a PendingIntent that relaunches the app carrying the data extra.
 * The channel id is the package name in both createChannelId and the 8.0+ builder, and that shared
 * id ties posted notifications to the channel.
 */
package com.obterex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationService extends Service {

	private final int NOTIFICATION_ID = 9999;
	private final long[] VIBRATE_TIME = {500};// vibrator long press of time

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null refuses binding, so the service is reached only by starting it and
		// sending it broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("Obterex", "onCreate NotificationService !");
		Context context = getApplicationContext();
		IntentFilter filter = new IntentFilter();
		// The action is prefixed with the package name, so only broadcasts built with this app's
		// package match.
		filter.addAction(context.getPackageName() + ".local.notification.action");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13, a receiver registered at runtime must declare whether it is
			// exported. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// On older versions the receiver is guarded instead by a permission named after the
			// package, which senders must hold.
			registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel must exist before startForeground, because on 8.0+ a notification posted
			// to a missing channel is not shown.
			createChannelId((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
			// This promotes the service to the foreground with a bare notification (id 1, app icon
			// only). That notification is separate from the ones the receiver posts under
			// time-based ids.
			startForeground(1, new NotificationCompat.Builder(this, getPackageName()).setSmallIcon(getApplicationInfo().icon).build());
		}
	}
	private  RemoteViews createRemoteViews(Context context, String title, String message) {
		int layoutId = context.getResources().getIdentifier("custom_notification", "layout", context.getPackageName());
		int imageId = context.getResources().getIdentifier("notification_icon", "id", context.getPackageName());
		int titleId = context.getResources().getIdentifier("notification_title", "id", context.getPackageName());
		int contentId = context.getResources().getIdentifier("notification_content", "id", context.getPackageName());

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

		int notificationIcon = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
		remoteViews.setTextViewText(titleId, title);
		remoteViews.setTextViewText(contentId, message);
		remoteViews.setImageViewResource(imageId, notificationIcon);
		return remoteViews;
	}
	private  Notification createNotification(Context context
			, int icon
			, PendingIntent pendingIntent
			, String title
			, String message
			, String soundName){
		Uri soundUri	= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);  // default sound
		if (soundName != null) {
			soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
		}
		// getIdentifier returns 0 when no drawable of that name exists, and that triggers the
		// fallback to the app icon.
		int smallIconId = context.getResources().getIdentifier("fp__gcm_icon", "drawable", context.getPackageName());
		if (smallIconId == 0) {
			smallIconId = getApplicationInfo().icon;
		}
		NotificationCompat.Builder builder = null;
		// The two branches differ only in the constructor. From 8.0 the builder is bound to the
		// channel whose id is the package name, while earlier versions have no channels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new NotificationCompat.Builder(NotificationService.this, getPackageName())
					.setSmallIcon(smallIconId)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getApplicationInfo().icon))
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setWhen(System.currentTimeMillis())
					.setSound(soundUri)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS);
		} else {
			builder = new NotificationCompat.Builder(NotificationService.this)
					.setSmallIcon(smallIconId)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getApplicationInfo().icon))
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setWhen(System.currentTimeMillis())
					.setSound(soundUri)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS);
		}

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Calling createNotificationChannel again for an existing id leaves its importance and
		// sound settings unchanged. Repeating it here ensures the channel exists before the
		// notification is posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createChannelId(nm);
		}

		return builder.build();
	}

	/**
	 * Registers the channel with high importance, lights and a vibration pattern. From 8.0, these
	 * channel settings decide how a notification alerts, not the per-notification sound and
	 * priority. Any failure, such as the package lookup throwing, is printed and swallowed, and no
	 * channel is created.
	 */
	private void createChannelId(NotificationManager nm){
		try {
			String channelId = getPackageName();
			ApplicationInfo appInfo = getPackageManager().getPackageInfo(channelId, 0).applicationInfo;
			CharSequence name = appInfo.loadLabel(getPackageManager());
			String description = "LorlaBex Games";
			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
			mChannel.setDescription(description);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.WHITE);
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			nm.createNotificationChannel(mChannel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Bundle extras = intent.getExtras();

			try {
				// If the Unity player activity class cannot be loaded, the broadcast is dropped
				// without posting anything.
				context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerActivity");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				return;
			}
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;
			try{
				ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			}catch (PackageManager.NameNotFoundException e){
				e.printStackTrace();
				// Missing package info also ends handling without posting a notification.
				return;
			}
			int localIcon = context.getResources().getIdentifier("fp__gcm_icon", "drawable", context.getPackageName());
			// This follows the same fallback rule as createNotification: a 0 from getIdentifier
			// means the custom icon is absent.
			if(localIcon == 0) localIcon = ai.icon;
			Intent launchIntent=pm.getLaunchIntentForPackage(ai.packageName);
			String deepLinkData = (String)extras.get("data");
			if(deepLinkData != null) {
				// The optional data extra is copied onto the launch intent, so the launched
				// activity receives it.
				launchIntent.putExtra("data", deepLinkData);
			}
			// Casting the millisecond clock to int keeps its low 32 bits, so the id may be
			// negative. Using it as both request code and notification id keeps each notification
			// and its PendingIntent apart from earlier ones.
			int nid = (int)System.currentTimeMillis();
			// FLAG_IMMUTABLE exists only from API 23, so older versions pass 0. FLAG_ONE_SHOT lets
			// the PendingIntent fire only once.
			int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
			PendingIntent pendingIntent = PendingIntent.getActivity(context, nid, launchIntent, PendingIntent.FLAG_ONE_SHOT | immutable);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			Date tasktime = cal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Log.d("Obterex", "Notification Trigger Time=" + sdf.format(tasktime));
			Notification notification = createNotification(context, localIcon,pendingIntent, (String)extras.get("title"), (String)extras.get("message"), (String)extras.get("soundName"));
			notificationManager.notify(nid, notification);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This keeps the base Service behaviour, which returns START_STICKY for current target
		// SDKs, so the system may recreate the service after killing it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Obterex", "onDestroy NotificationService !");
		// This call must match the registerReceiver in onCreate, or the receiver would leak when
		// the service is destroyed.
		unregisterReceiver(receiver);
	}

}

package com.talritia.game_services;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Application base of the game. A subclass names its notification channel in
 * NOTIFICATION_CHANNEL_ID before calling super.onCreate(), which creates that channel.
 */
public class GLSupportApp extends Application {
	public static String NOTIFICATION_CHANNEL_ID = "default";

	@Override
	public void onCreate() {
		super.onCreate();
		// Channels exist only from API 26 (O); earlier releases post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
			getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
	}
}

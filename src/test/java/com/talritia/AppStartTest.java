/*
 * Checks what a launch from the manifest's launcher entry sets up: the GlobalApp application with
 * its ClarencePushes channel, the TIME countdown in SAVE, the keep-screen-on flag, the started
 * LocalService, and the analytics session. It also checks how FullActivity.main passes between two
 * activities. Finally, LocalService schedules a weekly RTC_WAKEUP alarm whose NotifyBroadCast
 * broadcast posts a notification that opens FullActivity. Each test starts from Launch.reset,
 * which clears the state that the test doubles and the InappHandler singleton keep across tests.
 */
package com.talritia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.talritia.clarence.R;
import com.talritia.clarence.google.LocalService;
import com.talritia.clarence.google.NotifyBroadCast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * This is Robolectric's application built from the manifest; the first test checks that it is
	 * GlobalApp.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Launch.reset();
	}

	@Test
	public void launcherStartsFullActivityWithItsChannelCountdownAndService() throws Exception {
		FullActivity activity = Launch.start();

		assertTrue(app instanceof GlobalApp);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertNotNull(nm.getNotificationChannel("ClarencePushes"));
		// Fresh preferences end the first launch at 8, and each later launch lowers it by one. The
		// -100 default only shows up if the key is missing.
		assertEquals(8, activity.getSharedPreferences("SAVE", 0).getInt("TIME", -100));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("session start FullActivity", FlurryAgent.getRecords().get(0));
	}

	@Test
	public void eachLaunchCountsDown() throws Exception {
		Launch.start();
		Launch.start();
		assertEquals(7, app.getSharedPreferences("SAVE", 0).getInt("TIME", -100));
		// The static TIME mirrors the stored value after the second launch: 8, then 7.
		assertEquals(7, FullActivity.TIME);
	}

	@Test
	public void destroyedFullActivityIsReleasedUnlessAnotherHasTakenOver() throws Exception {
		ActivityController<? extends Activity> first = Launch.launcher();
		ActivityController<? extends Activity> second = Launch.launcher();
		// Destroying the older activity must not clear main, because the newer activity set it
		// afterwards.
		first.destroy();
		assertSame(second.get(), FullActivity.main);
		second.destroy();
		assertNull(FullActivity.main);
	}

	@Test
	public void localServiceSchedulesTheWeeklyReminderAndStops() {
		// create() alone is enough to schedule the alarm and end the service.
		ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create();

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The host's clock, which the app's System.currentTimeMillis() reads under Robolectric.
		assertEquals(ShadowSystem.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotifyBroadCast.class.getName(), fired.getComponent().getClassName());
		// Shows that the service called stopSelf itself after scheduling the alarm.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void reminderAlarmPostsNotificationOpeningFullActivity() throws Exception {
		Robolectric.buildService(LocalService.class).create();
		// Sending the alarm's PendingIntent delivers the broadcast through the main looper, and
		// Launch.idle drains the looper so the notification exists before the checks.
		shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		Launch.idle();

		// The notification is posted under the resource id R.string.local_service_started, so that
		// id is the lookup key.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(R.string.local_service_started);
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.JerryHungry), notification.extras.getString(Notification.EXTRA_TEXT));
		// The notification must use the channel that the launch created.
		assertEquals("ClarencePushes", notification.getChannelId());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[0];
		assertEquals(FullActivity.class.getName(), opens.getComponent().getClassName());
	}
}

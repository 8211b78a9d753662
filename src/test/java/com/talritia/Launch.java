package com.talritia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Store;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.talritia.game_services.inapp.InappHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the host does: the manifest's launcher entry, with the game stand-in listening. */
public class Launch {

	/** Clears what the stand-ins and the store singleton keep between tests. */
	public static void reset() throws Exception {
		GameStandIn.RECEIVED.clear();
		FlurryAgent.getRecords().clear();
		Store.reset();
		MobileAds.setFill(true);
		Field instance = InappHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static ActivityController<? extends Activity> launcher() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("host: starting " + activity.getName() + " from the launcher entry of " + app.getPackageName());
		return Robolectric.buildActivity(activity, intent).setup();
	}

	/** Launches FullActivity and runs what it posted. */
	public static FullActivity start() throws Exception {
		FullActivity activity = (FullActivity) launcher().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}

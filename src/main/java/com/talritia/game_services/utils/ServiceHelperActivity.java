package com.talritia.game_services.utils;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Follows the host activity's lifecycle for the analytics agent: a session runs from onStart to
 * onStop, and events are logged with their parameters.
 */
public class ServiceHelperActivity {

	public void onCreate(Activity activity) {
		// The agent needs nothing before the first session starts.
	}

	public void onStart(Activity activity) {
		FlurryAgent.onStartSession(activity);
	}

	public void onStop(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public void onDestroy(Activity activity) {
		// The session already ended in onStop.
	}

	public void sendFlurry(String id, HashMap<String, String> params) {
		if (Const.DEBUG) System.out.println("AZA sendFlurry " + id + " " + params);
		FlurryAgent.logEvent(id, params);
	}
}

/*
 * Checks FullActivity's static share, link and analytics entry points against what the host
 * records. invite and ShareGeneric wrap a plain-text ACTION_SEND, with the app name as subject, in
 * a chooser. openUrl starts ACTION_VIEW only for web and market links, and falls back to the web
 * store page when no app resolves a market link. Analytics events are logged inside the session
 * that the activity's start and stop open and close.
 */
package com.talritia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.talritia.clarence.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkAnalyticsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowApplication host;
	private ActivityController<? extends Activity> started;

	@Before
	public void setUp() throws Exception {
		Launch.reset();
		// The controller is kept so that the analytics test can pause and stop this same activity.
		started = Launch.launcher();
		Launch.idle();
		host = shadowOf(app);
		// Clears earlier starts so that getNextStartedActivity returns only what each test starts.
		host.clearNextStartedActivities();
	}

	private Intent shared() {
		// Each call removes the oldest started activity, so shared() is called once per share.
		Intent chooser = host.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send;
	}

	@Test
	public void inviteAndShareSendTextThroughChooser() {
		FullActivity.invite();
		assertEquals(app.getString(R.string.trythis), shared().getStringExtra(Intent.EXTRA_TEXT));

		FullActivity.main.ShareGeneric(R.string.JerryHungry);
		assertEquals(app.getString(R.string.JerryHungry), shared().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openUrlViewsMarketAndWebLinksOnly() {
		FullActivity.openUrl("https://example.com/news");
		assertEquals("https://example.com/news", host.getNextStartedActivity().getDataString());
		FullActivity.gotoNewGame();
		assertEquals("market://details?id=com.talritia.masters.google", host.getNextStartedActivity().getDataString());

		// An empty string, null and a mailto link are all ignored; none of them starts an
		// activity.
		FullActivity.openUrl("");
		FullActivity.openUrl(null);
		FullActivity.openUrl("mailto:someone@example.com");
		assertNull(host.getNextStartedActivity());
	}

	@Test
	public void marketLinkFallsBackToWebPageWithoutStore() {
		// With checkActivities(true), a start that no app resolves throws, so the market link,
		// which nothing here handles, has to take the web fallback.
		host.checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.other.game"));
		// Only the matching web page is registered as resolvable.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

		FullActivity.openUrl("market://details?id=com.other.game");
		assertEquals(web.getData(), host.getNextStartedActivity().getData());
	}

	@Test
	public void analyticsFollowSessionAndEvents() {
		HashMap<String, String> params = new HashMap<>();
		params.put("level", "3");
		FullActivity.sendFlurryMap("level_won", params);
		// Pausing and stopping ends the session opened at launch, so the event logged in between
		// sits between the two session records.
		started.pause().stop();

		List<String> records = FlurryAgent.getRecords();
		assertEquals(List.of("session start FullActivity", "event level_won {level=3}", "session end FullActivity"), records);
	}
}

/*
 * Runs MiscService as Host binds it, against the local server. It covers how the topic index is
 * synced and announced, page lookups, its periodical timer, the order of online-user requests, and
 * the rate-me reminder. Each test calls Host.start or StartApp.launch first, so that the bound
 * service and the server exist before the service is taken from Host.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.util.CfgUtil;

@RunWith(RobolectricTestRunner.class)
public class MiscServiceTest {

	@Test
	public void aBoundServiceFillsTheTopicIndexAndANewerTopicIsAnnounced() throws Exception {
		Host.start();
		final MiscService misc = Host.service(MiscService.class);
		// The first sync fills the topic index, so the topic can be looked up afterwards.
		assertTrue(misc.syncronizeTopicsDBItems());
		assertNotNull(misc.getTopicDBInfo("相声", "对口相声集"));

		// Once the server gives the topic a later create date, the next sync must post a
		// notification naming 《对口相声集》 that opens RankinglistActivity. It must also store the new
		// date.
		Host.server.setCreateDate("相声", "对口相声集", "2099-01-01");
		misc.syncronizeTopicsDBItems();
		final NotificationManager nm = (NotificationManager) misc.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("《对口相声集》"));
		assertEquals(RankinglistActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("2099-01-01", misc.getTopicDBInfo("相声", "对口相声集").createDate);
	}

	@Test
	public void aTopicLookupOnAnEmptyPageFindsNothing() throws Exception {
		Host.start();
		MiscService misc = Host.service(MiscService.class);
		// Writes an empty saved page 3 for 相声; the page-3 lookup must find nothing there. The
		// lookup without a page number must still find the topic.
		java.io.File page = new java.io.File(CfgUtil.getLocalRootDir() + "/.savedRootCfg/相声/page3.xml");
		page.getParentFile().mkdirs();
		java.nio.file.Files.write(page.toPath(), "<topics/>".getBytes("UTF-8"));
		assertNull(misc.getEntityMgr().getTopicEntity("相声", 3, "对口相声集"));
		assertNotNull(misc.getEntityMgr().getTopicEntity("相声", "对口相声集"));
	}

	@Test
	public void aDestroyedServiceStopsItsPeriodicalTimer() throws Exception {
		Host.start();
		MiscService misc = Host.service(MiscService.class);
		// The timer is read through reflection. Host.cancelled schedules a no-op task on it, and
		// java.util.Timer refuses that with IllegalStateException once cancelled.
		java.lang.reflect.Field f = MiscService.class.getDeclaredField("mPeriodicalTaskTimer");
		f.setAccessible(true);
		java.util.Timer timer = (java.util.Timer) f.get(misc);
		misc.onDestroy();
		assertTrue("the rate-me timer still runs", Host.cancelled(timer));
	}

	@Test
	public void onlineRequestsReachTheServerInTheirOrder() throws Exception {
		Host.start();
		final MiscService misc = Host.service(MiscService.class);
		// Start, stop, start: the server must see them in this order. If the stop came after the
		// second start, the user would be listed under neither topic; if it came before the first,
		// the user would stay under 传统相声选.
		misc.submitUserStartReading("相声", "传统相声选");
		misc.submitUserStopReading();
		misc.submitUserStartReading("小说", "西游记");
		// Polls for up to 30 s until the user id appears among the online users of 西游记, the last
		// start.
		Host.waitFor(() -> {
			JSONObject rlt = misc.getAllOnlineUserInfo("小说", "西游记", 0, 100);
			return rlt != null && rlt.getJSONArray("info").toString().contains(CfgUtil.getUserId(misc));
		}, 30000);
		// After 1.5 s more of wall time, the user must no longer be listed under the first topic.
		Thread.sleep(1500);
		JSONObject there = misc.getAllOnlineUserInfo("相声", "传统相声选", 0, 100);
		assertFalse(there.getJSONArray("info").toString().contains(CfgUtil.getUserId(misc)));
	}

	@Test
	public void theRateMeReminderReachesTheVisibleScreenAsItsSettingSays() throws Exception {
		Activity home = StartApp.launch();
		// A rate-me interval of 100 makes the reminder come due at once. The wait holds until the
		// latest dialog is the rate-me one, found by its checkbox.
		PreferenceManager.getDefaultSharedPreferences(home).edit()
				.putLong(home.getString(R.string.pref_key_nis_rate_me_remind_interval), 100).commit();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dontshowratemedialog) != null, 10000);
		Dialog rateMe = ShadowDialog.getLatestDialog();
		((CheckBox) rateMe.findViewById(R.id.dontshowratemedialog)).setChecked(true);
		// Cancelling with "don't show" checked turns the show-rate-me preference off.
		rateMe.findViewById(R.id.ratemedialogcancelbutton).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(home)
				.getBoolean(home.getString(R.string.pref_key_nis_show_rateme_dialog), true));

		// With the last-show time reset to 0, the reminder would be due again. After 4.5 s of wall
		// time and a looper run, the latest dialog must still be the old one, since the preference
		// stops new reminders.
		PreferenceManager.getDefaultSharedPreferences(home).edit()
				.putLong(home.getString(R.string.pref_key_nis_rateme_dialog_last_show_time), 0).commit();
		Thread.sleep(4500);
		Host.advance(10);
		assertEquals(rateMe, ShadowDialog.getLatestDialog());
	}
}

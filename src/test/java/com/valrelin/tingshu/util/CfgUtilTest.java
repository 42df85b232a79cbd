/*
 * Exercises CfgUtil against profile and topic data that Host.start makes reachable before each
 * test. The tests follow the app's own path: build categories from the profile, then topic pages
 * for one category, then the file list of one topic. They then check the local voice file path,
 * saving and reading back the current topic, and the preference-driven checks for the daily
 * download limit, the comment interval, the admin set and points-locked topics.
 */
package com.valrelin.tingshu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.preference.PreferenceManager;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;
import com.waps.OffersWebView;

@RunWith(RobolectricTestRunner.class)
public class CfgUtilTest {
	/**
	 * The profile path has no scheme; each call passes PT_HTTP separately to choose one.
	 */
	private static final String PROFILE = "cfg.audiobook.example//voice/bin/cfgdl.php?fileName=globalProfile.xml";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Every test fetches profile or topic data, so this runs before each of them.
		Host.start();
	}

	/**
	 * Builds the whole category list again on each call and scans it by title. It returns null
	 * when no title matches, and callers then fail on that null.
	 */
	private CategoryEntity category(String title) {
		for (CategoryEntity c : CfgUtil.buildCategories(ctx, PROFILE, PROTOCAL_ENUM.PT_HTTP))
			if (c.nodeTitle.equals(title))
				return c;
		return null;
	}

	@Test
	public void profileIsParsedIntoSettingsAndKeptForWhenTheFetchFails() {
		List<CategoryEntity> cats = CfgUtil.buildCategories(ctx, PROFILE, PROTOCAL_ENUM.PT_HTTP);
		// The profile yields six categories, and the first one reports two topic pages.
		assertEquals(6, cats.size());
		assertEquals("小说", cats.get(0).nodeTitle);
		assertEquals(2, cats.get(0).subPageCount);
		assertEquals("http://127.0.0.1:" + Host.port + "/rest/topics", CfgUtil.getTingshuRestUrlTopics(ctx));
		assertEquals(20, CfgUtil.getBookmarkCountLimit(ctx));
		assertEquals(2, CfgUtil.getDownloadingTaskCountLimit(ctx));

		// This path yields no profile, yet the six categories still come back. The previous
		// successful parse is kept on disk and used when a fetch fails.
		List<CategoryEntity> saved = CfgUtil.buildCategories(ctx, "cfg.audiobook.example/none.xml", PROTOCAL_ENUM.PT_HTTP);
		assertEquals(6, saved.size());
		// Deleting the kept copy under the local root dir leaves nothing to fall back on, so the
		// same failing fetch now returns null.
		GenericUtil.removeFileOrDir(CfgUtil.getLocalRootDir() + "/.savedRootCfg");
		assertNull(CfgUtil.buildCategories(ctx, "cfg.audiobook.example/none.xml", PROTOCAL_ENUM.PT_HTTP));
	}

	@Test
	public void topicPagesAndFileListsKnowTheirFathers() {
		CategoryEntity xiaoshuo = category("小说");
		// The page-1 cfg file exists only after buildTopics has fetched that page, so buildTopics
		// stores each page locally.
		assertFalse(CfgUtil.isCfgFileExists("小说", 1, null));
		List<TopicEntity> page1 = CfgUtil.buildTopics(ctx, xiaoshuo, 1, PROTOCAL_ENUM.PT_HTTP);
		assertTrue(CfgUtil.isCfgFileExists("小说", 1, null));
		assertEquals(1, page1.size());
		assertEquals(1, page1.get(0).subPageIndex);
		// Each topic keeps a reference to the category it came from and to the page index that was
		// asked for.
		assertEquals(xiaoshuo, page1.get(0).father);

		// Page 0 holds the topic whose files are checked below.
		TopicEntity sanguo = CfgUtil.buildTopics(ctx, xiaoshuo, 0, PROTOCAL_ENUM.PT_HTTP).get(0);
		List<FileEntity> files = CfgUtil.buildFileEntityListOfTopic(ctx, sanguo);
		assertEquals(3, files.size());
		assertEquals(sanguo, files.get(2).father);
		// File indexes start at zero, so the third file has index 2; it is also marked
		// unavailable.
		assertEquals(2, files.get(2).fileIndex);
		assertFalse(files.get(2).available);
		assertEquals("01.mp3", CfgUtil.getTheFirstFileOfTopic(ctx, sanguo).fileName);
		// A topic picture path gets the http scheme and the profile's host.
		assertTrue(CfgUtil.makeTopicPicDownloadUrl(ctx, sanguo.nodePic).startsWith("http://cfg.audiobook.example/"));
	}

	@Test
	public void localPathsAndTheCurrentTopicRoundTrip() throws Exception {
		TopicEntity topic = CfgUtil.buildTopics(ctx, category("相声"), 0, PROTOCAL_ENUM.PT_HTTP).get(0);
		FileEntity file = CfgUtil.getTheFirstFileOfTopic(ctx, topic);
		String path = CfgUtil.buildLocalVoiceFilePath(ctx, file);
		// The local path is the SD card path, then the library dir, then the category title, then
		// the topic title, then the file name.
		assertEquals(GenericUtil.getSDCardPath() + "/听书阁书库/相声/" + topic.nodeTitle + "/01.mp3", path);
		// voiceFileExists returns null until a file is at the path, and returns the path once one
		// is there.
		assertNull(CfgUtil.voiceFileExists(ctx, file));
		assertTrue(GenericUtil.writeStringToFile("x", path, "UTF-8", false));
		assertEquals(path, CfgUtil.voiceFileExists(ctx, file));
		assertTrue(CfgUtil.deleteLocalVoiceFile(ctx, file));
		assertFalse(new File(path).exists());

		// Saving the topic also saves its category; reading it back restores the title, the
		// location and the father's title.
		CfgUtil.saveCurTopicAndCategory(topic);
		TopicEntity back = CfgUtil.readCurTopicFromFile();
		assertEquals(topic.nodeTitle, back.nodeTitle);
		assertEquals(topic.subNodeLocation, back.subNodeLocation);
		assertEquals("相声", back.father.nodeTitle);
	}

	@Test
	public void limitsIntervalsAdminsAndLockedTopics() {
		// Loads the profile so that the limits it sets are in place for this test alone.
		CfgUtil.buildCategories(ctx, PROFILE, PROTOCAL_ENUM.PT_HTTP);
		String record = ctx.getString(R.string.pref_key_nis_daily_download_count_record);
		String yesterday = GenericUtil.formatDate(new Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd");
		// The record is "date|count". A count dated yesterday is not counted toward today's limit,
		// so even 30 does not reach it.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(record, yesterday + "|30").commit();
		assertFalse(CfgUtil.checkIfReachDailyDownloadLimitAndInform(ctx, true));
		// Thirty updates made today do reach the limit. With inform set to true, the check also
		// shows the limit message as a toast.
		for (int i = 0; i < 30; i++)
			CfgUtil.updateDownloadDailyRecord(ctx);
		assertTrue(CfgUtil.checkIfReachDailyDownloadLimitAndInform(ctx, true));
		assertEquals(ctx.getString(R.string.info_reach_daily_download_limit), ShadowToast.getTextOfLatestToast());

		// No comment time is stored yet, so a comment is allowed. After updateLastCommentTime it
		// is not, while feedback keeps its own time and stays allowed.
		assertTrue(CfgUtil.isTimeToSubmitComment(ctx));
		CfgUtil.updateLastCommentTime(ctx);
		assertFalse(CfgUtil.isTimeToSubmitComment(ctx));
		assertTrue(CfgUtil.isTimeToSubmitFeedback(ctx));

		assertFalse(CfgUtil.isUserInAdminSet(ctx));
		// The admin set is a comma-separated list of user ids; adding this user's id makes the
		// check pass.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString(ctx.getString(R.string.pref_key_nis_admin_id_set), "a," + CfgUtil.getUserId(ctx)).commit();
		assertTrue(CfgUtil.isUserInAdminSet(ctx));

		TopicEntity locked = null;
		// Keeps the last topic of the category whose readableScore is above zero.
		for (TopicEntity t : CfgUtil.buildTopics(ctx, category("其他"), 0, PROTOCAL_ENUM.PT_HTTP))
			if (t.readableScore > 0)
				locked = t;
		assertFalse(CfgUtil.canIReadIt(ctx, locked));
		// Points equal to the topic's score are enough to read it.
		OffersWebView.setPointsForTest(locked.readableScore);
		assertTrue(CfgUtil.canIReadIt(ctx, locked));
		// The points are static, so they are reset to zero to keep them out of other tests.
		OffersWebView.setPointsForTest(0);
	}
}

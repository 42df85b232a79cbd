/*
 * Static helpers in six sections: catalogue, storage, settings and limits, user, statistics and
 * screens. The catalogue reads XML files under a hidden folder of the local root. The profile
 * lists categories, settings and help items; each category page and each topic's file list is
 * downloaded once to a path built from the titles and read from there afterwards. Reading the
 * profile copies its settings into the default shared preferences, where most other methods here
 * read their values under keys taken from string resources. Counters for daily downloads, comment
 * and feedback times and start statistics are kept there too, each written back with commit.
 */
package com.valrelin.tingshu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.MiscService;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.GenericUtil.MfeStringPair;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;
import com.waps.OffersWebView;

/**
 * The app's configuration: the catalogue read from the server's profile and page files (cached
 * under .savedRootCfg), the local storage layout, and the settings, limits, user profile and
 * statistics kept in the preferences.
 */
public class CfgUtil {
	private static final String TAG = "CfgUtil";
	private static final String PROFILE = "globalProfile.xml";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/** Seconds for each choice of the time-to-sleep setting (its values are indexes); -1 is never. */
	private static final int[] TIME_TO_SLEEP_SECONDS = { -1, 600, 1200, 1800, 3600 };
	/** Seconds for each choice of the fast-forward setting (its values are indexes). */
	private static final int[] FASTFORWARD_SECONDS = { 5, 10, 30, 60 };

	public enum ITEM_DOWNLOAD_STATE {
		IS_ONLINE, IS_DOWNLOADING, IS_DOWNLOADPENDING, IS_DOWNLOADPAUSE, IS_DOWNLOADERROR, IS_DOWNLOADED,
		IS_PLAYING_ONLINE, IS_PLAYING_DOWNLOADING, IS_PLAYING_DOWNLOADED
	}

	public enum ITEM_PLAYING_STATE {
		FPAS_NA, FPAS_PLAYING, FPAS_PAUSED, FPAS_STOPPED, FPAS_FAILED
	}

	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	private static String key(Context ctx, int id) {
		return ctx.getString(id);
	}

	/*
	 * ================= Catalogue =================
	 */

	private static String cfgDir() {
		return getLocalRootDir() + "/" + ".savedRootCfg";
	}

	/** The attributes of each element with the tag, in order; null when the file can't be read. */
	private static List<Map<String, String>> readElements(File file, String tag) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			List<Map<String, String>> rlt = new ArrayList<Map<String, String>>();
			// Pull events are walked to the end of the document and only start tags are examined,
			// so matching elements at any depth count; a file with none of them gives an empty
			// list, not null.
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
					Map<String, String> attrs = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++)
						attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					rlt.add(attrs);
				}
			}
			return rlt;
		} catch (IOException e) {
			return null;
		} catch (XmlPullParserException e) {
			Log.d(TAG, "bad cfg file " + file);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Null or non-numeric text gives the default, since parseInt throws NumberFormatException for
	 * both.
	 */
	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A cfg file of the catalogue, fetched once into the local cache. */
	private static File fetchCfgFile(Context ctx, String localName, String remoteName, PROTOCAL_ENUM protocal) {
		// The file is downloaded only when no copy exists and a base URL (the cfgDownloadParser
		// setting) is known; otherwise the path is returned as it is, and a missing file makes
		// readElements return null, as FileNotFoundException is an IOException.
		File local = new File(cfgDir(), localName);
		String parser = prefs(ctx).getString(key(ctx, R.string.pref_key_nis_cfgDownloadParser), null);
		if (!local.exists() && parser != null)
			GenericUtil.downloadOneFile(parser + remoteName, protocal, local.getPath(), false);
		return local;
	}

	/**
	 * Fetches the profile, keeps a copy of it and reads its settings; when the fetch fails the
	 * copy is read. Null when there is neither.
	 */
	public static List<CategoryEntity> buildCategories(Context ctx, String location, PROTOCAL_ENUM protocal) {
		File profile = new File(cfgDir(), PROFILE);
		// After a successful download, the new profile is read for its refresh count and settings
		// before its categories; when the download fails, the copy already on disk still yields
		// the categories.
		if (GenericUtil.downloadOneFile(location, protocal, profile.getPath(), true)) {
			readProperty_cfgupdate(ctx);
			readProperty_configuration(ctx);
		}
		List<Map<String, String>> cats = readElements(profile, "category");
		if (cats == null)
			return null;
		List<CategoryEntity> rlt = new ArrayList<CategoryEntity>();
		for (Map<String, String> a : cats) {
			CategoryEntity cat = new CategoryEntity();
			cat.nodeID = a.get("id");
			cat.nodeTitle = a.get("title");
			cat.nodePic = a.get("pic");
			cat.subPageCfgFilePath = a.get("pages");
			// Missing or non-numeric counts become 0.
			cat.subPageCount = toInt(a.get("pageCount"), 0);
			cat.totalFilesCount = toInt(a.get("fileCount"), 0);
			rlt.add(cat);
		}
		return rlt;
	}

	/** One page of the category's topics, each with the category as its father. */
	public static ArrayList<TopicEntity> buildTopics(Context ctx, CategoryEntity cat, int pageNum,
			PROTOCAL_ENUM protocal) {
		// Page 2 of a category titled A is cached as A/page2.xml and fetched from its
		// subPageCfgFilePath followed by 2.xml.
		List<Map<String, String>> topics = readElements(fetchCfgFile(ctx, cat.nodeTitle + "/page" + pageNum + ".xml",
				cat.subPageCfgFilePath + pageNum + ".xml", protocal), "topic");
		if (topics == null)
			return null;
		ArrayList<TopicEntity> rlt = new ArrayList<TopicEntity>();
		for (Map<String, String> a : topics) {
			TopicEntity t = new TopicEntity();
			t.nodeID = a.get("id");
			t.nodeTitle = a.get("title");
			t.nodePic = a.get("pic");
			t.nodeDesc = a.get("desc");
			t.author = a.get("author");
			t.readBy = a.get("readBy");
			t.subNodeMode = a.get("mode");
			t.subNodeLocation = a.get("location");
			t.suffix = a.get("suffix");
			// parseBoolean gives true only for true in any letter case, so a missing attribute
			// counts as false.
			t.completed = Boolean.parseBoolean(a.get("completed"));
			t.totalFilesCount = toInt(a.get("total"), 0);
			t.avaiableFilesCount = toInt(a.get("available"), 0);
			t.readableScore = toInt(a.get("score"), 0);
			// Records which page the topic came from.
			t.subPageIndex = pageNum;
			t.father = cat;
			rlt.add(t);
		}
		return rlt;
	}

	/** The topic's voice files, each with the topic as its father and its position as fileIndex. */
	public static ArrayList<FileEntity> buildFileEntityListOfTopic(Context ctx, TopicEntity topic) {
		// Cached under category title/topic title/files.xml, so topic.father must be set; fetched
		// from the topic's location over HTTP.
		List<Map<String, String>> files = readElements(fetchCfgFile(ctx,
				topic.father.nodeTitle + "/" + topic.nodeTitle + "/files.xml", topic.subNodeLocation,
				PROTOCAL_ENUM.PT_HTTP), "file");
		if (files == null)
			return null;
		ArrayList<FileEntity> rlt = new ArrayList<FileEntity>();
		for (Map<String, String> a : files) {
			FileEntity f = new FileEntity();
			f.nodeID = a.get("id");
			f.nodeTitle = a.get("title");
			f.nodePic = topic.nodePic;
			f.fileName = a.get("name");
			f.fileLocation = a.get("location");
			f.available = Boolean.parseBoolean(a.get("available"));
			f.author = topic.author;
			f.readBy = topic.readBy;
			f.father = topic;
			// fileIndex is the position in this list, counting from 0 in document order.
			f.fileIndex = rlt.size();
			rlt.add(f);
		}
		return rlt;
	}

	public static FileEntity getTheFirstFileOfTopic(Context ctx, TopicEntity topic) {
		List<FileEntity> files = buildFileEntityListOfTopic(ctx, topic);
		// Null both when the list can't be read and when it is empty.
		return (files == null || files.isEmpty()) ? null : files.get(0);
	}

	/** Whether the page of the category, or the topic's file list when a topic is named, is cached. */
	public static boolean isCfgFileExists(String categoryTitle, int pageNum, String topicTitle) {
		// These are the same paths that buildTopics and buildFileEntityListOfTopic cache to; when
		// topicTitle is given, pageNum is ignored.
		return new File(cfgDir(), categoryTitle + "/"
				+ (topicTitle == null ? "page" + pageNum + ".xml" : topicTitle + "/files.xml")).exists();
	}

	public static String makeTopicPicDownloadUrl(Context ctx, String nodePic) {
		// With no picture base set, the URL is built from the picture name alone.
		String url = GenericUtil.makeUrl(prefs(ctx).getString(key(ctx, R.string.pref_key_nis_picDownloadParser), "")
				+ nodePic, PROTOCAL_ENUM.PT_HTTP);
		try {
			// If UTF-8 were reported as unsupported, the unencoded URL would be returned.
			return GenericUtil.encodeURL(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	public static String makeNodePicLocalPath(TopicEntity topic) {
		return makeNodePicLocalPath(topic.father.nodeTitle, topic.nodeTitle);
	}

	public static String makeNodePicLocalPath(String categoryTitle, String topicTitle) {
		// Category A and topic B give root/.savedPics/A/B.pic.
		return getLocalRootDir() + "/" + ".savedPics" + "/" + categoryTitle + "/" + topicTitle + ".pic";
	}

	/** The profile that downloadNewestPropertiesFile fetched becomes the one in use. */
	public static boolean switchToNewestPropertiesFile() {
		File newest = new File(cfgDir(), PROFILE + ".newest");
		File profile = new File(cfgDir(), PROFILE);
		// False when there is no newer copy, the old profile can't be deleted or the rename fails;
		// the old file is deleted before the rename so the rename has no file in its way.
		return newest.exists() && (!profile.exists() || profile.delete()) && newest.renameTo(profile);
	}

	/** A new refresh count in the profile makes the cached page and file-list files stale. */
	public static void readProperty_cfgupdate(Context ctx) {
		// Only the first profile element's refreshCount is used.
		List<Map<String, String>> p = readElements(new File(cfgDir(), PROFILE), "profile");
		if (p == null || p.isEmpty())
			return;
		int count = toInt(p.get(0).get("refreshCount"), 0);
		String k = key(ctx, R.string.pref_key_nis_all_sub_cfg_refresh_count);
		// The default of -1 makes the first count read differ, which clears the cache once.
		if (prefs(ctx).getInt(k, -1) != count) {
			// Only sub-folders are removed, which hold the cached page and file-list copies; files
			// at the top level, such as the profile, stay.
			File[] cached = new File(cfgDir()).listFiles();
			for (File f : cached == null ? new File[0] : cached) {
				if (f.isDirectory())
					GenericUtil.removeFileOrDir(f.getPath());
			}
			prefs(ctx).edit().putInt(k, count).commit();
		}
	}

	/** The profile's settings, each kept in the preferences under its key with its type. */
	public static void readProperty_configuration(Context ctx) {
		List<Map<String, String>> settings = readElements(new File(cfgDir(), PROFILE), "setting");
		if (settings == null)
			return;
		SharedPreferences.Editor editor = prefs(ctx).edit();
		for (Map<String, String> a : settings) {
			String type = a.get("type"), k = a.get("key"), v = a.get("value");
			// Any type other than int, long or boolean, including a missing type, is stored as a
			// string; a non-numeric int or long value throws NumberFormatException out of this
			// method before the commit.
			if ("int".equals(type))
				editor.putInt(k, Integer.parseInt(v));
			else if ("long".equals(type))
				editor.putLong(k, Long.parseLong(v));
			else if ("boolean".equals(type))
				editor.putBoolean(k, Boolean.parseBoolean(v));
			else
				editor.putString(k, v);
		}
		editor.commit();
	}

	/** The help items (title, content) of the profile in use, or of the newest one fetched. */
	public static List<MfeStringPair> readHelpItemsFromPropertyFile(boolean fromProfileInUse) {
		List<Map<String, String>> items = readElements(
				new File(cfgDir(), PROFILE + (fromProfileInUse ? "" : ".newest")), "help");
		if (items == null)
			return null;
		List<MfeStringPair> rlt = new ArrayList<MfeStringPair>();
		for (Map<String, String> a : items)
			rlt.add(new MfeStringPair(a.get("title"), a.get("content")));
		return rlt;
	}

	public static boolean isInitTopicDBViaFile(Context ctx) {
		return prefs(ctx).getBoolean(key(ctx, R.string.pref_key_nis_init_local_db_via_file), false);
	}

	/** The topic index's rows, as getAllTopics gives them, from the server's init file. */
	public static JSONArray downloadAndParseTopicDBInitFile() {
		// Downloaded on each call, then read back as lines, joined with newlines and parsed as one
		// JSON array; a failed download, an unreadable file or bad JSON gives null.
		File local = new File(cfgDir(), "topicDBInit.json");
		if (!GenericUtil.downloadOneFile("cfg.audiobook.example//voice/bin/cfgdl.php?fileName=topicDBInit.json",
				PROTOCAL_ENUM.PT_HTTP, local.getPath(), true))
			return null;
		List<String> lines = GenericUtil.readFileToStringArray(local.getPath(), "UTF-8", false);
		try {
			return lines == null ? null : new JSONArray(android.text.TextUtils.join("\n", lines));
		} catch (JSONException e) {
			return null;
		}
	}

	/*
	 * ================= Storage =================
	 */

	public static String getLocalRootDir() {
		return GenericUtil.getSDCardPath() + "/" + "tingshuge";
	}

	/** The book folder: the chosen storage folder with the app's own sub-folder. */
	public static String getLocalVoiceFileStoredDir(Context ctx) {
		// With no storage folder chosen, the SD card path is used as the base.
		return prefs(ctx).getString(key(ctx, R.string.pref_key_book_storage_dir), GenericUtil.getSDCardPath())
				+ "/" + ctx.getString(R.string.pref_text_book_storage_dir_suffix);
	}

	/** <book folder>/<category>/<topic>/<file name> */
	public static String buildLocalVoiceFilePath(Context ctx, FileEntity file) {
		// file.father must be a TopicEntity whose own father is set, because both titles form the
		// path.
		TopicEntity topic = (TopicEntity) file.father;
		return getLocalVoiceFileStoredDir(ctx) + "/" + topic.father.nodeTitle + "/" + topic.nodeTitle + "/"
				+ file.fileName;
	}

	/** The local copy's path, or null when there is none. */
	public static String voiceFileExists(Context ctx, FileEntity file) {
		String path = buildLocalVoiceFilePath(ctx, file);
		// isFile, so a folder at that path counts as no copy.
		return new File(path).isFile() ? path : null;
	}

	public static boolean deleteLocalVoiceFile(Context ctx, FileEntity file) {
		return new File(buildLocalVoiceFilePath(ctx, file)).delete();
	}

	private static String curTopicFile() {
		return getLocalRootDir() + "/" + ".savedData" + "/" + ".curTopic";
	}

	/** Keeps the topic with its category, for readCurTopicFromFile. */
	public static boolean saveCurTopicAndCategory(TopicEntity topic) {
		// Two lines, category then topic, as their toString forms; readCurTopicFromFile parses
		// them back in that order.
		return GenericUtil.writeStringToFile(topic.father.toString() + "\n" + topic.toString() + "\n",
				curTopicFile(), "UTF-8", false);
	}

	public static TopicEntity readCurTopicFromFile() {
		List<String> lines = GenericUtil.readFileToStringArray(curTopicFile(), "UTF-8", false);
		// Fewer than two lines, an unreadable file or a line that fails to parse gives null.
		if (lines == null || lines.size() < 2)
			return null;
		CategoryEntity cat = CategoryEntity.fromString(lines.get(0));
		TopicEntity topic = TopicEntity.fromString(lines.get(1));
		if (cat == null || topic == null)
			return null;
		// The father link is restored here, since each line holds only one entity.
		topic.father = cat;
		return topic;
	}

	/*
	 * ================= Settings and limits =================
	 */

	public static String getTingshuRestUrlTopics(Context ctx) {
		// Each REST URL getter returns null when the setting was never stored.
		return prefs(ctx).getString(key(ctx, R.string.pref_key_nis_tingshu_REST_url_topics), null);
	}

	public static String getTingshuRestUrlComments(Context ctx) {
		return prefs(ctx).getString(key(ctx, R.string.pref_key_nis_tingshu_REST_url_comments), null);
	}

	public static String getTingshuRestUrlFeedbacks(Context ctx) {
		return prefs(ctx).getString(key(ctx, R.string.pref_key_nis_tingshu_REST_url_feedbacks), null);
	}

	public static String getTingshuRestUrlSearchkeyword(Context ctx) {
		return prefs(ctx).getString(key(ctx, R.string.pref_key_nis_tingshu_REST_url_searchKeyword), null);
	}

	public static String getTingshuRestUrlUserInfoAndStatistics(Context ctx) {
		return prefs(ctx).getString(key(ctx, R.string.pref_key_nis_tingshu_REST_url_user_info_and_statistics), null);
	}

	public static int getBookmarkCountLimit(Context ctx) {
		// The bookmark, history and download-task limits default to 20, 20 and 2 when not set.
		return prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_bookmark_count_limit), 20);
	}

	public static int getHistoryCountLimit(Context ctx) {
		return prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_history_count_limit), 20);
	}

	public static int getDownloadingTaskCountLimit(Context ctx) {
		return prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_downloading_task_limit), 2);
	}

	public static int getFastforwardSeconds(Context ctx) {
		// The setting holds an index as text; the default 1, or any non-numeric value, gives 10
		// seconds, and 3 gives 60.
		return FASTFORWARD_SECONDS[toInt(prefs(ctx).getString(key(ctx, R.string.pref_key_fastforward_seconds), "1"), 1)];
	}

	/** Seconds with the screen off before playing stops; -1 is never. */
	public static int getTimeToSleepTime(Context ctx) {
		// The default index 0 gives -1 (never); index 3 gives 1800 seconds.
		return TIME_TO_SLEEP_SECONDS[toInt(prefs(ctx).getString(key(ctx, R.string.pref_key_play_time_to_sleep), "0"), 0)];
	}

	private static String today() {
		return GenericUtil.formatDate(new Date(), "yyyy-MM-dd");
	}

	/** Today's downloads, from the record "<date>|<count>" of the last day that had one. */
	private static int getTodayDownloadCount(Context ctx) {
		// Split on a literal bar, escaped because split takes a regex; an empty or malformed
		// record, or one from another day, counts as 0: yesterday with 5 gives 0, today with 5
		// gives 5.
		String[] record = prefs(ctx).getString(key(ctx, R.string.pref_key_nis_daily_download_count_record), "")
				.split("\\|");
		return (record.length == 2 && record[0].equals(today())) ? toInt(record[1], 0) : 0;
	}

	/** Whether today's downloads reached the profile's limit; tells the user so when asked to. */
	public static boolean checkIfReachDailyDownloadLimitAndInform(Context ctx, boolean inform) {
		// Reached once today's count equals the limit: with the default limit of 30, a count of 30
		// returns true.
		boolean reached = getTodayDownloadCount(ctx) >= prefs(ctx)
				.getInt(key(ctx, R.string.pref_key_nis_daily_download_count_limit), 30);
		if (reached && inform)
			Toast.makeText(ctx, ctx.getString(R.string.info_reach_daily_download_limit), Toast.LENGTH_LONG).show();
		return reached;
	}

	public static void updateDownloadDailyRecord(Context ctx) {
		// A new day starts again from 0, because getTodayDownloadCount ignores another day's
		// record: the first download of the day stores today's date with 1.
		prefs(ctx).edit().putString(key(ctx, R.string.pref_key_nis_daily_download_count_record),
				today() + "|" + (getTodayDownloadCount(ctx) + 1)).commit();
	}

	private static boolean isIntervalPassed(Context ctx, int lastTimeKey, int intervalKey) {
		// With no record the last time is 0, so the first check passes; the interval defaults to
		// 60 seconds, multiplied by 1000L so the milliseconds are computed as a long.
		long last = prefs(ctx).getLong(key(ctx, lastTimeKey), 0);
		return System.currentTimeMillis() - last >= prefs(ctx).getInt(key(ctx, intervalKey), 60) * 1000L;
	}

	public static boolean isTimeToSubmitComment(Context ctx) {
		return isIntervalPassed(ctx, R.string.pref_key_nis_last_comment_time_record,
				R.string.pref_key_nis_comment_interval_seconds);
	}

	public static void updateLastCommentTime(Context ctx) {
		prefs(ctx).edit().putLong(key(ctx, R.string.pref_key_nis_last_comment_time_record), System.currentTimeMillis())
				.commit();
	}

	public static boolean isTimeToSubmitFeedback(Context ctx) {
		return isIntervalPassed(ctx, R.string.pref_key_nis_last_feedback_time_record,
				R.string.pref_key_nis_feedback_interval_seconds);
	}

	public static void updateLastFeedbackTime(Context ctx) {
		prefs(ctx).edit().putLong(key(ctx, R.string.pref_key_nis_last_feedback_time_record), System.currentTimeMillis())
				.commit();
	}

	public static boolean isUserInAdminSet(Context ctx) {
		String id = getUserId(ctx);
		// The admin set is comma-separated and spaces around ids are ignored; an empty set yields
		// one empty entry, which never matches the 16-character id.
		for (String admin : prefs(ctx).getString(key(ctx, R.string.pref_key_nis_admin_id_set), "").split(",")) {
			if (admin.trim().equals(id))
				return true;
		}
		return false;
	}

	/** A topic with a readable score needs that many points, which only the offers service grants. */
	public static boolean canIReadIt(Context ctx, TopicEntity topic) {
		// A score of 0 or below is free; otherwise the points must reach the score, so a score of
		// 50 needs at least 50 points.
		return topic.readableScore <= 0 || OffersWebView.getPoints(ctx) >= topic.readableScore;
	}

	/*
	 * ================= User =================
	 */

	/** Made once, and kept; the services' threads may ask for it first at the same time. */
	public static synchronized String getUserId(Context ctx) {
		String k = key(ctx, R.string.pref_key_nis_user_id);
		String id = prefs(ctx).getString(k, null);
		if (id == null) {
			// 16 hexadecimal characters: a random UUID with its dashes removed, cut to its first
			// 16.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			prefs(ctx).edit().putString(k, id).commit();
		}
		return id;
	}

	private static String getUserString(Context ctx, int keyId) {
		// Unset profile fields read as empty strings.
		return prefs(ctx).getString(key(ctx, keyId), "");
	}

	public static String getUserNickname(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_nickname);
	}

	public static String getUserBirthday(Context ctx) {
		return prefs(ctx).getString(key(ctx, R.string.pref_key_nis_user_birthday),
				ctx.getString(R.string.user_info_setting_unknown_date_value));
	}

	public static String getUserIntroduction(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_introduction);
	}

	public static String getUserProfession(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_profession);
	}

	public static String getUserCity(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_city);
	}

	public static String getUserEmail(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_email);
	}

	public static String getUserQQ(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_qq);
	}

	public static String getUserPhone(Context ctx) {
		return getUserString(ctx, R.string.pref_key_nis_user_phone);
	}

	/** A position in the ages array. */
	public static int getUserAge(Context ctx) {
		return prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_user_age), 0);
	}

	/** A position in the sexs array. */
	public static int getUserSex(Context ctx) {
		return prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_user_sex), 0);
	}

	public static int getUserGravatarDrawableId(Context ctx) {
		return getUserGravatarDrawableId(ctx, prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_user_gravatar_id), 0));
	}

	/** The picture at that position of the gravatar_drawables array; the first one for any other. */
	public static int getUserGravatarDrawableId(Context ctx, int gravatarId) {
		TypedArray imgs = ctx.getResources().obtainTypedArray(R.array.gravatar_drawables);
		// Ids out of range use position 0; the TypedArray is recycled right after the read, as
		// Android requires.
		int id = imgs.getResourceId(gravatarId >= 0 && gravatarId < imgs.length() ? gravatarId : 0, 0);
		imgs.recycle();
		return id;
	}

	private static String arrayItem(Context ctx, int arrayId, int index) {
		String[] items = ctx.getResources().getStringArray(arrayId);
		// An index out of range falls back to the first item.
		return items[index >= 0 && index < items.length ? index : 0];
	}

	public static String getSexString(Context ctx, int sex) {
		return arrayItem(ctx, R.array.sexs, sex);
	}

	public static String getAgeString(Context ctx, int age) {
		return arrayItem(ctx, R.array.ages, age);
	}

	/** Shown to other users (true) or hidden. */
	public static boolean getUserOnlineStatus(Context ctx) {
		return prefs(ctx).getBoolean(key(ctx, R.string.pref_key_online_status), true);
	}

	/** Sends the user's profile with the statistics through the service. */
	public static boolean submitUserInfoAndStatisticsRemotely(MiscService service) {
		// Runs on the caller's thread, with the service used as the Context for each read; the
		// online status goes as 1 when shown and 2 when hidden.
		return service.submitUserInfoAndStatisticsRemotely(new MiscService.UserInfoAndStatistics(getUserId(service),
				getUserSex(service), getUserAge(service), getUserNickname(service),
				GenericUtil.parseDate(getUserBirthday(service), "yyyy-MM-dd"),
				prefs(service).getInt(key(service, R.string.pref_key_nis_user_gravatar_id), 0),
				getUserIntroduction(service), getUserProfession(service), getUserCity(service),
				GenericUtil.generateUserLocation(service), Build.MODEL, Build.VERSION.RELEASE,
				GenericUtil.getAppVersionName(service), getFirstStartTime(service), getLastStartTime(service),
				getStartTimes(service), getTotalRunningTime(service), getUserEmail(service), getUserQQ(service),
				getUserPhone(service), "na", "na", 0, getUserOnlineStatus(service) ? 1 : 2));
	}

	/*
	 * ================= Statistics =================
	 */

	/** Records this start (the first, the last, the count) and sends the statistics. */
	public static void statisticStart(Context ctx, final MiscService service) {
		SharedPreferences p = prefs(ctx);
		String now = GenericUtil.formatDate(new Date(), DATE_TIME);
		SharedPreferences.Editor editor = p.edit();
		// The first start time is written only once, when none is stored.
		if (p.getString(key(ctx, R.string.pref_key_nis_staticstics_the_first_start_time), null) == null)
			editor.putString(key(ctx, R.string.pref_key_nis_staticstics_the_first_start_time), now);
		// The start time in milliseconds is saved for statisticEnd to measure the running time.
		editor.putString(key(ctx, R.string.pref_key_nis_staticstics_last_start_time), now)
				.putInt(key(ctx, R.string.pref_key_nis_staticstics_start_times), getStartTimes(ctx) + 1)
				.putLong(key(ctx, R.string.pref_key_nis_staticstics_start_millis), System.currentTimeMillis())
				.commit();
		// Values are read back after the commit, so the thread sends this start's numbers; the
		// submit runs on a new thread, off the caller's.
		final Date first = getFirstStartTime(ctx), last = getLastStartTime(ctx);
		final int times = getStartTimes(ctx);
		final long total = getTotalRunningTime(ctx);
		new Thread(new Runnable() {
			public void run() {
				service.submitUserStatistics(first, last, times, total);
			}
		}).start();
	}

	/** Adds the seconds since statisticStart to the total running time. */
	public static void statisticEnd(Context ctx) {
		String startKey = key(ctx, R.string.pref_key_nis_staticstics_start_millis);
		long start = prefs(ctx).getLong(startKey, 0);
		// Acts only when a start was recorded, and removes that key afterwards, so a second call
		// without a new start adds nothing; 90500 ms after the start adds 90 seconds, as integer
		// division drops the rest.
		if (start > 0) {
			prefs(ctx).edit().putLong(key(ctx, R.string.pref_key_nis_staticstics_total_running_seconds),
					getTotalRunningTime(ctx) + (System.currentTimeMillis() - start) / 1000).remove(startKey).commit();
		}
	}

	public static Date getFirstStartTime(Context ctx) {
		return GenericUtil.parseDate(prefs(ctx).getString(key(ctx, R.string.pref_key_nis_staticstics_the_first_start_time), null),
				DATE_TIME);
	}

	public static Date getLastStartTime(Context ctx) {
		return GenericUtil.parseDate(prefs(ctx).getString(key(ctx, R.string.pref_key_nis_staticstics_last_start_time), null),
				DATE_TIME);
	}

	public static int getStartTimes(Context ctx) {
		return prefs(ctx).getInt(key(ctx, R.string.pref_key_nis_staticstics_start_times), 0);
	}

	/** In seconds. */
	public static long getTotalRunningTime(Context ctx) {
		return prefs(ctx).getLong(key(ctx, R.string.pref_key_nis_staticstics_total_running_seconds), 0);
	}

	/*
	 * ================= Screens =================
	 */

	/** An ad view in the screen's ad layer when the profile turns ads on, else null. */
	public static View showAd(Activity act) {
		ViewGroup layer = (ViewGroup) act.findViewById(R.id.adLayer);
		// Null when the screen has no ad layer or the ad setting, off by default, is not on.
		if (layer == null || !prefs(act).getBoolean(key(act, R.string.pref_key_nis_if_show_ad), false))
			return null;
		AdView ad = new AdView(act);
		layer.addView(ad);
		return ad;
	}

	/** Asks the user to rate the app, unless told not to, or asked within the profile's interval. */
	public static void showRateMeDialog(final Activity act) {
		final SharedPreferences p = prefs(act);
		final String showKey = key(act, R.string.pref_key_nis_show_rateme_dialog);
		String lastKey = key(act, R.string.pref_key_nis_rateme_dialog_last_show_time);
		long interval = p.getLong(key(act, R.string.pref_key_nis_rateme_dialog_show_interval), 7 * 86400000L);
		// Skipped when turned off, when shown less than the interval ago (seven days in
		// milliseconds by default), or when the activity is finishing.
		if (!p.getBoolean(showKey, true) || System.currentTimeMillis() - p.getLong(lastKey, 0) < interval
				|| act.isFinishing())
			return;
		// The time is saved before showing, so later calls within the interval do nothing whatever
		// the user picks.
		p.edit().putLong(lastKey, System.currentTimeMillis()).commit();
		final Dialog dialog = new Dialog(act);
		dialog.setTitle(R.string.rateme_dialog_title);
		dialog.setContentView(R.layout.ratemedialog);
		final CheckBox dontShow = (CheckBox) dialog.findViewById(R.id.dontshowratemedialog);
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// Both buttons share this listener: either one saves the don't-show choice and
				// closes the dialog, and only the rate button opens the market link.
				if (dontShow.isChecked())
					p.edit().putBoolean(showKey, false).commit();
				dialog.dismiss();
				if (v.getId() == R.id.ratemebutton) {
					// Opening the market link is wrapped so that a device with no handler for it
					// only logs.
					try {
						act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ act.getPackageName())));
					} catch (Exception e) {
						Log.d(TAG, "no market");
					}
				}
			}
		};
		dialog.findViewById(R.id.ratemebutton).setOnClickListener(listener);
		dialog.findViewById(R.id.ratemedialogcancelbutton).setOnClickListener(listener);
		dialog.show();
	}

	/** A rate of 0 to 10 as five stars, each full one worth 2. */
	public static String makeRateMark(int rate) {
		// (rate + 1) / 2 rounds half stars up, clamped to 0 through 5: rate 7 gives 4 full stars
		// and one empty, rate 10 gives 5, and a negative rate gives 0.
		int full = Math.max(0, Math.min(5, (rate + 1) / 2));
		return "★★★★★".substring(0, full) + "☆☆☆☆☆".substring(full);
	}

	private static final int[] SEARCH_KEYWORD_COLORS = { R.color.searchKeywordColor1, R.color.searchKeywordColor2,
			R.color.searchKeywordColor3, R.color.searchKeywordColor4 };
	private static final Random sRandom = new Random();

	public static int genRandomSearchKeywordColorRes() {
		// One of the four colors, picked uniformly with a shared Random.
		return SEARCH_KEYWORD_COLORS[sRandom.nextInt(SEARCH_KEYWORD_COLORS.length)];
	}
}

/*
 * Drives the bookmark and play-history screens against the local server that Host.start brings up.
 * StartApp.launch runs first in each test, so the services are bound and the profile can be
 * fetched. The helpers then open a topic's file list or an expandable screen and wait until its
 * data has loaded. Rows are acted on through their buttons and Host.quickAction, and the started
 * intents are checked. The last test uses BookmarkManager and HistoryManager directly on temporary
 * files, to check their item limits and that saved files read back.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.valrelin.bookmark.BookmarkManager;
import com.valrelin.history.HistoryManager;
import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItem;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItemBuilder;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.app.playhistory.TingShuPlayHistoryItem;
import com.valrelin.tingshu.app.playhistory.TingShuPlayHistoryItemBuilder;
import com.valrelin.tingshu.app.ui.VoiceFileItemViewHolder;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;

import greendroid.widget.item.Item;

@RunWith(RobolectricTestRunner.class)
public class BookmarkAndHistoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds the file screen from the given intent and polls the main looper for up to 10 s until
	 * the list shows at least one row, since the file list loads asynchronously.
	 */
	private FileActivity openFiles(Activity home, Intent intent) throws Exception {
		final FileActivity files = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
		final ListView list = (ListView) files.findViewById(R.id.filebodyList);
		Host.waitFor(() -> list.getChildCount() > 0, 10000);
		return files;
	}

	/**
	 * Fetches the categories from the global profile over HTTP and takes the first one. It then
	 * builds that category's topics on page 0 and returns the one at index 1, which lists under
	 * "小说".
	 */
	private TopicEntity topic(Activity home) {
		return CfgUtil.buildTopics(home, CfgUtil.buildCategories(home,
				"cfg.audiobook.example//voice/bin/cfgdl.php?fileName=globalProfile.xml", PROTOCAL_ENUM.PT_HTTP)
				.get(0), 0, PROTOCAL_ENUM.PT_HTTP).get(1);
	}

	/**
	 * Waits until the screen has an expandable-list adapter; the groups and children read below
	 * exist only after that.
	 */
	private <T extends Activity> T expandableScreen(Class<T> klass) throws Exception {
		final T screen = Robolectric.buildActivity(klass).setup().get();
		Host.waitFor(() -> ((android.app.ExpandableListActivity) screen).getExpandableListAdapter() != null, 10000);
		return screen;
	}

	/**
	 * At first no bookmark exists, so the empty view shows. Once row 1 is bookmarked, a new
	 * bookmark screen lists it under its category, and tapping it reopens the file screen at that
	 * row.
	 */
	@Test
	public void aBookmarkShowsUnderItsCategoryAndOpensItsFile() throws Exception {
		Activity home = StartApp.launch();
		assertTrue(expandableScreen(BookmarkActivity.class).findViewById(R.id.emptyview).isShown());
		TopicEntity topic = topic(home);
		FileActivity files = openFiles(home, new Intent().putExtra(home.getString(R.string.extra_name_topic), topic));
		ListView list = (ListView) files.findViewById(R.id.filebodyList);
		((VoiceFileItemViewHolder) list.getChildAt(1).getTag()).statebt.performClick();
		// The state button tapped just before opens the row's quick-action bar; the action at
		// position 1 is the one whose bookmark the next screen must show.
		Host.quickAction(files, 1);

		BookmarkActivity bookmarks = expandableScreen(BookmarkActivity.class);
		ExpandableListView groups = bookmarks.getExpandableListView();
		assertEquals("小说", ((greendroid.widget.item.TextItem) groups.getExpandableListAdapter().getGroup(0)).text);
		TingShuBookmarkItem item = (TingShuBookmarkItem) ((Item) groups.getExpandableListAdapter().getChild(0, 0)).getTag();
		assertEquals(topic.nodeTitle, item.getTopicTitle());

		// Group 0, child 0 is the only bookmark; the click must start FileActivity with
		// startFileIndex 1, the bookmarked row.
		bookmarks.onChildClick(groups, null, 0, 0, 0);
		Intent play = shadowOf(bookmarks).getNextStartedActivity();
		assertEquals(FileActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra(home.getString(R.string.extra_name_startFileIndex), -1));
	}

	/**
	 * Playing row 1 for at least a second and then pausing must leave a history entry with that
	 * index and position. Its resume intent must then start playback again from at least the
	 * recorded position.
	 */
	@Test
	public void aPlayGoesToTheHistoryAndContinuesFromThere() throws Exception {
		Activity home = StartApp.launch();
		TopicEntity topic = topic(home);
		FileActivity files = openFiles(home, new Intent().putExtra(home.getString(R.string.extra_name_topic), topic));
		final TingShuMediaPlayerService player = Host.service(TingShuMediaPlayerService.class);
		ListView list = (ListView) files.findViewById(R.id.filebodyList);
		((VoiceFileItemViewHolder) list.getChildAt(1).getTag()).itemText.performClick();
		Host.waitFor(() -> player.isPlaying(), 10000);
		// Moves the player's clock by 1000 ms, so the position recorded on pause is at least 1000.
		Host.advance(1000);
		Thread.sleep(1200);
		files.findViewById(R.id.pause).performClick();

		HistoryActivity history = expandableScreen(HistoryActivity.class);
		ExpandableListView groups = history.getExpandableListView();
		TingShuPlayHistoryItem item = (TingShuPlayHistoryItem) ((Item) groups.getExpandableListAdapter().getChild(0, 0)).getTag();
		assertEquals(1, item.getFileIndex());
		assertTrue(item.getPlayPosition() >= 1000);
		// The entry was just recorded, so its time shows as "刚刚".
		assertTrue(StartApp.visibleText(groups).contains("刚刚"));
		assertEquals(history.getResources().getColor(R.color.genericTextColor),
				((android.widget.TextView) groups.findViewById(R.id.text_3_2_value)).getCurrentTextColor());

		history.onChildClick(groups, null, 0, 0, 0);
		final Intent resume = shadowOf(history).getNextStartedActivity();
		// Stops the player first; otherwise the wait below could pass on the old playback instead
		// of the resumed one.
		player.stop();
		openFiles(home, resume);
		// The resumed playback counts only once it is playing and has reached the recorded
		// position, e.g. 1000 ms or more.
		Host.waitFor(() -> player.isPlaying() && player.getCurrentPosition() >= item.getPlayPosition(), 10000);
		assertEquals(1, player.getCurPlayingFileEntity().fileIndex);
	}

	/** Taps the row's function button, then its quick action, and waits for the toast. */
	private void gone(Activity screen, int action) throws Exception {
		// Expands the first group and runs the looper for 10 ms so the child row is laid out
		// before its button is looked up.
		ExpandableListView groups = ((android.app.ExpandableListActivity) screen).getExpandableListView();
		groups.expandGroup(0);
		Host.advance(10);
		groups.findViewById(R.id.gd_funtion_but).performClick();
		Host.quickAction(screen, action);
		// The toast is reset afterwards, so that the next call's wait cannot be satisfied by this
		// toast.
		Host.waitFor(() -> screen.getString(R.string.item_open_failed_message).equals(ShadowToast.getTextOfLatestToast()), 10000);
		ShadowToast.reset();
	}

	/**
	 * Entries whose topic title "不存在" is not in the profile are added through the bound services'
	 * own managers. Each quick action tried on them, action 2 for the bookmark and actions 2 and 3
	 * for the history row, must end in the open-failed toast.
	 */
	@Test
	public void aRowWhoseTopicIsGoneSaysSo() throws Exception {
		StartApp.launch();
		Host.service(MiscService.class).getBookmarkMgr().bookmarkOne(new TingShuBookmarkItem("不存在", "小说", "第1集", 0, 0));
		gone(expandableScreen(BookmarkActivity.class), 2);
		Host.service(TingShuMediaPlayerService.class).getHisMgr()
				.recordOne(new TingShuPlayHistoryItem("不存在", "小说", "第1集", 0, 0, 3000, new Date(), 0));
		HistoryActivity history = expandableScreen(HistoryActivity.class);
		gone(history, 2);
		gone(history, 3);
	}

	@Test
	public void limitsHoldAndSavedFilesReadBack() throws Exception {
		Activity home = StartApp.launch();
		List<FileEntity> files = CfgUtil.buildFileEntityListOfTopic(home, topic(home));
		String dir = tmp.getRoot().getPath();

		// With a limit of 1, bookmarking a second file leaves one item, the later one (file index
		// 1). A new manager on the same path reads it back from the saved file.
		BookmarkManager bookmarks = new BookmarkManager(dir + "/b.dat", new TingShuBookmarkItemBuilder(), 1);
		bookmarks.bookmarkOne(new TingShuBookmarkItem(files.get(0)));
		bookmarks.bookmarkOne(new TingShuBookmarkItem(files.get(1)));
		assertEquals(1, bookmarks.getItemList().size());
		assertTrue(bookmarks.saveBookmarkItems());
		TingShuBookmarkItem back = (TingShuBookmarkItem) new BookmarkManager(dir + "/b.dat",
				new TingShuBookmarkItemBuilder(), 1).getItem(0);
		assertEquals(1, back.getFileIndex());
		assertEquals("小说", back.getCategoryTitle());

		// The time is cut to whole seconds, e.g. 1700000000123 ms becomes 1700000000000, so the
		// read-back comparison does not hang on milliseconds that the saved file may not keep.
		Date when = new Date(System.currentTimeMillis() / 1000 * 1000);
		HistoryManager history = new HistoryManager(dir + "/h.dat", new TingShuPlayHistoryItemBuilder(), 1);
		// The second record replaces the first under the limit of 1, so the saved position is
		// 1500, not 100.
		history.recordOne(new TingShuPlayHistoryItem(files.get(0), 100, 3000, when));
		history.recordOne(new TingShuPlayHistoryItem(files.get(1), 1500, 3000, when));
		assertEquals(1, history.getItemList().size());
		assertTrue(history.saveHistoryRecords());
		TingShuPlayHistoryItem read = (TingShuPlayHistoryItem) new HistoryManager(dir + "/h.dat",
				new TingShuPlayHistoryItemBuilder(), 1).getItem(0);
		assertEquals(1500, read.getPlayPosition());
		assertEquals(when, read.getItemRecordedTime());

		// a limit of 0 still keeps the latest item
		HistoryManager none = new HistoryManager(dir + "/n.dat", new TingShuPlayHistoryItemBuilder(), 0);
		none.recordOne(new TingShuPlayHistoryItem(files.get(0), 100, 3000, when));
		assertEquals(1, none.getItemList().size());
	}
}

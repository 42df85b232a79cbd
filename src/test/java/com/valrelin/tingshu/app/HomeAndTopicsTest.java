/*
 * Runs the home and topic-list screens against the local server: the categories from the profile,
 * paging through one category's topics, and the exit dialog. Each test starts with
 * StartApp.launch. It follows the app by reading the intents each screen starts, the toasts, and
 * the services' stopped state, rather than by running the next activity itself.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.download.MyDownloadService;

import greendroid.widget.item.Item;

@RunWith(RobolectricTestRunner.class)
public class HomeAndTopicsTest {

	@Test
	public void homeShowsTheProfilesCategoriesAndOpensOne() throws Exception {
		// Every category title from the profile must appear in the home screen's visible text.
		Activity home = StartApp.launch();
		String text = StartApp.visibleText(home.getWindow().getDecorView());
		for (String title : new String[] { "小说", "评书曲艺", "百家讲坛", "儿童读物", "其他", "相声" })
			assertTrue(title, text.contains(title));

		// The 小说 button must start TopicActivity with a serialized CategoryEntity whose topics
		// span 2 pages.
		home.findViewById(R.id.category_btn_xiaoshuo).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
		CategoryEntity category = (CategoryEntity) next.getSerializableExtra(home.getString(R.string.extra_name_category));
		assertEquals("小说", category.nodeTitle);
		assertEquals(2, category.subPageCount);
	}

	@Test
	public void topicsArePagedAndATopicOpensItsDetail() throws Exception {
		Activity home = StartApp.launch();
		home.findViewById(R.id.category_btn_xiaoshuo).performClick();
		// The topic screen is built from the very intent that home started, so it gets the
		// category that home chose.
		final TopicActivity topics = Robolectric.buildActivity(TopicActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = topics.getListView();
		// The first page holds 10 topics and the label reads page 1 of 2.
		Host.waitFor(() -> list.getCount() == 10, 10000);
		assertEquals("第1/2页", ((TextView) topics.findViewById(R.id.topic_pagenum)).getText().toString());

		topics.findViewById(R.id.topic_nextpage).performClick();
		// The second page has a single topic, 杨家将, whose father links back to the 小说 category.
		Host.waitFor(() -> list.getCount() == 1, 10000);
		TopicEntity last = (TopicEntity) ((Item) list.getItemAtPosition(0)).getTag();
		assertEquals("杨家将", last.nodeTitle);
		assertEquals("小说", last.father.nodeTitle);
		// From the last page, "next" only shows the no-next-page toast and keeps the list as it
		// is.
		topics.findViewById(R.id.topic_nextpage).performClick();
		assertEquals(topics.getString(R.string.page_navigation_no_next_page_text), ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(topics).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("杨家将", ((TopicEntity) detail.getSerializableExtra("topic")).nodeTitle);

		// The "last page" button brings back the 10-row first page.
		topics.findViewById(R.id.topic_lastpage).performClick();
		Host.waitFor(() -> list.getCount() == 10, 10000);
	}

	/** Chooses exit from the home screen's menu with the boxes so, and confirms it. */
	private void exit(Activity home, boolean stopPlaying, boolean stopDownloading) {
		// Menu item 6 is the exit entry, and the latest dialog is its confirmation. The two
		// checkboxes choose whether playing and downloading are stopped, and the looper then runs
		// for 10 ms so the posted work happens.
		shadowOf(home).clickMenuItem(6);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checkplaying)).setChecked(stopPlaying);
		((CheckBox) dialog.findViewById(R.id.checkdownloading)).setChecked(stopDownloading);
		dialog.findViewById(R.id.positiveButton).performClick();
		Host.advance(10);
	}

	/**
	 * With both boxes off, every screen closes but no service is stopped. With both on, the player
	 * stops itself and the download service is stopped from outside.
	 */
	@Test
	public void exitStopsWhatItsBoxesSayAndClosesEveryScreen() throws Exception {
		Activity home = StartApp.launch();
		// A second screen is paused during the exit and is only checked as finishing after it
		// resumes.
		ActivityController<HelpActivity> other = Robolectric.buildActivity(HelpActivity.class).setup().pause();
		exit(home, false, false);
		assertTrue(home.isFinishing());
		assertTrue(other.resume().get().isFinishing());
		assertFalse(shadowOf(Host.service(TingShuMediaPlayerService.class)).isStoppedBySelf());
		assertFalse(shadowOf(Host.service(MyDownloadService.class)).isStoppedBySelf());
		// No stopService call was made while both boxes were off.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

		home = StartApp.launch();
		exit(home, true, true);
		assertTrue(shadowOf(Host.service(TingShuMediaPlayerService.class)).isStoppedBySelf());
		assertEquals(MyDownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}

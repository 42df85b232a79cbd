/*
 * Opens a topic's detail screen from a category built out of the global profile, then rates and
 * comments under Robolectric against a running test server. open() waits until the comment area is
 * filled, even if only with the no-comment placeholder, before any test reads the screen. The
 * first test checks the shown fields and that a rate and a comment reach the server and come back.
 * The second test checks the limits on both: a second rate, a comment that is too short or too
 * long, and a second comment sent too soon.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
	/**
	 * Set by open() and read by text() and submitComment().
	 */
	private TopicDetailActivity detail;

	/**
	 * 百家讲坛 maps to category index 2 of the profile and any other name maps to index 3. index picks
	 * the topic within that category's first page.
	 */
	private TopicDetailActivity open(String category, int index) throws Exception {
		Activity home = StartApp.launch();
		CategoryEntity cat = CfgUtil.buildCategories(home,
				"cfg.audiobook.example//voice/bin/cfgdl.php?fileName=globalProfile.xml", PROTOCAL_ENUM.PT_HTTP)
				.get(category.equals("百家讲坛") ? 2 : 3);
		TopicEntity topic = CfgUtil.buildTopics(home, cat, 0, PROTOCAL_ENUM.PT_HTTP).get(index);
		detail = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topic", topic))
				.setup().get();
		// Waits for the comment body to be shown with at least one child, which the placeholder
		// text also satisfies.
		Host.waitFor(() -> detail.findViewById(R.id.bookcommentbodylayout).isShown()
				&& ((android.view.ViewGroup) detail.findViewById(R.id.bookcommentbodylayout)).getChildCount() > 0, 10000);
		return detail;
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the comment dialog, fills the latest dialog and submits without waiting, so callers
	 * decide whether to assert at once or poll.
	 */
	private void submitComment(String content) {
		detail.findViewById(R.id.openCommentDialogButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_content)).setText(content);
		dialog.findViewById(R.id.submitbutton).performClick();
	}

	@Test
	public void detailShowsAndARateAndACommentGoToTheServerAndBack() throws Exception {
		open("百家讲坛", 0);
		assertEquals("史记故事", text(R.id.topicDetailTitle));
		assertEquals("司马迁", text(R.id.topicDetailAuthor));
		assertEquals("百家讲坛", text(R.id.topicCategoryTitle));
		assertTrue(text(R.id.topicUpdateTime).startsWith("2011-"));
		// The topic picture is fetched in the background and saved under the path built from
		// category and topic, so its arrival is polled.
		Host.waitFor(() -> new java.io.File(CfgUtil.makeNodePicLocalPath("百家讲坛", "史记故事")).isFile(), 10000);
		assertEquals("还没有评论，点击发表第一条评论",
				StartApp.visibleText(detail.findViewById(R.id.bookcommentbodylayout)).trim());

		detail.findViewById(R.id.submitRateButton).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
		rate.findViewById(R.id.positiveButton).performClick();
		Host.waitFor(() -> detail.getString(R.string.book_rating_success_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The expected rate text is built from the server's stored rate through makeRateMark, so
		// the screen must show the server's value in the same format.
		int serverRate = TingShuRESTUtil.getRate(CfgUtil.getTingshuRestUrlTopics(detail), "百家讲坛", "史记故事");
		assertEquals(CfgUtil.makeRateMark(serverRate), text(R.id.topicRateValue));

		submitComment("讲得真好听");
		Host.waitFor(() -> StartApp.visibleText(detail.findViewById(R.id.bookcommentbodylayout)).contains("讲得真好听"), 10000);
		assertEquals(detail.getString(R.string.book_comment_success_info), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedRatesAndComments() throws Exception {
		open("儿童读物", 1);
		detail.findViewById(R.id.submitRateButton).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3);
		rate.findViewById(R.id.positiveButton).performClick();
		Host.waitFor(() -> detail.getString(R.string.book_rating_success_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
		// Rating the same topic a second time is refused, and the refusal toast is checked without
		// waiting, so it is shown during the click.
		detail.findViewById(R.id.submitRateButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(detail.getString(R.string.book_rating_failed_already), ShadowToast.getTextOfLatestToast());

		// A one-character comment is below the minimum length.
		submitComment("好");
		assertEquals(detail.getString(R.string.book_comment_failed_content_too_few), ShadowToast.getTextOfLatestToast());
		// new char[201] holds 201 zero chars that replace() turns into 201 copies of 书, one past
		// the length limit.
		submitComment(new String(new char[201]).replace('\0', '书'));
		assertEquals(detail.getString(R.string.book_comment_failed_content_exceed_limit), ShadowToast.getTextOfLatestToast());
		submitComment("第一条评论");
		Host.waitFor(() -> detail.getString(R.string.book_comment_success_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
		// A second comment sent right after an accepted one is refused as too fast.
		submitComment("第二条评论");
		assertEquals(detail.getString(R.string.generic_speak_too_fast), ShadowToast.getTextOfLatestToast());
	}
}

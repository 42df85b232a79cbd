/*
 * Covers the user profile, the online user list and feedback under Robolectric against a running
 * test server. A profile is saved and then found in the online list for a topic the user reports
 * reading; its detail dialog must show the public fields only. Invalid nicknames are refused with
 * their own toasts. Feedback is sent from the screen, a reply is posted straight to the server,
 * and the service's update must raise a notification before a refresh shows the reply. The
 * feedback limits are checked at the end.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.app.db.TingShuDBHelper.FeedBackDBInfo;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;

import greendroid.widget.item.Item;

@RunWith(RobolectricTestRunner.class)
public class UsersAndFeedbackTest {

	/**
	 * Builds a new settings screen on each call, enters the nickname with the city 北京, and presses
	 * save, letting pending work run for a short while before returning.
	 */
	private UserInfoSettingActivity save(String nickname) {
		UserInfoSettingActivity info = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
		((EditText) info.findViewById(R.id.user_info_setting_value_nickname)).setText(nickname);
		((EditText) info.findViewById(R.id.user_info_setting_value_city)).setText("北京");
		info.findViewById(R.id.saveInfoButton).performClick();
		Host.advance(10);
		return info;
	}

	@Test
	public void aSavedProfileShowsInTheOnlineListsDetail() throws Exception {
		StartApp.launch();
		final UserInfoSettingActivity info = save("小明听书");
		Host.waitFor(() -> info.getString(R.string.user_info_setting_save_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		final String me = CfgUtil.getUserId(info);

		// those who read one topic: the test's own user alone reads this one
		Host.service(MiscService.class).submitUserStartReading("评书曲艺", "七侠五义");
		// The online list is built only after this fixed pause, giving the reading report time to
		// be recorded.
		Thread.sleep(2500);
		final OnlineUserInfoActivity online = Robolectric.buildActivity(OnlineUserInfoActivity.class, new android.content.Intent()
				.putExtra(info.getString(R.string.extra_name_onlineuserinfo_category), "评书曲艺")
				.putExtra(info.getString(R.string.extra_name_onlineuserinfo_topic), "七侠五义")).setup().get();
		final ListView list = online.getListView();
		// A one-element array lets the polling lambda record the row index; -1 means the user is
		// not yet listed.
		final int[] mine = { -1 };
		Host.waitFor(() -> {
			// Each poll scans every row, and the last row matching this user's id wins.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (me.equals(((MiscService.UserInfoAndStatistics) ((Item) list.getItemAtPosition(i)).getTag()).userId))
					mine[0] = i;
			return mine[0] >= 0;
		}, 30000);
		list.performItemClick(null, mine[0], mine[0]);
		Dialog detail = ShadowDialog.getLatestDialog();
		String shown = StartApp.visibleText(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小明听书") && shown.contains("北京") && shown.contains(me) && shown.contains("七侠五义"));
		// The private-info part of the detail dialog stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.user_info_detail_private_info_layout).getVisibility());
	}

	@Test
	public void refusedProfiles() throws Exception {
		StartApp.launch();
		// A nickname containing 管理员 is refused with its own message.
		UserInfoSettingActivity info = save("我是管理员");
		assertEquals(info.getString(R.string.user_info_setting_limit_nickname_has_administrator), ShadowToast.getTextOfLatestToast());
		// This nickname has 21 characters and is refused by the length rule.
		info = save("一二三四五六七八九十一二三四五六七八九十一");
		assertEquals(info.getString(R.string.user_info_setting_limit_nickname), ShadowToast.getTextOfLatestToast());
	}

	private void feedback(FeedBackActivity screen, String content) {
		// The fourth child of the action bar opens the feedback dialog.
		screen.getGDActionBar().getChildAt(3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.feedback_content)).setText(content);
		dialog.findViewById(R.id.submitbutton).performClick();
	}

	@Test
	public void aFeedbackAndItsReplyShowInTheList() throws Exception {
		StartApp.launch();
		final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		final ListView list = screen.getListView();
		Host.waitFor(() -> list.getAdapter() != null, 10000);
		feedback(screen, "希望增加更多相声");
		Host.waitFor(() -> StartApp.visibleText(list).contains("希望增加更多相声"), 10000);

		Context ctx = screen;
		// Posts a reply for this user directly to the server, as an item flagged true, so the app
		// must pick it up on its next update.
		TingShuRESTUtil.submitFeedback(CfgUtil.getTingshuRestUrlFeedbacks(ctx), new FeedBackDBInfo(CfgUtil.getUserId(ctx),
				"谢谢，已经加上了", true, GenericUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")));
		final MiscService misc = Host.service(MiscService.class);
		// The update must report exactly one new item, which is the reply posted above.
		assertEquals(1, misc.updateFeedbacks(false, true));
		Host.waitFor(() -> shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size() > 0, 10000);
		// The third action bar child reloads the list, after which the reply must be shown.
		screen.getGDActionBar().getChildAt(2).performClick();
		Host.waitFor(() -> StartApp.visibleText(list).contains("谢谢，已经加上了"), 10000);

		// Empty content is refused as too short.
		feedback(screen, "");
		assertEquals(screen.getString(R.string.feedback_failed_content_too_few), ShadowToast.getTextOfLatestToast());
		// 501 copies of 书 exceed the feedback length limit.
		feedback(screen, new String(new char[501]).replace('\0', '书'));
		assertEquals(screen.getString(R.string.feedback_failed_content_exceed_limit), ShadowToast.getTextOfLatestToast());
		// Valid content sent right after the accepted feedback is refused as too fast.
		feedback(screen, "再来一条");
		assertEquals(screen.getString(R.string.generic_speak_too_fast), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Exercises the settings screen, the help screen and the about screen under Robolectric.
 * Preference changes go through each preference's own change listener, as its dialog would, and
 * are then read back through CfgUtil. The online-status switch is checked against the server's
 * list of online users. Moving the book folder is tried into itself, where it must fail, and then
 * into another folder, where the files must move and leave the old copy gone.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpAboutTest {

	/** What the preference's own dialog does when the user picks a value. */
	private void choose(Preference pref, Object value) {
		// The value is stored only when the listener accepts it, as the real dialog does. A
		// ListPreference takes a String and every other preference is treated as a
		// CheckBoxPreference taking a Boolean.
		if (pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value)) {
			if (pref instanceof ListPreference)
				((ListPreference) pref).setValue((String) value);
			else
				((CheckBoxPreference) pref).setChecked((Boolean) value);
		}
	}

	private boolean listedOnline(String userId) throws Exception {
		// Asks the server for up to 1000 online users from offset 0 and looks for the id in the
		// first column of each row of "info".
		JSONArray rows = TingShuRESTUtil.getAllOnlineUserInfo(CfgUtil.getTingshuRestUrlUserInfoAndStatistics(
				org.robolectric.RuntimeEnvironment.getApplication()), null, null, 0, 1000).getJSONArray("info");
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONArray(i).getString(0).equals(userId))
				return true;
		return false;
	}

	@Test
	public void settingsChangeWhatReadsThem() throws Exception {
		StartApp.launch();
		PreferencesFromXml settings = Robolectric.buildActivity(PreferencesFromXml.class).setup().get();
		ListPreference forward = (ListPreference) settings.findPreference(settings.getString(R.string.pref_key_fastforward_seconds));
		// The stored list value "2" reads back as 30 seconds, and the summary is updated to end
		// with 30秒.
		choose(forward, "2");
		assertEquals(30, CfgUtil.getFastforwardSeconds(settings));
		assertTrue(forward.getSummary().toString().endsWith("30秒"));
		// Choosing list value "1" for the sleep timer reads back as 600 seconds.
		choose(settings.findPreference(settings.getString(R.string.pref_key_play_time_to_sleep)), "1");
		assertEquals(600, CfgUtil.getTimeToSleepTime(settings));

		final String me = CfgUtil.getUserId(settings);
		// The user appears on the server's list only after a delay, so both checks poll for up to
		// 30000 ms instead of asserting at once.
		Host.waitFor(() -> listedOnline(me), 30000);
		choose(settings.findPreference(settings.getString(R.string.pref_key_online_status)), false);
		Host.waitFor(() -> !listedOnline(me), 30000);
		assertFalse(CfgUtil.getUserOnlineStatus(settings));
	}

	@Test
	public void theBookFolderMovesAndNotIntoItself() throws Exception {
		StartApp.launch();
		final PreferencesFromXml settings = Robolectric.buildActivity(PreferencesFromXml.class).setup().get();
		Preference dir = settings.findPreference(settings.getString(R.string.pref_key_book_storage_dir));
		String book = CfgUtil.getLocalVoiceFileStoredDir(settings) + "/相声/传统相声选/01.mp3";
		assertTrue(GenericUtil.writeStringToFile("mp3", book, "UTF-8", false));

		String sd = GenericUtil.getSDCardPath();
		// The target lies inside the current book folder 听书阁书库, so confirming the move must end in
		// the move-failed toast.
		dir.getOnPreferenceChangeListener().onPreferenceChange(dir, sd + "/听书阁书库/inside");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.advance(10);
		assertEquals(settings.getString(R.string.pref_text_book_storage_dir_change_move_failed_info), ShadowToast.getTextOfLatestToast());

		// The target folder is created first so that the move has an existing place to go.
		new File(sd + "/other").mkdirs();
		dir.getOnPreferenceChangeListener().onPreferenceChange(dir, sd + "/other");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> settings.getString(R.string.pref_text_book_storage_dir_change_move_success_info)
				.equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The move keeps the 听书阁书库 folder name and its subpaths under the new parent, and removes
		// the file from the old place.
		assertTrue(new File(sd + "/other/听书阁书库/相声/传统相声选/01.mp3").isFile());
		assertFalse(new File(book).exists());
	}

	@Test
	public void aMissingBookFolderOpensAsAnEmptyOne() throws Exception {
		StartApp.launch();
		String gone = GenericUtil.getSDCardPath() + "/gone";
		// A folder that does not exist is written into the preferences before the screen is built,
		// so setup reads it from the start.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putString(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.pref_key_book_storage_dir), gone).commit();
		PreferencesFromXml settings = Robolectric.buildActivity(PreferencesFromXml.class).setup().get();
		android.preference.PreferenceScreen screen = settings.getPreferenceScreen();
		Preference dir = settings.findPreference(settings.getString(R.string.pref_key_book_storage_dir));
		// Finds the folder preference's row in the root adapter and clicks it the way the screen's
		// list would.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == dir)
				screen.onItemClick(null, null, i, 0);
		Host.advance(10);
		// The selector dialog still opens for the missing folder and offers its parent-folder
		// entry.
		assertTrue(StartApp.visibleText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("上级目录"));
		// one built in code shows the default folder
		assertEquals(GenericUtil.getSDCardPath(), new com.valrelin.ui.MfeFileSelectorPreference(settings).getmDefaultDir());
	}

	@Test
	public void helpListsTheProfilesItemsAndAboutItsVersion() throws Exception {
		StartApp.launch();
		final HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		final ListView list = help.getListView();
		// The help list fills from the profile in the background, so the test polls until it holds
		// exactly three items.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000);
		assertTrue(StartApp.visibleText(list).contains("1. 如何收听？"));

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("听书阁(V1.0)", ((TextView) about.findViewById(R.id.about_content_title)).getText().toString());
		// no store on the device
		org.robolectric.Shadows.shadowOf(about.getApplication()).checkActivities(true);
		about.findViewById(R.id.ratemebutton).performClick();
	}
}

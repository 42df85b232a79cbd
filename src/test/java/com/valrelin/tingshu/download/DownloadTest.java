/*
 * Tests downloading voice files of the first topic in profile category 5 under Robolectric, with
 * the files served from stubs/server/data. Requests go through the http.proxyPort system property:
 * setting it to 1 makes downloads fail, and setting it back to Host.port lets them through. The
 * tests cover a full download that appears in the local list and can be deleted, and the resuming
 * of a partial .mfetmp file. They also cover error, duplicate and restart handling in
 * MyDownloadService, retry and cancel-all from the download screen, and the daily limit.
 */
package com.valrelin.tingshu.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.valrelin.download.downloader.MyFileDownloadTask.DL_TASK_STATE;
import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.FileActivity;
import com.valrelin.tingshu.app.LocalStoredActivity;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.app.ui.VoiceFileItemViewHolder;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.tingshu.util.CfgUtil.ITEM_DOWNLOAD_STATE;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;

import greendroid.widget.item.Item;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * open() sets these three fields; the row and download helpers rely on them.
	 */
	private FileActivity files;
	private ListView list;
	private TopicEntity topic;

	/**
	 * Builds the categories from the global profile, takes the first topic of category index 5 and
	 * opens its file list, waiting until at least one row is laid out.
	 */
	private void open() throws Exception {
		Activity home = StartApp.launch();
		topic = CfgUtil.buildTopics(home, CfgUtil.buildCategories(home,
				"cfg.audiobook.example//voice/bin/cfgdl.php?fileName=globalProfile.xml", PROTOCAL_ENUM.PT_HTTP)
				.get(5), 0, PROTOCAL_ENUM.PT_HTTP).get(0);
		files = Robolectric.buildActivity(FileActivity.class,
				new Intent().putExtra(home.getString(R.string.extra_name_topic), topic)).setup().get();
		list = (ListView) files.findViewById(R.id.filebodyList);
		Host.waitFor(() -> list.getChildCount() > 0, 10000);
	}

	/**
	 * Only rows currently laid out as children of the list can be read this way.
	 */
	private VoiceFileItemViewHolder row(int position) {
		return (VoiceFileItemViewHolder) list.getChildAt(position).getTag();
	}

	/**
	 * Presses the row's download button and confirms the dialog, letting pending work run briefly.
	 */
	private void download(int position) {
		row(position).downloadbt.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.advance(10);
	}

	private byte[] served(FileEntity file) throws Exception {
		// Drops everything up to and including the first '/' of fileLocation and reads the rest
		// under stubs/server/data. For example, "host/a/b.mp3" is read from
		// stubs/server/data/a/b.mp3.
		return Files.readAllBytes(new File("stubs/server/data/" + file.fileLocation.substring(file.fileLocation.indexOf('/') + 1)).toPath());
	}

	@Test
	public void aFileDownloadsShowsAsDownloadedAndIsInTheLocalList() throws Exception {
		open();
		download(0);
		Host.waitFor(() -> row(0).getDownloadState() == ITEM_DOWNLOAD_STATE.IS_DOWNLOADED, 10000);
		FileEntity file = CfgUtil.getTheFirstFileOfTopic(files, topic);
		// The saved file must match the served bytes exactly.
		assertArrayEquals(served(file), Files.readAllBytes(new File(CfgUtil.voiceFileExists(files, file)).toPath()));

		final LocalStoredActivity local = Robolectric.buildActivity(LocalStoredActivity.class).setup().get();
		final ExpandableListView groups = local.getExpandableListView();
		Host.waitFor(() -> groups.getExpandableListAdapter() != null
				&& groups.getExpandableListAdapter().getGroupCount() == 1, 10000);
		// The local list groups by category, tags each topic as "category||topic", and shows a
		// count of 1 for the one downloaded file.
		assertEquals("相声", ((Item) groups.getExpandableListAdapter().getGroup(0)).getTag());
		assertEquals("相声||" + topic.nodeTitle, ((Item) groups.getExpandableListAdapter().getChild(0, 0)).getTag());
		assertEquals("1", ((greendroid.widget.item.ThumbnailWithFunctionButtonItem) groups.getExpandableListAdapter()
				.getChild(0, 0)).text_2_2_value);

		// A bare View with the topic's tag takes the place of the row's delete button, since
		// onClick reads only the tag.
		android.view.View remove = new android.view.View(local);
		remove.setTag(((Item) groups.getExpandableListAdapter().getChild(0, 0)).getTag());
		local.onClick(remove);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> local.getString(R.string.dialog_local_delete_prompt_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000);
		// Confirming the delete removes the file, so no local path is found for it any more.
		assertEquals(null, CfgUtil.voiceFileExists(files, file));
	}

	@Test
	public void aStoppedDownloadResumesWithItsRangeAndTasksSurviveARestart() throws Exception {
		open();
		FileEntity file = CfgUtil.buildFileEntityListOfTopic(files, topic).get(1);
		byte[] whole = served(file);
		String saveto = CfgUtil.buildLocalVoiceFilePath(files, file);
		new File(saveto).getParentFile().mkdirs();
		// A .mfetmp file holding the first 5000 served bytes stands for an interrupted download.
		// The finished file must equal the whole source, so the download has to continue from byte
		// 5000.
		try (FileOutputStream part = new FileOutputStream(saveto + ".mfetmp")) {
			part.write(Arrays.copyOf(whole, 5000));
		}
		download(1);
		Host.waitFor(() -> CfgUtil.voiceFileExists(files, file) != null, 10000);
		assertArrayEquals(whole, Files.readAllBytes(new File(saveto).toPath()));

		MyDownloadService service = Host.service(MyDownloadService.class);
		// A finished task leaves the service's list, which the duplicate check below relies on.
		Host.waitFor(() -> service.getTasks().isEmpty(), 10000);
		// Port 1 makes the next download fail, leaving its task in the error state.
		System.setProperty("http.proxyPort", "1");
		GenericUtil.removeFileOrDir(saveto);
		download(1);
		Host.waitFor(() -> service.findTask(file.getId()).getState() == DL_TASK_STATE.DL_ERROR, 10000);
		System.setProperty("http.proxyPort", String.valueOf(Host.port));
		// The failed task is still listed, so asking for the same file again is refused with the
		// task-exists toast.
		download(1);
		assertEquals(files.getString(R.string.downloadTaskAlreadyExists), ShadowToast.getTextOfLatestToast());

		// After the service is destroyed, a newly created one must still hold the task, with an id
		// equal to the hash of the file location, and be able to start it.
		service.onDestroy();
		MyDownloadService restarted = Robolectric.buildService(MyDownloadService.class).create().get();
		assertEquals(file.fileLocation.hashCode(), restarted.getTasks().get(0).getId());
		restarted.startTask(file.getId());
		Host.waitFor(() -> CfgUtil.voiceFileExists(files, file) != null, 10000);
	}

	@Test
	public void theDownloadListRetriesAndCancelsItsTasksWithTheirPartialFiles() throws Exception {
		open();
		final MyDownloadService service = Host.service(MyDownloadService.class);
		final java.util.List<FileEntity> both = CfgUtil.buildFileEntityListOfTopic(files, topic);
		File partial = new File(CfgUtil.buildLocalVoiceFilePath(files, both.get(1)) + ".mfetmp");
		// A partial file for the second file is written first, so the cancel at the end can be
		// checked to delete it.
		assertTrue(GenericUtil.writeStringToFile("part", partial.getPath(), "UTF-8", false));
		System.setProperty("http.proxyPort", "1");
		for (FileEntity f : both)
			service.addTask(f.getId(), f.nodeTitle, "http://" + f.fileLocation, CfgUtil.buildLocalVoiceFilePath(files, f));
		Host.waitFor(() -> service.findTask(both.get(0).getId()).getState() == DL_TASK_STATE.DL_ERROR
				&& service.findTask(both.get(1).getId()).getState() == DL_TASK_STATE.DL_ERROR, 10000);
		System.setProperty("http.proxyPort", String.valueOf(Host.port));

		final MyDownloadUI ui = Robolectric.buildActivity(MyDownloadUI.class).setup().get();
		final ListView tasks = (ListView) ui.findViewById(R.id.downloaditemlist);
		Host.waitFor(() -> tasks.getChildCount() == 2, 10000);
		assertTrue(StartApp.visibleText(tasks).contains("状态:失败"));
		// The pause button of a failed row retries it. Once that file is saved, its finished task
		// leaves the list and one row remains.
		tasks.getChildAt(0).findViewById(R.id.buttonpause).performClick();
		Host.waitFor(() -> CfgUtil.voiceFileExists(files, both.get(0)) != null && tasks.getChildCount() == 1, 10000);
		// a finished task's row, reused for a failed one, can retry it
		MyDownloadItemView row = new MyDownloadItemView(ui, ui, service.findTask(both.get(1).getId()));
		row.setCompleteState();
		row.setErrorState();
		assertTrue(row.findViewById(R.id.buttonpause).isEnabled());
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(ui);
		// Preparing the menu twice must still leave a single item, so repeated calls add no
		// duplicates.
		ui.onPrepareOptionsMenu(menu);
		ui.onPrepareOptionsMenu(menu);
		assertEquals(1, menu.size());

		// The third action bar child opens the quick actions; the third of those, once confirmed,
		// cancels every task and deletes each one's partial file.
		ui.getGDActionBar().getChildAt(2).performClick();
		Host.quickAction(ui, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> service.getTasks().isEmpty() && ui.findViewById(R.id.emptyview).isShown(), 10000);
		assertFalse(partial.exists());
	}

	@Test
	public void theDailyLimitRefusesDownloads() throws Exception {
		open();
		// Records 30 downloads for today in the "date|count" form the limit check reads.
		PreferenceManager.getDefaultSharedPreferences(files).edit().putString(
				files.getString(R.string.pref_key_nis_daily_download_count_record),
				GenericUtil.formatDate(new java.util.Date(), "yyyy-MM-dd") + "|30").commit();
		// The refusal comes from the click itself, with no confirm dialog and no task added to the
		// service.
		row(0).downloadbt.performClick();
		assertEquals(files.getString(R.string.info_reach_daily_download_limit), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.service(MyDownloadService.class).getTasks().isEmpty());
	}
}

/*
 * Drives playback from FileActivity through TingShuMediaPlayerService against the local server.
 * Host supplies each file's duration from its WAV header and moves the players' clock with
 * advance. open launches the app, builds the file screen for a chosen topic and waits for its
 * rows. It fills the fields the other helpers and tests share, so it must run before row, play or
 * quickPlay.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.valrelin.history.IHistoryItem;
import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.app.playhistory.TingShuPlayHistoryItem;
import com.valrelin.tingshu.app.ui.VoiceFileItemViewHolder;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.tingshu.util.CfgUtil.ITEM_PLAYING_STATE;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private Activity home;
	private FileActivity files;
	private org.robolectric.android.controller.ActivityController<FileActivity> screen;
	private ListView list;
	/**
	 * The player service that Host bound. aListPlayedBeforeTheMiscServiceIsBoundStillPlays sets it
	 * to its own instance instead.
	 */
	private TingShuMediaPlayerService player;

	/**
	 * Fetches the categories from the global profile, takes the one at categoryIndex, and builds
	 * its page-0 topics. It returns the topic at topicIndex; 0, 0 is 三国演义 under 小说.
	 */
	private static TopicEntity topic(android.content.Context ctx, int categoryIndex, int topicIndex) {
		return CfgUtil.buildTopics(ctx, CfgUtil.buildCategories(ctx,
				"cfg.audiobook.example//voice/bin/cfgdl.php?fileName=globalProfile.xml", PROTOCAL_ENUM.PT_HTTP)
				.get(categoryIndex), 0, PROTOCAL_ENUM.PT_HTTP).get(topicIndex);
	}

	private void open(int categoryIndex, int topicIndex) throws Exception {
		open(categoryIndex, topicIndex, new Intent());
	}

	/**
	 * The topic goes into the given intent, so extras such as a start index already set by the
	 * caller travel with it.
	 */
	private void open(int categoryIndex, int topicIndex, Intent intent) throws Exception {
		home = StartApp.launch();
		TopicEntity topic = topic(home, categoryIndex, topicIndex);
		screen = Robolectric.buildActivity(FileActivity.class,
				intent.putExtra(home.getString(R.string.extra_name_topic), topic)).setup();
		files = screen.get();
		list = (ListView) files.findViewById(R.id.filebodyList);
		Host.waitFor(() -> list.getChildCount() > 0, 10000);
		player = Host.service(TingShuMediaPlayerService.class);
	}

	/** The row's quick action 播放. */
	private void quickPlay(int position) throws Exception {
		// The state button opens the row's quick-action bar, and position 0 in that bar is the
		// action to play.
		row(position).statebt.performClick();
		Host.quickAction(files, 0);
	}

	/**
	 * Rows are looked up among the list's child views, so the position counts visible rows only.
	 */
	private VoiceFileItemViewHolder row(int position) {
		return (VoiceFileItemViewHolder) list.getChildAt(position).getTag();
	}

	/**
	 * A tap counts as done once the player is playing that very row; an older file still playing
	 * does not count.
	 */
	private void play(int position) throws Exception {
		row(position).itemText.performClick();
		Host.waitFor(() -> player.isPlaying() && player.getCurPlayingFileEntity().fileIndex == position, 10000);
	}

	@Test
	public void aFilePlaysPausesResumesAndTheNextOneFollows() throws Exception {
		open(0, 0);
		play(0);
		// The 3000 ms duration comes from the file's WAV header, which Host reads when the data
		// source is set.
		assertEquals(3000, player.getDuration());
		Host.advance(1000);
		assertTrue(player.getCurrentPosition() >= 1000);

		// While paused, advancing the clock leaves the position unchanged, and the foreground
		// notification's title carries the paused mark.
		files.findViewById(R.id.pause).performClick();
		assertFalse(player.isPlaying());
		int held = player.getCurrentPosition();
		Host.advance(1000);
		assertEquals(held, player.getCurrentPosition());
		assertEquals(ITEM_PLAYING_STATE.FPAS_PAUSED, player.getCurPlayingFileState());
		assertEquals("听书阁当前播放(暂停)", org.robolectric.Shadows.shadowOf(player).getLastForegroundNotification()
				.extras.getString(android.app.Notification.EXTRA_TITLE));

		files.findViewById(R.id.pause).performClick();
		assertTrue(player.isPlaying());
		// About 1000 ms had played before the pause, so 2500 ms more passes the 3000 ms end and
		// playback moves on to file 1.
		Host.advance(2500);
		Host.waitFor(() -> player.isPlaying() && player.getCurPlayingFileEntity().fileIndex == 1, 10000);

		List<String> recorded = new ArrayList<String>();
		for (IHistoryItem item : player.getHisMgr().getItemList())
			recorded.add(((TingShuPlayHistoryItem) item).getTopicTitle());
		assertTrue(recorded.contains("三国演义"));
	}

	@Test
	public void anUnavailableFileAfterALongOneIsPassedOver() throws Exception {
		open(0, 0);
		// a local copy of 第2集 whose WAV header gives 6 s
		java.io.File copy = new java.io.File(CfgUtil.buildLocalVoiceFilePath(files,
				CfgUtil.buildFileEntityListOfTopic(files, (TopicEntity) files.getIntent()
						.getSerializableExtra(home.getString(R.string.extra_name_topic))).get(1)));
		copy.getParentFile().mkdirs();
		// The header has a byte rate of 8000 at offset 28 and a data size of 48000 at offset 40.
		// Host derives 48000 * 1000 / 8000 = 6000 ms from these.
		java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		wav.putInt(28, 8000).putInt(40, 48000);
		java.nio.file.Files.write(copy.toPath(), wav.array());
		play(1);
		// 5500 ms plus 1000 ms passes the 6000 ms end; the wall-time sleep between them lets the
		// app's threads run. Playback then stands at file 2 and does not play.
		Host.advance(5500);
		Thread.sleep(1500);
		Host.advance(1000);
		assertEquals(2, player.getCurPlayingFileEntity().fileIndex);
		assertFalse(player.isPlaying());
	}

	@Test
	public void aListPlayedBeforeTheMiscServiceIsBoundStillPlays() throws Exception {
		Host.start();
		// a player service that has just asked for the misc service
		player = Robolectric.buildService(TingShuMediaPlayerService.class).create().get();
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		player.playMusic(CfgUtil.buildFileEntityListOfTopic(ctx, topic(ctx, 0, 0)), 0, 0, null);
		Host.waitFor(() -> player.isPlaying(), 10000);
	}

	@Test
	public void eachFileHasOneProgressMonitorAndTheMenuOneExit() throws Exception {
		open(0, 0);
		play(0);
		// Playing a second file must cancel the first file's progress-monitor timer;
		// Host.cancelled checks this by trying to schedule on it.
		java.util.Timer first = files.mPlayingMonitorTimer;
		play(1);
		assertTrue("the first file's monitor still runs", Host.cancelled(first));

		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(files);
		// Preparing the menu twice must still leave a single item, the exit.
		files.onPrepareOptionsMenu(menu);
		files.onPrepareOptionsMenu(menu);
		assertEquals(1, menu.size());
		// exit, then the screen's end: every service it bound is unbound
		files.onMenuItemSelected(0, menu.findItem(R.id.exit));
		screen.pause().stop().destroy();
		// After exit and the screen's destruction, three service connections have been unbound.
		assertEquals(3, org.robolectric.Shadows.shadowOf(files.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void aScreenWithoutATopicOrItsListClosesWithAMessage() throws Exception {
		Host.start();
		// With no topic extra, the screen finishes as soon as it is set up.
		screen = Robolectric.buildActivity(FileActivity.class).setup();
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();

		open(0, 0);
		play(0);
		// the list is neither kept nor fetched
		GenericUtil.removeFileOrDir(CfgUtil.getLocalRootDir() + "/.savedRootCfg/小说/三国演义/files.xml");
		// With the saved files.xml removed and the proxy pointed at port 1, the list can be
		// neither read nor fetched. Host turns off HTTP keep-alive, so the port change applies to
		// the next request. The port is set back before the toast check so that later requests
		// reach the server again.
		System.setProperty("http.proxyPort", "1");
		final FileActivity again = Robolectric.buildActivity(FileActivity.class, files.getIntent()).setup().get();
		Host.waitFor(() -> again.isFinishing(), 10000);
		System.setProperty("http.proxyPort", String.valueOf(Host.port));
		assertEquals(again.getString(R.string.fetchFileCfgFailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unavailableLockedAndFailingFilesAreRefused() throws Exception {
		open(0, 0);
		// Row 2 is not available yet, so tapping it only shows a toast.
		row(2).itemText.performClick();
		assertEquals(files.getString(R.string.voiceFileNotAvailableYet), ShadowToast.getTextOfLatestToast());

		// With the proxy on port 1, row 1's stream fails to load. The screen shows the retry toast
		// and marks the row FPAS_FAILED, and a player is made for the failure ring from R.raw.
		System.setProperty("http.proxyPort", "1");
		row(1).itemText.performClick();
		Host.waitFor(() -> files.getString(R.string.info_play_failed_please_retry)
				.equals(ShadowToast.getTextOfLatestToast()), 10000);
		System.setProperty("http.proxyPort", String.valueOf(Host.port));
		Host.waitFor(() -> row(1).getPlayingState() == ITEM_PLAYING_STATE.FPAS_FAILED, 5000);
		boolean rang = false;
		for (ShadowMediaPlayer p : Host.players)
			rang |= p.getSourceResId() == R.raw.playingfailedring;
		assertTrue(rang);

		quickPlay(2);
		assertEquals(files.getString(R.string.voiceFileNotAvailableYet), ShadowToast.getTextOfLatestToast());

		// Topic 1 of category 4 has a file that the user lacks the score to read; the row tap and
		// the quick action are both refused. The toast is reset after each, so each assertion sees
		// a fresh toast.
		open(4, 1);
		row(0).itemText.performClick();
		assertEquals(files.getString(R.string.voiceFileNoScroeToRead), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		quickPlay(0);
		assertEquals(files.getString(R.string.voiceFileNoScroeToRead), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// from a bookmark or history row
		open(4, 1, new Intent().putExtra(home.getString(R.string.extra_name_startFileIndex), 0)
				.putExtra(home.getString(R.string.extra_name_startFilePosition), 0));
		assertEquals(files.getString(R.string.voiceFileNoScroeToRead), ShadowToast.getTextOfLatestToast());
		assertFalse(player.isPlaying());
	}

	@Test
	public void theSleepTimersStopClosesEveryScreenAndEndsThePlayer() throws Exception {
		open(0, 0);
		play(0);
		// what the auto-stop timer sends when its minutes are up
		((android.os.Handler) player.myMessageHandler).sendEmptyMessage(1);
		Host.advance(10);
		assertTrue(home.isFinishing());
		assertTrue(files.isFinishing());
		assertTrue(org.robolectric.Shadows.shadowOf(player).isStoppedBySelf());
	}

	@Test
	public void headsetKeysReachThePlayer() throws Exception {
		open(0, 0);
		play(0);
		// The media-button broadcast makes the app start the player service with an intent.
		// Host.deliverStartedServices hands such intents to onStartCommand on each poll; NEXT
		// moves on to file 1, and PLAY_PAUSE then pauses it.
		files.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		Host.waitFor(() -> {
			Host.deliverStartedServices();
			return player.isPlaying() && player.getCurPlayingFileEntity().fileIndex == 1;
		}, 10000);
		files.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		Host.waitFor(() -> {
			Host.deliverStartedServices();
			return !player.isPlaying();
		}, 10000);
	}
}

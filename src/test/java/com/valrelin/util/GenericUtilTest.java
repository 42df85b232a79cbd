/*
 * Checks GenericUtil's URL building and encoding, date parsing and friendly text, and file
 * writing, reading, copying and removal. It also checks how MfeGenericTaskStackExecutor orders
 * waiting tasks and how it behaves across pause and start. The Config swaps in a plain
 * Application, so the app's own startup does not run.
 */
package com.valrelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericUtilTest {
	/**
	 * Gives each test a fresh directory, which is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void urlsGetTheirSchemeAndOnlyWhatNeedsItIsEncoded() throws Exception {
		String url = GenericUtil.makeUrl("cfg.audiobook.example/书/a b.wav?t=书", PROTOCAL_ENUM.PT_HTTP);
		// encodeURL turns the non-ASCII characters into UTF-8 percent escapes and the space into
		// %20. It leaves the scheme, slashes, "?" and "=" as they are.
		assertEquals("http://cfg.audiobook.example/%E4%B9%A6/a%20b.wav?t=%E4%B9%A6",
				GenericUtil.encodeURL(url, "UTF-8"));
		assertEquals(PROTOCAL_ENUM.PT_HTTP, GenericUtil.fetchProtocol(url));
		String file = GenericUtil.makeUrl("/sdcard/a.wav", PROTOCAL_ENUM.PT_FILE);
		assertEquals("file:///sdcard/a.wav", file);
		assertEquals(PROTOCAL_ENUM.PT_FILE, GenericUtil.fetchProtocol(file));
		// A string that already has a scheme comes back unchanged, even when another protocol is
		// asked for.
		assertEquals(file, GenericUtil.makeUrl(file, PROTOCAL_ENUM.PT_HTTP));
	}

	@Test
	public void datesRoundTripAndReadFriendly() {
		Date d = GenericUtil.parseDate("2011-05-06 07:08:09");
		// The default pattern is "yyyy-MM-dd HH:mm:ss", so parsing and formatting round-trip.
		assertEquals("2011-05-06 07:08:09", GenericUtil.formatDate(d));
		// Text that does not match the pattern gives null rather than an exception.
		assertEquals(null, GenericUtil.parseDate("06/05/2011", "yyyy-MM-dd"));

		Context ctx = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// Ten seconds ago gives the just-now text, 300 s gives five minutes, one day gives
		// "yesterday" plus the time, and ten days gives a days-ago count.
		assertEquals("刚刚", GenericUtil.makeFriendlyDateTimeString(ctx, new Date(now - 10000)));
		assertEquals("5分钟前", GenericUtil.makeFriendlyDateTimeString(ctx, new Date(now - 300000)));
		assertTrue(GenericUtil.makeFriendlyDateTimeString(ctx, new Date(now - 86400000L)).startsWith("昨天 "));
		assertEquals("10天前", GenericUtil.makeFriendlyDateTimeString(ctx, new Date(now - 10 * 86400000L)));
		// 90061 = 86400 + 3600 + 60 + 1, which is 1 day, 1 hour and 1 minute; the leftover second
		// is dropped.
		assertEquals("1天1小时1分", GenericUtil.makeFriendlyDurationString(ctx, 90061));
		// Anything under 60 seconds gives the under-one-minute text.
		assertEquals("不到1分钟", GenericUtil.makeFriendlyDurationString(ctx, 59));
		// 125 s = 2 min 5 s; 3601 s gives 01:00:01. Each part is padded to two digits.
		assertEquals("00:02:05", GenericUtil.convertSecondsToTimeString(125));
		assertEquals("01:00:01", GenericUtil.convertSecondsToTimeString(3601));
	}

	@Test
	public void filesAreWrittenReadCopiedAndRemoved() throws Exception {
		String root = tmp.getRoot().getAbsolutePath();
		String f = root + "/src/sub/a.txt";
		// The src/sub folders do not exist yet, and the write still succeeds.
		assertTrue(GenericUtil.writeStringToFile("一\n\ntwo\n", f, "UTF-8", false));
		assertTrue(GenericUtil.writeStringToFile("3\n", f, "UTF-8", true));
		// The blank line is skipped, so "一", "", "two" plus the appended "3" reads back as three
		// lines.
		assertEquals(Arrays.asList("一", "two", "3"), GenericUtil.readFileToStringArray(f, "UTF-8", false));
		// A missing file gives null, not an empty list.
		assertEquals(null, GenericUtil.readFileToStringArray(root + "/none", "UTF-8", false));

		assertTrue(GenericUtil.isContainedInDir(root + "/src", root + "/src/sub"));
		// Containment is checked by directory, not by string prefix, so src2 is not inside src.
		assertFalse(GenericUtil.isContainedInDir(root + "/src", root + "/src2"));
		// With true, the copy is a move: src is gone afterwards.
		assertTrue(GenericUtil.copyDirectory(root + "/src", root + "/dst", true));
		assertEquals(Arrays.asList("一", "two", "3"),
				GenericUtil.readFileToStringArray(root + "/dst/sub/a.txt", "UTF-8", false));
		assertFalse(new File(root + "/src").exists());
		// A non-empty directory is removed together with everything in it.
		assertTrue(GenericUtil.removeFileOrDir(root + "/dst"));
		assertFalse(new File(root + "/dst").exists());
	}

	@Test
	public void waitingTasksRunFirstInFirstOutOrLastInFirstOut() throws Exception {
		// Runs once for each StackType; the assertion treats every type other than FIFO as
		// last-in-first-out.
		for (MfeGenericTaskStackExecutor.StackType type : MfeGenericTaskStackExecutor.StackType.values()) {
			final CountDownLatch hold = new CountDownLatch(1);
			final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
			MfeGenericTaskStackExecutor executor = new MfeGenericTaskStackExecutor(10, 1, type);
			// The first task blocks on the latch, so A, B and C wait in the executor until it is
			// released. That makes their order observable.
			executor.loadOne(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			});
			for (final String name : new String[] { "A", "B", "C" })
				executor.loadOne(() -> ran.add(name));
			hold.countDown();
			// Polls for up to 5 s for all three tasks to finish.
			long end = System.currentTimeMillis() + 5000;
			while (ran.size() < 3 && System.currentTimeMillis() < end)
				Thread.sleep(10);
			assertEquals(type == MfeGenericTaskStackExecutor.StackType.FIFO ? "[A, B, C]" : "[C, B, A]", ran.toString());
		}
	}

	@Test
	public void tasksWaitingThroughAPauseRunOnStart() throws Exception {
		final CountDownLatch hold = new CountDownLatch(1);
		final CountDownLatch ran = new CountDownLatch(1);
		MfeGenericTaskStackExecutor executor = new MfeGenericTaskStackExecutor(10, 1,
				MfeGenericTaskStackExecutor.StackType.FIFO);
		executor.loadOne(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		executor.loadOne(() -> ran.countDown());
		// Pausing while the first task is still blocked keeps the second task waiting.
		executor.pause();
		hold.countDown();
		// Gives the first task time to finish while the executor is paused.
		Thread.sleep(200);
		// start must run the task that waited through the pause; the test allows it 5 s.
		executor.start();
		assertTrue(ran.await(5, java.util.concurrent.TimeUnit.SECONDS));
	}
}

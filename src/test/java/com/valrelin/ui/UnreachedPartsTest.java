/*
 * Drives UI widgets inside Robolectric activities. The download dialog fetches a file and reports
 * through its listener. Title bar items report their position, and positions are renumbered after
 * a removal. A header bar and a title bar are laid out at a fixed width of 320 so that their child
 * bounds can be compared.
 */
package com.valrelin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.util.GenericUtil;

import greendroid.widget.MfeHeaderBar;
import greendroid.widget.MfeTitleBar;
import greendroid.widget.MfeTitleBarItem;

@RunWith(RobolectricTestRunner.class)
public class UnreachedPartsTest {

	@Test
	public void theDownloadDialogFetchesAFileAndTellsItsListener() throws Exception {
		// The dialog fetches over HTTP, so Host must be started first.
		Host.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String saved = GenericUtil.getSDCardPath() + "/dl/01.mp3";
		final List<String> told = new ArrayList<String>();
		MfeDownloadDialog dialog = new MfeDownloadDialog(activity);
		// Each setter returns the dialog, so the source, the target file and the listener can be
		// chained before startDownload.
		dialog.setSourceFile("cfg.audiobook.example/xiangsheng/602/01.mp3",
				GenericUtil.PROTOCAL_ENUM.PT_HTTP).setSavedFile(saved).setDownloadListener(new MfeDownloadDialogListener() {
					public void onCompleted(Dialog dlg, String source, String file) {
						told.add(file);
					}

					public void onError(Dialog dlg, String source, String file) {
						told.add("error");
					}
				}).startDownload();
		// The download finishes asynchronously. The test waits, with a limit of 10000, until
		// either callback has added an entry.
		Host.waitFor(() -> !told.isEmpty(), 10000);
		// onCompleted receives the saved path; onError would have added "error" instead.
		assertEquals(saved, told.get(0));
		// Lets pending UI work run before the dialog's text is read.
		Host.advance(10);
		// The progress text shows the downloaded size over the total size in k; when both are
		// equal, the download is complete.
		assertTrue(StartApp.visibleText(dialog.getWindow().getDecorView()).contains("23(k)/23(k)"));
		// The saved bytes must match the source file under stubs/server/data exactly.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/xiangsheng/602/01.mp3").toPath()),
				Files.readAllBytes(new File(saved).toPath()));
	}

	@Test
	public void aTitleBarItemsClickReachesItsListenerWithItsPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MfeTitleBar bar = new MfeTitleBar(activity);
		final List<Integer> clicked = new ArrayList<Integer>();
		bar.setOnMfeTitleBarListener(new MfeTitleBar.OnMfeTitleBarListener() {
			public void onMfeTitleBarItemClicked(int itemPosition) {
				clicked.add(itemPosition);
			}
		});
		// Items get ids 7, 8 and 9 at positions 0, 1 and 2.
		for (int i = 0; i < 3; i++)
			bar.addItem(new MfeTitleBarItem(bar, activity.getResources().getDrawable(R.drawable.play), "item"), i + 7);
		bar.getItem(2).getImageButton().performClick();
		// Removing position 0 leaves ids 8 and 9. The click below then reports position 1, not 2,
		// so positions are renumbered, and getItem(1) now holds id 9.
		bar.removeItem(0);
		bar.getItem(1).getImageButton().performClick();
		assertEquals(2, (int) clicked.get(0));
		assertEquals(1, (int) clicked.get(1));
		assertTrue(bar.getItem(1).getItemId() == 9);
	}

	@Test
	public void barsLayOutAsTheirCodeReadsThem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
		root.setOrientation(android.widget.LinearLayout.VERTICAL);
		MfeHeaderBar header = new MfeHeaderBar(activity);
		root.addView(header);
		MfeTitleBar bar = new MfeTitleBar(activity);
		for (int i = 0; i < 3; i++)
			bar.addItem(new MfeTitleBarItem(bar, activity.getResources().getDrawable(R.drawable.play), "item"), i);
		// Items are arranged for the same 320 width that the root gets below.
		bar.arrangeItems(320);
		root.addView(bar);
		// Width 320 with height -1 (MATCH_PARENT); layout runs after Host.advance.
		activity.setContentView(root, new android.view.ViewGroup.LayoutParams(320, -1));
		Host.advance(10);
		View left = header.findViewById(R.id.mfe_header_bar_lefticon), title = header.findViewById(R.id.mfe_header_bar_title);
		// The title fills exactly the space between the left and right icons.
		assertEquals(left.getRight(), title.getLeft());
		assertEquals(header.findViewById(R.id.mfe_header_bar_righticon).getLeft(), title.getRight());
		// Each item's button ends up exactly as wide as its drawable's intrinsic width.
		for (int i = 0; i < 3; i++)
			assertEquals(bar.getItem(i).getImageButton().getDrawable().getIntrinsicWidth(), bar.getItem(i).getImageButton().getWidth());
	}
}

/*
 * Builds greendroid list items, a header bar and a CustomDialog in a Robolectric activity and
 * checks the views they produce. Adapter rows show the item's text, hide the parts the item leaves
 * unset, and pass the item's tag to the function-button listener. Rows reused for a second item
 * show that item's icons. The header bar shows its title and passes its right-button click on. The
 * dialog shows its text, calls its listener with the button constants, and hides its title area
 * when it has no title.
 */
package greendroid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

import greendroid.widget.item.Item;
import greendroid.widget.item.RichSeparatorItem;
import greendroid.widget.item.ThumbnailWithExtendSignItem;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;
import greendroid.widget.itemview.ItemView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GreenDroidWidgetsTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void itemAdapterRowsShowTheItemsAndTheirFunctionButton() {
		final List<Object> clicked = new ArrayList<Object>();
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				clicked.add(v.getTag());
			}
		};
		List<Item> items = new ArrayList<Item>();
		for (String title : new String[] { "三国演义", "水浒传" }) {
			ThumbnailWithFunctionButtonItem item = new ThumbnailWithFunctionButtonItem(title, null,
					R.drawable.gd_default_roll_up, R.drawable.gd_default_expand_down, listener);
			item.setText_1_1_name("作者：");
			item.setText_1_1_value(title + "作者");
			// The listener records the clicked view's tag, so the tag is what identifies the row's
			// item.
			item.setTag(title);
			items.add(item);
		}
		ItemAdapter adapter = new ItemAdapter(activity, items);
		// Position 1 with no view to reuse, so a new row is built for the second item.
		View row = adapter.getView(1, null, new FrameLayout(activity));

		assertEquals("水浒传", ((TextView) row.findViewById(R.id.gd_text)).getText().toString());
		assertEquals("水浒传作者", ((TextView) row.findViewById(R.id.text_1_1_value)).getText().toString());
		// Fields left unset, such as text_2_1 and the second body, are GONE rather than empty.
		assertEquals(View.GONE, row.findViewById(R.id.text_2_1_name).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.body_layout_2).getVisibility());
		row.findViewById(R.id.gd_funtion_but).performClick();
		// The function button carries the tag of the item in its own row.
		assertEquals("水浒传", clicked.get(0));
	}

	/** A list reuses a row's view for a later item of the same kind. */
	private View recycled(Item first, Item then) {
		// The view is created from the first item but bound to both in turn, so what remains
		// visible is set by the second binding.
		ItemView view = first.newView(activity, new FrameLayout(activity));
		view.setObject(first);
		view.setObject(then);
		return (View) view;
	}

	@Test
	public void aRecycledRowShowsWhatItsNewItemHas() {
		// The first item has no icon ids and the second has both, so the second binding must make
		// both icons visible again.
		View row = recycled(new RichSeparatorItem("无图标", -1, 0, 0),
				new RichSeparatorItem("有图标", -1, R.drawable.gd_default_roll_up, R.drawable.gd_default_expand_down));
		assertEquals(View.VISIBLE, row.findViewById(R.id.gd_lefticon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.gd_righticon).getVisibility());
		// The first item has no subtitle and no drawables; the second item's subtitle, thumbnail
		// and extend sign must all be shown.
		row = recycled(new ThumbnailWithExtendSignItem("无图", null, 0, 0), new ThumbnailWithExtendSignItem("有图",
				"副标题", R.drawable.gd_default_roll_up, R.drawable.gd_default_expand_down));
		assertEquals(View.VISIBLE, row.findViewById(R.id.gd_subtitle).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.gd_thumbnail).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.gd_extend_sign).getVisibility());
	}

	@Test
	public void aHeaderBarBuiltInCodeShowsItsTitleAndPassesItsClick() {
		final List<MfeHeaderBar> clicked = new ArrayList<MfeHeaderBar>();
		MfeHeaderBar bar = new MfeHeaderBar(activity);
		bar.setTitleText("标题");
		bar.setRightButtonClickListener(new MfeHeaderBar.OnMfeHeaderBarListener() {
			public void OnMfeHeaderBarRightButtonClicked(MfeHeaderBar headerBar) {
				clicked.add(headerBar);
			}
		});
		assertEquals("标题", ((TextView) bar.findViewById(R.id.mfe_header_bar_title)).getText().toString());
		bar.findViewById(R.id.mfe_header_bar_righticon).performClick();
		// The right-button listener receives the bar itself.
		assertEquals(bar, clicked.get(0));
	}

	@Test
	public void customDialogShowsItsPartsAndCallsItsButtons() {
		final List<Integer> which = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int w) {
				which.add(w);
			}
		};
		CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("标题").setMessage("内容")
				.setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
		dialog.show();

		assertEquals("标题", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("内容", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		dialog.findViewById(R.id.negativeButton).performClick();
		// The listener gets BUTTON_POSITIVE and then BUTTON_NEGATIVE, in the order the buttons
		// were clicked.
		assertEquals(DialogInterface.BUTTON_POSITIVE, (int) which.get(0));
		assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) which.get(1));

		CustomDialog plain = new CustomDialog.Builder(activity).setMessage("只有内容").create();
		assertFalse(plain.findViewById(R.id.customDialogButtonLayer).isShown());
		// With no title set, the whole title layout is GONE.
		assertEquals(View.GONE, plain.findViewById(R.id.dialog_title_layout).getVisibility());
	}
}

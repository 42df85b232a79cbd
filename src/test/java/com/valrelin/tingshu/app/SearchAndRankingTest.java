/*
 * Drives the search and ranking screens under Robolectric against a running test server, reached
 * through Host. Searching fills an expandable list, polled until it has a group. The test checks
 * the server's keyword counter and books a result through its quick action. The ranking checks
 * compare the first row shown with the row that ranks highest in the server's own topic table, for
 * each tab and for one chosen scope.
 */
package com.valrelin.tingshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.valrelin.tingshu.Host;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.StartApp;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;

import greendroid.widget.item.Item;

@RunWith(RobolectricTestRunner.class)
public class SearchAndRankingTest {

	/**
	 * Set by each test before search() is used.
	 */
	private SearchActivity search;

	/**
	 * Types the keyword and presses the button, then polls for up to 10000 ms until the adapter
	 * exists with at least one group. A search that finds nothing therefore times out rather than
	 * returning an empty adapter.
	 */
	private ExpandableListAdapter search(String keyword) throws Exception {
		((EditText) search.findViewById(R.id.searchinput)).setText(keyword);
		search.findViewById(R.id.searchbutton).performClick();
		Host.waitFor(() -> search.getExpandableListAdapter() != null
				&& search.getExpandableListAdapter().getGroupCount() > 0, 10000);
		return search.getExpandableListAdapter();
	}

	@Test
	public void aKeywordFindsItsTopicsAndGoesToTheServer() throws Exception {
		StartApp.launch();
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView hot = (GridView) search.findViewById(R.id.keywordgridview);
		assertEquals(5, hot.getAdapter().getCount());
		assertEquals("西游记", hot.getAdapter().getItem(1));

		// getOrDefault counts a keyword the server has never seen as 0, so the check below also
		// works for a first search.
		int before = Host.server.keywords.getOrDefault("张明", 0);
		ExpandableListAdapter results = search("张明");
		assertEquals(1, results.getGroupCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < results.getChildrenCount(0); i++)
			titles.add(((SearchActivity.TopicSearchItem) ((Item) results.getChild(0, i)).getTag()).getTopicTitle());
		assertTrue(titles.contains("三国演义") && titles.contains("杨家将") && titles.size() == 2);
		// One search must raise the server's count for the keyword by exactly one.
		assertEquals(before + 1, (int) Host.server.keywords.get("张明"));

		// A bare View carrying the result's tag takes the place of the row's button, since onClick
		// reads only the tag from the view it gets.
		View button = new View(search);
		button.setTag(((Item) results.getChild(0, 0)).getTag());
		search.onClick(button);
		// Picks the first quick action entry; the toast waited for below shows that it bookmarks
		// the topic.
		Host.quickAction(search, 0);
		Host.waitFor(() -> search.getString(R.string.msg_bookmark_successfully).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void tooShortAKeywordIsRefused() throws Exception {
		StartApp.launch();
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.searchinput)).setText("张");
		search.findViewById(R.id.searchbutton).performClick();
		assertEquals(search.getString(R.string.search_too_little_input), ShadowToast.getTextOfLatestToast());
	}

	private String first(final ListView list) throws Exception {
		// Polls until the list has an adapter and at least one row, then reads the title from the
		// first row's TopicEntity tag.
		Host.waitFor(() -> list.getAdapter() != null && list.getCount() > 0, 10000);
		return ((TopicEntity) ((Item) list.getItemAtPosition(0)).getTag()).nodeTitle;
	}

	/** The shown first topic's value in the server's rows is the highest of the scope's. */
	private void assertFirst(Context ctx, ListView list, int column, String scope) throws Exception {
		// Reads the server's full topic table afresh, so the comparison uses the counts as they
		// are after any earlier calls.
		String shown = first(list);
		JSONArray rows = TingShuRESTUtil.getAllTopics(CfgUtil.getTingshuRestUrlTopics(ctx));
		String best = null, shownValue = null;
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.getJSONArray(i);
			// A null scope keeps every row; otherwise only rows whose first column equals the
			// scope are compared.
			if (scope != null && !scope.equals(row.getString(0)))
				continue;
			// Column 5 is compared as the string it is. Other columns are zero-padded to nine
			// digits so that string order matches number order, and hot (column 2) also adds
			// column 6. For example, 42 becomes "000000042" and ranks above "000000007", whereas
			// "42" sorts below "7" as plain text.
			String value = column == 5 ? row.getString(5)
					: String.format("%09d", row.getInt(column) + (column == 2 ? row.getInt(6) : 0));
			// A strict greater-than keeps the first of equal values. The check only needs the
			// shown topic's value to equal the best value, so a tie between topics still passes.
			if (best == null || value.compareTo(best) > 0)
				best = value;
			if (row.getString(1).equals(shown))
				shownValue = value;
		}
		assertEquals(best, shownValue);
	}

	private void show(RankinglistActivity ranking, final ListView list, int button) throws Exception {
		// Waits for a new adapter object, not new contents, so a tab that refilled the same
		// adapter would time out here.
		final Object old = list.getAdapter();
		ranking.findViewById(button).performClick();
		Host.waitFor(() -> list.getAdapter() != old, 10000);
	}

	@Test
	public void rankingsFollowTheServersCountsAndTheScope() throws Exception {
		StartApp.launch();
		final RankinglistActivity ranking = Robolectric.buildActivity(RankinglistActivity.class).setup().get();
		final ListView list = ranking.getListView();
		// Column 5 is the order the screen opens with, before any tab is pressed.
		assertFirst(ranking, list, 5, null);
		// its onClick serves the tabs: the rows get no function button
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.gd_funtion_but).getVisibility());
		show(ranking, list, R.id.ratingRankingButton);
		assertFirst(ranking, list, 3, null);
		show(ranking, list, R.id.hotRankingButton);
		assertFirst(ranking, list, 2, null);

		ranking.findViewById(R.id.selectRankingScopeButton).performClick();
		// The scope chooser is a popup window, taken as the last view added to the activity's
		// window manager.
		ShadowWindowManagerImpl wm = Shadow.extract(ranking.getWindowManager());
		View popup = wm.getViews().get(wm.getViews().size() - 1);
		ListView scopes = (ListView) popup.findViewById(R.id.contentlist);
		// the chooser's rows are drawn as shown, the current scope's row set apart
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scopes.getChildAt(0).getBackground() != null && scopes.getChildAt(1).getBackground() == null);
		final Object old = list.getAdapter();
		// Picks the seventh row of the chooser; the checks below expect that scope to be 相声,
		// holding two topics.
		scopes.performItemClick(null, 6, 6);
		Host.waitFor(() -> list.getAdapter() != old, 10000);
		assertEquals(2, list.getCount());
		assertFirst(ranking, list, 2, "相声");
	}
}

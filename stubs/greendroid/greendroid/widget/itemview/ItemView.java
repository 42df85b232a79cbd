/*
 * Stand-in for GreenDroid's ItemView: a row view that an Item fills.
 */
package greendroid.widget.itemview;

import greendroid.widget.item.Item;

public interface ItemView {

	/** Looks up the row's child views, once, after the row is inflated. */
	void prepareItemView();

	/** Shows the item in the row. */
	void setObject(Item item);
}

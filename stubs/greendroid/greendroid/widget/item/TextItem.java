/*
 * Stand-in for GreenDroid's TextItem: an Item with a text.
 */
package greendroid.widget.item;

public abstract class TextItem extends Item {
	public String text;

	public TextItem() {
	}

	public TextItem(String text) {
		this.text = text;
	}
}

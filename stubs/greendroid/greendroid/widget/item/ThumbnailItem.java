/*
 * Stand-in for GreenDroid's ThumbnailItem: a text, a subtitle and a picture, given as a
 * resource, a drawable, or a url with the local file that keeps it.
 */
package greendroid.widget.item;

import android.graphics.drawable.Drawable;

public abstract class ThumbnailItem extends TextItem {
	public String subtitle;
	public int drawableId;
	public Drawable drawableDrawable;
	public String drawableURL;
	public String mLocalStorageFile;
	public boolean isPicX;

	public ThumbnailItem() {
	}

	public ThumbnailItem(String text, String subtitle, int drawableId, String drawableURL,
			String localStorageFile) {
		super(text);
		this.subtitle = subtitle;
		this.drawableId = drawableId;
		this.drawableURL = drawableURL;
		this.mLocalStorageFile = localStorageFile;
	}

	public ThumbnailItem(String text, String subtitle, Drawable drawableDrawable) {
		super(text);
		this.subtitle = subtitle;
		this.drawableDrawable = drawableDrawable;
	}
}

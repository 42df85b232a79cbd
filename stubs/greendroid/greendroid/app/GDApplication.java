/*
 * Stand-in for GreenDroid's GDApplication (GreenDroid is not served by any registry): the
 * application that names the home screen that the action bar's home button opens.
 */
package greendroid.app;

import android.app.Application;

public class GDApplication extends Application {

	/** The screen that the home button of every action bar goes to; null hides the button. */
	public Class<?> getHomeActivityClass() {
		return null;
	}
}

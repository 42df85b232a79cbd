/*
 * Stand-in for GreenDroid's GDUtils: hands on the task executors that the app's own
 * MfeApplication keeps.
 */
package greendroid.util;

import android.content.Context;

import com.valrelin.util.MfeGenericTaskStackExecutor;

import greendroid.app.MfeApplication;

public class GDUtils {

	public static MfeGenericTaskStackExecutor getMfeFIFOStackTaskExecutor(Context ctx) {
		return ((MfeApplication) ctx.getApplicationContext()).getFIFOStackTaskExecutor();
	}

	public static MfeGenericTaskStackExecutor getMfeFILOStackTaskExecutor(Context ctx) {
		return ((MfeApplication) ctx.getApplicationContext()).getFILOStackTaskExecutor();
	}
}

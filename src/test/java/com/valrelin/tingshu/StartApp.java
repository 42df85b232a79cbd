package com.valrelin.tingshu;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start: runs the app in Robolectric, its host, from the manifest's launcher activity, with
 * the stand-in server up; prints the home screen's visible text and saves a screenshot to
 * target/home.png. Not part of the test suite: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Activity home = launch();
		System.out.println(visibleText(home.getWindow().getDecorView()));
		View root = home.getWindow().getDecorView();
		// setup() must have laid out the decor view; a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist.
		try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	/** The launcher activity, up and past its start steps. */
	public static Activity launch() throws Exception {
		// Comes first, so the proxy and the service bindings are in place before the activity's
		// onCreate.
		Host.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolved from the manifest's launcher entry; with no such entry, info is null.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> klass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		final Activity home = Robolectric.buildActivity(klass, main).setup().get();
		// The home screen counts as up once categoryLayout is shown, within 20 s.
		Host.waitFor(() -> home.findViewById(R.id.categoryLayout).isShown(), 20000);
		return home;
	}

	public static String visibleText(View v) {
		StringBuilder sb = new StringBuilder();
		// One line per shown, non-empty TextView, in depth-first order.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(visibleText(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}

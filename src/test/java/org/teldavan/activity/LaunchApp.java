/*
 * Turns the manifest's MAIN/LAUNCHER entry into an explicit intent, then keeps launching whatever
 * intent the last screen started until none is left. Finally it draws that screen's window into a
 * PNG.
 */
package org.teldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity as Android would, follows each
 * activity the app starts, then prints the last screen's texts and saves its screenshot under
 * target/. Not a test; run it with mvn test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.startHost();
		// setPackage limits the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Takes the first launcher found; an empty list would throw here. setClassName makes the
		// intent explicit, so getComponent() is non-null inside the loop.
		Intent intent = main.setClassName(main.getPackage(), launchers.get(0).activityInfo.name);
		Activity screen = null;
		// The first intent is never null, so the loop runs at least once and screen ends as the
		// last activity launched.
		while (intent != null) {
			System.out.println("Starting " + intent.getComponent().getClassName());
			screen = AppTestSupport.launch(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			intent = AppTestSupport.nextStarted();
		}
		for (String text : AppTestSupport.texts(screen)) {
			System.out.println("Screen text: " + text);
		}
		View root = screen.getWindow().getDecorView();
		// The decor view must be laid out: a zero width or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, so target/ must exist. The quality of 100
		// is ignored for PNG, which is lossless.
		FileOutputStream out = new FileOutputStream("target/screenshot.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screenshot.png");
	}
}

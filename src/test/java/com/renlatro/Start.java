/*
 * Boots the stub freight server, grants permissions through AppTest, then builds one chosen
 * activity and pumps the main looper so its asynchronous loads can land. print then walks the
 * decor view tree depth-first and echoes every non-empty visible text, and the same root is drawn
 * into a bitmap saved as a PNG. The system properties http.proxyPort, start.activity and
 * screenshot choose the port, the screen and the output path.
 */
package com.renlatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.FreightServer;

/**
 * Starts the program: the replacement server, then the activity named by start.activity (the
 * launcher, client.ListMain, by default) under Robolectric. Prints the texts on the screen and
 * writes a screenshot to target/screen.png. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The server port comes from the http.proxyPort system property and is 18080 when that
		// property is unset.
		FreightServer.start(Integer.getInteger("http.proxyPort", 18080));
		AppTest.grantPermissions();
		Class<? extends Activity> type = Class.forName(System.getProperty("start.activity", "com.renlatro.client.ListMain"))
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Fifty rounds of idling the main looper with 20 ms pauses give about one second for
		// background replies to post their results before the screen is read.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView().getRootView();
		System.out.println("== " + type.getName());
		print(root);
		// Math.max keeps each side at least 1, because Bitmap.createBitmap rejects a zero width or
		// height, which a root that was never laid out would report.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screenshot", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is INVISIBLE or GONE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

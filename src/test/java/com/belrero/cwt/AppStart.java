/*
 * Drives a cold start end to end and records what the home screen shows. The stub server is
 * started and reset, and the splash is launched with the launcher's intent. The main looper's fake
 * clock is then moved past the splash delay, and the intent the splash queued is used to create
 * the home activity. Once the banner pager has pages, the decor view's visible texts are printed,
 * and the whole window is drawn into a bitmap saved as a PNG.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belrero.cwt.widget.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the replacement server, launches SplashActivity as the
 * launcher does, follows it to the home screen, prints the home screen's texts and writes
 * target/home.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		server();
		SplashActivity splash = AppTestSupport.start(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Moves the fake clock 1.6 s so the splash's delayed hand-off runs; before that,
		// next(splash) has no intent to return.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		final MainActivity home = AppTestSupport.start(MainActivity.class, next(splash));
		// The banner pages come from the server on a background task, so the screenshot waits
		// until the adapter has at least one page.
		waitFor(() -> ((CustomViewPager) home.findViewById(R.id.imageView2)).getAdapter().getCount() > 0);
		View root = home.getWindow().getDecorView();
		System.out.println("---- home screen ----\n" + texts(root) + "---------------------");
		// The bitmap is sized to the decor view's laid-out width and height, so it holds the whole
		// window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}
}

package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrero.cwt.widget.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Home jobs H1–H6, started from the launcher or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		server();
	}

	/** H1: the splash leads home after its delay; the guide overlay comes on the first start only. */
	@Test
	public void splashLeadsHomeAndGuideShowsOnFirstStartOnly() {
		SplashActivity splash = start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent home = next(splash);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = start(MainActivity.class, home);
		assertEquals(TransparentActivity.class.getName(), next(main).getComponent().getClassName());
		MainActivity again = start(MainActivity.class, home);
		assertNull(next(again));
	}
}

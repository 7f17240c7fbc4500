/*
 * Tests the launcher path and the home screen against the stub server. Covered are the splash
 * hand-off and auto-login, the banner and news ticker fed from the server, the routing of feature
 * buttons by login and car state, and the side menu, share and exit prompt. Network failures are
 * produced by stopping the running server before a fresh splash or home is started, and the After
 * hook starts it again. home() discards the first-run guide intent, so started() reports the
 * screen a button opened.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrero.cwt.widget.CustomViewPager;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CwtServer;

import java.time.Duration;

/** Home jobs H1–H6, started from the launcher or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		// The firstlaunch flag is not cleared here, so the first home screen of a test queues the
		// guide, which home() throws away.
		server();
	}

	/** H1: the splash leads home after its delay; the guide overlay comes on the first start only. */
	@Test
	public void splashLeadsHomeAndGuideShowsOnFirstStartOnly() {
		SplashActivity splash = start(SplashActivity.class);
		// 1600 ms of fake time passes the splash delay, after which the home intent is queued and
		// the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent home = next(splash);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = start(MainActivity.class, home);
		// The first home queues the guide; a second home in the same test queues nothing, since
		// the first start has been recorded.
		assertEquals(TransparentActivity.class.getName(), next(main).getComponent().getClassName());
		MainActivity again = start(MainActivity.class, home);
		assertNull(next(again));
	}

	@After
	public void restartServer() {
		CwtServer.start();
	}

	private static MainActivity home() {
		MainActivity main = start(MainActivity.class);
		next(main); // the first-run guide
		return main;
	}

	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
	}

	private static String started(MainActivity main) {
		Intent intent = next(main);
		// Null when nothing was started, so a failed gate shows as null in the assertion message.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** H2: saved credentials log in at start; bad ones give 数据异常, no server 网络不给力. */
	@Test
	public void savedCredentialsLogInAtStart() {
		CurrApplication app = CurrApplication.getInstance();
		app.preferences.edit().putString(CWTConstants.USER_NAME, TWO_CARS)
				.putString(CWTConstants.USER_PASSWORD, PASSWORD).commit();
		SplashActivity splash = start(SplashActivity.class);
		// Auto-login runs in the background, so its toast is awaited before the splash's next
		// intent is read.
		waitForToast("自动登录成功");
		MainActivity main = start(MainActivity.class, next(splash));
		assertEquals("注销", ((Button) main.findViewById(R.id.login_and_logout)).getText().toString());
		assertEquals(TWO_CARS, ((TextView) main.findViewById(R.id.text_login)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.text_member_info)).getText().toString().startsWith("体验会员"));

		// A wrong saved password makes the splash report the app's DATA_EXCEPTION text.
		app.preferences.edit().putString(CWTConstants.USER_PASSWORD, "wrong").commit();
		start(SplashActivity.class);
		waitForToast(CWTConstants.DATA_EXCEPTION);
		// start returns the running server, which is stopped so the third splash cannot connect.
		CwtServer.start().stop();
		start(SplashActivity.class);
		waitForToast("网络不给力");
	}

	/** H3: ad pages from the server with the line indicator; a tap opens the ad's page. */
	@Test
	public void bannerAdsOpenTheirPage() {
		MainActivity main = home();
		final CustomViewPager banner = (CustomViewPager) main.findViewById(R.id.imageView2);
		waitFor(() -> banner.getAdapter().getCount() > 0);
		// A down and an up at the same point 10 ms apart count as a tap on the current banner
		// page.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent detail = next(main);
		assertEquals(BannerDetailActivity.class.getName(), detail.getComponent().getClassName());
		String url = detail.getBundleExtra("banner").getString("bannerLink");
		BannerDetailActivity page = start(BannerDetailActivity.class, detail);
		// The web view loads exactly the link carried in the banner bundle.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.banner_detail)).getLastLoadedUrl());

		CwtServer.start().stop();
		home();
		waitForToast("网络不给力");
	}

	/** H4: the ticker shows the rolling titles and opens their list; with none, 信息为空. */
	@Test
	public void rollingNewsListsTheirTitles() {
		MainActivity main = home();
		final TextView ticker = (TextView) main.findViewById(R.id.title_news);
		final String before = ticker.getText().toString();
		// Waits until the ticker's text changes from its initial value, meaning the rolling titles
		// have arrived.
		waitFor(() -> !ticker.getText().toString().equals(before));
		click(main, R.id.layout_title_news);
		RollingMessageActivity list = start(RollingMessageActivity.class, next(main));
		ListView rows = (ListView) list.findViewById(R.id.lvrollmessage);
		String first = rows.getAdapter().getItem(0).toString();
		// The ticker's text begins with the first title in the list.
		assertTrue(ticker.getText().toString().startsWith(first));

		CwtServer.start().stop();
		main = home();
		// 600 ms of fake time lets delayed home-screen posts run; then the wait ends at the first
		// failure toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		click(main, R.id.layout_title_news);
		// With no titles loaded, a tap on the ticker toasts instead of opening the list.
		assertEquals("信息为空", ShadowToast.getTextOfLatestToast());
	}

	/** H5: logged out the gated buttons go to login; with no car to binding; else to the screen. */
	@Test
	public void featureButtonsFollowTheirGates() throws Exception {
		MainActivity main = home();
		// Logged out, the gated buttons open login, while the others open their screens without a
		// login.
		click(main, R.id.item_button_1);
		assertEquals(LoginActivity.class.getName(), started(main));
		click(main, R.id.btnchebao);
		assertEquals(LoginActivity.class.getName(), started(main));
		click(main, R.id.item_button_5);
		assertEquals(ActivityCarMaintain.class.getName(), started(main));
		click(main, R.id.item_button_4);
		assertEquals(ActivityNavigation.class.getName(), started(main));
		click(main, R.id.btnTrafficId);
		assertEquals(TrafficIllegalActivity.class.getName(), started(main));
		click(main, R.id.btnchewu);
		assertEquals(TrafficToDoActivity.class.getName(), started(main));
		click(main, R.id.btnmap);
		assertEquals(CWTMapActivity.class.getName(), started(main));

		// login changes the shared application state, so the same home activity now routes for the
		// new user.
		login(NO_CAR);
		click(main, R.id.item_button_2);
		Intent bind = next(main);
		assertEquals(ActivityBindCar.class.getName(), bind.getComponent().getClassName());
		// The bind screen receives the annual-check screen's simple name as its follow-on.
		assertEquals(ActivityAnnualCheckBak.class.getSimpleName(), bind.getStringExtra("type"));

		login(TWO_CARS);
		click(main, R.id.item_button_1);
		assertEquals(TrafficIllegalActivity2.class.getName(), started(main));
		click(main, R.id.item_button_3);
		assertEquals(ActivityCarMoveTab.class.getName(), started(main));
		click(main, R.id.item_button_6);
		assertEquals(ActivityInsurance.class.getName(), started(main));
		click(main, R.id.btnchebao);
		assertEquals(CheBaoActivity.class.getName(), started(main));
	}

	/** H6: 登录 or a leftward swipe opens the menu, Back closes it; share; Back asks before leaving. */
	@Test
	public void menuShareAndExit() throws Exception {
		login(TWO_CARS);
		MainActivity main = home();
		View content = main.findViewById(R.id.item_button_5);
		// A touch moving 100 px leftward with 5 px of vertical drift opens the side menu.
		content.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 300, 0));
		content.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 305, 0));
		assertEquals(View.VISIBLE, visibility(main, R.id.menu_item_reccommand));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Logging out in the app state and starting a fresh home lets the 登录 button open the menu.
		CurrApplication.getInstance().Login = false;
		main = home();
		click(main, R.id.login_and_logout);
		assertEquals(View.VISIBLE, visibility(main, R.id.menu_item_reccommand));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back while the menu is open closes it rather than showing the exit prompt.
		assertNotEquals(View.VISIBLE, visibility(main, R.id.menu_item_reccommand));

		click(main, R.id.menu_item_reccommand);
		// Share goes through a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());

		// With the menu closed, Back shows the exit confirmation instead of finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals("确定退出\"车务通\"？", shadowOf(confirm).getMessage().toString());
	}

	/** Visibility of a view as the user sees it: hidden when any parent is hidden. */
	private static int visibility(MainActivity main, int id) {
		// isShown is false when any ancestor is not visible, so a view inside a closed menu counts
		// as gone even if its own visibility is VISIBLE.
		return main.findViewById(id).isShown() ? View.VISIBLE : View.GONE;
	}
}

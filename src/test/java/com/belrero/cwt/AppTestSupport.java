/*
 * Holds the helpers the Robolectric tests share: a reset stub server, a loop that drives the main
 * looper while background tasks call that server on real threads, login through the app's own
 * MemberService, and shortcuts for starting and inspecting activities. Login writes into the
 * CurrApplication singleton, so it changes what every activity started afterwards sees.
 */
package com.belrero.cwt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.services.MemberService;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.CwtServer;

/** What the job tests share: the replacement server, waiting for background tasks, logging in. */
public final class AppTestSupport {

	/** Seeded accounts of stubs/server/data/cwt-seed.json (password 123456). */
	public static final String TWO_CARS = "13800000001", NO_CAR = "13800000002", EXPIRED = "13800000003";
	public static final String PASSWORD = "123456";

	private AppTestSupport() {
	}

	/** The replacement server, back at its seed state. */
	public static CwtServer server() {
		CwtServer server = CwtServer.start();
		// reset runs after start so every test begins from the seeded data, even if an earlier
		// test added or deleted cars.
		server.reset();
		return server;
	}

	/**
	 * Runs the main looper one task at a time until the condition holds (AsyncTasks call the server
	 * on real threads), so that a toast or dialog is seen before a later one replaces it.
	 */
	public static void waitFor(BooleanSupplier condition) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The 15 s budget is wall-clock time, because server replies arrive from real threads; the
		// fake clock moved below does not count toward it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Queued main-looper work runs one task at a time, with the condition rechecked after
			// each, so a short-lived toast is caught before a later one replaces
			// getTextOfLatestToast.
			if (!looper.isIdle()) {
				looper.runOneTask();
				continue;
			}
			// Nothing is queued, so the loop sleeps briefly to let background threads post their
			// results, then moves the fake clock 50 ms so delayed posts come due.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		}
		// Drains what is left once the condition holds, so the caller asserts against a settled
		// UI.
		looper.idle();
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for an alert dialog other than a progress dialog (which is an AlertDialog too). */
	public static AlertDialog waitForAlert() {
		// ProgressDialog extends AlertDialog, so without the instanceof check a loading spinner
		// would end the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs in through the app's own service as SplashActivity does, and keeps the credentials. */
	public static LoginModel login(String phone) throws Exception {
		CurrApplication app = CurrApplication.getInstance();
		// A real call to the server on the calling thread; the reply's data field is parsed into
		// the LoginModel that the activities read.
		JSONObject reply = new MemberService().login(phone, PASSWORD, app);
		app.loginModel = new Gson().fromJson(reply.getString("data"), LoginModel.class);
		app.Login = true;
		// The saved credentials are what the app's own re-login reads, which is why CarsTest can
		// overwrite the password to make that re-login fail.
		app.preferences.edit().putString(CWTConstants.USER_NAME, phone)
				.putString(CWTConstants.USER_PASSWORD, PASSWORD).commit();
		return app.loginModel;
	}

	/** Starts an activity as the host does, through onCreate, onStart and onResume. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup runs the full start-up lifecycle. The controller is dropped here, so a caller that
		// must later pause, resume or destroy the activity builds its own.
		return controller.setup().get();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** Destroys the activity, then lets two seconds pass, in which a location client left running reports. */
	public static void destroyAndWait(ActivityController<?> controller) {
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The intent of the next activity that this one started, or null. */
	public static Intent next(Activity activity) {
		// The shadow hands each started intent out once, so a second call returns the one after
		// it, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Every text shown in a view tree, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is invisible or gone hides its whole subtree, so returning here skips its
		// children too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so the output has no blank lines. Buttons and EditTexts are
		// TextViews and are included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}

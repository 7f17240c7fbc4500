/*
 * Robolectric tests that drive the violation screens as a user does, by clicks, touches and list
 * taps. They check the dialogs, toasts and started intents, and the records the stub server keeps.
 * Each test gets a running CwtServer in setUp. Helpers open tab 0 of TrafficIllegalActivity2 from
 * the home screen, find a given activity among the intents an activity started, and run a block
 * with the server stopped before starting a new one. The RealTabs shadows in @Config let the tab
 * host start its tabs' activities, which the tab tests rely on.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.widget.SelectBoxView;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.MyLocationOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.CwtServer;

/** Violation jobs V7–V13, each started as JOBS.md says, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class,
		RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.NoSdkSandbox.class })
public class ViolationMoreTest {

	// withServerDown replaces this after stopping the server, so later steps in the same test use
	// the new one.
	private CwtServer server;

	@Before
	public void setUp() {
		server = server();
	}

	/** V7: tab 0 shows the join-member prompt per the login data; 是 → ActivityAppendix2, 否 leaves. */
	@Test
	public void memberPromptOnTabZeroFollowsLoginData() throws Exception {
		login(TWO_CARS); // trial, days left
		Activity tab = tabZero();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_layout).getVisibility());
		// Only the first intent the tab started is checked, so 是 must start ActivityAppendix2
		// before anything else.
		tab.findViewById(R.id.button_yes).performClick();
		assertEquals(ActivityAppendix2.class.getName(), next(tab).getComponent().getClassName());

		// The prompt follows the latest login's data: after the server marks the member expired
		// and a fresh login runs, a newly opened tab 0 hides it.
		server.expire(TWO_CARS);
		login(TWO_CARS);
		assertEquals(View.GONE, tabZero().findViewById(R.id.login_layout).getVisibility());

		// The code shows the prompt to every member with days left, paid ones too.
		server.makePaid(TWO_CARS);
		login(TWO_CARS);
		tab = tabZero();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_layout).getVisibility());
		// 否 finishes the tab instead of starting a screen.
		tab.findViewById(R.id.button_no).performClick();
		// On a device the tab's finish() goes on to its host; Robolectric gives the tab no parent.
		assertTrue(tab.isFinishing());
	}

	/** V8: the service line opens the dialer from tab 0, the result screen, Next1 and tab 1. */
	@Test
	public void serviceLineDialsFromTabResultNext1AndNext2() throws Exception {
		login(TWO_CARS);
		// The host is kept so the test can switch to tab 1 later with its radio button.
		TrafficIllegalActivity2 host = violations();
		Activity tab = host.getCurrentActivity();
		tab.findViewById(R.id.button1).performClick();
		// The dial intent only fills the dialer with the number. Tab 0 and the result screen dial
		// the same line, while Next1 dials a different one.
		assertDial(next(tab), "tel:01234567890");

		// 桂B67890 has no record: the tab's own dialogs open (progress, then 车务通提示).
		ListView cars = (ListView) tab.findViewById(R.id.lsitview_cars);
		// Position and id are both 1, which selects the second car for the next query.
		cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
		tab.findViewById(R.id.btn_query).performClick();
		// The progress dialog is checked right after the click, before the query's answer replaces
		// it with the alert.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		AlertDialog none = waitForAlert();
		assertEquals("恭喜您！暂未查询到违法记录。", shadowOf(none).getMessage().toString());
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Row 0 is 桂A12345, whose records come back with the 查询成功 toast before the result screen
		// is started.
		cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
		tab.findViewById(R.id.btn_query).performClick();
		waitForToast("查询成功");
		// Robolectric records started intents but does not launch them, so the result screen is
		// built from the intent tab 0 sent.
		TrafficIllegalChildActivity1Result result = start(TrafficIllegalChildActivity1Result.class, next(tab));
		result.findViewById(R.id.button1).performClick();
		assertDial(next(result), "tel:01234567890");
		result.findViewById(R.id.traffic_child1_confirm).performClick();
		TrafficIllegalNext1Activity next1 = start(TrafficIllegalNext1Activity.class, next(result));
		next1.findViewById(R.id.button1).performClick();
		assertDial(next(next1), "tel:00000000000");

		// Clicking radio1 on the host swaps the current tab, so getCurrentActivity then answers
		// tab 1's activity.
		host.findViewById(R.id.radio1).performClick();
		Activity tab1 = host.getCurrentActivity();
		assertTrue(tab1 instanceof TrafficIllegalNext2Activity);
		tab1.findViewById(R.id.button1).performClick();
		assertDial(next(tab1), "tel:01234567890");
	}

	/** V9: home 交通违章 → quick query: empty plate refused, server failure shown, records → Next1; 代办 asks to log in. */
	@Test
	public void quickQueryByPlateAndTypeFromHome() {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnTrafficId).performClick();
		TrafficIllegalActivity query = start(TrafficIllegalActivity.class, started(home, TrafficIllegalActivity.class));
		EditText plate = (EditText) query.findViewById(R.id.et1394_name);
		View search = query.findViewById(R.id.btntrafficillegalsearch);
		// Searching with an empty plate field sets an error on that field and starts no query.
		search.performClick();
		assertEquals("请输入车牌号", plate.getError().toString());

		SelectBoxView type = (SelectBoxView) query.findViewById(R.id.sbweiz_1);
		assertEquals("小型汽车", type.getText());
		// The type box opens its chooser on a touch release: a single ACTION_UP at (1, 1) inside
		// its edit text is sent, with no ACTION_DOWN before it.
		type.getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择类型", shadowOf(choose).getTitle().toString());
		// Choosing item 1 changes the text from the default 小型汽车 to 大型汽车.
		shadowOf(choose).clickOnItem(1);
		assertEquals("大型汽车", type.getText());

		// The stub server answers this plate with a failure, which is shown as the 查询失败 toast.
		plate.setText("桂F99999");
		search.performClick();
		waitForToast("查询失败");

		plate.setText("桂A88888");
		search.performClick();
		waitForToast("查询成功");
		Intent records = started(query, TrafficIllegalNext1Activity.class);
		// The cast is unchecked. Only the size and first plate below confirm what the "lists"
		// extra holds.
		List<IllegalMDL> lists = (List<IllegalMDL>) records.getSerializableExtra("lists");
		assertEquals(2, lists.size());
		assertEquals("桂A88888", lists.get(0).getCarno());
		TrafficIllegalNext1Activity next1 = start(TrafficIllegalNext1Activity.class, records);
		ListView rows = (ListView) next1.findViewById(R.id.listitems);
		assertEquals(2, rows.getAdapter().getCount());
		// Logged out, 代办 on a checked row leads to LoginActivity and keeps no order.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.cbillegal).performClick();
		next1.findViewById(R.id.btn_daiban).performClick();
		assertEquals(LoginActivity.class.getName(), next(next1).getComponent().getClassName());
		assertTrue(server.records("orders").isEmpty());
	}

	/**
	 * V10: home 业务咨询 → the 违法咨询 pane lists the violations of each of the user's cars, 代办
	 * refuses an empty choice and submits a checked row; the 年审咨询 pane opens the guide per flag.
	 */
	@Test
	public void consultationPanesListEachCarAndOpenGuidePerFlag() throws Exception {
		login(EXPIRED); // 桂C11111, 1 violation; a second car with 2 more
		// The car must be on the server before TrafficToDoActivity starts, because the screen
		// starts loading its list as soon as it opens.
		assertEquals("ok", new MemberService().addCar("桂A88888", "02", EXPIRED, "E8888888", "LFV888888888", "", "", "",
				CurrApplication.getInstance()).getString("status"));
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnchewu).performClick();
		TrafficToDoActivity todo = start(TrafficToDoActivity.class, started(home, TrafficToDoActivity.class));
		// The progress dialog shows 正在查询 while the violations load, and waitFor then polls until
		// all 3 rows are in.
		assertEquals("正在查询", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		final ListView list = (ListView) todo.findViewById(R.id.lvmain);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Rows follow the car order: row 0 belongs to 桂C11111 and row 2 to the added car.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("桂C11111"));
		assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("桂A88888"));

		View pane1 = todo.findViewById(R.id.itemone), pane2 = todo.findViewById(R.id.itemtwo);
		// rbnszx swaps the panes: pane 1 hides and pane 2 (年审咨询) shows.
		todo.findViewById(R.id.rbnszx).performClick();
		assertEquals(View.GONE, pane1.getVisibility());
		assertEquals(View.VISIBLE, pane2.getVisibility());
		// rlclnj and rljsznj both start CarInspectionActivity, and its "flag" extra picks the
		// guide. "jsznj" gives 驾驶证年审, and the rlclnj intent gives 车辆年检.
		todo.findViewById(R.id.rlclnj).performClick();
		assertTrue(texts(start(CarInspectionActivity.class, next(todo)).getWindow().getDecorView()).contains("车辆年检"));
		todo.findViewById(R.id.rljsznj).performClick();
		Intent guide = next(todo);
		assertEquals("jsznj", guide.getStringExtra("flag"));
		assertTrue(texts(start(CarInspectionActivity.class, guide).getWindow().getDecorView()).contains("驾驶证年审"));
		todo.findViewById(R.id.rbwfzx).performClick();
		assertEquals(View.VISIBLE, pane1.getVisibility());

		// With no row checked, 代办 only shows a toast.
		todo.findViewById(R.id.btndaib).performClick();
		assertEquals("请至少选择一个代办", ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(0, null, list).findViewById(R.id.cbillegal).performClick();
		todo.findViewById(R.id.btndaib).performClick();
		waitForToast("提交订单成功");
		assertTrue(todo.isFinishing());
		// The kept order carries the checked row: the user id, the plate in brackets, the fine
		// 150.0 and that record's 文书编号 in its content.
		List<Map<String, String>> orders = server.records("orders");
		assertEquals(1, orders.size());
		assertEquals(EXPIRED, orders.get(0).get("userid"));
		assertEquals("[桂C11111]", orders.get(0).get("hphm"));
		assertEquals("150.0", orders.get(0).get("ordermoney"));
		assertTrue(orders.get(0).get("ordercontent").contains("文书编号：4503001000000001"));
	}

	/** V11: 办理地址 lists the server's addresses; a row shows its marker, whose tap opens the dialog. */
	@Test
	public void inspectionAddressesOnMapWithMarkerDialog() {
		// Needs no login. The 2 address rows come from the server and arrive asynchronously.
		InspectionListAdActivity addresses = start(InspectionListAdActivity.class);
		final ListView list = (ListView) addresses.findViewById(R.id.lvadlist);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("南宁市机动车检测站（安吉）"));
		list.performItemClick(row, 0, 0);
		// The activity is built by a controller rather than start(), so the test can destroy it
		// later and still inspect the map overlay.
		ActivityController<PointAddressActivity> controller = Robolectric.buildActivity(PointAddressActivity.class, next(addresses)).setup();
		PointAddressActivity map = controller.get();
		assertTrue(texts(map.getWindow().getDecorView()).contains("办理位置"));
		MapView mapView = (MapView) map.findViewById(R.id.pointmap);
		// The map centres on the chosen address in microdegrees (E6), so 22865000 is 22.865°.
		assertEquals(22865000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(108287000, mapView.getMapCenter().getLongitudeE6());
		// The marker stands on the centre of the map: tap just above that point.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				mapView.getWidth() / 2f, mapView.getHeight() / 2f - 4, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String shown = texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("办理位置信息") && shown.contains("地址：南宁市机动车检测站（安吉）")
				&& shown.contains("电话：0771-5550301"));
		// Read before destroyAndWait, so the identity check after it can tell whether any location
		// update reached the overlay.
		Object fix = ((MyLocationOverlay) mapView.getOverlays().get(0)).getMyLocation();
		destroyAndWait(controller);
		assertSame(fix, ((MyLocationOverlay) mapView.getOverlays().get(0)).getMyLocation()); // no fix once gone

		// With the server stopped, opening the list again ends in the network toast.
		// withServerDown starts a new server afterwards.
		withServerDown(() -> {
			start(InspectionListAdActivity.class);
			waitForToast("网络不给力!");
		});
	}

	/** V12: 业务提醒 lists the logged-in user's orders from the server; a row opens its detail. */
	@Test
	public void businessRemindersListTheUsersOrdersWithDetail() throws Exception {
		login(TWO_CARS);
		CurrApplication app = CurrApplication.getInstance();
		// This order belongs to the logged-in user, so the list must show it.
		assertEquals("ok", new CarService().submitViolationQueryOrder(app, TWO_CARS, "350.0", "文书编号：4501001000000001",
				"[桂A12345]", TWO_CARS, "").getString("status"));
		// This order belongs to NO_CAR, another user, so the list must leave it out. Its status is
		// not checked.
		new CarService().submitViolationQueryOrder(app, NO_CAR, "200.0", "", "[桂A88888]", NO_CAR, "");
		ToDoWarmActivity warm = start(ToDoWarmActivity.class);
		final ListView list = (ListView) warm.findViewById(R.id.lvtodolists);
		// Rows arrive asynchronously. After the first one shows, idling the main looper runs
		// anything still posted, so the count of exactly 1 is taken on the finished list.
		waitFor(() -> list.getAdapter().getCount() > 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("违章代办"));
		list.performItemClick(row, 0, 0);
		// The detail screen must show the order's plate list, money, 待处理 state and content.
		String detail = texts(start(CarYearActivity.class, next(warm)).getWindow().getDecorView());
		assertTrue(detail, detail.contains("[桂A12345]") && detail.contains("350.0") && detail.contains("待处理")
				&& detail.contains("文书编号：4501001000000001"));

		withServerDown(() -> {
			start(ToDoWarmActivity.class);
			waitForToast("网络不给力");
		});
	}

	/** V13: 输入信息 fills from a sample row, refuses an empty engine number; the sample list shows 9 rows. */
	@Test
	public void sampleScreensFillFieldsAndShowFixedRows() {
		TrafficIllegalInputInfo input = start(TrafficIllegalInputInfo.class);
		ListView people = (ListView) input.findViewById(R.id.lvsearchpeople);
		// Tapping sample row 0 fills the name, ID number and engine fields.
		people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
		EditText engine = (EditText) input.findViewById(R.id.et1394_engine);
		assertEquals("张三", ((EditText) input.findViewById(R.id.et1394_name)).getText().toString());
		assertEquals("441402134635681564", ((EditText) input.findViewById(R.id.et1394_dnumber)).getText().toString());
		assertEquals("1232", engine.getText().toString());
		engine.setText("");
		// The engine number is required: when it is empty the field gets an error and the screen
		// stays open.
		input.findViewById(R.id.btnconfirm).performClick();
		assertEquals("请输入发动机号", engine.getError().toString());
		assertFalse(input.isFinishing());
		engine.setText("7654");
		input.findViewById(R.id.btnconfirm).performClick();
		assertTrue(input.isFinishing());
		// With every field filled, the screen finishes with result code 1.
		assertEquals(1, shadowOf(input).getResultCode());

		TrafficIllegalChildActivity4 sample = start(TrafficIllegalChildActivity4.class);
		ListView rows = (ListView) sample.findViewById(R.id.violation_spots_item);
		// The sample list holds 9 fixed rows, and row 2 is the 闯红灯 sample.
		assertEquals(9, rows.getAdapter().getCount());
		assertTrue(texts(rows.getAdapter().getView(2, null, rows)).contains("闯红灯"));
	}

	/** Tab 0 of TrafficIllegalActivity2, opened from home. */
	private static Activity tabZero() {
		return violations().getCurrentActivity();
	}

	/** Home 电子交警 (logged in, with a car) → TrafficIllegalActivity2. */
	private static TrafficIllegalActivity2 violations() {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.item_button_1).performClick();
		// The host is started from the intent home sent, and its current activity is then tab 0.
		return start(TrafficIllegalActivity2.class, started(home, TrafficIllegalActivity2.class));
	}

	private static void assertDial(Intent intent, String uri) {
		// The number is compared as the full tel: URI text.
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals(uri, intent.getData().toString());
	}

	/** The first activity of this type that the activity started (skips others, e.g. the guide). */
	private static Intent started(Activity activity, Class<?> type) {
		// Each next() call takes one intent, and the loop ends when next answers null. Intents
		// before the match are used up; an AssertionError with the type's name fails the test when
		// none matches.
		for (Intent i = next(activity); i != null; i = next(activity)) {
			if (type.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	private void withServerDown(Runnable run) {
		// The finally block starts a new server even when the block throws, so the field never
		// stays on a stopped server.
		server.stop();
		try {
			run.run();
		} finally {
			server = server();
		}
	}
}

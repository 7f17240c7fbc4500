/*
 * Robolectric tests for the violation tabs. They open TrafficIllegalActivity2 from home and query
 * a bound car, then follow the result into the list, detail, order and pay screens. Along the way
 * they check the local record store, the server's orders and its SMS outbox. setUp starts the stub
 * server and logs in the two-car user before every test. openViolations keeps the tab host's
 * controller in a field, so tests can switch tabs by radio and pause and resume the host to make
 * its tabs reload. recordsTab queries tab 0 first so that tab 1 has stored records to show.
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
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.sqlite.IllegalRecordSqliteHelper;
import com.belrero.cwt.widget.MultiDirectionSlidingDrawer;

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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.CwtServer;

/** Violation jobs V1–V6, from home 电子交警 through the tabs of TrafficIllegalActivity2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class,
		RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.NoSdkSandbox.class })
public class ViolationTest {

	// V6 restarts this within its test.
	private CwtServer server;
	// Null until openViolations runs, which replaces it on every call.
	private ActivityController<TrafficIllegalActivity2> host;

	@Before
	public void setUp() throws Exception {
		server = server();
		login(TWO_CARS);
	}

	/** V1: a bound car's records come from the server, are stored and summed up; no records, fail, no server. */
	@Test
	public void queryOfBoundCarStoresRecordsAndShowsResult() throws Exception {
		TrafficIllegalChildActivity1 tab0 = (TrafficIllegalChildActivity1) openViolations();
		ListView cars = (ListView) tab0.findViewById(R.id.lsitview_cars);
		// The list text gives the plate, then the type, for each bound car in order.
		assertEquals("桂A12345\n小型汽车\n桂B67890\n大型汽车\n", texts(cars));

		// Row 1 is 桂B67890, which has no records: the progress dialog shows first, then the
		// no-record alert.
		tapRow(cars, 1);
		tab0.findViewById(R.id.btn_query).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog none = waitForAlert();
		assertTrue(none.isShowing());
		assertEquals("恭喜您！暂未查询到违法记录。", shadowOf(none).getMessage().toString());

		tapRow(cars, 0);
		// Row 0 brings 3 records, which the tab stores under TWO_CARS. The result screen counts
		// them as 违章记录 3.
		TrafficIllegalChildActivity1Result result = queryFirstCar(tab0);
		List<IllegalMDL> stored = new IllegalRecordSqliteHelper(tab0).getAllItems(TWO_CARS);
		assertEquals(3, stored.size());
		assertEquals("桂A12345", stored.get(0).getCarno());
		assertEquals("4501001000000001", stored.get(0).getWsbh());
		assertTrue(texts(result.getWindow().getDecorView()).contains("13800000001\n车牌号码：\n桂A12345\n车辆类型：\n小型汽车\n违章记录：\n3\n"));

		// The second car is swapped for one the traffic police can't answer for.
		CurrApplication app = CurrApplication.getInstance();
		// Vehicle 1 is deleted on the server and 桂F99999 added; the fresh login then reloads the
		// car list into CurrApplication.
		new MemberService().deleteCar(app.loginModel.getVehicle().get(1).getVehicleid(), app);
		new MemberService().addCar("桂F99999", "02", app.loginModel.getUserid(), "E9999", "LFV999999", "", "", "", app);
		login(TWO_CARS);
		// Pausing and resuming the host lets tab 0 rebuild its car list from the new login data.
		host.pause().resume();
		tapRow(cars, 1);
		assertEquals("桂F99999", ((TextView) cars.getAdapter().getView(1, null, cars).findViewById(R.id.text_car1_number)).getText());
		tab0.findViewById(R.id.btn_query).performClick();
		// The server answers 桂F99999 with a failure, which appears as a toast rather than an
		// alert.
		waitForToast("查询失败，请稍后重试");

		// With the server down, the same query ends in the network toast.
		server.stop();
		tab0.findViewById(R.id.btn_query).performClick();
		waitForToast("网络不给力，请稍后再试");
	}

	/** V2: 确认 leads to the result list; a row opens its detail, whose 删除 removes it from the store. */
	@Test
	public void resultListOpensDetailThatDeletesStoredRecord() {
		TrafficIllegalChildActivity1Result result = queryFirstCar((TrafficIllegalChildActivity1) openViolations());
		// 确认 finishes the result screen and starts Next1 with the records.
		result.findViewById(R.id.traffic_child1_confirm).performClick();
		assertTrue(result.isFinishing());
		TrafficIllegalNext1Activity list = start(TrafficIllegalNext1Activity.class, next(result));
		assertTrue(texts(list.getWindow().getDecorView()).contains("车辆违章查询"));
		ListView rows = (ListView) list.findViewById(R.id.listitems);
		assertEquals(3, rows.getAdapter().getCount());

		tapRow(rows, 0);
		TrafficIllegalDetailActivity detail = start(TrafficIllegalDetailActivity.class, next(list));
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("违法详情") && shown.contains("4501001000000001") && shown.contains("南宁市民族大道与竹溪大道交叉口"));
		// button2 (删除) deletes the shown record, 4501001000000001, from the local store and
		// finishes the screen.
		detail.findViewById(R.id.button2).performClick();
		assertTrue(detail.isFinishing());
		List<IllegalMDL> stored = new IllegalRecordSqliteHelper(detail).getAllItems(TWO_CARS);
		assertEquals(2, stored.size());
		assertFalse(stored.get(0).getWsbh().endsWith("0001") || stored.get(1).getWsbh().endsWith("0001"));

		// Opened without records ("db" mode) it shows the stored ones, newest first.
		TrafficIllegalNext1Activity fromStore = start(TrafficIllegalNext1Activity.class);
		ListView storedRows = (ListView) fromStore.findViewById(R.id.listitems);
		assertEquals(2, storedRows.getAdapter().getCount());
		assertEquals("2026-08-20 21:10:00", ((IllegalMDL) storedRows.getAdapter().getItem(0)).getWfsj());
	}

	/** V3: chosen violations are summed on the order (a record without a fine adds nothing), then the pay screen texts the staff. */
	@Test
	public void chosenViolationsAreConfirmedAndPaySendsSms() {
		TrafficIllegalNext2Activity records = recordsTab();
		ListView rows = (ListView) records.findViewById(R.id.listitems);
		// With nothing checked, 下一步 shows a toast and starts nothing.
		records.findViewById(R.id.btn1394_next).performClick();
		assertEquals("没有选择代办记录", ShadowToast.getTextOfLatestToast());
		assertNull(next(records));

		// The fines of rows 0 and 2 add up to the 300.0 on the order, which also shows a 30元 fee
		// and today's date.
		check(rows, 0);
		check(rows, 2);
		records.findViewById(R.id.btn1394_next).performClick();
		TrafficIllegalOrderConfirmActivity order = start(TrafficIllegalOrderConfirmActivity.class, next(records));
		String shown = texts(order.getWindow().getDecorView());
		assertTrue(shown, shown.contains("违章代缴") && shown.contains("300.0") && shown.contains("手续费:30元")
				&& shown.contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		assertEquals(2, ((ListView) order.findViewById(R.id.listtrafficillegalorder)).getAdapter().getCount());

		order.findViewById(R.id.btntijiao).performClick();
		PayActivity pay = start(PayActivity.class, next(order));
		// The order id is 13 to 15 digits.
		assertTrue(((TextView) pay.findViewById(R.id.tv1394orderid)).getText().toString().matches("\\d{13,15}"));
		assertEquals("300.0", ((TextView) pay.findViewById(R.id.tv13941853_money)).getText().toString());
		pay.findViewById(R.id.btn1394pay_now).performClick();
		// Paying sends texts through the server, and the outbox holds one line per staff number.
		waitForToast("发送成功！");
		String outbox = server.outbox().toString();
		assertTrue(outbox, outbox.contains("13800000001: 车牌号为XXX的客户已通过客户端预约办理违章服务") && outbox.contains("13800000002: "));

		// A chosen record without a fine adds nothing to the sum.
		List<IllegalMDL> chosen = (List<IllegalMDL>) order.getIntent().getSerializableExtra("lists");
		chosen.add(new IllegalMDL());
		order = start(TrafficIllegalOrderConfirmActivity.class, new Intent().putExtra("flag", "weiz").putExtra("lists", (Serializable) chosen));
		assertEquals("300.0", ((TextView) order.findViewById(R.id.tv13941853_money)).getText().toString());
	}

	/** V4: 代办 needs a checked row, then the order is kept on the server (Next1, and Next2 in its tab). */
	@Test
	public void quickSubmitKeepsOrderOnServer() {
		TrafficIllegalChildActivity1Result result = queryFirstCar((TrafficIllegalChildActivity1) openViolations());
		result.findViewById(R.id.traffic_child1_confirm).performClick();
		TrafficIllegalNext1Activity list = start(TrafficIllegalNext1Activity.class, next(result));
		// With no row checked, 代办 shows a toast and keeps no order.
		list.findViewById(R.id.btn_daiban).performClick();
		assertEquals("请至少选择一个代办", ShadowToast.getTextOfLatestToast());
		assertTrue(server.records("orders").isEmpty());

		// Next1 lists the records in server order, so row 1 is 4501001000000002 with a fine of
		// 150.0.
		check((ListView) list.findViewById(R.id.listitems), 1);
		list.findViewById(R.id.btn_daiban).performClick();
		waitForToast("提交订单成功");
		assertTrue(list.isFinishing());
		Map<String, String> order = server.records("orders").get(0);
		assertEquals("violation", order.get("type"));
		assertEquals(TWO_CARS, order.get("phone"));
		assertEquals("150.0", order.get("ordermoney"));
		assertEquals("[桂A12345]", order.get("hphm"));
		assertTrue(order.get("ordercontent").startsWith("文书编号：4501001000000002\n车牌号：桂A12345\n"));

		// recordsTab queries again, storing the records before tab 1 reads them.
		final TrafficIllegalNext2Activity records = recordsTab();
		check((ListView) records.findViewById(R.id.listitems), 0);
		check((ListView) records.findViewById(R.id.listitems), 1);
		records.findViewById(R.id.btn_daiban).performClick();
		// Next2 shows a dialog while it submits and finishes once the order is kept, so the test
		// waits for finishing before reading the second order.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> records.isFinishing());
		// Rows 0 and 1 of the stored list add up to 250.0, and each row adds its plate to hphm.
		assertEquals("250.0", server.records("orders").get(1).get("ordermoney"));
		assertEquals("[桂A12345][桂A12345]", server.records("orders").get(1).get("hphm"));
	}

	/** V5: stored records newest first; 已处理 is saved; 删除 removes the record; none stored shows the empty text. */
	@Test
	public void storedRecordsAreMarkedAndDeleted() {
		openViolations();
		// Nothing is stored before the first query, so tab 1 shows its empty view.
		TrafficIllegalNext2Activity records = (TrafficIllegalNext2Activity) tab(R.id.radio1);
		assertEquals(View.VISIBLE, records.findViewById(android.R.id.empty).getVisibility());

		records = recordsTab();
		ListView rows = (ListView) records.findViewById(R.id.listitems);
		assertEquals(View.GONE, records.findViewById(android.R.id.empty).getVisibility());
		String[] times = { "2026-08-20 21:10:00", "2026-06-12 17:45:00", "2026-05-01 08:30:00" };
		for (int i = 0; i < 3; i++) {
			assertEquals(times[i], ((IllegalMDL) rows.getAdapter().getItem(i)).getWfsj());
		}

		tapRow(rows, 0);
		TrafficIllegalDetailActivity2 detail = start(TrafficIllegalDetailActivity2.class, next(records));
		CheckBox done = (CheckBox) detail.findViewById(R.id.check_box_clbj);
		assertFalse(done.isChecked());
		// Ticking 已处理 and saving with button1 writes the mark to the store.
		done.performClick();
		detail.findViewById(R.id.button1).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		// Pause and resume make tab 1 reload from the store, so row 0 now reads 已处理.
		host.pause().resume();
		assertEquals("已处理", ((IllegalMDL) rows.getAdapter().getItem(0)).getClbj());
		tapRow(rows, 0);
		detail = start(TrafficIllegalDetailActivity2.class, next(records));
		assertTrue(((CheckBox) detail.findViewById(R.id.check_box_clbj)).isChecked());
		// button2 deletes the record. After a reload 2 remain, and the second-newest is now first.
		detail.findViewById(R.id.button2).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		host.pause().resume();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(times[1], ((IllegalMDL) rows.getAdapter().getItem(0)).getWfsj());
	}

	/** V6: the map tab lists the hot spots, marks them, pops up a marker's text; no server → message. */
	@Test
	public void hotSpotMapListsMarksAndPopsUp() {
		// The server is stopped before the map tab opens, so the tab's load fails with the network
		// toast.
		server.stop();
		openViolations();
		tab(R.id.radio2);
		// Idling 150 ms runs the work the tab posts before the test waits for the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		waitForToast("网络不给力!");

		// The new server comes straight from CwtServer.start(), and the field keeps it for the
		// rest of the test.
		server = CwtServer.start();
		openViolations();
		TrafficIllegalChildActivity3 map = (TrafficIllegalChildActivity3) tab(R.id.radio2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		ListView spots = (ListView) map.findViewById(R.id.violation_spots_item);
		// Once both spots arrive, the progress dialog is gone and the drawer is open over the map.
		waitFor(() -> spots.getAdapter().getCount() == 2);
		assertFalse(progress.isShowing());
		assertEquals("民族大道与竹溪大道交叉口\n电子监控抓拍闯红灯\n", texts(spots.getAdapter().getView(0, null, spots)));
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		assertEquals(22818000, mapView.getMapCenter().getLatitudeE6());
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) map.findViewById(R.id.drawer);
		assertTrue(drawer.isOpened());

		// Tapping row 1 leaves one marker, for that spot, centres the map on it and closes the
		// drawer. The 1 s idle runs the work the tap posts.
		tapRow(spots, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TrafficIllegalChildActivity3.MyOverlay markers = (TrafficIllegalChildActivity3.MyOverlay) mapView.getOverlays().get(0);
		assertEquals(1, markers.size());
		OverlayItem marker = markers.getItem(0);
		assertEquals("违停高发\n禁止路边停车", marker.getTitle());
		assertEquals(108322000, mapView.getMapCenter().getLongitudeE6());
		assertFalse(drawer.isOpened());

		// The marker stands on the map centre, so a press and release 5 px above it open its
		// popup. The popup's text shows inside the map view.
		float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 5;
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(texts(mapView), texts(mapView).contains("违停高发\n禁止路边停车"));

		map.findViewById(R.id.zoom_in).performClick();
		// One zoom-in step leaves level 18.
		assertEquals(18, mapView.getZoomLevel());
		// button1 opens the city chooser, with 南宁 as its first item.
		map.findViewById(R.id.button1).performClick();
		AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(city.isShowing());
		assertEquals("南宁", city.getListView().getAdapter().getItem(0));
	}

	/** Home 电子交警 → TrafficIllegalActivity2; answers tab 0's activity. */
	private Activity openViolations() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.item_button_1).performClick();
		Intent intent = null;
		// Every started intent is read, so the last matching one wins and none is left for later
		// next(main) calls.
		for (Intent started = next(main); started != null; started = next(main)) {
			if (TrafficIllegalActivity2.class.getName().equals(started.getComponent().getClassName())) {
				intent = started;
			}
		}
		// setup() takes the host through create, start and resume. The controller is kept so tests
		// can pause and resume it.
		host = Robolectric.buildActivity(TrafficIllegalActivity2.class, intent).setup();
		return host.get().getCurrentActivity();
	}

	/** Taps a radio of the tab bar; answers the tab's activity. */
	private Activity tab(int radio) {
		// The current activity read right after the click is the tab the radio chose.
		host.get().findViewById(radio).performClick();
		return host.get().getCurrentActivity();
	}

	/** Queries the selected car on tab 0; answers the result screen. */
	private static TrafficIllegalChildActivity1Result queryFirstCar(TrafficIllegalChildActivity1 tab0) {
		// Queries whichever car the tab has selected, and waits for the success toast before the
		// result screen is started.
		tab0.findViewById(R.id.btn_query).performClick();
		waitForToast("查询成功");
		return start(TrafficIllegalChildActivity1Result.class, next(tab0));
	}

	/** Queries the first car on tab 0, then goes to tab 1 (stored records). */
	private TrafficIllegalNext2Activity recordsTab() {
		// The host is reopened only when none exists or the last one is finishing, so repeated
		// calls in one test reuse the same tab host.
		if (host == null || host.get().isFinishing()) {
			openViolations();
		}
		queryFirstCar((TrafficIllegalChildActivity1) tab(R.id.radio0));
		return (TrafficIllegalNext2Activity) tab(R.id.radio1);
	}

	private static void tapRow(ListView list, int position) {
		// The row's position is also passed as its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Ticks a record row's box as a finger does. */
	private static void check(ListView list, int position) {
		// Clicking the check box on the row view the adapter returns marks that record as chosen
		// for 代办 and 下一步.
		list.getAdapter().getView(position, null, list).findViewById(R.id.cbillegal).performClick();
	}
}

/*
 * Robolectric tests walk the maintenance hub and its tabs, the merchant detail screens, two kinds
 * of map screen and the booking form, against CwtServer and a mocked location source. Each screen
 * is started by hand from the intent its predecessor queued, because Robolectric neither launches
 * tab contents nor follows startActivity. Every test begins with the mock position at 22.80,
 * 108.32, which the map assertions see as route starts of 22800000, 108320000 in integer
 * microdegrees. tearDown restarts the server and moves the mock position elsewhere; tests that
 * stop the server also restart it before they finish.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belrero.cwt.model.CarBeautyMDL2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.CwtServer;

/** Maintenance hub, merchants and booking: jobs D1–D4 and D11–D13. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

	/**
	 * Captured in setUp and not reassigned; only tests that keep the server running read records
	 * or users from it.
	 */
	private CwtServer server;

	@Before
	public void setUp() {
		server = server();
		// Every route-start and my-location assertion depends on this position.
		LocationClient.setMockPosition(22.80, 108.32);
	}

	@After
	public void tearDown() {
		// Runs even after a failed assertion, so a server stopped mid-test is running again for
		// the next test.
		CwtServer.start();
		LocationClient.setMockPosition(22.817, 108.366);
	}

	/** D1: home 车务维修 opens the hub; each tab loads its poi list; no server → "网络不给力!". */
	@Test
	public void hubTabsLoadTheirPoiListsAndNoServerSaysNetworkIsWeak() {
		ActivityCarMaintain hub = hub();
		// The hub opens on its first tab, whose first row shows only the station name.
		Activity child = tab(hub);
		assertTrue(child instanceof ActivityCarMaintainChild1);
		assertEquals("南宁安吉机动车检测站\n", texts(row(loaded(child), 0)));
		// Each radio selects the next tab; the expected first rows hold the name and the address
		// on separate lines.
		int[] radios = { R.id.radio1, R.id.radio2, R.id.radio3 };
		String[] firstRows = { "南宁大众4S店\n南宁市西乡塘区高新大道50号\n", "靓车汽车美容中心\n南宁市青秀区竹溪大道20号\n",
				"顺达汽车修理厂\n南宁市兴宁区昆仑大道66号\n" };
		for (int i = 0; i < 3; i++) {
			hub.findViewById(radios[i]).performClick();
			child = tab(hub);
			assertEquals(firstRows[i], texts(row(loaded(child), 0)));
		}
		// After the loop, the last tab started is the fourth child.
		assertEquals(ActivityCarMaintainChild4.class, child.getClass());

		// CwtServer.start() returns a running server, which is stopped at once, so the new hub
		// below loads its first tab with no server.
		CwtServer.start().stop();
		ShadowToast.reset();
		Activity down = tab(hub());
		waitForToast("网络不给力!");
		// On a network failure the list still becomes visible, only with no rows.
		assertEquals(View.VISIBLE, list(down).getVisibility());
		assertEquals(0, list(down).getAdapter().getCount());
		CwtServer.start();
	}

	/** D2: an inspection point opens on the map with marker, popup, my location, route and dialer. */
	@Test
	public void inspectionPointShowsMarkerPopupLocationRouteAndDialer() {
		Activity child = tab(hub());
		// Row 0 of the first tab opens the map screen for that inspection point.
		ActivityNavigationDetail map = open(ActivityNavigationDetail.class, child, loaded(child), 0);
		assertEquals("车检服务", title(map));
		assertEquals("南宁安吉机动车检测站\n营业时间：8:30-17:30", texts(map.findViewById(R.id.layout_info)).trim());
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// Map points compare as integer microdegrees, so 22865000 is latitude 22.865.
		assertPoint(22865000, 108287000, mapView.getMapCenter());
		assertEquals(14, mapView.getZoomLevel());
		View popup = map.findViewById(R.id.text_item);
		assertEquals("南宁安吉机动车检测站", ((TextView) popup).getText().toString());

		// The my-location overlay appears only after the first location callback, so the test
		// waits for it and then expects the mocked latitude.
		waitFor(() -> find(mapView, MyLocationOverlay.class) != null);
		assertEquals(22.80, find(mapView, MyLocationOverlay.class).getMyLocation().latitude, 1e-9);

		// A tap in the bottom-left corner, away from the marker, removes the popup view from the
		// layout; a tap four pixels above the centre, on the marker, adds the same popup view
		// back.
		tap(mapView, 5, mapView.getHeight() - 5);
		assertNull(map.findViewById(R.id.text_item));
		tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2 - 4);
		assertSame(popup, map.findViewById(R.id.text_item));

		// Route search shows a dialog that stays open until the route overlay is added; the route
		// runs from the mocked position to the point.
		map.findViewById(R.id.image_navigation).performClick();
		Dialog searching = ShadowDialog.getLatestDialog();
		assertTrue(searching.isShowing());
		waitFor(() -> find(mapView, RouteOverlay.class) != null);
		assertFalse(searching.isShowing());
		assertPoint(22800000, 108320000, find(mapView, RouteOverlay.class).getRoute().getStart());
		assertPoint(22865000, 108287000, find(mapView, RouteOverlay.class).getRoute().getEnd());

		// The detail button dials the point's phone number.
		map.findViewById(R.id.image_detail).performClick();
		Intent dial = next(map);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0771-5550301", dial.getDataString());

		// Built with create() only, this screen has no location fix yet, so route search refuses
		// with a toast instead of searching.
		ActivityNavigationDetail early = Robolectric.buildActivity(ActivityNavigationDetail.class, map.getIntent()).create().get();
		early.findViewById(R.id.image_navigation).performClick();
		assertEquals("请先定位", ShadowToast.getTextOfLatestToast()); // before the first fix
	}

	/** D3: a shop's html and picture, both call buttons, and the card: login first, then ActivityMember. */
	@Test
	public void shopDetailShowsHtmlImageDialsAndCardNeedsLogin() throws Exception {
		// Clearing the memory cache makes the later wait prove that this detail loaded the picture
		// from the server's www/pic.png.
		ImageLoader.getInstance().clearMemoryCache();
		ActivityCarMaintain hub = hub();
		hub.findViewById(R.id.radio1).performClick();
		Activity child = tab(hub);
		ActivityCarMaintainChild3Detail detail = open(ActivityCarMaintainChild3Detail.class, child, loaded(child), 0);
		assertEquals("4S保养", title(detail));
		assertEquals("大众品牌授权销售与服务", ((TextView) detail.findViewById(R.id.text_detail)).getText().toString().trim());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.uimg).getVisibility());
		String pic = server.baseUrl() + "www/pic.png";
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(pic, ImageLoader.getInstance().getMemoryCache()).isEmpty());

		// Both the call button and the hotline button dial the same number.
		for (int id : new int[] { R.id.btncall, R.id.btnhotphone }) {
			detail.findViewById(id).performClick();
			Intent dial = next(detail);
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:02000000000", dial.getDataString());
		}
		// Before login the card button leads to LoginActivity; after login() the same button opens
		// ActivityMember, which shows the member number the server holds for the account.
		detail.findViewById(R.id.btnvip).performClick();
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
		login(TWO_CARS);
		detail.findViewById(R.id.btnvip).performClick();
		Intent card = next(detail);
		assertEquals(ActivityMember.class.getName(), card.getComponent().getClassName());
		ActivityMember member = start(ActivityMember.class, card);
		assertEquals(server.user(TWO_CARS).get("memberno"),
				((TextView) member.findViewById(R.id.vip_card_text)).getText().toString());

		// The list is already loaded, so list() is used directly; row 1 has no picture and its
		// image view is hidden.
		ActivityCarMaintainChild3Detail noPicture = open(ActivityCarMaintainChild3Detail.class, child, list(child), 1);
		assertEquals(View.GONE, noPicture.findViewById(R.id.uimg).getVisibility());
	}

	/** D4: 到这里去 opens the shop on the map; a shop without coordinates → "暂无该店经纬度". */
	@Test
	public void driveToShopOpensMapOrSaysNoCoordinates() {
		ActivityCarMaintain hub = hub();
		hub.findViewById(R.id.radio3).performClick();
		Activity child = tab(hub);
		ListView shops = loaded(child);
		ActivityCarMaintainChild3Detail detail = open(ActivityCarMaintainChild3Detail.class, child, shops, 0);
		// Opened through the detail's go button rather than a list row; on this path the info
		// panel stays hidden and only the marker popup shows the name.
		ActivityNavigationDetail map = open(ActivityNavigationDetail.class, detail, detail.findViewById(R.id.btngo));
		assertEquals("汽修厂", title(map));
		assertEquals(View.GONE, map.findViewById(R.id.layout_info).getVisibility());
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		assertPoint(22872000, 108385000, mapView.getMapCenter());
		assertEquals("顺达汽车修理厂", ((TextView) map.findViewById(R.id.text_item)).getText().toString());
		waitFor(() -> find(mapView, MyLocationOverlay.class) != null);
		map.findViewById(R.id.image_navigation).performClick();
		waitFor(() -> find(mapView, RouteOverlay.class) != null);
		assertPoint(22872000, 108385000, find(mapView, RouteOverlay.class).getRoute().getEnd());

		// Row 2 has no coordinates, so the go button only toasts and queues no intent.
		ActivityCarMaintainChild3Detail unknown = open(ActivityCarMaintainChild3Detail.class, child, shops, 2);
		unknown.findViewById(R.id.btngo).performClick();
		assertEquals("暂无该店经纬度", ShadowToast.getTextOfLatestToast());
		assertNull(next(unknown));
	}

	/** D11: gas stations of busstype 102001, a station's detail, its dialer and its map marker; no server → empty list. */
	@Test
	public void gasStationsListDetailDialerAndMapMarker() {
		// intro() walks from the services page through the intro screen to the list's intent.
		GassStationActivity stations = start(GassStationActivity.class,
				intro(R.id.rlitemone, R.string.gassstationfirsttext));
		ListView list = (ListView) stations.findViewById(R.id.lvgassstation);
		// The list fills asynchronously, so the wait ends on the first rows and the exact count is
		// checked afterwards.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).startsWith("中石化民族大道加油站\n南宁市青秀区民族大道88号\n"));
		GassStationDetailActivity detail = open(GassStationDetailActivity.class, stations, list, 1);
		assertEquals("名称:中石油秀灵路加油站", text(detail, R.id.tv1508_name));
		// The address line puts the district and then the full address after its label.
		assertEquals("地址:西乡塘区南宁市西乡塘区秀灵路12号", text(detail, R.id.tv1508_add));
		assertEquals("电话:0771-5550102", text(detail, R.id.tv1508_phone));
		assertEquals("会员加油每升优惠0.2元", text(detail, R.id.tv1508_content));
		// This station has no road image, so that view is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.uroadimage).getVisibility());
		detail.findViewById(R.id.btn2216call).performClick();
		assertEquals("tel:0771-5550102", next(detail).getDataString());
		// The marker dialog's labels use a full-width colon, while the detail screen's labels use
		// an ASCII colon.
		pointMap(detail, R.id.btntomap, 22847300, 108295300, "中石油秀灵路加油站", "地址：南宁市西乡塘区秀灵路12号", "电话：0771-5550102");

		CwtServer.start().stop();
		ShadowToast.reset();
		// Unlike the hub, a failed station load shows no toast: the test waits for the loading
		// dialog to close, then expects no toast and an empty list.
		GassStationActivity down = start(GassStationActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) down.findViewById(R.id.lvgassstation)).getAdapter().getCount());
		CwtServer.start();
	}

	/** D12: car-beauty merchants of busstype 102002, a merchant's detail, dialer and map. */
	@Test
	public void carBeautyMerchantsListDetailDialerAndMap() {
		CarBeautyActivity merchants = start(CarBeautyActivity.class, intro(R.id.rlitemtwo, R.string.carbeaufirsttext));
		ListView list = (ListView) merchants.findViewById(R.id.lvcarbeauty);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		CarBeautyDetailActivity detail = open(CarBeautyDetailActivity.class, merchants, list, 0);
		assertEquals("名称:靓车汽车美容中心", text(detail, R.id.tv1528_name));
		assertEquals("地址:青秀区南宁市青秀区竹溪大道20号", text(detail, R.id.tv1528_add));
		assertEquals("电话:0771-5550201", text(detail, R.id.tv1528_phone));
		assertEquals("会员洗车8折", text(detail, R.id.tv1528_content));
		// Row 0 has a picture and shows the image view; row 1, opened below, has none.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.uimage1).getVisibility());
		detail.findViewById(R.id.btn2228call).performClick();
		assertEquals("tel:0771-5550201", next(detail).getDataString());
		pointMap(detail, R.id.btntomap1, 22823200, 108360100, "靓车汽车美容中心", "地址：南宁市青秀区竹溪大道20号", "电话：0771-5550201");

		CarBeautyDetailActivity noPicture = open(CarBeautyDetailActivity.class, merchants, list, 1);
		assertEquals(View.GONE, noPicture.findViewById(R.id.uimage1).getVisibility());
	}

	/** D13: each field error in order, shop and plate pickers, then "提交订单成功" and the order on the server. */
	@Test
	public void bookingChecksFieldsInOrderPicksShopAndPlateAndSubmits() throws Exception {
		// login() returns the model whose user id the order must carry.
		String userid = login(TWO_CARS).getUserid();
		CarMaintenanceActivity form = start(CarMaintenanceActivity.class);
		assertEquals("保养预约", title(form));
		EditText type = (EditText) form.findViewById(R.id.et953_1);
		EditText shop = (EditText) form.findViewById(R.id.tv1524_2);
		EditText plate = (EditText) form.findViewById(R.id.et953_3);
		EditText name = (EditText) form.findViewById(R.id.et1018_1name);
		EditText phone = (EditText) form.findViewById(R.id.et1018_2phone);
		EditText address = (EditText) form.findViewById(R.id.et17address);

		// Each assertSubmitMarks presses submit and expects the error on the next unfilled field,
		// in the form's check order: type, shop, plate, name, phone, address.
		assertSubmitMarks(form, type, "请选择预约类型");
		form.findViewById(R.id.btn953_2).performClick();
		pick("请选择类型", 0);
		assertEquals("4S保养预约", type.getText().toString());
		assertSubmitMarks(form, shop, "请输入预约店");
		form.findViewById(R.id.btn1524_2).performClick();
		// The shop list comes from the server, so the wait is for the dialog with the shop title
		// rather than for whichever dialog is latest.
		waitFor(() -> "请选择预约店".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		pick("请选择预约店", 1);
		assertEquals("南宁丰田4S店", shop.getText().toString());
		// Picking a shop also fills the address with the shop's address; it is cleared further
		// down to reach the address check.
		assertEquals("南宁市江南区白沙大道118号", address.getText().toString());
		assertSubmitMarks(form, plate, "请输入车牌号");
		// Reset so that waitForAlert sees only the car dialog and not the shop dialog still on
		// record.
		ShadowAlertDialog.reset();
		form.findViewById(R.id.btn953_4).performClick();
		assertEquals("桂A12345", shadowOf(waitForAlert()).getItems()[0].toString());
		pick("请选择车辆", 0);
		assertEquals("桂A12345", plate.getText().toString());
		assertSubmitMarks(form, name, "请输入姓名");
		name.setText("张三");
		assertSubmitMarks(form, phone, "请输入联系电话");
		phone.setText("13800000001");
		address.setText("");
		assertSubmitMarks(form, address, "请输入地址");
		address.setText("南宁市江南区白沙大道118号");
		form.findViewById(R.id.btnsubmit).performClick();
		// The date check comes last and reports through a toast instead of a field error.
		assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());

		// The date box opens its dialog on touch, so a down event and an up event are sent to its
		// edit text instead of a click.
		EditText date = ((com.belrero.cwt.widget.SelectBoxView) form.findViewById(R.id.sb1010_1)).getEditText();
		long now = SystemClock.uptimeMillis();
		date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's listener runs through the main looper; accepting the dialog
		// unchanged sets today's date.
		shadowOf(Looper.getMainLooper()).idle();
		Calendar today = Calendar.getInstance();
		// Calendar months are zero-based and the field pads to two digits, so month index 2 with
		// day 5 is expected as 03 and 05.
		String day = String.format("%04d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
		assertEquals(day, date.getText().toString());

		form.findViewById(R.id.btnsubmit).performClick();
		waitForToast("提交订单成功");
		assertTrue(form.isFinishing());
		// Exactly one order must exist, with type maintenance and each picked value.
		List<Map<String, String>> orders = server.records("orders");
		assertEquals(1, orders.size());
		Map<String, String> order = orders.get(0);
		assertEquals("maintenance", order.get("type"));
		assertEquals(userid, order.get("userid"));
		assertEquals("张三", order.get("username"));
		assertEquals(day, order.get("ordertime"));
		assertEquals("南宁丰田4S店", order.get("ordershop"));
		assertEquals("桂A12345", order.get("hphm"));
		assertEquals("4S保养预约", order.get("maintaintype"));
	}

	/** No job id: the orphan ActivityCarMaintainChild3DetailMap, started directly with its `beauty` extra. */
	@Test
	public void beautyShopMapStartedWithItsExtraShowsShopRouteAndDialer() {
		// The map is built directly, with a shop model holding only a name and coordinates as its
		// beauty extra.
		CarBeautyMDL2 shop = new CarBeautyMDL2();
		shop.setMerchant("靓车汽车美容中心");
		shop.setLatitude("22.8232");
		shop.setLongitude("108.3601");
		ActivityController<ActivityCarMaintainChild3DetailMap> controller = Robolectric.buildActivity(
				ActivityCarMaintainChild3DetailMap.class, new Intent().putExtra("beauty", shop)).setup();
		ActivityCarMaintainChild3DetailMap map = controller.get();
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The map first centres on the mocked position; the wait ends once its latitude reads
		// 22.80.
		waitFor(() -> mapView.getMapCenter().getLatitudeE6() == 22800000);
		// imageView1 moves the centre to the shop, so latitude 22.8232 becomes 22823200
		// microdegrees.
		map.findViewById(R.id.imageView1).performClick();
		assertPoint(22823200, 108360100, mapView.getMapCenter());
		tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2 - 4);
		assertEquals("靓车汽车美容中心", text(map, R.id.text_item));
		map.findViewById(R.id.image_navigation).performClick();
		waitFor(() -> find(mapView, RouteOverlay.class) != null);
		assertPoint(22800000, 108320000, find(mapView, RouteOverlay.class).getRoute().getStart());
		map.findViewById(R.id.image_detail).performClick();
		// The dialed number does not come from the shop model, which has no phone set.
		assertEquals("tel:01234567890", next(map).getDataString());

		// A new mock position set before destroy must not reach the overlay, so its location still
		// reads 22.80 afterwards.
		LocationClient.setMockPosition(22.81, 108.32);
		destroyAndWait(controller);
		assertEquals(22.80, find(mapView, MyLocationOverlay.class).getMyLocation().latitude, 1e-9); // no fix once gone
	}

	// ------------------------------------------------------------------ helpers

	/** Home → 车务维修 → the hub, as MainActivity starts it. */
	private static ActivityCarMaintain hub() {
		// next(home) first discards whatever intent the home screen queued while starting, so the
		// intent taken after the click belongs to the button.
		MainActivity home = start(MainActivity.class);
		next(home);
		home.findViewById(R.id.item_button_5).performClick();
		Intent intent = next(home);
		assertEquals(ActivityCarMaintain.class.getName(), intent.getComponent().getClassName());
		return start(ActivityCarMaintain.class, intent);
	}

	/** The shown tab's activity, started from the tab's content intent as the TabHost starts it
	 *  (Robolectric's TabHost only records the tabs). */
	@SuppressWarnings("unchecked")
	private static Activity tab(ActivityCarMaintain hub) {
		// The class is loaded by name because the hub's tabs hold different activity types.
		Intent content = shadowOf(shadowOf(hub.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			// Started from the same intent the TabHost would use, so its extras reach the tab.
			return start((Class<Activity>) Class.forName(content.getComponent().getClassName()), content);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** PayUserServiceActivity row → GassStationFirstActivity (its intro) → button → the list's intent. */
	private static Intent intro(int row, int text) {
		// row picks the service, and text is the intro string the intro screen must show before
		// its button queues the list intent.
		PayUserServiceActivity services = start(PayUserServiceActivity.class);
		services.findViewById(row).performClick();
		GassStationFirstActivity first = start(GassStationFirstActivity.class, next(services));
		assertEquals(first.getString(text), text(first, R.id.tvcontent));
		first.findViewById(R.id.btn1843_1).performClick();
		return next(first);
	}

	/** The detail's map button → PointMapActivity: marker at the merchant after 1 s, tap → info dialog. */
	private static void pointMap(Activity detail, int button, int lat, int lon, String... dialog) {
		detail.findViewById(button).performClick();
		// setup() runs the full lifecycle so that the map starts locating.
		ActivityController<PointMapActivity> controller = Robolectric.buildActivity(PointMapActivity.class, next(detail)).setup();
		PointMapActivity map = controller.get();
		com.mapabc.mapapi.map.MapView mapView = (com.mapabc.mapapi.map.MapView) map.findViewById(R.id.pointmap);
		// The marker is placed after a one-second delay, so the looper is advanced by 1.1 s before
		// the centre is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(lat, mapView.getMapCenter().getLatitudeE6());
		assertEquals(lon, mapView.getMapCenter().getLongitudeE6());
		// A tap just above the centre hits the marker and opens the info dialog.
		tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2 - 4);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals(dialog[0], ((TextView) info.findViewById(R.id.poiname)).getText().toString());
		assertEquals(dialog[1], ((TextView) info.findViewById(R.id.address)).getText().toString());
		assertEquals(dialog[2], ((TextView) info.findViewById(R.id.phone)).getText().toString());

		// Overlay 0 is cast to the my-location overlay; its current fix is kept to show that
		// destroying the screen stops updates.
		com.mapabc.mapapi.map.MyLocationOverlay me = (com.mapabc.mapapi.map.MyLocationOverlay) mapView.getOverlays().get(0);
		Object fix = me.getMyLocation();
		destroyAndWait(controller);
		// The same fix object means no new location arrived after destroy.
		assertSame(fix, me.getMyLocation()); // no fix once gone
	}

	private static ListView list(Activity child) {
		// Tabs use one of two list ids: listView1, or lv4s where listView1 is absent.
		View v = child.findViewById(R.id.listView1);
		return (ListView) (v != null ? v : child.findViewById(R.id.lv4s));
	}

	/** Waits until the tab's list shows rows. */
	private static ListView loaded(Activity child) {
		ListView lv = list(child);
		// Both conditions must hold: the network-failure case shows the list visible but empty,
		// which this wait would never accept.
		waitFor(() -> lv.getAdapter().getCount() > 0 && lv.getVisibility() == View.VISIBLE);
		return lv;
	}

	private static View row(ListView lv, int i) {
		// Builds a fresh row view from the adapter rather than the one on screen, so it works
		// whether or not the list has been laid out.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Taps row i and starts the activity that the tap asked for. */
	private static <T extends Activity> T open(Class<T> type, Activity from, ListView lv, int i) {
		// The row view and its position are passed, with the position also used as the id.
		lv.performItemClick(row(lv, i), i, i);
		return open(type, from, null);
	}

	private static <T extends Activity> T open(Class<T> type, Activity from, View button) {
		// A null button means the click has already happened, as in the list-row variant.
		if (button != null) {
			button.performClick();
		}
		Intent intent = next(from);
		// Fails with a clear message if the queued intent is for another screen, before start()
		// builds the wrong type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static void pick(String title, int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked so that a pick never lands in the wrong dialog.
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(item);
	}

	private static void assertSubmitMarks(Activity form, EditText field, String error) {
		form.findViewById(R.id.btnsubmit).performClick();
		// String.valueOf turns a missing error into the text null, so the assertion fails with a
		// readable value; the error is then cleared so the field no longer carries the mark.
		assertEquals(error, String.valueOf(field.getError()));
		field.setError(null);
	}

	private static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up event at the same time and position make a tap; no move events are sent
		// between them.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static <T extends Overlay> T find(MapView mapView, Class<T> type) {
		// Returns the first overlay of the type, or null while the map has none yet; callers poll
		// it with waitFor.
		for (Overlay o : mapView.getOverlays()) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		return null;
	}

	private static void assertPoint(int lat, int lon, GeoPoint p) {
		assertEquals(lat, p.getLatitudeE6());
		assertEquals(lon, p.getLongitudeE6());
	}

	private static String title(Activity a) {
		// Every screen's title is read from the shared base title view.
		return text(a, R.id.tvBaseTitle);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

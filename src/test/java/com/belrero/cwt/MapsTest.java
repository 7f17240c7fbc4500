/*
 * Drives the navigation screen and the city-map screen the way a user reaches them from home, then
 * checks map centre, zoom, overlays, popups and dialogs after each step. Each test goes through
 * home(), which consumes the first-run guide intent, and then starts the screen from the intent
 * that the home button produced. The mock fix in LocationClient is set through a static call, so
 * its value is shared by every test. For that reason setUp and resetPosition both put it back to
 * LAT/LON, and tests that move it wait with waitFor until the activity's locData holds the new
 * value. Overlay items are read through items(), which copies them, so later clicks do not change
 * what a test compared earlier.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belrero.cwt.common.DataBaseManager;
import com.belrero.cwt.common.MyOverlay;
import com.mapabc.mapapi.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Map jobs D5–D10: the navigation map (蓝牙导航) and the city map (btnmap), started from home. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/** The default fix of the location stand-in (sdk-location.properties), 南宁 民族大道. */
	private static final double LAT = 22.817, LON = 108.366;

	@Before
	public void setUp() {
		// server() from AppTestSupport runs before every test. The fix is set here too, so a test
		// never starts at a position another test left behind.
		server();
		LocationClient.setMockPosition(LAT, LON);
	}

	@After
	public void resetPosition() {
		// Reset again after the test, since several tests move the fix and the value outlives the
		// test that set it.
		LocationClient.setMockPosition(LAT, LON);
	}

	/** D5: the first fix centres the map, later fixes move only the marker, the button recentres; zoom. */
	@Test
	public void locateMeCentresOnTheFixAndFollowsOnRequest() {
		ActivityNavigation nav = navigation();
		MapView map = (MapView) nav.findViewById(R.id.bmapView);
		assertEquals("指路服务", ((TextView) nav.findViewById(R.id.tvBaseTitle)).getText().toString());
		// The first fix centres the map. point() converts degrees with the same cast the app uses,
		// so the two GeoPoints compare equal.
		assertEquals(point(LAT, LON), map.getMapCenter());

		LocationClient.setMockPosition(22.818, 108.366); // about 110 m north
		// Waiting on locData proves the new fix was delivered. The centre then staying on the old
		// point shows that later fixes move only the marker overlay.
		waitFor(() -> nav.locData.latitude == 22.818);
		assertEquals(point(LAT, LON), map.getMapCenter());
		assertTrue(map.getOverlays().contains(nav.myLocationOverlay));

		// The button shows its toast at once, but the map recentres only when the requested fix
		// arrives, hence the wait instead of an immediate check.
		nav.findViewById(R.id.btn_location).performClick();
		assertEquals("正在定位...", ShadowToast.getTextOfLatestToast());
		waitFor(() -> point(22.818, 108.366).equals(map.getMapCenter()));

		// Zoom starts at 14. imageView2 zooms in one step (14 → 15), and two clicks on imageView1
		// zoom out two steps (15 → 14 → 13).
		assertEquals(14, map.getZoomLevel());
		nav.findViewById(R.id.imageView2).performClick();
		assertEquals(15, map.getZoomLevel());
		nav.findViewById(R.id.imageView1).performClick();
		nav.findViewById(R.id.imageView1).performClick();
		assertEquals(13, map.getZoomLevel());
	}

	/** D6: city and address are required; a found address gets a marker, a bubble and a route. */
	@Test
	public void addressSearchMarksTheGeocodedPlaceAndRoutesToIt() {
		ActivityNavigation nav = navigation();
		MapView map = (MapView) nav.findViewById(R.id.bmapView);
		View search = nav.findViewById(R.id.button1);
		EditText address = (EditText) nav.findViewById(R.id.editText1);

		// The checks run in order: with no city picked the city toast comes first, and only after
		// a city is chosen does an empty address give the address toast.
		search.performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		// Index 0 of the city list is 南宁, as the editText2 check confirms.
		pickCity(nav, 0);
		assertEquals("南宁", ((TextView) nav.findViewById(R.id.editText2)).getText().toString());
		search.performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

		address.setText("民族大道100号");
		search.performClick();
		// The search shows a progress dialog while it runs. It is kept here so the test can see it
		// close when the geocode result centres the map, and open again for the route request.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Coordinates are in millionths of a degree, so this point is 22.8178, 108.366.
		GeoPoint found = new GeoPoint(22817800, 108366000); // 民族大厦 in the places file
		waitFor(() -> found.equals(map.getMapCenter()));
		assertFalse(progress.isShowing());
		List<OverlayItem> marked = items(map, ActivityNavigation.MyOverlay2.class);
		assertEquals(1, marked.size());
		assertEquals(found, marked.get(0).getPoint());

		// Tapping the marker at the centre adds the bubble as the map's first child view. Its
		// navigation icon starts the route request.
		tapCentre(map);
		View bubble = map.getChildAt(0);
		assertEquals("南宁市青秀区民族大道100号", ((TextView) bubble.findViewById(R.id.text_item)).getText().toString());
		bubble.findViewById(R.id.image_navigation).performClick();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		RouteOverlay route = (RouteOverlay) overlay(map, RouteOverlay.class);
		// The route runs from the current fix to the found point.
		assertEquals(point(LAT, LON), route.getRoute().getStart());
		assertEquals(found, route.getRoute().getEnd());

		// The two cities whose names carried stray spaces: their searches find the place now.
		pickCity(nav, 9);
		address.setText("桂中大道");
		search.performClick();
		waitFor(() -> new GeoPoint(23734700, 109231500).equals(map.getMapCenter()));
		pickCity(nav, 13);
		address.setText("灵峰北路");
		search.performClick();
		waitFor(() -> new GeoPoint(24414100, 111552400).equals(map.getMapCenter()));
	}

	/** D7: the popup's keywords mark the places near the fix, nearest first; none → 抱歉，未找到结果. */
	@Test
	public void nearbySearchMarksPlacesNearTheFix() {
		ActivityNavigation nav = navigation();
		MapView map = (MapView) nav.findViewById(R.id.bmapView);
		// openPoiPopup also asserts that the popup is showing. The dim layer behind it is visible
		// only while the popup is open.
		View popup = openPoiPopup(nav);
		assertEquals(View.VISIBLE, nav.findViewById(R.id.popup_dim).getVisibility());

		// A keyword click swaps the button for its progress bar until results arrive. The button
		// becoming visible again is the signal that the search has finished.
		popup.findViewById(R.id.poi_gas).performClick();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.poi_gas_bar).getVisibility());
		waitFor(() -> popup.findViewById(R.id.poi_gas).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, popup.findViewById(R.id.poi_gas_bar).getVisibility());
		List<OverlayItem> gas = items(map, ActivityNavigation.MyPoiOverLayer.class);
		// The order checked is the overlay's item order, nearest to the fix first, and the map
		// centres on the first item.
		assertEquals(Arrays.asList("民族大道加油站", "竹溪大道加油站", "东葛路加油站", "桃源路加油站", "长堽路加油站",
				"凤岭北路加油站", "白沙大道加油站"), titles(gas));
		assertEquals(gas.get(0).getPoint(), map.getMapCenter());

		// 贺州 has no hospital in the places file.
		LocationClient.setMockPosition(24.4141, 111.5524);
		// The search uses the latest fix, so the test waits for locData to hold the new latitude
		// before searching.
		waitFor(() -> nav.locData.latitude == 24.4141);
		popup.findViewById(R.id.poi_emergency).performClick();
		waitForToast("抱歉，未找到结果");
		// A search with no results shows a toast and leaves the earlier markers in place. gas was
		// copied before this search, so this compares the old items with the current ones.
		assertEquals(titles(gas), titles(items(map, ActivityNavigation.MyPoiOverLayer.class)));

		// Clicking btn_poi again closes the popup and hides the dim layer.
		nav.findViewById(R.id.btn_poi).performClick();
		assertEquals(View.GONE, nav.findViewById(R.id.popup_dim).getVisibility());
	}

	/** D8: wash / repair markers come from res/raw/car (rows without coordinates left out); wash toggles. */
	@Test
	public void washAndRepairShopsComeFromTheCarDatabase() {
		// Deleting car.db first makes the activity create the file again on start, which the
		// exists check confirms.
		File db = new File(DataBaseManager.DB_PATH, "car.db");
		db.delete();
		ActivityNavigation nav = navigation();
		assertTrue(db.exists());
		MapView map = (MapView) nav.findViewById(R.id.bmapView);
		View popup = openPoiPopup(nav);

		View wash = popup.findViewById(R.id.poi_wash);
		// Each wash click toggles the layer. The first shows the shops from the database, the
		// second clears the overlay, and the third shows the same shops again.
		wash.performClick();
		List<OverlayItem> shops = items(map, ActivityNavigation.BeautyOverlay.class);
		assertEquals(Arrays.asList("民族大道洗车美容店", "朝阳路汽车美容中心"), titles(shops));
		// Shop coordinates go through point(), so they are truncated to millionths the way the app
		// converts them.
		assertEquals(point(22.8170, 108.3410), shops.get(0).getPoint());
		assertEquals(shops.get(0).getPoint(), map.getMapCenter());
		wash.performClick();
		assertTrue(items(map, ActivityNavigation.BeautyOverlay.class).isEmpty());
		wash.performClick();
		assertEquals(titles(shops), titles(items(map, ActivityNavigation.BeautyOverlay.class)));

		// Repair markers use their own overlay type and also move the centre to their first item.
		popup.findViewById(R.id.poi_repair).performClick();
		List<OverlayItem> repair = items(map, ActivityNavigation.RepairOverlay.class);
		assertEquals(Arrays.asList("星光大道汽修厂", "秀厢汽车维修中心"), titles(repair));
		assertEquals(repair.get(0).getPoint(), map.getMapCenter());
	}

	/** D9: button2 dials 114; back from the dialer, fixes arrive again. */
	@Test
	public void button2Dials114() {
		// The controller is kept so the test can pause and resume the activity, which navigation()
		// alone does not allow.
		ActivityController<ActivityNavigation> controller = openNavigation();
		ActivityNavigation nav = controller.get();
		nav.findViewById(R.id.button2).performClick();
		Intent dial = next(nav);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:114", dial.getDataString());

		// Pausing and resuming mimics returning from the dialer. The later fix reaching locData
		// shows that location updates start again on resume.
		controller.pause().resume();
		LocationClient.setMockPosition(22.818, 108.366);
		waitFor(() -> nav.locData.latitude == 22.818);
	}

	/** D10: city map moves to the fix; traffic toggles; gas / parking layers with their dialog; back. */
	@Test
	public void cityMapShowsPositionTrafficAndGasAndParking() {
		MainActivity main = home();
		// btnmap only records its intent, so the test starts CWTMapActivity from that intent by
		// hand.
		main.findViewById(R.id.btnmap).performClick();
		Intent intent = next(main);
		assertEquals(CWTMapActivity.class.getName(), intent.getComponent().getClassName());
		CWTMapActivity city = start(CWTMapActivity.class, intent);
		com.mapabc.mapapi.map.MapView map = (com.mapabc.mapapi.map.MapView) city.findViewById(R.id.mapView);
		// Before any fix the city map sits on its default centre at zoom 12. abc() rounds degrees
		// the way this map's GeoPoint values are built.
		assertEquals(abc(39.982378, 116.304923), map.getMapCenter());
		assertEquals(12, map.getZoomLevel());
		// Advancing the main looper by 1.5 s runs the pending delayed work, after which the centre
		// is on the fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(abc(LAT, LON), map.getMapCenter());

		View traffic = city.findViewById(R.id.btnlukuan);
		// The traffic button stores the drawable id it shows in its tag, which is how the test
		// reads which icon is current.
		traffic.performClick();
		assertTrue(map.isTraffic());
		assertEquals(R.drawable.icon_traffic_press, traffic.getTag());
		traffic.performClick();
		assertFalse(map.isTraffic());
		assertEquals(R.drawable.icon_traffic, traffic.getTag());

		View menuButton = city.findViewById(R.id.btnmapmenu);
		// The menu popup is placed at the button's bottom-right corner: x is the button's left
		// edge plus its width, and y is its top plus its height, in window coordinates.
		menuButton.performClick();
		assertTrue(city.popMenu.isShowing());
		int[] at = new int[2];
		menuButton.getLocationInWindow(at);
		WindowManager.LayoutParams placed = (WindowManager.LayoutParams) city.popMenu.getContentView()
				.getRootView().getLayoutParams();
		assertEquals(at[0] + menuButton.getWidth(), placed.x);
		assertEquals(at[1] + menuButton.getHeight(), placed.y);

		// Overlays are taken by index: 2 is the gas layer and 1 the parking layer, in the order
		// this map holds them.
		MyOverlay gas = (MyOverlay) map.getOverlays().get(2);
		city.tbgas.performClick();
		// While searching, the gas toggle is hidden and its progress bar shown. The toggle
		// reappearing means every page is in: 20 + 3 = 23 items here.
		assertEquals(View.VISIBLE, city.pbgas.getVisibility());
		waitFor(() -> city.tbgas.getVisibility() == View.VISIBLE);
		assertEquals(23, gas.size()); // every 加油站 of 0771, over two pages of 20
		assertEquals(abc(22.8181, 108.3718), map.getMapCenter());
		// Unchecking removes the gas overlay object from the map, and checking puts the same
		// object back, still holding 23 items.
		city.tbgas.performClick();
		assertFalse(map.getOverlays().contains(gas));
		city.tbgas.performClick();
		assertTrue(map.getOverlays().contains(gas));
		assertEquals(23, gas.size());

		// Tapping the gas marker that now sits at the centre opens a dialog with the place's name,
		// address and phone.
		tapCentre(map);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("民族大道加油站", text(dialog, R.id.poiname));
		assertEquals("地址：南宁市青秀区民族大道96号", text(dialog, R.id.address));
		assertEquals("电话：0771-5551201", text(dialog, R.id.phone));
		dialog.dismiss();

		MyOverlay parking = (MyOverlay) map.getOverlays().get(1);
		PoiSearch.failNextForTest(); // the first search fails; unchecked, then checked again, it searches anew
		// Each pass waits for tbcar to be visible again, so no click lands while a search is
		// running. After three passes the layer is on and holds the seven places from the second
		// search.
		for (int i = 0; i < 3; i++) {
			city.tbcar.performClick();
			waitFor(() -> city.tbcar.getVisibility() == View.VISIBLE);
		}
		assertTrue(map.getOverlays().contains(parking));
		assertEquals(7, parking.size());
		assertEquals(abc(22.8153, 108.3822), map.getMapCenter());

		// The back button finishes the city map.
		city.findViewById(R.id.btnmapBack).performClick();
		assertTrue(city.isFinishing());
	}

	/**
	 * The first intent home starts is the first-run guide. Consuming it here makes the next
	 * next(main) return the intent of the button clicked afterwards.
	 */
	private static MainActivity home() {
		MainActivity main = start(MainActivity.class);
		next(main); // the first-run guide
		return main;
	}

	/** Home 蓝牙导航 → ActivityNavigation, after its first fix. */
	private static ActivityNavigation navigation() {
		ActivityNavigation nav = openNavigation().get();
		// Returns only after the first fix has reached locData, so callers can rely on the map
		// having been centred.
		waitFor(() -> nav.locData.latitude == LAT);
		return nav;
	}

	/** Home 蓝牙导航 → ActivityNavigation, started as the host does; its controller pauses and resumes it. */
	private static ActivityController<ActivityNavigation> openNavigation() {
		MainActivity main = home();
		main.findViewById(R.id.item_button_4).performClick();
		Intent intent = next(main);
		assertEquals(ActivityNavigation.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume with the intent home
		// produced, so it gets the same extras as when started from home.
		return Robolectric.buildActivity(ActivityNavigation.class, intent).setup();
	}

	private static void pickCity(ActivityNavigation nav, int index) {
		nav.findViewById(R.id.editText2).performClick();
		// Clicking editText2 opens the city list dialog. clickOnItem picks the entry at index, and
		// that fills editText2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static View openPoiPopup(ActivityNavigation nav) {
		nav.findViewById(R.id.btn_poi).performClick();
		// The application's latest popup window is the one btn_poi just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** A finger just above the map's centre, where a marker at the centre stands. */
	private static void tapCentre(View map) {
		// The down and up events share x and y and are 10 ms apart, so the map sees a tap rather
		// than a drag. Idling the main looper then runs whatever the tap posted, such as showing a
		// bubble or a dialog.
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 5;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Overlay overlay(MapView map, Class<?> type) {
		// Returns the first overlay of the given type. When there is none, the AssertionError
		// names the missing type.
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				return o;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the map");
	}

	private static List<OverlayItem> items(MapView map, Class<?> type) {
		// The items are copied into a new list, so later changes to the overlay do not alter a
		// list a test keeps for comparison.
		return new ArrayList<OverlayItem>(((ItemizedOverlay<?>) overlay(map, type)).getAllItem());
	}

	private static List<String> titles(List<OverlayItem> items) {
		List<String> titles = new ArrayList<String>();
		for (OverlayItem item : items) {
			titles.add(item.getTitle());
		}
		return titles;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** A point as the app converts degrees (ActivityNavigation: (int) (degrees * 1E6)). */
	private static GeoPoint point(double lat, double lon) {
		// Casting truncates toward zero, so a product such as 22817799.9999 becomes 22817799.
		// Matching the app's own cast keeps equals() true for the same degrees.
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	/** A point as the mapabc stand-ins round degrees. */
	private static com.mapabc.mapapi.core.GeoPoint abc(double lat, double lon) {
		// Math.round turns 22817799.9999 into 22817800 instead. The int cast cannot overflow,
		// since degrees times a million stay within ±180000000.
		return new com.mapabc.mapapi.core.GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}
}

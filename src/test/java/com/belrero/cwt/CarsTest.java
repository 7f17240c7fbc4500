/*
 * Exercises the car screens against the stub server. Each test logs in as one of the seeded
 * accounts and starts each activity from the intent the previous screen queued. It taps views and
 * dialog items, then checks what the user sees (toasts, list rows, texts) and what the server now
 * stores through server.cars. Server failure is produced by stopping the server mid-test, and the
 * After hook starts it again. Annual-check reminders live in the SharedPreferences named by
 * ActivityAnnualCheckBak.TAG and are read through reminders().
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.UserCarMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.widget.SelectBoxView;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.CwtServer;

/** Car jobs C1–C7: binding, my cars, editing, deleting, server car records, the edit form, annual check. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

	/**
	 * Reassigned whenever a test restarts the server, so later assertions query the running
	 * instance.
	 */
	private CwtServer server;

	@Before
	public void setUp() {
		server = server();
		// With firstlaunch cleared, no guide intent is queued ahead of the ones these tests read
		// with next(main).
		CurrApplication.getInstance().preferences.edit().putBoolean("firstlaunch", false).commit();
	}

	@After
	public void restartServer() {
		// Several tests stop the server, so it is started again after each test.
		CwtServer.start();
	}

	/** C1: home 电子交警 with no car → field errors, then the car is added, the login data reloaded and the violation screen opened. */
	@Test
	public void bindCarFromHomeChecksFieldsAddsCarAndContinues() throws Exception {
		// NO_CAR has no vehicle, so the home button routes to binding and carries the intended
		// screen in the type extra.
		login(NO_CAR);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.item_button_1).performClick();
		Intent intent = started(main, ActivityBindCar.class);
		assertEquals("TrafficIllegalActivity2", intent.getStringExtra("type"));
		ActivityBindCar bind = start(ActivityBindCar.class, intent);

		// Fields are checked in order and only the first failure toasts: a 5-character plate, then
		// a 3-digit engine number, then a 5-digit frame number. Each field is fixed before the
		// next error is provoked.
		type(bind, R.id.edittext_carno, "A8888");
		tapAndExpect(bind, R.id.btn_add, "请输入6位车牌号");
		type(bind, R.id.edittext_carno, "A88888");
		type(bind, R.id.edit_engine, "123");
		tapAndExpect(bind, R.id.btn_add, "请输入发动机号后四位");
		type(bind, R.id.edit_engine, "1234");
		type(bind, R.id.edit_add_carracknum, "12345");
		tapAndExpect(bind, R.id.btn_add, "请输入车架号后六位");
		// None of the failed validations reached the server.
		assertTrue(server.cars(NO_CAR).isEmpty());

		type(bind, R.id.edit_add_carracknum, "123456");
		bind.findViewById(R.id.text_add_cartype).performClick();
		// Item 1 of the type list sets the label to 大型汽车 and, as checked below, sends npcolor 01.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("大型汽车", text(bind, R.id.text_add_cartype));
		bind.findViewById(R.id.btn_add).performClick();
		waitForToast("添加车辆成功！");

		Map<String, String> car = server.cars(NO_CAR).get(0);
		// The screen prepends 桂 to the plate; the user typed only A88888.
		assertEquals("桂A88888", car.get("numberplate"));
		assertEquals("01", car.get("npcolor"));
		assertEquals("1234", car.get("engine"));
		assertEquals("123456", car.get("frame"));
		// After the add, the app reloads the login data, so the new car is in loginModel without a
		// fresh login.
		assertEquals("桂A88888", CurrApplication.getInstance().loginModel.getVehicle().get(0).getNumberplate());
		assertTrue(bind.isFinishing());
		// The type extra given at the start decides which screen follows a successful bind.
		started(bind, TrafficIllegalActivity2.class);
	}

	/** C1: a refusal of the server and a failed re-login each show the server's own message and go nowhere. */
	@Test
	public void bindCarShowsServerRefusalAndReLoginError() throws Exception {
		login(TWO_CARS);
		ActivityBindCar bind = fillBind();
		bind.findViewById(R.id.btn_add).performClick();
		// TWO_CARS is already at two cars, so the server's refusal text is toasted as sent and the
		// server still holds two cars.
		waitForToast("每个会员只能绑定2辆车");
		assertEquals(2, server.cars(TWO_CARS).size());

		login(NO_CAR);
		// A wrong saved password lets the add succeed on the server but makes the re-login after
		// it fail.
		CurrApplication.getInstance().preferences.edit().putString(CWTConstants.USER_PASSWORD, "654321").commit();
		bind = fillBind();
		bind.findViewById(R.id.btn_add).performClick();
		// the car is on the server, but the re-login's own reply is what the user sees
		waitForToast("密码错误");
		assertEquals(1, server.cars(NO_CAR).size());
		// After the failed re-login the bind screen stays open and starts nothing.
		assertFalse(bind.isFinishing());
		assertNull(next(bind));
	}

	/** C2: menu 我的车辆 lists the bound cars; a third car is refused, with one car 添加 opens the bind screen. */
	@Test
	public void myCarsListsBoundCarsAndRefusesAThird() throws Exception {
		login(TWO_CARS);
		ActivityMyCar myCar = myCars(start(MainActivity.class)).get();
		List<String> rows = rows(myCar);
		assertEquals(2, rows.size());
		// A row is compared as the visible texts of its view joined by newlines, as texts() builds
		// them.
		assertTrue(rows.get(0), rows.get(0).contains("桂A12345\n车辆类型：\n小型汽车\n车架号：\nLSVAB1234567"));
		assertTrue(rows.get(1), rows.get(1).contains("桂B67890\n车辆类型：\n大型汽车"));
		// This button adds a car. With two cars bound it only toasts the limit and starts nothing.
		myCar.findViewById(R.id.btnBaseHome).performClick();
		assertEquals("每个会员只能绑定2辆车", ShadowToast.getTextOfLatestToast());
		assertNull(next(myCar));

		login(EXPIRED);
		myCar = myCars(start(MainActivity.class)).get();
		assertEquals(1, rows(myCar).size());
		myCar.findViewById(R.id.btnBaseHome).performClick();
		// With one car it opens binding with no type extra, so no follow-on screen is set.
		assertNull(started(myCar, ActivityBindCar.class).getStringExtra("type"));
	}

	/** C3: row → 编辑车辆 → field errors, no server → "更新不成功", then "更新成功" and the list shows the new type and frame. */
	@Test
	public void editCarUpdatesServerAndList() throws Exception {
		login(TWO_CARS);
		ActivityController<ActivityMyCar> controller = myCars(start(MainActivity.class));
		ActivityMyCar myCar = controller.get();
		// Row 0, menu item 0 (编辑车辆).
		rowMenu(myCar, 0, 0);
		Intent intent = started(myCar, ActivityUpdateCar.class);
		ActivityUpdateCar update = start(ActivityUpdateCar.class, intent);
		assertEquals("桂A12345", text(update, R.id.text_carno));
		assertEquals("小型汽车", text(update, R.id.text_add_cartype));

		// Here the frame number is checked before the engine number, the reverse of the bind
		// screen's order.
		type(update, R.id.edit_add_rackno, "12345");
		tapAndExpect(update, R.id.btn_update, "请输入车架号后六位");
		type(update, R.id.edit_add_rackno, "654321");
		type(update, R.id.edit_add_engine, "12");
		tapAndExpect(update, R.id.btn_update, "请输入发动机号后四位");
		type(update, R.id.edit_add_engine, "4321");
		update.findViewById(R.id.text_add_cartype).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// With the server stopped the update fails and the screen stays open, so the same input
		// can be sent again.
		server.stop();
		update.findViewById(R.id.btn_update).performClick();
		waitForToast("更新不成功");
		assertFalse(update.isFinishing());
		// A fresh start replaces the stopped instance, and the second tap resends the unchanged
		// edits.
		server = CwtServer.start();
		update.findViewById(R.id.btn_update).performClick();
		waitForToast("更新成功");
		assertTrue(update.isFinishing());

		Map<String, String> car = server.cars(TWO_CARS).get(0);
		assertEquals("01", car.get("npcolor"));
		assertEquals("4321", car.get("engine"));
		assertEquals("654321", car.get("frame"));
		// Pausing and resuming the list makes it show the server's updated car, as the row check
		// below proves.
		controller.pause().resume();
		assertTrue(rows(myCar).get(0), rows(myCar).get(0).contains("桂A12345\n车辆类型：\n大型汽车\n车架号：\n654321"));
	}

	/** C4: row → 删除车辆 → "删除成功", row, plate file and reminder plate gone; a car already gone or no server → "删除不成功". */
	@Test
	public void deleteCarRemovesRowAndRewritesReminderPrefs() throws Exception {
		login(TWO_CARS);
		SharedPreferences spf = reminders();
		// The reminder prefs hold the plates as one #-terminated string plus a long per plate.
		// Deleting 桂A12345 must drop only its entry and keep the other plate's stored time.
		spf.edit().putString(ActivityAnnualCheckBak.PUSH_KEY, "桂A12345#桂B67890#").putLong("桂B67890", 1234L).commit();
		Context app = CurrApplication.getInstance();
		// An empty private file named after the plate, which the delete must remove along with the
		// row.
		app.openFileOutput("桂A12345", Context.MODE_PRIVATE).close();
		ActivityMyCar myCar = myCars(start(MainActivity.class)).get();

		rowMenu(myCar, 0, 1);
		waitForToast("删除成功");
		List<String> rows = rows(myCar);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("桂B67890"));
		assertEquals(1, server.cars(TWO_CARS).size());
		assertEquals("桂B67890#", spf.getString(ActivityAnnualCheckBak.PUSH_KEY, null));
		assertEquals(1234L, spf.getLong("桂B67890", 0));
		assertFalse(new File(app.getFilesDir(), "桂A12345").exists());

		// removed elsewhere meanwhile: the server refuses, the row and the reminder stay
		new MemberService().deleteCar("2", app);
		rowMenu(myCar, 0, 1);
		waitForToast("删除不成功");
		assertEquals(1, rows(myCar).size());
		server.stop();
		// Clears the latest toast; otherwise the earlier 删除不成功 would end the wait before the
		// offline attempt has finished.
		ShadowToast.reset();
		rowMenu(myCar, 0, 1);
		waitForToast("删除不成功");
		// Neither failed delete touched the reminder string.
		assertEquals("桂B67890#", spf.getString(ActivityAnnualCheckBak.PUSH_KEY, null));
	}

	/** C5: no server → "网络不给力"; then the fetched records, a record's detail, and long-press delete. */
	@Test
	public void carRecordsFetchedShownAndDeletedByLongPress() throws Exception {
		login(TWO_CARS);
		server.stop();
		CarManagerActivity offline = start(CarManagerActivity.class);
		// With the server down the list stays empty and only the network toast shows.
		waitForToast("网络不给力");
		assertEquals(0, ((ListView) offline.findViewById(R.id.lvcarlists)).getCount());
		// server() starts and resets again, so the screen below loads the two seeded cars.
		server = server();

		CarManagerActivity manager = start(CarManagerActivity.class);
		final ListView list = (ListView) manager.findViewById(R.id.lvcarlists);
		waitFor(() -> list.getCount() == 2);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("桂A12345\n车辆类型：\n小型汽车\n车架号：\nLSVAB1234567"));

		// Clicking a row starts the detail screen with the car serialised in the usercarmdl extra.
		list.performItemClick(null, 0, 0);
		Intent intent = started(manager, CarInfoSeeActivity.class);
		assertEquals("桂A12345", ((UserCarMDL) intent.getSerializableExtra("usercarmdl")).getHphm());
		String detail = texts(start(CarInfoSeeActivity.class, intent).findViewById(R.id.content));
		assertTrue(detail, detail.contains("桂A12345\n车辆类型\n小型汽车\n发动机号\nE1234567"));
		assertTrue(detail, detail.contains("发证日期\n2020-3-15\n检验有效期\n2027-3-31"));

		// a long press on row 1 asks to delete it, and the lift opens no detail
		int y = list.getChildAt(1).getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// The long press consumes the gesture, so the lift does not also open the detail screen.
		assertNull(next(manager));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除(桂B67890)这台车？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertEquals(1, list.getCount());
		assertEquals(1, server.cars(TWO_CARS).size());
	}

	/** C5: a car added or edited through cwtrest keeps its series. */
	@Test
	public void userCarAddAndEditSendTheSeries() throws Exception {
		String userid = login(NO_CAR).getUserid();
		Context app = CurrApplication.getInstance();
		// Calls the service directly, without a screen. The A4L argument must come back as the
		// stored carseries.
		new CarService().addUserCar(app, userid, "桂A88888", "", "1234", "123456", "小型汽车", "", "", "", "A4L", "", "", "", "", "", "", "", "", "");
		Map<String, String> car = server.cars(userid).get(0);
		assertEquals("A4L", car.get("carseries"));
		// Edits by the vehicleid the server assigned on add, changing only the series to Q5.
		new CarService().editUserCar(app, car.get("vehicleid"), "桂A88888", "", "1234", "123456", "小型汽车", "", "", "", "Q5", "", "", "", "", "", "", "", "", "");
		assertEquals("Q5", server.cars(userid).get(0).get("carseries"));
	}

	/** C6: the form opens with its five dates, a picked date fills its box, 保存 → "保存成功". */
	@Test
	public void carEditFormOpensPicksDatesAndSaves() {
		CarInfoEditActivity edit = start(CarInfoEditActivity.class);
		SelectBoxView register = (SelectBoxView) edit.findViewById(R.id.svCarregisterdate);
		// Started without an intent, the form still shows its default dates.
		assertEquals("2013-01-01", register.getText());
		assertEquals("2013-01-05", ((SelectBoxView) edit.findViewById(R.id.svCarcorrectdate)).getText());

		// The date box opens its picker on the ACTION_UP of a touch, not on a click.
		register.findViewById(R.id.etBox).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// DatePickerDialog months start at 0, so month 8 appears as 09 in the box.
		pickDate(2014, 8, 5);
		assertEquals("2014-09-05", register.getText());
		// Picking the register date leaves the other boxes as they opened.
		assertEquals("2013-01-02", ((SelectBoxView) edit.findViewById(R.id.svCarcertificatedate)).getText());

		edit.findViewById(R.id.btn2320save).performClick();
		// Saving answers at once with a toast and closes the form, so no wait is needed.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
	}

	/** C7: opened logged out (the reminder) it shows no car; home 车辆年检 lists each bound car and keeps a reminder, which home posts when it falls due. */
	@Test
	public void annualCheckListsCarsAndKeepsReminder() throws Exception {
		ActivityAnnualCheckBak fromReminder = start(ActivityAnnualCheckBak.class);
		// No login has happened yet in this test, so the list is empty and the empty label shows.
		assertEquals(0, ((ListView) fromReminder.findViewById(R.id.list_annual_check)).getCount());
		assertEquals(View.VISIBLE, fromReminder.findViewById(R.id.text_annual_empty).getVisibility());

		login(TWO_CARS);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.item_button_2).performClick();
		ActivityAnnualCheckBak annual = start(ActivityAnnualCheckBak.class, started(main, ActivityAnnualCheckBak.class));
		ListView list = (ListView) annual.findViewById(R.id.list_annual_check);
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("桂A12345\n"));
		assertTrue(rows.get(1), rows.get(1).contains("桂B67890\n年检有效期至：\n2027-06-30\n提醒日期：\n未设置"));

		// Tapping row 1 opens its date picker; 2027, 5, 28 is 28 June 2027, since months start at
		// 0.
		list.performItemClick(null, 1, 1);
		pickDate(2027, 5, 28);
		assertEquals("提醒设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(list).get(1), rows(list).get(1).endsWith("提醒日期：\n2027-06-28\n"));

		// read back as MainActivity.notifyAnnualCheck reads it
		SharedPreferences spf = reminders();
		// The plates are joined with #, and split drops the trailing empty piece, giving exactly
		// the two plates.
		String[] plates = spf.getString(ActivityAnnualCheckBak.PUSH_KEY, "").split("#");
		assertArrayEquals(new String[] { "桂A12345", "桂B67890" }, plates);
		Calendar c = Calendar.getInstance();
		// The reminder is stored as epoch millis and read back here in the default zone.
		c.setTimeInMillis(spf.getLong("桂B67890", 0));
		assertEquals(2027, c.get(Calendar.YEAR));
		assertEquals(5, c.get(Calendar.MONTH));
		assertEquals(28, c.get(Calendar.DAY_OF_MONTH));
		// A plate with no reminder set has no stored time, so the default 0 comes back.
		assertEquals(0, spf.getLong("桂A12345", 0));

		// A reminder due tomorrow posts its notification when home is created. notifyAnnualCheck
		// looks only within this month, so on a month's last day the test takes a zone where it is not.
		TimeZone zone = TimeZone.getDefault();
		try {
			Calendar due = Calendar.getInstance();
			// On a month's last day, zones are tried from GMT-12 eastward until the local date is
			// not the last. For example, at 05:00 UTC on that day, GMT-12 is still the day before,
			// so the loop stops at h = -12 and tomorrow stays in this month.
			for (int h = -12; due.get(Calendar.DAY_OF_MONTH) == due.getActualMaximum(Calendar.DAY_OF_MONTH); h++) {
				TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (h < 0 ? "" : "+") + h));
				due = Calendar.getInstance();
			}
			// due is now tomorrow in the chosen zone and still inside the current month.
			due.add(Calendar.DAY_OF_MONTH, 1);
			list.performItemClick(null, 0, 0);
			pickDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			// Setting the reminder posts nothing; the notification appears only when a new
			// MainActivity is created.
			assertEquals(0, shadowOf(nm).size());
			start(MainActivity.class);
			assertEquals(1, shadowOf(nm).size());
			assertEquals("年检提醒", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
		} finally {
			// Puts the original zone back so later tests do not run in the shifted one.
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Always the same valid input with TrafficIllegalActivity2 as the follow-on, so only the
	 * server's answer decides the outcome.
	 */
	private static ActivityBindCar fillBind() {
		ActivityBindCar bind = start(ActivityBindCar.class, new Intent(CurrApplication.getInstance(), ActivityBindCar.class)
				.putExtra("type", "TrafficIllegalActivity2"));
		type(bind, R.id.edittext_carno, "A88888");
		type(bind, R.id.edit_engine, "1234");
		type(bind, R.id.edit_add_carracknum, "123456");
		return bind;
	}

	private static ActivityController<ActivityMyCar> myCars(MainActivity main) {
		// Opens 我的车辆 from main.menu and builds the queued list activity with a kept controller, so
		// tests can pause and resume it.
		main.menu.findViewById(R.id.layout_my_car).performClick();
		return Robolectric.buildActivity(ActivityMyCar.class, started(main, ActivityMyCar.class)).setup();
	}

	/** Taps a row of 我的车辆 and picks 编辑车辆 (0) or 删除车辆 (1). */
	private static void rowMenu(ActivityMyCar myCar, int row, int item) {
		((ListView) myCar.findViewById(R.id.listView1)).performItemClick(null, row, row);
		// The tap opens a list dialog, and the item index picks the action.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void pickDate(int year, int month, int day) {
		// The cast works only if the latest dialog is the date picker the previous tap opened.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so work posted by the picker's callback runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences reminders() {
		return CurrApplication.getInstance().getSharedPreferences(ActivityAnnualCheckBak.TAG, Context.MODE_PRIVATE);
	}

	private static Intent started(Activity from, Class<?> type) {
		Intent intent = next(from);
		assertNotNull(intent);
		// Also checks that the queued intent targets the expected screen, so a wrong route fails
		// here.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tapAndExpect(Activity activity, int id, String toast) {
		// Validation toasts are shown synchronously, so the latest toast is read without waiting.
		activity.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static List<String> rows(Activity activity) {
		return rows((ListView) activity.findViewById(R.id.listView1));
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Rows are built from the adapter, not the ListView's children, so rows that are not laid
		// out or are off screen are included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}
}

/*
 * Robolectric tests drive the insurance and car-moving screens from the logged-in home screen
 * through their forms against a running CwtServer, checking toasts, field errors, dialogs and the
 * records the server keeps. Each screen is started by hand from the intent its predecessor queued,
 * with started() or currentTab() choosing the right intent, because Robolectric does not launch
 * them itself. A test that stops the server starts a new one and reassigns the field, and
 * restartServer starts one again after every test.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.widget.SelectBoxView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.CwtServer;

/** Insurance and car-moving jobs I1–I3, M1–M3. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

	/**
	 * The server the current test talks to; it is reassigned whenever a test restarts the server,
	 * so records() reads the running instance.
	 */
	private CwtServer server;

	@Before
	public void setUp() throws Exception {
		server = server();
		// Logs in with the two-car account before every test, so forms prefill its mobile number
		// and the car pickers list its two plates.
		login(TWO_CARS);
	}

	@After
	public void restartServer() {
		// Runs after every test because several tests stop the server midway; without it the
		// following test would find no server.
		CwtServer.start();
	}

	/** I1: home 车辆保险; the intro toggles, the list of the four kinds shows and each kind expands to its text. */
	@Test
	public void insuranceInformationTogglesAndKindsExpand() {
		// The intro text starts hidden, and each click on its button flips it between GONE and
		// VISIBLE.
		ActivityInsurance info = start(ActivityInsurance.class, fromHome(R.id.item_button_6, ActivityInsurance.class));
		View intro = info.findViewById(R.id.insurance_1);
		assertEquals(View.GONE, intro.getVisibility());
		info.findViewById(R.id.button_insurance_1).performClick();
		assertEquals(View.VISIBLE, intro.getVisibility());
		assertEquals(info.getString(R.string.insurance_1), ((TextView) intro).getText().toString());
		info.findViewById(R.id.button_insurance_1).performClick();
		assertEquals(View.GONE, intro.getVisibility());

		ExpandableListView kinds = (ExpandableListView) info.findViewById(R.id.list_view);
		// The kinds list starts INVISIBLE, not GONE, until its button is pressed.
		assertEquals(View.INVISIBLE, kinds.getVisibility());
		info.findViewById(R.id.button_insurance_2).performClick();
		assertEquals(View.VISIBLE, kinds.getVisibility());
		String[] titles = {"车辆损失险", "第三者责任险", "车上人员责任险", "全车盗抢险"};
		int[] texts = {R.string.insurance_2, R.string.insurance_3, R.string.insurance_4, R.string.insurance_5};
		assertEquals(4, kinds.getExpandableListAdapter().getGroupCount());
		for (int i = 0; i < 4; i++) {
			// A group's flat position differs from its index once earlier groups are open and show
			// children, so it is computed from the packed group position before each click; for
			// example, with group 0 open and showing one child, group 1 sits at flat position 2.
			int flat = kinds.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
			kinds.performItemClick(null, flat, i);
			assertTrue(kinds.isGroupExpanded(i));
			assertEquals(titles[i], ((TextView) kinds.getExpandableListAdapter().getGroupView(i, true, null, kinds)).getText());
			assertEquals(info.getString(texts[i]),
					((TextView) kinds.getExpandableListAdapter().getChildView(i, 0, true, null, kinds)).getText().toString());
		}
	}

	/** I2: ActivityInsurance → form; each field error in order; no server → no result screen; the full form is kept by the server; ActivityInsurance3 shows the plate. */
	@Test
	public void insuranceInquiryChecksFieldsInOrderAndIsKept() {
		ActivityInsurance info = start(ActivityInsurance.class, fromHome(R.id.item_button_6, ActivityInsurance.class));
		info.findViewById(R.id.button_next).performClick();
		ActivityInsurance2 form = start(ActivityInsurance2.class, started(info, ActivityInsurance2.class));
		// The form prefills the logged-in account's mobile number.
		assertEquals(TWO_CARS, field(form, R.id.edit_mobile).getText().toString());

		((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(false);
		// Unchecking the only checked kind makes the kind check fail first; the third kind,
		// checked next, is what the server later receives as the company value.
		submitExpecting(form, R.id.submit, "请选择保险种类");
		((CheckBox) form.findViewById(R.id.checkBox3)).setChecked(true);
		// From here on each step fixes one field and expects the message for the next field, which
		// shows the checks run in field order.
		field(form, R.id.edit_name).setText("");
		submitExpecting(form, R.id.submit, "请输入姓名");
		field(form, R.id.edit_name).setText("张三");
		field(form, R.id.edit_mobile).setText("123");
		submitExpecting(form, R.id.submit, "请输入正确的联系电话");
		field(form, R.id.edit_mobile).setText("0771-5551234");
		submitExpecting(form, R.id.submit, "请输入车牌号码");
		// Picking the first car fills both the plate and the engine number from the account's car.
		form.findViewById(R.id.car_selected).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("桂A12345", field(form, R.id.edit_carno).getText().toString());
		assertEquals("E1234567", field(form, R.id.edit_engine).getText().toString());
		// A frame number shorter than six characters is rejected.
		field(form, R.id.edit_frame).setText("12345");
		submitExpecting(form, R.id.submit, "请输入车架号后六位");
		field(form, R.id.edit_frame).setText("LSVAB1234567");
		// The picker's full engine number would pass, so a three-character value is set to reach
		// the engine check; four characters then pass.
		field(form, R.id.edit_engine).setText("567");
		submitExpecting(form, R.id.submit, "请输入发动机号后四位");
		field(form, R.id.edit_engine).setText("4567");
		submitExpecting(form, R.id.submit, "请输入品牌类型");
		field(form, R.id.edit_brand).setText("大众");
		submitExpecting(form, R.id.submit, "请输入购买时间");
		form.findViewById(R.id.edit_buy_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 8 appears as 9 and the field reads 2014-9-5,
		// with no zero padding.
		picker.updateDate(2014, 8, 5);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2014-9-5", field(form, R.id.edit_buy_time).getText().toString());

		// With the server down, the submit toasts a network error and must queue no intent for the
		// result screen; the loop drains every queued intent to check that.
		server.stop();
		form.findViewById(R.id.submit).performClick();
		waitForToast("网络不给力");
		for (Intent intent = next(form); intent != null; intent = next(form)) {
			assertNotEquals(ActivityInsurance3.class.getName(), intent.getComponent().getClassName());
		}
		// A fresh server replaces the stopped one, and the field is reassigned so records() reads
		// the instance that receives the retry.
		server = CwtServer.start();
		form.findViewById(R.id.submit).performClick();
		waitForToast("提交成功");
		List<Map<String, String>> kept = server.records("insurance");
		assertEquals(1, kept.size());
		assertEquals("桂A12345", kept.get(0).get("numberplate"));
		// The company value is the checked kind's name followed by a comma.
		assertEquals("第三者责任险,", kept.get(0).get("company"));
		assertEquals("2014-9-5", kept.get(0).get("bftime"));
		assertEquals("4567", kept.get(0).get("engine"));
		// The result screen is started from the intent the successful submit queued, and it shows
		// the submitted plate.
		ActivityInsurance3 result = start(ActivityInsurance3.class, started(form, ActivityInsurance3.class));
		assertEquals("桂A12345", ((TextView) result.findViewById(R.id.text_carno)).getText().toString());
	}

	/** I3: home btnchebao; field errors; the car picker (cwtrest/fetchUserCars) fills the form; "提交订单成功", order kept. */
	@Test
	public void insuranceOfferFormPicksCarAndSubmitsOrder() {
		CheBaoActivity form = start(CheBaoActivity.class, fromHome(R.id.btnchebao, CheBaoActivity.class));
		// The vehicle-class box defaults to the small-car class, which is later sent as carclass.
		assertEquals("小型汽车", ((SelectBoxView) form.findViewById(R.id.sbweiz_1)).getText());
		// Submitting the empty form marks the plate field with an error rather than showing a
		// toast.
		form.findViewById(R.id.btncommit).performClick();
		assertEquals("请输入车牌", field(form, R.id.et150_carno).getError().toString());

		form.findViewById(R.id.btn953_2).performClick();
		// The car list is fetched before its dialog appears, so the test waits for a new
		// non-progress alert; item 1 is the account's second plate.
		AlertDialog cars = awaitDialog();
		assertEquals("桂B67890", shadowOf(cars).getItems()[1].toString());
		shadowOf(cars).clickOnItem(0);
		assertEquals("桂A12345", field(form, R.id.et150_carno).getText().toString());
		assertEquals("E1234567", field(form, R.id.et1394car_carengine).getText().toString());
		assertEquals("LSVAB1234567", field(form, R.id.et1394car_carchejia).getText().toString());

		// With the picker's values in place, the full engine number fails the last-four check; the
		// engine and frame fields are then cut to their trailing digits.
		field(form, R.id.et1394car_carusername).setText("张三");
		form.findViewById(R.id.btncommit).performClick();
		assertEquals("请输入发动机号后4位", field(form, R.id.et1394car_carengine).getError().toString());
		field(form, R.id.et1394car_carengine).setText("4567");
		field(form, R.id.et1394car_carchejia).setText("234567");
		form.findViewById(R.id.btncommit).performClick();
		assertEquals("请输入手机号", field(form, R.id.etphone).getError().toString());
		// No order may reach the server while any field check still fails.
		assertTrue(server.records("orders").isEmpty());

		field(form, R.id.etphone).setText(TWO_CARS);
		form.findViewById(R.id.btncommit).performClick();
		waitForToast("提交订单成功");
		// A successful order finishes the form.
		assertTrue(form.isFinishing());
		Map<String, String> order = server.records("orders").get(0);
		assertEquals("insurance", order.get("type"));
		assertEquals("桂A12345", order.get("hphm"));
		assertEquals("小型汽车", order.get("carclass"));
		assertEquals("张三", order.get("username"));
		// The order carries the logged-in user's id, taken from the application's login model.
		assertEquals(CurrApplication.getInstance().loginModel.getUserid(), order.get("userid"));
	}

	/** M1: home 代办搬迁 → tab 0; field errors; no server → not-submitted dialog; then kept by the server, success dialog. */
	@Test
	public void carMoveRequestChecksFieldsAndIsKept() {
		ActivityCarMoveTab tabs = start(ActivityCarMoveTab.class, fromHome(R.id.item_button_3, ActivityCarMoveTab.class));
		// The tab host does not launch its first tab under Robolectric, so the form is started
		// from that tab's content intent.
		ActivityCarMove1 form = currentTab(tabs, ActivityCarMove1.class);
		assertEquals(TWO_CARS, field(form, R.id.edit_mobile).getText().toString());
		submitExpecting(form, R.id.button_submit, "请输入姓名");
		field(form, R.id.edit_name).setText("张三");
		field(form, R.id.edit_mobile).setText("12345");
		submitExpecting(form, R.id.button_submit, "请输入正确的手机号码");
		field(form, R.id.edit_mobile).setText(TWO_CARS);
		// A plate typed without the car picker is refused with the select-a-car message.
		field(form, R.id.edit_carno).setText("A123");
		submitExpecting(form, R.id.button_submit, "请选择车辆");
		form.findViewById(R.id.car_selected).performClick();
		// Picking the second car splits its plate into the province character and the rest; the
		// server later receives them joined again as hphm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("桂", ((TextView) form.findViewById(R.id.car_provinces)).getText().toString());
		assertEquals("B67890", field(form, R.id.edit_carno).getText().toString());
		submitExpecting(form, R.id.button_submit, "请输入地址");
		field(form, R.id.edit_address).setText("南宁市民族大道1号");

		// A failed submit shows a retry dialog whose positive button leaves the form open, while
		// the success dialog's positive button finishes it.
		server.stop();
		form.findViewById(R.id.button_submit).performClick();
		assertEquals("您的申请提交没有成功，请重试！", awaitDialogMessage());
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(form.isFinishing());
		server = CwtServer.start();
		// The failed attempt left nothing on the new server.
		assertTrue(server.records("carmove").isEmpty());

		form.findViewById(R.id.button_submit).performClick();
		assertEquals("您的申请已经成功提交！", awaitDialogMessage());
		Map<String, String> kept = server.records("carmove").get(0);
		assertEquals("桂B67890", kept.get("hphm"));
		assertEquals("张三", kept.get("vehicleowner"));
		assertEquals("南宁市民族大道1号", kept.get("address"));
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
	}

	/** M2: ActivityCarMove1 → 使用说明 shows the instructions, their 客服 link and 代驾 open the dialer. */
	@Test
	public void carMoveHelpAndPhoneShortcutsDial() {
		// Started without an intent from home; the form is taken from the host's first tab.
		ActivityCarMove1 form = currentTab(start(ActivityCarMoveTab.class), ActivityCarMove1.class);
		form.findViewById(R.id.button_daijia).performClick();
		// Dial intents have no component, so started() is given null to accept the next intent of
		// any kind.
		assertDials(started(form, null), "tel:01000000000");

		form.findViewById(R.id.button_detail).performClick();
		ActivityCarMoveDetail help = start(ActivityCarMoveDetail.class, started(form, ActivityCarMoveDetail.class));
		TextView caution = (TextView) help.findViewById(R.id.caution);
		Spanned text = (Spanned) caution.getText();
		assertEquals(help.getString(R.string.carmove_caution), text.toString());
		// The caution text must contain exactly one clickable span, over the customer-service
		// word, and clicking it dials the same number as the driver button.
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals("客服", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(caution);
		assertDials(started(help, null), "tel:01000000000");
	}

	/** M3: ActivityCarMoveTab radio1 opens the second tab, ActivityCarMove2. */
	@Test
	public void carMoveSecondTabOpens() {
		ActivityCarMoveTab tabs = start(ActivityCarMoveTab.class);
		// Tab 0 is current on start; radio1 selects tab 1 and radio0 returns to tab 0.
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		tabs.findViewById(R.id.radio1).performClick();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		ActivityCarMove2 second = currentTab(tabs, ActivityCarMove2.class);
		// The second tab's content is checked by collecting every text under the window's decor
		// view rather than through a view id.
		assertTrue(texts(second.getWindow().getDecorView()).contains(second.getString(R.string.carmove_2_text)));
		tabs.findViewById(R.id.radio0).performClick();
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}

	/** Home screen (logged in) → the button → the intent that opens the target. */
	private static Intent fromHome(int button, Class<?> target) {
		// Relies on the setUp login; it returns the first intent the button queued for the target
		// and skips any other intents the home screen queued.
		MainActivity main = start(MainActivity.class);
		main.findViewById(button).performClick();
		return started(main, target);
	}

	/**
	 * The screen of the host's current tab, started from the tab's own intent: Robolectric's TabHost
	 * keeps the tabs but does not launch their activities.
	 */
	private static <T extends Activity> T currentTab(ActivityCarMoveTab host, Class<T> type) {
		// The content intent is checked against the expected class before starting it, so a wrong
		// tab fails here with a clear message rather than later with a ClassCastException.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** A dialog button; its click reaches the listener through the main looper. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	private static void submitExpecting(Activity activity, int button, String toast) {
		// Toasts are reset first so a toast left from an earlier step cannot match; a click that
		// shows no toast yields null and fails the assertion.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The next alert dialog (not a progress dialog) shown after this call's start. */
	private static AlertDialog awaitDialog() {
		// ProgressDialog extends AlertDialog, so a loading dialog can also be the latest alert;
		// the wait skips it as well as whatever dialog was latest before the call.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String awaitDialogMessage() {
		return shadowOf(awaitDialog()).getMessage().toString();
	}

	private static void assertDials(Intent intent, String number) {
		// Only the action and the tel: URI are checked, because dial intents carry no component.
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals(number, intent.getDataString());
	}

	/** The next intent from this activity that starts the given screen (null: any intent); others are skipped. */
	private static Intent started(Activity from, Class<?> target) {
		for (Intent intent = next(from); intent != null; intent = next(from)) {
			// && binds tighter than ||, so this reads as target == null || (component != null &&
			// names match); a null target accepts any intent, even one without a component.
			if (target == null || intent.getComponent() != null
					&& target.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		// Reached when next() returns null before a match, for example when a failed submit queued
		// nothing.
		throw new AssertionError((target == null ? "nothing" : target.getSimpleName()) + " started");
	}
}

/*
 * Drives membership purchase, the pay screen, order lists and refund, member shortcuts and a few
 * small screens, checking both the UI and what the test server recorded. Payments go through
 * pay(), which waits for the screen to start BestpayActivity, runs it, and hands its result back
 * to the screen the way onActivityResult would. lastPayment() then reads the newest "payments"
 * record and checks which endpoint produced it. BestpayActivity's answer is set through a static
 * call, so it outlives a test: tests set 0 for the paid path, and tearDown puts back 2, under
 * which the unpaid path shows "放弃了支付". Login state lives in CurrApplication and is changed by
 * login() or by setting its Login field directly.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.cwt.common.CurrApplication;
import com.chinatelecom.bestpayclientlite.jar.BestpayActivity;
import com.chinatelecom.bestpayclientlite.jar.PayAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.CwtServer;

/** Membership, payment and order jobs P1–P6. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private CwtServer server;

	@Before
	public void setUp() {
		// The server handle gives access to user records and to the recorded payments.
		server = server();
	}

	@After
	public void tearDown() {
		// Restores the result code after each test, so a paid answer set by one test does not
		// carry into the next.
		BestpayActivity.setResultCodeForTest(2);
	}

	/** P1: 加入会员 needs a login; the server's order goes to bestpay; unpaid → "放弃了支付"; a paid
	 *  answer re-logs in and shows what the server returns (still a trial member). */
	@Test
	public void buyMembershipKeepsTrialUnlessServerSaysPaid() throws Exception {
		MainActivity main = start(MainActivity.class);
		next(main);
		main.menu.findViewById(R.id.layout_join_member).performClick();
		// While logged out, the join entry leads to LoginActivity instead of the join screen.
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

		login(TWO_CARS);
		main.menu.findViewById(R.id.layout_join_member).performClick();
		ActivityAppendix2 join = start(ActivityAppendix2.class, next(main));
		join.findViewById(R.id.button1).performClick();
		// Item 0 of the plan dialog places an order that the server records with txnamount 800 and
		// backup1 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent bestpay = pay(join);
		Map<String, String> order = lastPayment("order/requestOrder");
		assertEquals("800", order.get("txnamount"));
		assertEquals("1", order.get("backup1"));
		// Index 8 of the order extra array carries the order id, which must match the id the
		// server issued.
		assertEquals(order.get("orderid"), bestpay.getStringArrayExtra(PayAction.EXTRA_ORDER)[8]);
		waitForToast("放弃了支付");
		// An unpaid answer finishes the join screen, and the member type stays 0.
		assertTrue(join.isFinishing());
		assertEquals("0", CurrApplication.getInstance().loginModel.getOperatortype());

		ActivityAppendix plain = start(ActivityAppendix.class);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		plain.findViewById(R.id.button1).performClick();
		// Without an "activity" extra the button opens no new dialog, as the unchanged latest
		// dialog shows.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		Intent withFrom = new Intent().putExtra("activity", TrafficIllegalChildActivity1.class.getName());
		ActivityAppendix appendix = start(ActivityAppendix.class, withFrom);
		assertEquals("下一步", ((TextView) appendix.findViewById(R.id.button1)).getText().toString());
		appendix.findViewById(R.id.button1).performClick();
		// Item 1 records backup1 12. With result code 0 the screen logs in again and shows 更新成功.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		BestpayActivity.setResultCodeForTest(0);
		pay(appendix);
		assertEquals("12", lastPayment("order/requestOrder").get("backup1"));
		waitForToast("更新成功");
		assertTrue(appendix.isFinishing());
		// The local login model and the server's user both hold operatortype 0, since the value
		// shown is the one the server returns.
		assertEquals("0", CurrApplication.getInstance().loginModel.getOperatortype());
		assertEquals("0", server.user(TWO_CARS).get("operatortype"));
	}

	/** P2: the plan labels follow the choice; the order asks for that amount; unpaid → "放弃了支付";
	 *  paid logged out → login, and backing out of it leaves the screen as it is. */
	@Test
	public void payScreenOrdersChosenPlanAndStaysWhenAbandoned() throws Exception {
		login(NO_CAR);
		PayActivity pay = start(PayActivity.class);
		TextView money = (TextView) pay.findViewById(R.id.tv13941853_money);
		assertEquals("10元/月", money.getText().toString());
		pay.findViewById(R.id.rb2).performClick();
		// Each plan radio updates the price label. rb3 is the last one chosen, so the order is for
		// that plan.
		assertEquals("60元/半年", money.getText().toString());
		pay.findViewById(R.id.rb3).performClick();
		assertEquals("100元/年", money.getText().toString());

		pay.findViewById(R.id.btn1394pay_now).performClick();
		pay(pay);
		// The pay screen posts to a different endpoint from the join screen, and lastPayment
		// checks which one was used.
		Map<String, String> order = lastPayment("cwtrest/requestOrder");
		assertEquals("10000", order.get("txnamount"));
		assertEquals("注册付费会员", order.get("goodsname"));
		waitForToast("放弃了支付");
		// When the payment is abandoned, the pay screen stays open, starts nothing, and the
		// server's user is unchanged.
		assertFalse(pay.isFinishing());
		assertNull(next(pay));
		assertEquals("0", server.user(NO_CAR).get("operatortype"));

		// With Login cleared, a paid answer leads to LoginActivity after the toast. Answering that
		// with RESULT_CANCELED starts nothing more and leaves the screen open.
		CurrApplication.getInstance().Login = false;
		BestpayActivity.setResultCodeForTest(0);
		pay.findViewById(R.id.btn1394pay_now).performClick();
		pay(pay);
		waitForToast("支付成功!");
		Intent login = next(pay);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(pay).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertNull(next(pay));

		// The cancel button finishes the pay screen.
		pay.findViewById(R.id.btn1394cancel).performClick();
		assertTrue(pay.isFinishing());
	}

	/** P3: the four order lists, the detail, cancel and pay of an unpaid order; the refund request
	 *  needs a reason. */
	@Test
	public void orderListsDetailAndRefundRequest() {
		OrderManagerActivity manager = start(OrderManagerActivity.class);
		int[] rows = { R.id.rloder_1, R.id.rloder_2, R.id.rloder_3, R.id.rloder_4 };
		Class<?>[] lists = { NoPayOrderActivity.class, OrderHasPayActivity.class,
				OrderBackStatusActivity.class, OrderNoUserActivity.class };
		int[] listIds = { R.id.lvnopaylist, R.id.lvhaspaylist, R.id.lvbackstatuslist, R.id.lvnouserorderlist };
		String[] shown = { "180.00元", "200.00元", "新申请", "1450.00元" };
		Activity[] screens = new Activity[4];
		// Each row opens its list screen. populateItems lays out the ListView's children, so
		// getChildCount counts the two rows and texts() can find the expected amount or status.
		for (int i = 0; i < 4; i++) {
			manager.findViewById(rows[i]).performClick();
			Intent intent = next(manager);
			assertEquals(lists[i].getName(), intent.getComponent().getClassName());
			screens[i] = start(lists[i].asSubclass(Activity.class), intent);
			ListView list = (ListView) screens[i].findViewById(listIds[i]);
			shadowOf(list).populateItems();
			assertEquals(2, list.getChildCount());
			assertTrue(texts(list).contains(shown[i]));
		}

		ListView unpaid = (ListView) screens[0].findViewById(R.id.lvnopaylist);
		// Clicking row 0 opens the order detail, whose window text contains the detail title.
		unpaid.performItemClick(unpaid.getChildAt(0), 0, 0);
		Intent detail = next(screens[0]);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(texts(start(OrderDetailActivity.class, detail).getWindow().getDecorView()).contains("订单详情"));
		// The cancel button in row 0 only shows a toast; the pay button in row 1 opens
		// PayActivity.
		unpaid.getChildAt(0).findViewById(R.id.btncancelorder).performClick();
		assertEquals("订单取消", ShadowToast.getTextOfLatestToast());
		unpaid.getChildAt(1).findViewById(R.id.btnpayorder).performClick();
		assertEquals(PayActivity.class.getName(), next(screens[0]).getComponent().getClassName());

		OrderBackPayActivity refund = start(OrderBackPayActivity.class);
		refund.findViewById(R.id.rlorderbackclick).performClick();
		// Picking reason index 1 puts 下错订单 in the reason label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("下错订单", ((TextView) refund.findViewById(R.id.tvcancelworkId)).getText().toString());
		EditText reason = (EditText) refund.findViewById(R.id.etorderback);
		// With the reason empty, submitting sets an error on the field and keeps the screen open.
		// With text entered, it shows a toast and finishes.
		refund.findViewById(R.id.btnorderback).performClick();
		assertEquals("请输入退款理由", reason.getError().toString());
		assertFalse(refund.isFinishing());
		reason.setText("订单下错了");
		refund.findViewById(R.id.btnorderback).performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(refund.isFinishing());
	}

	/** P4: the year-ticket confirm opens the pay screen in membership mode (no order id). */
	@Test
	public void yearTicketConfirmOpensPayScreen() {
		CarYearOrderConfirmActivity confirm = start(CarYearOrderConfirmActivity.class);
		confirm.findViewById(R.id.btnyearconrim).performClick();
		Intent intent = next(confirm);
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		PayActivity pay = start(PayActivity.class, intent);
		// The order id label is empty and the price label shows the default monthly plan.
		assertEquals("", ((TextView) pay.findViewById(R.id.tv1394orderid)).getText().toString());
		assertEquals("10元/月", ((TextView) pay.findViewById(R.id.tv13941853_money)).getText().toString());
	}

	/** P5: each shortcut shows its intro (insurance without the merchant button); the hotline
	 *  dials; back returns home. */
	@Test
	public void memberServiceShortcutsShowTheirIntros() {
		PayUserServiceActivity service = start(PayUserServiceActivity.class);
		int[] rows = { R.id.rlitemone, R.id.rlitemtwo, R.id.rlitemthree };
		String[] types = { "gass", "car", "bao" };
		int[] intros = { R.string.gassstationfirsttext, R.string.carbeaufirsttext, R.string.baoxiantext };
		int[] button = { View.VISIBLE, View.VISIBLE, View.GONE };
		// All three shortcuts open GassStationFirstActivity, told apart by the "type" extra. That
		// extra picks the intro text and hides the merchant button for insurance. Only the gas
		// shortcut's button is followed, to GassStationActivity.
		for (int i = 0; i < 3; i++) {
			service.findViewById(rows[i]).performClick();
			Intent intent = next(service);
			assertEquals(types[i], intent.getStringExtra("type"));
			GassStationFirstActivity intro = start(GassStationFirstActivity.class, intent);
			assertEquals(service.getString(intros[i]),
					((TextView) intro.findViewById(R.id.tvcontent)).getText().toString());
			assertEquals(button[i], intro.findViewById(R.id.btn1843_1).getVisibility());
			if (i == 0) {
				intro.findViewById(R.id.btn1843_1).performClick();
				assertEquals(GassStationActivity.class.getName(), next(intro).getComponent().getClassName());
			}
		}
		// The fourth row dials the hotline through ACTION_DIAL, which opens the dialer with the
		// number filled in.
		service.findViewById(R.id.rlitemfour).performClick();
		Intent dial = next(service);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:07710000000", dial.getDataString());

		// Back starts MainActivity explicitly and finishes the service screen.
		service.findViewById(R.id.btnBaseBack).performClick();
		assertEquals(MainActivity.class.getName(), next(service).getComponent().getClassName());
		assertTrue(service.isFinishing());
	}

	/** P6: result page → home; the pay test logs the stand-in's answer; a picked user opens
	 *  ModifyPassActivity. */
	@Test
	public void payResultPayTestAndUserPick() {
		PayResultActivity result = start(PayResultActivity.class);
		result.findViewById(R.id.btnpaybackhome).performClick();
		assertEquals(MainActivity.class.getName(), next(result).getComponent().getClassName());
		assertTrue(result.isFinishing());

		PayTestActivity test = start(PayTestActivity.class);
		// Clearing the log first means the PAY tag holds only the entries from this payment:
		// exactly one, with the unpaid message.
		ShadowLog.clear();
		test.findViewById(R.id.btnpay).performClick();
		pay(test);
		Map<String, String> order = lastPayment("cwtrest/requestOrder");
		assertEquals("13800000003", order.get("productno"));
		assertEquals("QQ充值", order.get("goodsname"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PAY");
		assertEquals(1, logs.size());
		assertEquals("放弃了支付", logs.get(0).msg);

		SearchUserActivity users = start(SearchUserActivity.class);
		ListView list = (ListView) users.findViewById(R.id.lvusers);
		// populateItems lays out the three user rows. The row is found by its text rather than a
		// fixed index, and picking it opens ModifyPassActivity.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		int row = shadowOf(list).findIndexOfItemContainingText("陈飞");
		list.performItemClick(list.getChildAt(row), row, row);
		Intent modify = next(users);
		assertEquals(ModifyPassActivity.class.getName(), modify.getComponent().getClassName());
		start(ModifyPassActivity.class, modify);
	}

	/** Runs the bestpay stand-in the screen started and hands its answer back, as the host does. */
	private static Intent pay(Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		// The order request runs asynchronously, so the test waits until the screen has recorded a
		// started activity before taking it.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent started = shadow.getNextStartedActivity();
		assertEquals(BestpayActivity.class.getName(), started.getComponent().getClassName());
		// BestpayActivity finishes during setup, so its result code and intent are already set
		// when they are handed back.
		BestpayActivity bestpay = Robolectric.buildActivity(BestpayActivity.class, started).setup().get();
		assertTrue(bestpay.isFinishing());
		// receiveResult delivers the answer to the screen's onActivityResult together with the
		// original intent, as the host would after the payment screen closed.
		shadow.receiveResult(started, shadowOf(bestpay).getResultCode(), shadowOf(bestpay).getResultIntent());
		return started;
	}

	private Map<String, String> lastPayment(String endpoint) {
		List<Map<String, String>> payments = server.records("payments");
		// The newest record is the last one in the list. With no payments recorded, get(-1) throws
		// IndexOutOfBoundsException rather than returning null.
		Map<String, String> last = payments.get(payments.size() - 1);
		assertEquals(endpoint, last.get("endpoint"));
		return last;
	}
}

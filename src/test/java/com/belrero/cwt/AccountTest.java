/*
 * Drives the account and side-menu screens end to end under Robolectric, checking what the user
 * sees (texts, field errors, toasts, dialogs, started intents) and what the CwtServer and shared
 * preferences hold afterwards. Robolectric only records started intents, so each test reads the
 * next intent from the activity that started it and starts the target itself with start, then
 * types, clicks and checks on that instance. home() builds a fresh MainActivity and records its
 * controller, so a test can pause and resume it around another screen. Tests that need a session
 * call login before building the screen that should see it.
 */
package com.belrero.cwt;

import static com.belrero.cwt.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.widget.SelectBoxView;
import com.belrero.widget.slidingmenu.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.CwtServer;

/** Account and side-menu jobs U1–U14, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private CwtServer server;
	/**
	 * Set by home(), so a test can pause and later resume the same MainActivity while
	 * LoginActivity is in front.
	 */
	private ActivityController<MainActivity> homeController;

	@Before
	public void setUp() {
		// Taken from AppTestSupport before each test; the tests read and change its users, outbox
		// and records.
		server = server();
	}

	/** U1: menu header → LoginActivity; field errors, wrong password, then home logged in. */
	@Test
	public void loginFromMenuHeaderShowsErrorsThenLogsInAndSavesCredentials() {
		MainActivity home = home();
		LoginActivity login = openLogin(home);
		// Peeking leaves the intent queued, so the next get returns the same start; request is
		// kept to deliver LoginActivity's result later.
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		assertEquals(10, shadowOf(home).getNextStartedActivityForResult().requestCode);
		// Home goes behind LoginActivity as it would on a device, so the later restart and resume
		// run the lifecycle the header update passes through.
		homeController.pause().stop();

		// This ten-digit name fails the local username check, read straight after the click as a
		// field error.
		type(login, R.id.etusername, "1380000000");
		click(login, R.id.btnlogin);
		assertEquals("请输入正确用户名", error(login, R.id.etusername));
		type(login, R.id.etusername, TWO_CARS);
		click(login, R.id.btnlogin);
		assertEquals("请输入密码", error(login, R.id.etpassword));
		type(login, R.id.etpassword, "654321");
		click(login, R.id.btnlogin);
		// Outcomes that need a server reply are checked with waitForToast, while local field
		// checks are read at once after the click.
		waitForToast("密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.etpassword, PASSWORD);
		click(login, R.id.btnlogin);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Robolectric does not pass results between activities, so LoginActivity's result is
		// handed to home with the original request intent.
		shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		homeController.restart().resume();

		assertEquals("注销", text(home, R.id.login_and_logout));
		assertEquals(TWO_CARS, text(home, R.id.text_login));
		// The expected text is built from the server's overdaycount for this user, so it follows
		// whatever the server holds.
		assertEquals("体验会员，剩余体验" + server.user(TWO_CARS).get("overdaycount") + "天", text(home, R.id.text_member_info));
		assertEquals(TWO_CARS, pref(CWTConstants.USER_NAME));
		assertEquals(PASSWORD, pref(CWTConstants.USER_PASSWORD));
	}

	/** U2: home 注销 → cancel keeps the session; confirm logs out and blanks the credentials. */
	@Test
	public void logoutAsksFirstThenBlanksCredentials() throws Exception {
		// login runs before home(), so the new MainActivity starts with the session already set.
		login(NO_CAR);
		MainActivity home = home();
		assertEquals("注销", text(home, R.id.login_and_logout));

		click(home, R.id.login_and_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要注销？", shadowOf(confirm).getMessage().toString());
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		// Cancel must leave both the session flag and the stored username untouched.
		assertTrue(CurrApplication.getInstance().Login);
		assertEquals(NO_CAR, pref(CWTConstants.USER_NAME));

		click(home, R.id.login_and_logout);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(CurrApplication.getInstance().Login);
		assertNull(CurrApplication.getInstance().loginModel);
		// Logout stores empty strings rather than removing the keys, since pref returns null for
		// an absent key.
		assertEquals("", pref(CWTConstants.USER_NAME));
		assertEquals("", pref(CWTConstants.USER_PASSWORD));
		assertEquals("登录", text(home, R.id.login_and_logout));
		assertEquals("登录", text(home, R.id.text_login));
		assertEquals(View.VISIBLE, home.findViewById(R.id.text_register).getVisibility());
	}

	/** U3: LoginActivity 注册 → ActivityRegister; password mismatch, photo required, an album item without a file
	 *  path → 获取图片失败, camera photo → registered and logged in. */
	@Test
	public void registerWithLicencePhotoFromCameraLogsIn() throws Exception {
		LoginActivity login = openLogin(home());
		click(login, R.id.register);
		// Opening registration finishes LoginActivity.
		assertTrue(login.isFinishing());
		ActivityRegister register = start(ActivityRegister.class, nextOf(login, ActivityRegister.class));
		String phone = "13900000003";
		type(register, R.id.et2255mobile, phone);
		type(register, R.id.et2255password, "abc123");
		type(register, R.id.et2255confirmpass, "abc124");
		click(register, R.id.btn2311register);
		assertEquals("两次输入的密码不一致", error(register, R.id.et2255confirmpass));
		type(register, R.id.et2255confirmpass, "abc123");
		click(register, R.id.btn2311register);
		// With matching passwords but no licence photo, the next check fails with a toast rather
		// than a field error.
		assertEquals("获取驾驶证失败", ShadowToast.getTextOfLatestToast());

		click(register, R.id.no_image);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// next(register) supplies the album intent the activity started, so the result is matched
		// to that request.
		shadowOf(register).receiveResult(next(register), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());

		// External storage is set to mounted before the camera choice, whose intent carries the
		// output path the photo is written to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(register, R.id.no_image);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = next(register);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera's part: Robolectric runs no camera app, so a 400x300 JPEG is written to
		// the path the activity passed in EXTRA_OUTPUT.
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A null data intent matches a camera that saved to EXTRA_OUTPUT, so the activity must
		// find the photo through the path it chose.
		shadowOf(register).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, register.findViewById(R.id.has_image).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.no_image).getVisibility());

		click(register, R.id.btn2311register);
		waitForToast("登陆成功");
		assertTrue(register.isFinishing());
		// An iconsize above zero shows the photo bytes reached the server with the registration.
		assertTrue(Integer.parseInt(server.user(phone).get("iconsize")) > 0);
		assertTrue(CurrApplication.getInstance().Login);
		assertEquals(phone, CurrApplication.getInstance().loginModel.getPhone());
		assertEquals(phone, pref(CWTConstants.USER_NAME));
	}

	/** U4: LoginActivity → 修改密码: wrong old password → server msg; then "密码修改成功" and the new one logs in; hotline dials. */
	@Test
	public void changePasswordThenLogInWithNewOneAndHotlineDials() {
		LoginActivity login = openLogin(home());
		click(login, R.id.btnfindpass);
		// btnfindpass starts a dial intent to the hotline, checked exactly as given.
		Intent dial = next(login);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02000000000", dial.getDataString());

		click(login, R.id.edit_password);
		// The later login is typed into the same LoginActivity instance that opened this screen.
		ActivityChangePassword change = start(ActivityChangePassword.class, nextOf(login, ActivityChangePassword.class));
		type(change, R.id.edit_phone, TWO_CARS);
		type(change, R.id.edit_pass_old, "111111");
		type(change, R.id.edit_pass_new, "abcdef");
		click(change, R.id.btn_save);
		// The old password is wrong on purpose; the message comes from the server's reply.
		waitForToast("原密码错误");
		type(change, R.id.edit_pass_old, PASSWORD);
		click(change, R.id.btn_save);
		waitForToast("密码修改成功");

		type(login, R.id.etusername, TWO_CARS);
		type(login, R.id.etpassword, "abcdef");
		// Logging in with the new password shows the server stored it.
		click(login, R.id.btnlogin);
		waitForToast("登录成功");
		assertTrue(CurrApplication.getInstance().Login);
	}

	/** U5: FindPassWordActivity → code from the server outbox → ModifyPassActivity sets the new password. */
	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		FindPassWordActivity find = start(FindPassWordActivity.class);
		// This number is rejected by the local phone check and shown as a field error.
		type(find, R.id.et1709mobile, "2380000000");
		click(find, R.id.llrightone);
		assertEquals("请输入正确的手机号码", error(find, R.id.et1709mobile));
		type(find, R.id.et1709mobile, NO_CAR);
		click(find, R.id.llrightone);
		waitForToast("验证码获取成功，请注意查收短信");
		// codeIn reads the newest message in the server's outbox for this phone, so the test never
		// needs the code in advance.
		String code = codeIn(server.outbox(), NO_CAR);
		click(find, R.id.btnfindpassnext);
		assertEquals("请输入验证码", error(find, R.id.et1709yan));
		type(find, R.id.et1709yan, code);
		click(find, R.id.btnfindpassnext);

		ModifyPassActivity modify = start(ModifyPassActivity.class, nextOf(find, ModifyPassActivity.class));
		type(modify, R.id.etnewpassword, "654321");
		type(modify, R.id.etconfrimpass, "654320");
		click(modify, R.id.btnmodifconfirm);
		assertEquals("两次输入的密码不一致", error(modify, R.id.etnewpassword));
		type(modify, R.id.etconfrimpass, "654321");
		click(modify, R.id.btnmodifconfirm);
		waitForToast("修改密码成功");
		// Success sends the user to MainActivity and closes this screen.
		assertEquals(MainActivity.class.getName(), next(modify).getComponent().getClassName());
		assertTrue(modify.isFinishing());
		// Checked straight against the server through MemberService: the new password logs in and
		// the old one no longer does.
		assertEquals("ok", new MemberService().login(NO_CAR, "654321", modify).getString("status"));
		assertEquals("error", new MemberService().login(NO_CAR, PASSWORD, modify).getString("status"));
	}

	/** U6: menu header texts trial / paid / expired from the server's login; member-card row and its gates. */
	@Test
	public void memberStatusTextsAndCardFollowServerLogin() throws Exception {
		MainActivity home = home();
		// Logged out, the member-card row must start LoginActivity for result instead of the card
		// screen.
		openMenu(home);
		click(home, R.id.layout_bind_car);
		loginForResult(home);

		login(TWO_CARS);
		home = home();
		openMenu(home);
		assertEquals("体验会员，剩余体验" + server.user(TWO_CARS).get("overdaycount") + "天", text(home, R.id.text_member_info));
		click(home, R.id.layout_bind_car);
		ActivityMember card = start(ActivityMember.class, nextOf(home, ActivityMember.class));
		assertEquals("CWT00000001", text(card, R.id.vip_card_text));
		assertEquals(View.VISIBLE, card.findViewById(R.id.vip_card_layout).getVisibility());

		// After each server change, login is called again and home rebuilt, so the header reflects
		// the changed member state.
		server.makePaid(TWO_CARS);
		login(TWO_CARS);
		home = home();
		// The server's overtime uses yyyy-MM-dd HH:mm:ss; the header shows only the date part in
		// the yyyy年MM月dd日 form.
		String until = new SimpleDateFormat("yyyy年MM月dd日").format(
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(server.user(TWO_CARS).get("overtime")));
		assertEquals("正式会员，有效期至" + until, text(home, R.id.text_member_info));

		server.expire(TWO_CARS);
		login(TWO_CARS);
		home = home();
		openMenu(home);
		assertEquals("会员已过期", text(home, R.id.text_member_info));
		click(home, R.id.layout_bind_car);
		assertEquals("会员已过期", ShadowToast.getTextOfLatestToast());
		// An expired member gets only a toast, and nothing is started.
		assertNull(next(home));
	}

	/** U7: menu 我的车辆 / 加入会员: login first when logged out, else ActivityMyCar / ActivityAppendix2. */
	@Test
	public void menuMyCarsAndJoinMembershipAskForLoginFirst() throws Exception {
		MainActivity home = home();
		openMenu(home);
		// Both rows send a logged-out user to LoginActivity for result code 10.
		click(home, R.id.layout_my_car);
		loginForResult(home);
		click(home, R.id.layout_join_member);
		loginForResult(home);

		login(TWO_CARS);
		home = home();
		openMenu(home);
		click(home, R.id.layout_my_car);
		ActivityMyCar cars = start(ActivityMyCar.class, nextOf(home, ActivityMyCar.class));
		// The screen's text is matched with contains, so the two plates may appear in any order or
		// view.
		String shown = texts(cars.getWindow().getDecorView());
		assertTrue(shown, shown.contains("桂A12345") && shown.contains("桂B67890"));
		click(home, R.id.layout_join_member);
		ActivityAppendix2 join = start(ActivityAppendix2.class, nextOf(home, ActivityAppendix2.class));
		assertEquals("加入正式会员", text(join, R.id.tvBaseTitle));
	}

	/** U8: feedback needs login; empty → "请输入反馈意见"; sent → "提交成功", kept by the server. */
	@Test
	public void feedbackIsCheckedThenKeptByServer() throws Exception {
		MainActivity home = home();
		openMenu(home);
		// Logged out, feedback only shows a toast and starts nothing.
		click(home, R.id.menu_item_feedback);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(next(home));

		login(NO_CAR);
		home = home();
		openMenu(home);
		click(home, R.id.menu_item_feedback);
		FeedBackActivity feedback = start(FeedBackActivity.class, nextOf(home, FeedBackActivity.class));
		click(feedback, R.id.btnfeedsubmit);
		assertEquals("请输入反馈意见", error(feedback, R.id.etfeedtext));
		type(feedback, R.id.etfeedtext, "违章查询很方便");
		type(feedback, R.id.edit_phone, NO_CAR);
		type(feedback, R.id.edit_email, "li@example.com");
		click(feedback, R.id.btnfeedsubmit);
		waitForToast("提交成功");
		// Exactly one kept record shows the earlier empty submit never reached the server.
		List<java.util.Map<String, String>> kept = server.records("feedback");
		assertEquals(1, kept.size());
		assertEquals("违章查询很方便", kept.get(0).get("content"));
		// userid holds the phone typed into the form, which here equals the logged-in user.
		assertEquals(NO_CAR, kept.get(0).get("userid"));
		assertEquals("li@example.com", kept.get(0).get("email"));
	}

	/** U9: menu 关于我们: version texts; "当前是最新版", then the update prompt with the server's description. */
	@Test
	public void aboutShowsVersionAndUpdatePromptWithDescription() {
		MainActivity home = home();
		openMenu(home);
		click(home, R.id.menu_item_about);
		AboutUsActivity about = start(AboutUsActivity.class, nextOf(home, AboutUsActivity.class));
		assertEquals("版本号：1.0", text(about, R.id.version));
		assertEquals("更新时间：2014.9.5", text(about, R.id.update_time));
		click(about, R.id.btn_upgrade);
		waitForToast("当前是最新版");

		// Raising the server's version to 2 makes the next check offer an update pointing at this
		// APK url.
		String url = server.baseUrl() + "www/cwt.apk";
		server.setAppVersion("2", url, "新增会员卡功能");
		click(about, R.id.btn_upgrade);
		// The prompt appears only after the server reply, so the test waits until the latest
		// dialog carries the server's description.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "新增会员卡功能".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Accepting starts an ACTION_VIEW intent for the url; nothing beyond that intent is
		// checked.
		Intent download = next(about);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(url, download.getDataString());
	}

	/** U10: menu 帮助中心 → SupportCenterActivity → UserHelpActivity: three entries, each with its title and text. */
	@Test
	public void helpCentreOpensThreeEntries() {
		MainActivity home = home();
		openMenu(home);
		click(home, R.id.menu_item_help);
		SupportCenterActivity centre = start(SupportCenterActivity.class, nextOf(home, SupportCenterActivity.class));
		int[] rows = { R.id.tvhelpguide, R.id.tvhelpfunction, R.id.tvhelpterms };
		String[] titles = { "使用引导", "功能说明", "服务条款" };
		// The first two bodies equal their titles; the terms body is the fuxz1 string resource.
		String[] bodies = { "使用引导", "功能说明", centre.getString(R.string.fuxz1) };
		for (int i = 0; i < rows.length; i++) {
			click(centre, rows[i]);
			// Each row is checked in a new UserHelpActivity started from the intent that row
			// produced.
			UserHelpActivity help = start(UserHelpActivity.class, nextOf(centre, UserHelpActivity.class));
			assertEquals(titles[i], text(help, R.id.tvBaseTitle));
			assertEquals(bodies[i], text(help, R.id.tvhelpcontent));
		}
		assertTrue(centre.getString(R.string.fuxz1).startsWith("车务通服务条款"));
	}

	/** U11: VipActivity → RegisterActivity: code sent, agree box and typed code checked, "注册成功" → LoginActivity; 支付 → PayActivity. */
	@Test
	public void vipSmsRegistrationChecksTypedCode() throws Exception {
		VipActivity vip = start(VipActivity.class);
		click(vip, R.id.btnpay);
		// btnpay needs no input and starts PayActivity at once.
		assertEquals(PayActivity.class.getName(), next(vip).getComponent().getClassName());
		click(vip, R.id.btngeneral);
		Intent intent = nextOf(vip, RegisterActivity.class);
		assertEquals("1", intent.getStringExtra("whichlogin"));
		RegisterActivity register = start(RegisterActivity.class, intent);
		assertEquals("注册", text(register, R.id.btn2311register));

		String phone = "13900000011";
		type(register, R.id.et2255mobile, phone);
		click(register, R.id.ll2259rightone);
		waitForToast("验证码获取成功，请注意查收短信");
		String code = codeIn(server.outbox(), phone);
		type(register, R.id.et2255password, "abc123");
		type(register, R.id.et2255confirmpass, "abc123");
		type(register, R.id.et2258yan, code);
		click(register, R.id.btn2311register);
		// The agree box is checked before the code, and its error sits on the CheckBox itself.
		assertEquals("请先勾选同意条款", ((CheckBox) register.findViewById(R.id.cb2309agree)).getError().toString());
		((CheckBox) register.findViewById(R.id.cb2309agree)).setChecked(true);
		// Builds a wrong code of the same six-digit shape: 123456 becomes 123457, and 999999 wraps
		// to 000000.
		type(register, R.id.et2258yan, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		click(register, R.id.btn2311register);
		waitForToast("验证码错误");
		// A wrong code creates no user on the server.
		assertNull(server.user(phone));

		type(register, R.id.et2258yan, code);
		click(register, R.id.btn2311register);
		waitForToast("注册成功");
		assertEquals(LoginActivity.class.getName(), next(register).getComponent().getClassName());
		assertTrue(register.isFinishing());
		assertEquals("ok", new MemberService().login(phone, "abc123", register).getString("status"));

		login(NO_CAR);
		// With a session, VipActivity hides the general-registration button.
		assertEquals(View.GONE, start(VipActivity.class).findViewById(R.id.btngeneral).getVisibility());
	}

	/** U12: SettingActivity: switches flip; clear cache asks first, then "清理成功". */
	@Test
	public void settingsSwitchesFlipAndCacheClears() {
		SettingActivity setting = start(SettingActivity.class);
		View weiz = setting.findViewById(R.id.ivweiz);
		// Each switch keeps its drawable id in the view tag, so state is read from the tag and the
		// drawn image is checked too.
		assertEquals(R.drawable.service_off, weiz.getTag());
		weiz.performClick();
		assertEquals(R.drawable.service_on, weiz.getTag());
		assertEquals(R.drawable.service_on, shadowOf(((android.widget.ImageView) weiz).getDrawable()).getCreatedFromResId());
		weiz.performClick();
		assertEquals(R.drawable.service_off, weiz.getTag());
		click(setting, R.id.ivnews);
		assertEquals(R.drawable.service_on, setting.findViewById(R.id.ivnews).getTag());

		click(setting, R.id.rlclear);
		// Cancel leaves the size label as it was, empty here.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", text(setting, R.id.tvclear));
		click(setting, R.id.rlclear);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除缓存？", shadowOf(confirm).getMessage().toString());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		// After clearing, the label reads 0M.
		assertEquals("0M", text(setting, R.id.tvclear));
	}

	/** U13: UserInfoEditActivity: the birthday and address pickers fill their boxes; 取消 leaves the box. */
	@Test
	public void profilePickersFillTheirBoxes() {
		UserInfoEditActivity edit = start(UserInfoEditActivity.class);
		SelectBoxView birthday = (SelectBoxView) edit.findViewById(R.id.svbirthday);
		SelectBoxView address = (SelectBoxView) edit.findViewById(R.id.svhomeaddress);

		tap(birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 shows as 05 in the box.
		picker.updateDate(1990, 4, 6);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1990-05-06", birthday.getText());

		tap(address);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Cancel leaves the address box empty.
		assertEquals("", address.getText());
		tap(address);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("广西 南宁", address.getText());
	}

	/** U14: MyCwtActivity rows: login first when logged out, else CarManager / ToDoWarm; orders always. */
	@Test
	public void myAccountHubRowsOpenTargetsOrLogin() throws Exception {
		MyCwtActivity hub = start(MyCwtActivity.class);
		// Logged out, each of the first three rows starts LoginActivity.
		for (int row : new int[] { R.id.rlmycwtitem1, R.id.rlmycwtitem2, R.id.rlmycwtitem3 }) {
			click(hub, row);
			nextOf(hub, LoginActivity.class);
		}
		click(hub, R.id.rlmycwtitem4);
		// Orders open even without a session.
		nextOf(hub, OrderManagerActivity.class);

		login(TWO_CARS);
		hub = start(MyCwtActivity.class);
		click(hub, R.id.rlmycwtitem1);
		// With a session, the first row starts nothing.
		assertNull(next(hub));
		click(hub, R.id.rlmycwtitem2);
		nextOf(hub, CarManagerActivity.class);
		click(hub, R.id.rlmycwtitem3);
		nextOf(hub, ToDoWarmActivity.class);
	}

	/** U1, U8, U9: with no server, login and the update check say "网络不给力", feedback "提交失败". */
	@Test
	public void withoutServerLoginFeedbackAndUpdateCheckFailPlainly() throws Exception {
		// login runs while the server is still up; every request after stop() finds no server.
		login(NO_CAR);
		server.stop();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etusername, NO_CAR);
		type(login, R.id.etpassword, PASSWORD);
		click(login, R.id.btnlogin);
		waitForToast("网络不给力");
		// A login that cannot reach the server keeps the login screen open.
		assertFalse(login.isFinishing());

		FeedBackActivity feedback = start(FeedBackActivity.class);
		type(feedback, R.id.etfeedtext, "意见");
		click(feedback, R.id.btnfeedsubmit);
		waitForToast("提交失败");

		click(start(AboutUsActivity.class), R.id.btn_upgrade);
		waitForToast("网络不给力");
	}

	// ------------------------------------------------------------------ helpers

	/** The home screen after the first start (guide overlay already seen). */
	private MainActivity home() {
		CurrApplication.getInstance().preferences.edit().putBoolean("firstlaunch", false).commit();
		// setup() runs create, start and resume in one call, so the returned activity is already
		// resumed.
		homeController = Robolectric.buildActivity(MainActivity.class).setup();
		return homeController.get();
	}

	/** Opens the side menu: the 登录 button when logged out; logged in, the swipe (the stand-in's toggle). */
	private static void openMenu(MainActivity home) {
		// attachToActivity put the SlidingMenu where the content root was, so it is child 0 of
		// android.R.id.content.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		// The assert below needs a closed menu first, because toggle on an open menu would close
		// it.
		if (CurrApplication.getInstance().Login) {
			menu.toggle();
		} else {
			click(home, R.id.login_and_logout);
		}
		assertTrue(menu.isMenuShowing());
	}

	/** Home 登录 → menu header → LoginActivity. */
	private static LoginActivity openLogin(MainActivity home) {
		openMenu(home);
		click(home, R.id.layout_login);
		// Peeking leaves the intent queued, so the caller's later checks on started intents still
		// see it.
		Intent intent = shadowOf(home).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return start(LoginActivity.class, intent);
	}

	/** LoginActivity started for result 10 (MainActivity refreshes the header on its result). */
	private static void loginForResult(MainActivity home) {
		// Checks the request code, then that the started class is LoginActivity.
		assertEquals(10, shadowOf(home).getNextStartedActivityForResult().requestCode);
		nextOf(home, LoginActivity.class);
	}

	/** A dialog button; the dialog runs its listener through the main looper. */
	private static void press(android.app.Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		// Idling runs work posted to the main looper, so the listener's effects are visible to the
		// asserts right after press.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Intent nextOf(Activity from, Class<?> type) {
		Intent intent = next(from);
		// The failure message names the expected screen when nothing was started.
		assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String codeIn(List<String> outbox, String phone) {
		// Matches the newest outbox message, which must begin with the phone followed by ": " and
		// contain 验证码是 and digits; group 1 is those digits.
		Matcher m = Pattern.compile("^" + phone + ": .*验证码是(\\d+)").matcher(outbox.get(outbox.size() - 1));
		assertTrue(outbox.toString(), m.find());
		return m.group(1);
	}

	private static void tap(SelectBoxView box) {
		// Sends a down then an up at (1,1) to the box's EditText, as a finger tap would, to open
		// its picker.
		box.getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void click(Activity a, int id) {
		// performClick returns false when no click listener ran, so the test fails on a view that
		// ignores clicks.
		assertTrue(a.findViewById(id).performClick());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		// Gives null when the field has no error, so an assert can tell a missing error from a
		// different one.
		return e == null ? null : e.toString();
	}

	private static String pref(String key) {
		// The null default tells an absent key apart from a stored empty string.
		return CurrApplication.getInstance().preferences.getString(key, null);
	}
}

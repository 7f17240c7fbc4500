/*
 * Builds a sliding side menu, attaches it to the hosting activity and routes each menu tap to a
 * screen, a login prompt or a share chooser. Many taps read the login flag and login model held on
 * CurrApplication, and when no user is logged in they start LoginActivity for a result with
 * request code 10. When onActivityResult receives request code 2000 with result code 0, it logs in
 * again on a worker thread using the stored user name and password and replaces the shared login
 * model. It then posts an outcome code to mHandler, which updates the menu header through
 * setUserLogin on the main thread.
 */
package com.belrero.cwt.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrero.cwt.AboutUsActivity;
import com.belrero.cwt.ActivityAppendix2;
import com.belrero.cwt.ActivityMember;
import com.belrero.cwt.ActivityMyCar;
import com.belrero.cwt.ActivityRegister;
import com.belrero.cwt.FeedBackActivity;
import com.belrero.cwt.LoginActivity;
import com.belrero.cwt.MainActivity;
import com.belrero.cwt.R;
import com.belrero.cwt.SupportCenterActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.utils.DeviceUtility;
import com.belrero.widget.slidingmenu.SlidingMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HomeSlidingMenu extends SlidingMenu {
	/**
	 * Created in createMenuView, shown while the background re-login runs, and dismissed by
	 * mHandler whatever the outcome.
	 */
	private ProgressDialog mProgress;
	/**
	 * Only results carrying this request code are handled in onActivityResult; the login screens
	 * are started with 10 instead.
	 */
	private final int REQUSTCODE = 2000;

	/**
	 * Header views looked up in createMenuView; setUserLogin writes to them, so it works only
	 * after the constructor has finished.
	 */
	TextView memberInfo;
	TextView login;
	TextView register;
	private Context mContext;

	public HomeSlidingMenu(Context context) {
		super(context);
		// The context must be an Activity, because init casts it for attachToActivity and several
		// taps call startActivityForResult on it. It is stored before init because createMenuView
		// inflates with it.
		mContext = context;
		init();
	}

	private void init() {
		setMode(1);
		setTouchModeAbove(1);
		int[] size = DeviceUtility.getScreenSize(mContext);
		// The offset is 20% of the first value from getScreenSize, so 1080 gives an offset of 216
		// pixels.
		setBehindOffset((int) (size[0] * 0.2));
		setFadeDegree(0.35f);
		attachToActivity((Activity) mContext, 1);
		// Building the menu view here is also what assigns the login, register and memberInfo
		// fields.
		setSecondaryMenu(createMenuView());
		setSecondaryShadowDrawable(R.drawable.shadowright);
	}

	private View createMenuView() {
		View v = LayoutInflater.from(mContext)
				.inflate(R.layout.sliding_menu, null);
		login = (TextView) v.findViewById(R.id.text_login);
		register = (TextView) v.findViewById(R.id.text_register);
		memberInfo = (TextView) v.findViewById(R.id.text_member_info);

		// Every item shares one listener, which chooses its action by the tapped view's id.
		v.findViewById(R.id.menu_item_feedback).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.menu_item_help).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.menu_item_about).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.menu_item_reccommand).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.layout_login).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.text_register).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.layout_my_car).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.layout_bind_car).setOnClickListener(
				mOnClickListener);
		v.findViewById(R.id.layout_join_member).setOnClickListener(
				mOnClickListener);

		mProgress = new ProgressDialog(mContext);
		mProgress.setMessage("正在登陆");
		// The back key can dismiss the dialog, but a touch outside it cannot.
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
		return v;
	}

	/**
	 * A username equal to the placeholder label shows the logged-out header (register link
	 * visible, member line hidden) and returns before any model access. Otherwise the member line
	 * comes from operatortype: "0" gives trial days left, "1" gives the expiry time, "2" gives
	 * plain membership, and any other value leaves it empty. These branches read CurrApplication's
	 * loginModel, so it must be set first. Example: type "0" with overdaycount "5" shows five days
	 * left; with "0" the expired text replaces it.
	 */
	public void setUserLogin(String username, String operatortype) {
		if (username.equals("登录")) {
			login.setText(username);
			memberInfo.setVisibility(View.GONE);
			register.setVisibility(View.VISIBLE);
			return;
		} else {
			// INVISIBLE keeps the register link's space in the layout, whereas the logged-out
			// branch removes memberInfo entirely with GONE.
			register.setVisibility(View.INVISIBLE);
			memberInfo.setVisibility(View.VISIBLE);

		}
		StringBuilder sb = new StringBuilder();
		if (operatortype.equals("0")) {
			sb.append("体验会员，剩余体验");
			sb.append(CurrApplication.getInstance().loginModel.getOverdaycount());
			sb.append("天");
		} else if (operatortype.equals("1")) {
			sb.append("正式会员，有效期至");
			sb.append(getFormateDate(CurrApplication.getInstance().loginModel.getOvertime()));
		} else if (operatortype.equals("2")) {
			sb.append("正式会员");
		}
		login.setText(username);
		memberInfo.setText(sb.toString());

		// Any type other than "2" whose day count is zero or below has its text replaced by the
		// expired message. This also applies to type "1", whose expiry date is therefore
		// overwritten.
		if (!operatortype.equals("2")
				&& Integer.valueOf(
						CurrApplication.getInstance().loginModel.getOverdaycount())
						.intValue() <= 0) {
			memberInfo.setText("会员已过期");
		}

	}

	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp into a year-month-day form with Chinese unit
	 * characters and drops the time part. If parsing fails, the input string is returned
	 * unchanged.
	 */
	private String getFormateDate(String operatortime) {
		String result = operatortime;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Date da = sdf.parse(operatortime);
			result = sdf2.format(da);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	private OnClickListener mOnClickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_login:
				userLogin();
				break;
			case R.id.text_register:
				Intent i = new Intent();
				i.setClass(v.getContext(), ActivityRegister.class);
				mContext.startActivity(i);
				break;
			case R.id.layout_my_car:
				Intent myCar = new Intent();
				// Tapping while logged out opens the login screen for a result instead of the car
				// screen.
				if (CurrApplication.getInstance().Login) {
					myCar.setClass(mContext, ActivityMyCar.class);
					mContext.startActivity(myCar);
				} else {
					myCar.setClass(mContext, LoginActivity.class);
					((Activity) mContext).startActivityForResult(myCar, 10);
				}
				break;
			// The member card screen opens only for a logged-in user who passes these checks. If
			// loginModel is null, the login screen opens. If overdaycount is null, a non-paying
			// toast appears. For types other than "2", zero or fewer days gives the expired toast,
			// and a null memberno gives the no-card toast. Example: type "1", days "30" and a null
			// memberno leads to the no-card toast.
			case R.id.layout_bind_car:
				Intent member = new Intent();
				if (CurrApplication.getInstance().loginModel != null) {
					if (CurrApplication.getInstance().loginModel
							.getOverdaycount() == null) {
						Toast.makeText(mContext, "非付费会员", Toast.LENGTH_SHORT)
								.show();
					} else if (!CurrApplication.getInstance().loginModel
							.getOperatortype().equals("2")
							&& (Integer.valueOf(CurrApplication
									.getInstance().loginModel.getOverdaycount()) <= 0 || CurrApplication
									.getInstance().loginModel.getMemberno() == null)) {
						if (Integer.valueOf(CurrApplication
								.getInstance().loginModel.getOverdaycount()) <= 0) {
							Toast.makeText(mContext, "会员已过期", Toast.LENGTH_SHORT)
									.show();
						} else
							Toast.makeText(mContext, "暂无会员卡信息",
									Toast.LENGTH_SHORT).show();

					} else {
						member.setClass(mContext, ActivityMember.class);
						mContext.startActivity(member);
					}
				} else {
					member.setClass(mContext, LoginActivity.class);
					((Activity) mContext).startActivityForResult(member, 10);
				}

				break;
			case R.id.layout_join_member:
				Intent join = new Intent();
				if (CurrApplication.getInstance().Login) {
					join.setClass(mContext, ActivityAppendix2.class);
					mContext.startActivity(join);
				} else {
					join.setClass(mContext, LoginActivity.class);
					((Activity) mContext).startActivityForResult(join, 10);
				}
				break;
			// Unlike the car items, feedback shows a please-log-in toast rather than opening the
			// login screen.
			case R.id.menu_item_feedback: {
				if (CurrApplication.getInstance().Login) {
					Intent intent = new Intent(mContext, FeedBackActivity.class);
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case R.id.menu_item_help: {
				Intent intent = new Intent(mContext, SupportCenterActivity.class);
				mContext.startActivity(intent);
			}
				break;
			case R.id.menu_item_about: {
				Intent intent = new Intent(mContext, AboutUsActivity.class);
				mContext.startActivity(intent);
			}
				break;

			case R.id.menu_item_reccommand:
				// Shares a fixed plain-text invitation through the system chooser, so the user
				// picks the app that sends it.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享应用");
				intent.putExtra(Intent.EXTRA_TEXT,
						"我正在用\"车务通\"，我猜你也喜欢，赶紧来下载吧！http://203.0.113.10/appdownload/cwt.apk");
				mContext.startActivity(Intent.createChooser(intent,
						"分享应用"));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This does nothing when the user is already logged in. Otherwise the context is cast to
	 * MainActivity, so the menu must be hosted by MainActivity for this item.
	 */
	private void userLogin() {
		if (!CurrApplication.getInstance().Login) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			((MainActivity) mContext).startActivityForResult(intent, 10);
		}

	}

	/**
	 * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
	 * state. Returns false when the service is missing, the array is null, or nothing is
	 * connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean isConnection = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Log.i("NetWorkState", "Unavailabel");
		} else {

			NetworkInfo[] networkinfo = cm.getAllNetworkInfo();
			if (networkinfo != null) {
				for (int i = 0; i < networkinfo.length; i++) {
					if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						isConnection = true;
						return isConnection;
					}
				}
			}
		}
		return isConnection;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 triggers the background re-login; 1 and 2 are only logged, and other codes
		// are ignored.
		if (requestCode == REQUSTCODE) {
			switch (resultCode) {
			case 0:
				Log.i("PAY", "成功");
				mProgress.show();
				// The login request runs off the main thread, and its outcome returns to the UI
				// only through mHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = mHandler.obtainMessage();
						try {
							String currUsername = CurrApplication.getInstance().preferences
									.getString(CWTConstants.USER_NAME, "");
							String currPassword = CurrApplication.getInstance().preferences
									.getString(CWTConstants.USER_PASSWORD, "");

							MemberService scs = new MemberService();
							JSONObject jsonObject = scs.login(currUsername,
									currPassword, mContext);
							// Outcome codes: 1 means the status was "ok", 2 means another status
							// or any exception (including bad JSON), and 3 means no response
							// object.
							if (jsonObject != null) {
								if (jsonObject.getString("status")
										.equalsIgnoreCase("ok")) {

									Gson gson = new Gson();
									// Replaces the shared model that setUserLogin and the click
									// checks read, then sets the login flag.
									CurrApplication.getInstance().loginModel = gson
											.fromJson(jsonObject.getString("data"),
													LoginModel.class);
									CurrApplication.getInstance().Login = true;
									// Writes back the same credentials that were just read, in two
									// separate commits.
									CurrApplication.getInstance().preferences
											.edit()
											.putString(CWTConstants.USER_NAME,
													currUsername).commit();
									CurrApplication.getInstance().preferences
											.edit()
											.putString(
													CWTConstants.USER_PASSWORD,
													currPassword).commit();
									msg.what = 1;
								} else {
									msg.what = 2;
								}
							} else {
								msg.what = 3;
							}
						} catch (Exception e) {
							msg.what = 2;
						}
						msg.sendToTarget();
					}
				}).start();
				break;
			case 1:
				Log.i("PAY", "支付情况未知");
				break;
			case 2:
				Log.i("PAY", "放弃了支付");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created with no explicit looper, so it runs on the thread that constructs the menu, which is
	 * where the UI updates happen.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the outcome is checked, so it closes for unknown
			// codes too.
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
			if (msg.what == 1) {
				Toast.makeText(mContext, "登陆成功", 1000).show();
				// Refreshes the header with the phone number as the display name and the new
				// operator type.
				setUserLogin(
						CurrApplication.getInstance().loginModel.getPhone(),
						CurrApplication.getInstance().loginModel
								.getOperatortype());
			}else if(msg.what==2){
				Toast.makeText(mContext, "登陆失败", 1000).show();
			}else if(msg.what==3){
				Toast.makeText(mContext, "网络不给力", 1000).show();
			}
		}
	};
}

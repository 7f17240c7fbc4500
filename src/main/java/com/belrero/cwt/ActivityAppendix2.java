/*
 * Lets a logged-in user pick a membership plan and places an order through OrderCreateV2, then
 * reacts to the result that comes back under REQUSTCODE. On result code 0 it logs in again on a
 * worker thread with the stored credentials to refresh the shared login model. It then posts an
 * outcome code to mHandler; result codes 1 and 2 post a message straight away. mHandler dismisses
 * the progress dialog, shows a toast chosen by msg.what and always finishes the activity, so every
 * handled result ends this screen.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.common.OrderCreateV2;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.services.MemberService;

import org.json.JSONObject;

public class ActivityAppendix2 extends BaseActivity {

	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_appendix_2);
		setcentertitle("加入正式会员");

		next = (Button) findViewById(R.id.button1);
		// The progress dialog is built here but only shown in onActivityResult while the refresh
		// login runs; the back key can cancel it, a touch outside cannot.
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("正在更新会员信息");
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(v.getContext());
				ab.setTitle("会员种类");
				ab.setItems(new String[] {"8　元/月","包年优惠　80元/年" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each list position maps to a fixed pair of amount and
								// period-count strings that are passed as-is to the order: which 0
								// is the monthly row and 1 the yearly row. Any other index returns
								// without placing an order.
								String amount="";
								String pnumber="";
								switch(which){
								case 0:
									amount="800";
									pnumber="1";
									break;
								case 1:
									amount="8000";
									pnumber="12";
									break;
								default:
									return;
								}
								// Phone and user id are read from the shared loginModel, so this
								// screen needs a prior login to have filled it in.
								String mobile = CurrApplication.getInstance().loginModel
										.getPhone();
								// The same REQUSTCODE is given to OrderCreateV2 and matched in
								// onActivityResult; changing one without the other leaves the
								// result unhandled.
								new OrderCreateV2(v.getContext(),REQUSTCODE)
										.execute(mobile,amount,"车务通注册会员","1","",CurrApplication.getInstance().loginModel
												.getUserid(),"1",pnumber);
							}
						});
				ab.show();
			}
		});
	}

	private ProgressDialog mProgress;
	private final int REQUSTCODE = 1000;
	/**
	 * This handler is created in a field initializer on the main thread, so messages sent from the
	 * worker thread are handled on the UI thread. what 1 means success, 2, 4 and 5 carry their
	 * toast text in obj, and 3 means no reply. Any other value shows nothing but still finishes
	 * the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mProgress.isShowing())
				mProgress.dismiss();
			if (msg.what == 1) {
				Toast.makeText(ActivityAppendix2.this, "更新成功", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 2 || msg.what == 4 || msg.what == 5) {
				Toast.makeText(ActivityAppendix2.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				Toast.makeText(ActivityAppendix2.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
			finish();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUSTCODE results are handled. resultCode 0 is treated as paid, 1 as unknown and 2
		// as abandoned, as the logs say; any other code does nothing and leaves the screen open.
		switch (requestCode) {
		case REQUSTCODE: {
			switch (resultCode) {
			case 0:
				Log.i("PAY", "成功");
				mProgress.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The message is obtained before the try block, so sendToTarget still runs
						// after an exception with what 2 set in the catch.
						Message message = mHandler.obtainMessage();
						try {
							// 登陆
							String user = CurrApplication.getInstance().preferences
									.getString(CWTConstants.USER_NAME, "");
							String pwd = CurrApplication.getInstance().preferences
									.getString(CWTConstants.USER_PASSWORD, "");
							MemberService m = new MemberService();
							JSONObject loginJSON = m.login(user, pwd,
									ActivityAppendix2.this);
							// A null login reply becomes what 3. Status "ok", matched
							// case-insensitively, replaces loginModel with the parsed "data"; any
							// other status gives what 2.
							if (loginJSON != null) {
								if (loginJSON.getString("status")
										.equalsIgnoreCase("ok")) {
									Gson gson = new Gson();
									CurrApplication.getInstance().loginModel = gson
											.fromJson(
													loginJSON.getString("data"),
													LoginModel.class);
									CurrApplication.getInstance().Login = true;
									// 存储用户名和密码
									CurrApplication.getInstance().preferences
											.edit()
											.putString(
													CWTConstants.USER_NAME, user)
											.commit();
									// Writes back the same name and password that were just read,
									// each with its own commit.
									CurrApplication.getInstance().preferences
											.edit()
											.putString(
													CWTConstants.USER_PASSWORD,
													pwd).commit();
									message.what = 1;
								} else {
									message.what = 2;
									message.obj = "登陆失败";
								}
							} else {
								message.what = 3;
							}

						} catch (Exception e) {
							message.what = 2;
							message.obj = "登陆失败";
						}
						message.sendToTarget();
					}
				}).start();

				break;
			case 1: // 失败时的调用
				Log.i("PAY", "支付情况未知");
				// Unknown and abandoned payments skip the progress dialog and post straight to
				// mHandler, which shows the obj text and finishes.
				Message message = mHandler.obtainMessage();
				message.what = 4;
				message.obj = "支付情况未知";
				message.sendToTarget();
				break;
			case 2:
				Log.i("PAY", "放弃了支付");
				message = mHandler.obtainMessage();
				message.what = 5;
				message.obj = "放弃了支付";
				message.sendToTarget();
				break;
			}
		}
		}
	}
}

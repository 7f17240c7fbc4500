/*
 * Shows a bundled HTML page in a WebView. When the "activity" extra names
 * TrafficIllegalChildActivity1, the button instead starts a membership purchase. Picking a plan
 * runs OrderCreateV2 with REQUSTCODE, and its outcome returns in onActivityResult. On success, a
 * background thread logs in again with the saved credentials to refresh loginModel; unknown or
 * abandoned payments are only reported. Every outcome ends in mHandler, which dismisses the
 * progress dialog, shows a toast and finishes the activity.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class ActivityAppendix extends BaseActivity{

	/**
	 * Marks the payment request so that onActivityResult ignores results from any other request.
	 */
	private final int REQUSTCODE = 1000;
	String activity;
	Button next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_appendix);
		setcentertitle("附件一");
		
		WebView web = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);				
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		web.setWebChromeClient(new WebChromeClient());
		web.loadUrl("file:///android_asset/order.html");
		
		next = (Button) findViewById(R.id.button1);
		activity = this.getIntent().getStringExtra("activity");
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("正在更新会员信息");
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
		// For any other caller the button keeps its layout text and a click does nothing.
		if(activity != null && activity.equals(TrafficIllegalChildActivity1.class.getName()))
			next.setText("下一步");
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				if(activity != null && activity.equals(TrafficIllegalChildActivity1.class.getName())){
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle("会员种类");
					final String[] items = new String[]{"8　元/月","80　元/年"};
					builder.setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A tap on item 0 sends total_fee "1" and item 1 sends "12". Any other
							// index returns without creating an order. The price argument is
							// always "1".
							String total_fee = null;
							switch (which) {
							case 0:
								total_fee = "1";
								break;
							case 1:
								total_fee = "12";
								break;
							default:
								return;
							}
							// Reads the phone and user id from the current loginModel, so a login
							// must have filled it before this point.
							String body = CurrApplication.getInstance().loginModel.getPhone();
							String price = "1";
							OrderCreateV2 pay = new OrderCreateV2(v.getContext(), REQUSTCODE);
							pay.execute(body,price,"车务通注册会员","1","",CurrApplication.getInstance().loginModel.getUserid(),
									"1",total_fee);
						}
					});
					builder.show();
				}
			}
		});
		
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is success, 2, 4 and 5 carry their message in obj, and 3 means no reply from
			// the server.
			if (mProgress.isShowing())
				mProgress.dismiss();
			if (msg.what == 1) {
				Toast.makeText(ActivityAppendix.this, "更新成功", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2 || msg.what == 4 || msg.what == 5) {
				Toast.makeText(ActivityAppendix.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				Toast.makeText(ActivityAppendix.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
			// Runs for every code, so any outcome, including failure, closes this screen.
			finish();
		}
	}; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results from other requests reach here too and are ignored.
		if(requestCode != REQUSTCODE)
			return;
		switch (resultCode) {
		// Result codes, as logged: 0 paid, 1 unknown, 2 abandoned. Only 0 touches the network, and
		// so only 0 shows the progress dialog.
		case 0:
			Log.i("PAY", "成功");
			mProgress.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Obtained on the worker thread and sent exactly once at the end, whatever
					// branch set its fields.
					Message message = mHandler.obtainMessage();
					try {
						String mobile = CurrApplication.getInstance().preferences
								.getString(CWTConstants.USER_NAME, "");
						String password = CurrApplication.getInstance().preferences
								.getString(CWTConstants.USER_PASSWORD, "");
						MemberService ms = new MemberService();
						JSONObject result = null;
						result = ms.login(mobile, password, ActivityAppendix.this);
						if (result != null) {
							if (result.getString("status").equalsIgnoreCase(
									"ok")) {
								Gson gson = new Gson();
								// Replaces the shared loginModel with the server's fresh data,
								// then writes the same credentials back in two separate commits.
								CurrApplication.getInstance().loginModel = gson
										.fromJson(result.getString("data"),
												LoginModel.class);
								CurrApplication.getInstance().Login = true;
								CurrApplication.getInstance().preferences.edit()
										.putString(CWTConstants.USER_NAME, mobile)
										.commit();
								CurrApplication.getInstance().preferences.edit()
										.putString(CWTConstants.USER_PASSWORD,
												password).commit();
								message.what = 1;
							} else {
								message.what = 2;
								message.obj = "登陆失败";
							}
						} else {
							// A null result is treated as no network, code 3.
							message.what = 3;
						}
					} catch (Exception e) {
						// Any exception, JSON errors included, is reported to the user as a failed
						// login.
						message.what = 2;
						message.obj = "登陆失败";
					}
					message.sendToTarget();
				}
			}).start();
			break;
		case 1:
			Log.i("PAY", "支付情况未知");
			Message message = mHandler.obtainMessage();
			message.what = 4;
			message.obj = "支付情况未知";
			message.sendToTarget();
			break;
		case 2:
			Log.i("PAY", "放弃了支付");
			Message message1 = mHandler.obtainMessage();
			message1.what = 5;
			message1.obj = "放弃了支付";
			message1.sendToTarget();
			break;
		}
	}
	
	/**
	 * Created in onCreate, before the handler or onActivityResult can use it.
	 */
	private ProgressDialog mProgress;
	
}

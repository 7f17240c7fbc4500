/*
 * Fullscreen launch screen that always ends by opening MainActivity and finishing itself. With no
 * saved username it waits _defalutTime ms and then runs runable. Otherwise Userlogin logs in with
 * the stored username and password through MemberService. A successful login stores the parsed
 * LoginModel and sets Login on CurrApplication, rewrites the credentials to preferences and sends
 * islogin=yes to MainActivity. A failed login shows the error text and opens MainActivity without
 * that extra.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.services.MemberService;

import org.json.JSONObject;

public class SplashActivity extends Activity 
{
	/**
	 * Delay in milliseconds, used only when no user is saved; the login path waits for the network
	 * call instead.
	 */
	long _defalutTime = 1500;
	SharedPreferences preferences;
	Handler handler = new Handler();
	String username;
	
	private Runnable runable = new Runnable()
	{

		@Override
		public void run() 
		{
			Intent intent = new Intent(SplashActivity.this,
					MainActivity.class);
			// 以下标志用于清栈
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			SplashActivity.this.finish();
			// Removes any other pending posts of this runnable after it has run once.
			handler.removeCallbacks(runable);
		}	
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_splash);
		
		preferences=CurrApplication.getInstance().preferences;
		
		// The empty default means no saved user; an empty password is still sent when a username
		// exists.
		username=preferences.getString(CWTConstants.USER_NAME, "");
		String userPassword = preferences.getString(CWTConstants.USER_PASSWORD, "");
		
		//判断之前是否有登录过，如果有则自动登录后进入主界面，否则延时直接进入主界面
		if (username.equals(""))
			handler.postDelayed(runable, _defalutTime);
		else
		{							
			new Userlogin().execute(username,userPassword);			
		}		
	}
	
	private class Userlogin extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPostExecute(String result) {
			// result is never null, because doInBackground assigns it on every branch, including
			// the catch.
			if (result.equals("ok")) 
			{
				Toast.makeText(SplashActivity.this, "自动登录成功", 1000).show();
				CurrApplication.getInstance().Login=true;
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("islogin", "yes");
				startActivity(intent);
				SplashActivity.this.finish();
			} else {
				Toast.makeText(SplashActivity.this, result, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				SplashActivity.this.finish();
			}
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String username=params[0];
			String userpassword=params[1];
			String result;
			JSONObject jobject = null; 
			MemberService user = new MemberService();
			jobject = user.login(username, userpassword, SplashActivity.this);	
			try {
				if (jobject != null) {
					// The status is compared ignoring case, and the data field is parsed by Gson
					// into LoginModel. A missing key makes getString throw JSONException, which
					// lands in the catch below.
					if (jobject.getString("status").equalsIgnoreCase("ok")) {
						Gson gson = new Gson();
						CurrApplication.getInstance().loginModel = gson.fromJson(
								jobject.getString("data"), LoginModel.class);
						CurrApplication.getInstance().Login = true;
						// Writes back the same username and password that were read at startup,
						// each with its own synchronous commit.
						CurrApplication.getInstance().preferences
								.edit()
								.putString(CWTConstants.USER_NAME,
										username).commit();
						CurrApplication
								.getInstance()
								.preferences
								.edit()
								.putString(CWTConstants.USER_PASSWORD,
										userpassword).commit();
						result = "ok";
					} else {
						result = CWTConstants.DATA_EXCEPTION;
					}
				} else {
					result = CWTConstants.NETWORK_UNGELIABLE;
				}
			} catch (Exception e) {
				result = CWTConstants.DATA_EXCEPTION;
			}
			return result;
		}
		
	}
}

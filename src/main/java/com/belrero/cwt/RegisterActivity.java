/*
 * Registration screen, marked deprecated, that validates a phone number, requests an SMS code and
 * submits the signup. Tapping the right-hand area checks the phone number and runs
 * userSignupSendSms. The register button validates every field and then runs the register task
 * with phone, password and code in that order. The whichlogin extra, kept in flag, sets the button
 * label and chooses where the user is sent after a successful signup. Both tasks call UserService
 * in the background and show the result in Toasts on the UI thread.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.services.UserService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.utils.RegExpValidator;

import org.json.JSONObject;

@Deprecated
public class RegisterActivity extends BaseActivity{
	EditText et2255mobile;
	EditText et2255password;
	EditText et2255confirmpass;
	EditText et2258yan;
	CheckBox cb2309agree;
	Button btn2311register;
	LinearLayout ll2259rightone;
	/**
	 * Holds the whichlogin extra. "1" gives the label 注册 and leads to LoginActivity after success.
	 * Any other value, null included, gives 下一步 and leads to PayActivity.
	 */
	String flag="";
	private String username="<USERNAME>";
	private String password="<PASSWORD>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.registerlayout);
		setcentertitle("用户注册");
		init();
	}
	/**
	 * 用于初始化控件
	 */
	private void init(){
		et2255mobile=(EditText)findViewById(R.id.et2255mobile);
		et2255password=(EditText)findViewById(R.id.et2255password);
		et2255confirmpass=(EditText)findViewById(R.id.et2255confirmpass);
		et2258yan=(EditText)findViewById(R.id.et2258yan);
		cb2309agree=(CheckBox)findViewById(R.id.cb2309agree);
		btn2311register=(Button)findViewById(R.id.btn2311register);
		ll2259rightone=(LinearLayout)findViewById(R.id.ll2259rightone);
		
		flag=this.getIntent().getStringExtra("whichlogin");
		// Putting the literal first keeps the test false rather than throwing when the extra is
		// missing.
		if("1".equals(flag)){
			btn2311register.setText("注册");
		}else{
			btn2311register.setText("下一步");
		}
		
		ll2259rightone.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The code is requested only for a number that passes the mobile format check, so
				// a bad number gets a field error and no network call.
				if(!RegExpValidator.IsMobilephone(et2255mobile.getText().toString())){
					et2255mobile.setError("请输入正确的手机号码");
				}else{
					new userSignupSendSms().execute(et2255mobile.getText().toString());
				}
				
			}
		});
		
		btn2311register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure, so only one error shows
				// at a time. For example, a valid phone with an empty password marks only the
				// password field, even if the box is unchecked.
				if(!RegExpValidator.IsMobilephone(et2255mobile.getText().toString())){
					et2255mobile.setError("请输入正确的手机号码");
				}else if("".equals(et2255password.getText().toString())){
					et2255password.setError("请输密码");
				}else if("".equals(et2255confirmpass.getText().toString())){
					et2255confirmpass.setError("请输再一次输入密码");
				}else if(!et2255password.getText().toString().equals(et2255confirmpass.getText().toString())){
					et2255confirmpass.setError("两次输入的密码不一致");
				}else if(!cb2309agree.isChecked()){	
					cb2309agree.setError("请先勾选同意条款");
				}else {
					//最终注册
					new register().execute(et2255mobile.getText().toString(),et2255password.getText().toString(),et2258yan.getText().toString());
				}
			}
		});
		
	}
	
	/**
	 * 注册发送验证码
	 */
	private class userSignupSendSms extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(RegisterActivity.this, "正在获验证码");	
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null response closes the dialog with no message here, while the register task
			// shows a network Toast in the same case.
			if(result!=null){
				if(JsonUtil.GetJsonStatu(result)){	
					Toast.makeText(
							RegisterActivity.this,
							"验证码获取成功，请注意查收短信", 1000).show();
				}else {
					Toast.makeText(RegisterActivity.this, JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The phone number is the only parameter passed to execute.
			String phonenum=params[0];
			UserService user = new UserService();
			JSONObject jobject = user.userSignupSendSms(phonenum, "01","0001",RegisterActivity.this);
			return jobject;
		}
		
	}
	/**
	 * 注册用户
	 */
	private class register extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog("注册中...", RegisterActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if(result!=null){
				// JsonUtil decides success from the response. On failure the server's msg text is
				// shown and the form stays open for another try.
				if(JsonUtil.GetJsonStatu(result)){			
					Toast.makeText(
							RegisterActivity.this,
							"注册成功", 1000).show();
					if(!"1".equals(flag)){
						Intent intent=new Intent(RegisterActivity.this,PayActivity.class);
						RegisterActivity.this.startActivity(intent);
					}else{
						Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
						RegisterActivity.this.startActivity(intent);
					}
					
					// Finishing removes the form from the back stack, so Back from the next screen
					// does not return to it.
					RegisterActivity.this.finish();
				}else{
					Toast.makeText(
							RegisterActivity.this,
							JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
				
			}else{
				 Toast.makeText(RegisterActivity.this, "网络不给力！", 1000).show();
			}
			super.onPostExecute(result);
		}


		@Override
		protected JSONObject doInBackground(String... params) {
			// These locals hide the outer fields of the same names, so the values typed into the
			// form are what gets sent. The order matches the execute call: phone, password, code.
			String username=params[0];
			String password=params[1];
			String smscode=params[2];
			UserService user=new UserService();
			JSONObject jobject=user.userSignup(username, password, smscode, RegisterActivity.this);
			return jobject;
		}
		
	}

}

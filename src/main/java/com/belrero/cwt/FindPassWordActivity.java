/*
 * First step of password recovery: the user enters a mobile number, asks for an SMS code, then
 * moves on with the number and the code. One listener class branches on view id for both taps.
 * Tapping llrightone checks the number with RegExpValidator and starts userSignupSendSms, which
 * shows a progress dialog, calls UserService.userSignupSendSms off the main thread and toasts
 * either success or the server's "msg". The next button checks only locally that the code is
 * non-empty before passing both values to ModifyPassActivity.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.services.UserService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.utils.RegExpValidator;

import org.json.JSONObject;

public class FindPassWordActivity extends BaseActivity {

	EditText  etmobile;
	EditText  etyan;

	LinearLayout llrightone;
	Button btnnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.findpassword);
		setcentertitle("找回密码");
		init();
	}

	private void init() {
		etmobile=(EditText) findViewById(R.id.et1709mobile);
		etyan=(EditText) findViewById(R.id.et1709yan);
		llrightone=(LinearLayout) findViewById(R.id.llrightone);
		btnnext=(Button) findViewById(R.id.btnfindpassnext);
		btnnext.setOnClickListener(new OnclickImpl());

		llrightone.setOnClickListener(new OnclickImpl());
	}
	public class OnclickImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Branching on view id lets the same listener class serve the next button and the
			// code-request row.
			if (v.getId()==R.id.btnfindpassnext) {
				// The number is checked first, so when the number is invalid and the code is
				// empty, only the number error is shown.
				if(!RegExpValidator.IsMobilephone(etmobile.getText().toString())){
					etmobile.setError("请输入正确的手机号码");
				}else if("".equals(etyan.getText().toString())){
					etyan.setError("请输入验证码");
				}else{
					// ModifyPassActivity reads the values under the "smscode" and "phonenum" keys;
					// the code is not verified on this screen.
					Intent it=new Intent(FindPassWordActivity.this,ModifyPassActivity.class);
					it.putExtra("smscode",etyan.getText().toString());
					it.putExtra("phonenum", etmobile.getText().toString());
					startActivity(it);
				}
			}else if(v.getId()==R.id.llrightone){
				if(!RegExpValidator.IsMobilephone(etmobile.getText().toString())){
					etmobile.setError("请输入正确的手机号码");
				}else{
					// An AsyncTask can be executed only once, so each tap creates a new task.
					new userSignupSendSms().execute(etmobile.getText().toString());
				}
			}
		}
		
	}

	private class userSignupSendSms extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(FindPassWordActivity.this,
					"正在获验证码");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null result closes the dialog with no toast.
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					Toast.makeText(FindPassWordActivity.this, "验证码获取成功，请注意查收短信", 1000).show();
				} else {
					Toast.makeText(FindPassWordActivity.this,
							JsonUtil.GetErrorString(result, "msg"), 1000)
							.show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The phone number is the only execute argument; the other two string arguments go to
			// UserService unchanged.
			String phonenum = params[0];
			JSONObject jobject = new UserService().userSignupSendSms(phonenum,
					"01", "0002", FindPassWordActivity.this);
			return jobject;
		}

	}
}

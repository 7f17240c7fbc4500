/*
 * Handles the final step of a password change: it takes the phone number and SMS code handed over
 * by the launching screen, checks the two new-password fields, and then sends a change request off
 * the UI thread. The click handler starts the inner userChangePwd task only after all three field
 * checks pass. The task shows a progress dialog, calls UserService in doInBackground and closes
 * the dialog when it returns. On success it jumps back to MainActivity and closes this screen;
 * otherwise it shows the server's "msg" text.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.services.UserService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import org.json.JSONObject;

public class ModifyPassActivity extends BaseActivity {

	Button btnconfirm;
	EditText etnewpass,etconfirmnewpass;
	/**
	 * Read once in init from the intent extras and passed unchanged to the server call;
	 * getStringExtra yields null for either one the launcher did not put.
	 */
	String phonenum,smscode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.modifpassword);
		setcentertitle("修改密码");
		init();
	}
	
	private void init()
	{
		etnewpass=(EditText)findViewById(R.id.etnewpassword);
		etconfirmnewpass=(EditText)findViewById(R.id.etconfrimpass);
		btnconfirm=(Button)findViewById(R.id.btnmodifconfirm);
		this.phonenum=this.getIntent().getStringExtra("phonenum");
		this.smscode=this.getIntent().getStringExtra("smscode");
		btnconfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty new password, then
				// empty confirmation, then mismatch. For example, "abc" against "abd" puts the
				// mismatch error on the first field and sends no request.
				if("".equals(etnewpass.getText().toString()))
				{
					etnewpass.setError("请输入新密码");
				}
				else if("".equals(etconfirmnewpass.getText().toString()))
				{
					etconfirmnewpass.setError("请再次输入新密码");
				}
				else if(!etnewpass.getText().toString().equals(etconfirmnewpass.getText().toString()))
				{
					etnewpass.setError("两次输入的密码不一致");
				}
				else
				{
					// The argument order (phone, password, code) must match the params[0..2]
					// indices read in doInBackground.
					new userChangePwd().execute(ModifyPassActivity.this.phonenum,etnewpass.getText().toString(),ModifyPassActivity.this.smscode);
				}
			}
		});
	}
	
	private class userChangePwd extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(ModifyPassActivity.this, "正在处理...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null result only closes the progress dialog and shows no message.
			if(result!=null)
			{
				if(JsonUtil.GetJsonStatu(result))
				{
					Toast.makeText(ModifyPassActivity.this, "修改密码成功", 1000).show();
					Intent nextintent=new Intent(ModifyPassActivity.this,MainActivity.class);
					// CLEAR_TOP removes any activities stacked above an existing MainActivity, so
					// the user lands there instead of going back through this flow.
					nextintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(nextintent);
					finish();
				}
				else
				{
					// The error text shown is whatever JsonUtil reads under the "msg" key of the
					// response.
					Toast.makeText(ModifyPassActivity.this, JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String phonenum=params[0];
			String password=params[1];
			String smscode=params[2];
			// Runs on the worker thread, so the blocking service call stays off the UI thread; its
			// return value becomes the argument of onPostExecute.
			JSONObject jobject=new UserService().userChangePwd(phonenum, password, smscode, ModifyPassActivity.this);
			return jobject;
		}
		
	}
}

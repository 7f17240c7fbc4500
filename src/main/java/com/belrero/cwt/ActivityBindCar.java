/*
 * Collects a plate (province prefix plus the typed number), vehicle type, engine number and frame
 * number, and submits them on a background task through MemberService.addCar. After a successful
 * add the task logs in again with the stored credentials so that the shared loginModel includes
 * the new car. The task's result string drives either a success toast and finish, or an error
 * toast. finish is overridden to open the screen named by the "type" extra, but only when the add
 * succeeded.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.services.MemberService;

import org.json.JSONObject;

public class ActivityBindCar extends BaseActivity {
	private Handler mHandler;
	private ProgressDialog mProgressDialog;
	private String type;
	/**
	 * Set only by the task on success; finish() reads it, so it must be set before finish() is
	 * called.
	 */
	private boolean addCarSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_bind_car);
		setcentertitle("添加车辆");
		
		findViewById(R.id.btn_add).setOnClickListener(mClickListener);
		textProvince = (TextView) findViewById(R.id.text_province);
		textProvince.setOnClickListener(mClickListener);
		textAddCarType = (TextView) findViewById(R.id.text_add_cartype);
		textAddCarType.setOnClickListener(mClickListener);
		editTextCarNo = (EditText) findViewById(R.id.edittext_carno);

		rackno = (EditText) findViewById(R.id.edit_add_carracknum);
		engineNumber = (EditText) findViewById(R.id.edit_engine);
	

		// These string-array resources back the two picker dialogs; the chosen province text later
		// becomes the plate prefix.
		plist = getResources().getStringArray(
				R.array.cartype);
		provinces = getResources().getStringArray(R.array.provincelist);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("正在提交...");
		mHandler = new Handler();
		// Simple class name of the screen to open after a successful add, or null when the extra
		// is absent.
		type = getIntent().getStringExtra("type");
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add:
				// The checks are minimum lengths only, in the order plate, engine, frame, and the
				// first failure toasts and stops. The plate is counted without the province:
				// "A1234" (5 chars) is rejected, "A12345" passes.
				if(editTextCarNo.getText().toString().length()<6){
					Toast.makeText(ActivityBindCar.this, "请输入6位车牌号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(engineNumber.getText().toString().length()<4){
					Toast.makeText(ActivityBindCar.this, "请输入发动机号后四位",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(rackno.getText().toString().length()<6){
					Toast.makeText(ActivityBindCar.this, "请输入车架号后六位",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A new task is built for each tap, with its own progress dialog made from the
				// clicked view's context.
				new addUserCar(v.getContext()).execute();
				break;
			case R.id.text_province:
				// The province picker always opens with row 0 checked; the type picker below
				// remembers the last choice through index.
				new AlertDialog.Builder(v.getContext())
						.setTitle("选择省份")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(provinces, 0,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										textProvince.setText(provinces[which]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
				break;
			case R.id.text_add_cartype:
				new AlertDialog.Builder(v.getContext())
						.setTitle("选择类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(plist, index,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										index = which;
										textAddCarType.setText(plist[index]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
				break;
			default:
				break;
			}
		}
	};

	private TextView textProvince;
	private TextView textAddCarType;
	private EditText editTextCarNo;
	private EditText rackno;
	private EditText engineNumber;

	private String[] plist;
	private String[] provinces;
	/**
	 * Row of the last chosen vehicle type, starting at 0, used as the preselected row in the type
	 * picker.
	 */
	private int index;

	private addUserCar taskAddUser;

	/**
	 * Returns "ok" on success, or otherwise a message that onPostExecute shows as-is.
	 */
	private class addUserCar extends AsyncTask<String, Void, String> {
		private ProgressDialog mDialog;
		Context ct;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (mDialog.isShowing())
				mDialog.dismiss();
			// Any result other than "ok" becomes the toast text.
			if (result.equals("ok")) {
				Toast.makeText(ActivityBindCar.this, "添加车辆成功！",
						1000).show();
				addCarSuccess = true;
				finish();
			} else {
				Toast.makeText(ActivityBindCar.this, result, 1000)
						.show();
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			if (mDialog.isShowing())
				mDialog.dismiss();
		}

		public addUserCar(Context context) {
			ct = context;
			mDialog = new ProgressDialog(context);
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage("正在提交...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Returned unchanged if anything below throws, because the catch leaves result alone.
			String result = "提交失败";
			try {
				String carno="";
				String rackno="";
				String engine="";
				String type="";
				
				// The province text and the typed number are joined, e.g. the province label
				// followed by "A12345". The type label is turned into a code by
				// CWTConstants.getCarTypeCode.
				carno=textProvince.getText().toString()+editTextCarNo.getText().toString();
				rackno=ActivityBindCar.this.rackno.getText().toString();
				engine=engineNumber.getText().toString();
				type=textAddCarType.getText().toString();
				
				MemberService m = new MemberService();
				JSONObject jsonObject = m.addCar(carno,CWTConstants.getCarTypeCode(type),CurrApplication.getInstance().loginModel.getUserid(),engine,rackno,"","","",ActivityBindCar.this);
				if (jsonObject != null) {
					if (jsonObject.getString("status").equalsIgnoreCase("ok")) {//绑定成功后，要及时更新车辆信息
						String user_name = CurrApplication.getInstance().preferences
								.getString(CWTConstants.USER_NAME, "");
						String user_password = CurrApplication.getInstance().preferences
								.getString(CWTConstants.USER_PASSWORD, "");
						// The car is already added at this point, so a failed refresh login still
						// reports an error. A status of "ok" stores the new loginModel and yields
						// "ok"; "error" or "no" yields the server's msg; any other status yields
						// DATA_EXCEPTION, and a null reply yields NETWORK_UNGELIABLE.
						JSONObject loginJSON = new MemberService().login(user_name, user_password,
								ActivityBindCar.this);
						if (loginJSON != null) {
							if (loginJSON.getString("status").equalsIgnoreCase(
									"ok")) {
								Gson gson = new Gson();
								CurrApplication.getInstance().loginModel = gson
										.fromJson(loginJSON.getString("data"),
												LoginModel.class);
								CurrApplication.getInstance().Login = true;
								result = "ok";
							} else {
								if (loginJSON.getString("status")
										.equalsIgnoreCase("error")) {
									result = loginJSON.getString("msg");
								} else {
									if (loginJSON.getString("status")
											.equalsIgnoreCase("no")) {
										result = loginJSON.getString("msg");

									} else {
										result = CWTConstants.DATA_EXCEPTION;
									}
								}
							}
						} else {
							result = CWTConstants.NETWORK_UNGELIABLE;
						}
						
					} else {
						// The add itself failed: "error" returns the server's msg, and any other
						// status returns DATA_EXCEPTION.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"error")) {
							result = jsonObject.getString("msg");
						} else {
							result = CWTConstants.DATA_EXCEPTION;
						}
					}
				} else {
					result = CWTConstants.NETWORK_UNGELIABLE;
				}
			} catch (Exception e) {
			}
			return result;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// super.finish() runs first and the follow-up screen is then started from this context;
		// only the two known simple names lead anywhere.
		if (type != null && addCarSuccess) {
			if (type.equals(TrafficIllegalActivity2.class.getSimpleName())) {
				Intent intent = new Intent(this, TrafficIllegalActivity2.class);
				startActivity(intent);
			} else if (type.equals(ActivityAnnualCheckBak.class.getSimpleName())){
				Intent intent = new Intent(this, ActivityAnnualCheckBak.class);
				startActivity(intent);
			}
		}
	}
}

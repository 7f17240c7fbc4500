/*
 * Collects an insurance inquiry. The form is prefilled with the logged-in user's phone and
 * nickname, and picking a plate from the user's vehicles fills in the frame and engine numbers.
 * Submit checks the fields and stops at the first failure with a toast. If every check passes, it
 * shows the progress dialog and calls MemberService.addAssurance on a worker thread. The worker
 * turns the JSON reply into a message with one of three codes and posts it to mHandler. mHandler
 * dismisses the dialog, shows the message text and, on success, opens ActivityInsurance3 with the
 * plate.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.VeihcleModel;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.utils.RegExpValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInsurance2 extends BaseActivity implements
		View.OnClickListener {
	EditText buyTime;
	ProgressDialog mDialog;
	EditText carno;
	EditText editEngine;
	EditText editFrame;
	EditText editBrand;
	EditText mobile;
	EditText name;
	CheckBox checkBox1;
	CheckBox checkBox2;
	CheckBox checkBox3;
	CheckBox checkBox4;
	CheckBox checkBox5;
	ImageView carSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_insurance);
		setcentertitle("保险资讯");

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		// The first insurance type starts checked, so a fresh form already passes the
		// at-least-one-type check.
		checkBox1.setChecked(true);
		carSelected = (ImageView) findViewById(R.id.car_selected);
		mobile = (EditText) findViewById(R.id.edit_mobile);
		mobile.setText(CurrApplication.getInstance().loginModel.getPhone());
		name = (EditText) findViewById(R.id.edit_name);
		name.setText(CurrApplication.getInstance().loginModel.getNickname());
		editFrame = (EditText) findViewById(R.id.edit_frame);
		editEngine = (EditText) findViewById(R.id.edit_engine);

		editBrand = (EditText) findViewById(R.id.edit_brand);
		buyTime = (EditText) findViewById(R.id.edit_buy_time);
		buyTime.setOnClickListener(this);
		carno = (EditText) findViewById(R.id.edit_carno);

		// Plates are collected in getVehicle() order, so the dialog's index "which" maps straight
		// back to the same entry in cars.
		final List<String> cars = new ArrayList<String>();
		for (VeihcleModel item : CurrApplication.getInstance().loginModel
				.getVehicle()) {
			cars.add(item.getNumberplate());
		}
		// Sized to the list so that toArray fills this array in place instead of allocating a new
		// one.
		final String[] carNumbers = new String[cars.size()];

		carSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Item 0 starts selected. Choosing any item closes the dialog and copies that
				// plate into the plate field.
				AlertDialog.Builder dialog = new AlertDialog.Builder(v
						.getContext())
						.setSingleChoiceItems(cars.toArray(carNumbers), 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();
										carno.setText(cars.get(which));
										// Every vehicle whose plate matches writes its frame and
										// engine numbers, so if two vehicles share a plate, the
										// last one in the list wins.
										for (VeihcleModel item : CurrApplication
												.getInstance().loginModel
												.getVehicle()) {
											if (item.getNumberplate().equals(
													cars.get(which))) {
												editFrame
														.setText(item.getFrame());
												editEngine.setText(item.getEngine());
											}
										}

									}
								});
				dialog.show();
			}
		});
		// Back can cancel the dialog but a touch outside cannot. Cancelling only hides it: the
		// worker keeps running and still posts its result to mHandler.
		mDialog = new ProgressDialog(this);
		mDialog.setIndeterminate(true);
		mDialog.setMessage("正在提交");
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		Button submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Context context = v.getContext();
				// The checks run top to bottom and return at the first failure, so each tap shows
				// at most one toast and starts no request until every field passes.
				if (!checkBox1.isChecked() && !checkBox2.isChecked()
						&& !checkBox3.isChecked() && !checkBox4.isChecked()
						&& !checkBox5.isChecked()) {
					Toast.makeText(context, "请选择保险种类", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (TextUtils.isEmpty(name.getText().toString())) {

					Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String mobileString = mobile.getText().toString();
				// The number is accepted if either the mobile pattern or the landline pattern of
				// RegExpValidator matches it.
				if (!RegExpValidator.IsMobilephone(mobileString)
						&& !RegExpValidator.IsTelephone(mobileString)) {
					Toast.makeText(context, "请输入正确的联系电话",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(carno.getText().toString())) {

					Toast.makeText(context, "请输入车牌号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String frame = editFrame.getText().toString();
				// Only a minimum length is enforced: a 5-character frame is rejected, while 6 or
				// more characters pass and are sent whole.
				if (TextUtils.isEmpty(frame) || frame.length() < 6) {
					Toast.makeText(context, "请输入车架号后六位",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String engine = editEngine.getText().toString();
				// Same rule for the engine: 3 characters are rejected, 4 or more pass unchanged.
				if (TextUtils.isEmpty(engine) || engine.length() < 4) {
					Toast.makeText(context, "请输入发动机号后四位",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(editBrand.getText().toString())) {

					Toast.makeText(context, "请输入品牌类型", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (TextUtils.isEmpty(buyTime.getText().toString())) {

					Toast.makeText(context, "请输入购买时间", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				mDialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Each checked box adds its label and a comma, so boxes labelled A and B
						// give "A,B,", with the trailing comma kept in what is sent.
						StringBuilder sb = new StringBuilder();
						if (checkBox1.isChecked()) {
							sb.append(checkBox1.getText().toString()).append(
									",");
						}
						if (checkBox2.isChecked()) {
							sb.append(checkBox2.getText().toString()).append(
									",");
						}
						if (checkBox3.isChecked()) {
							sb.append(checkBox3.getText().toString()).append(
									",");
						}
						if (checkBox4.isChecked()) {
							sb.append(checkBox4.getText().toString()).append(
									",");
						}
						if (checkBox5.isChecked()) {
							sb.append(checkBox5.getText().toString()).append(
									",");
						}

						JSONObject result = new MemberService().addAssurance(
								carno.getText().toString(), name.getText()
										.toString(), CurrApplication
										.getInstance().loginModel.getUserid(),
								editEngine.getText().toString(), editFrame
										.getText().toString(), editBrand
										.getText().toString(), buyTime.getText()
										.toString(), sb.toString(), mobile
										.getText().toString(),
								context);
						Message message = mHandler.obtainMessage();

						// A null reply from the service is reported as a network failure rather
						// than a parse error.
						if (result == null) {
							message.what = NETWORK_UNAVAILABLE;
							message.obj = "网络不给力";
						} else {
							try {
								String status = result.getString("status");
								// Status is compared ignoring case. "error" carries the server's
								// msg text. It, any other status, or a missing key, becomes
								// DATA_PARSE_ERROR.
								if (status.equalsIgnoreCase("ok")) {

									message.what = SUCCESS;
									message.obj="提交成功";
								}else if(status.equalsIgnoreCase("error")){
									message.what = DATA_PARSE_ERROR;
									message.obj=result.getString("msg");
								}
								else {
									message.what = DATA_PARSE_ERROR;
									message.obj = "提交失败";
								}

							} catch (JSONException e) {
								message.what = DATA_PARSE_ERROR;
								message.obj = "提交失败";
							}
						}

						message.sendToTarget();
					}
				}).start();

			}
		});

	}

	/**
	 * These codes are set on message.what. handleMessage opens the result screen only on SUCCESS.
	 */
	private static final int NETWORK_UNAVAILABLE = 10;
	private static final int DATA_PARSE_ERROR = 11;
	private static final int SUCCESS = 12;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity.
	 * handleMessage therefore runs on the UI thread, where the dialog and toasts can be touched.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every outcome dismisses the dialog and shows msg.obj; SUCCESS opens ActivityInsurance3.
			mDialog.dismiss();
			Toast.makeText(ActivityInsurance2.this, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			if (msg.what == SUCCESS) {
				Intent intent = new Intent(ActivityInsurance2.this,
						ActivityInsurance3.class);
				// The plate is read from the field when the message is handled, not when the
				// request was sent.
				intent.putExtra("carno", carno.getText().toString());
				startActivity(intent);
			}

		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edit_buy_time) {
			// The picker opens on the current date.
			Calendar calendar = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(v.getContext(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based, hence the +1. The parts are not
							// zero-padded, so the fifth day of March becomes "year-3-5".
							buyTime.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}

	}
}

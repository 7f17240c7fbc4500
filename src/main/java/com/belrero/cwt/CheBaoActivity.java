/*
 * Collects and submits a car-insurance order form. The vehicle type is chosen from the
 * R.array.cartype strings in a single-choice dialog opened by the SelectBoxView. btn953_2 fills
 * the plate, engine and frame fields from one of the user's cars, fetching the cars once through
 * fetchUserCars and then reusing `lists`. btncommit checks the fields in a fixed order and sends
 * them through SubmitInsuranceOrder, closing the screen on success. Both buttons share one
 * listener that tells them apart by view id.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.BaseEvent;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.UserCarMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.widget.SelectBoxView;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆保险
 */
public class CheBaoActivity extends BaseActivity {
	EditText et1394car_carusername, et1394car_carengine, et1394car_carchejia,
			etphone, etbeizhu,etcarno;
	Button btncommit, btn953_2;
	SelectBoxView sbweiz_1;
	/**
	 * Choices shown in the type dialog; `index` is a position into this array.
	 */
	String[] plist;
	List<UserCarMDL> lists = new ArrayList<UserCarMDL>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.chebaolayout);
		setcentertitle("保险优惠");
		init();
	}

	private void init() {
		btncommit = (Button) findViewById(R.id.btncommit);
		sbweiz_1 = (SelectBoxView) findViewById(R.id.sbweiz_1);
		etcarno =  (EditText) findViewById(R.id.et150_carno);
		et1394car_carusername = (EditText) findViewById(R.id.et1394car_carusername);
		et1394car_carengine = (EditText) findViewById(R.id.et1394car_carengine);
		et1394car_carchejia = (EditText) findViewById(R.id.et1394car_carchejia);
		etphone = (EditText) findViewById(R.id.etphone);
		etbeizhu = (EditText) findViewById(R.id.etbeizhu);
		btn953_2 = (Button) findViewById(R.id.btn953_2);

		plist = getResources().getStringArray(R.array.cartype);
		// The box starts on the first entry, matching index's starting value of 0.
		sbweiz_1.setText(plist[0]);
		sbweiz_1.setOnBaseEvent(new BaseEvent() {
			@Override
			public void excute() {
				new AlertDialog.Builder(CheBaoActivity.this)
						.setTitle("选择类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(plist, index,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// Keeping `which` makes the next dialog open with this
										// choice already checked, because setSingleChoiceItems
										// receives `index` as the checked item.
										index = which;
										sbweiz_1.setText(plist[index]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();

			}
		});

		btncommit.setOnClickListener(onclick);
		btn953_2.setOnClickListener(onclick);
	}

	private int index = 0;
	/**
	 * The listener is a field set when the activity is constructed, before onCreate runs init, so
	 * it is non-null when it is attached to both buttons.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btncommit){
				// Only the first failed check reports, either as a toast or as a field error, and
				// no order is sent. The remark field is never checked, so it may be empty.
				if ("".equals(sbweiz_1.getText())) {
					Toast.makeText(CheBaoActivity.this, "请选择车辆类型", 1000)
					.show();
				} else if ("".equals(etcarno.getText().toString())) {
					etcarno.setError("请输入车牌");
				} else if ("".equals(et1394car_carusername.getText().toString())) {
					et1394car_carusername.setError("请输入车主姓名");
				} else if ("".equals(et1394car_carengine.getText())
						|| et1394car_carengine.getText().toString().length() != 4) {
					// The engine entry must be exactly 4 characters; for example "12345" or "123"
					// fails here.
					et1394car_carengine.setError("请输入发动机号后4位");
				} else if ("".equals(et1394car_carchejia.getText().toString())
						|| et1394car_carchejia.getText().toString().length() != 6) {
					// The frame entry must be exactly 6 characters.
					et1394car_carchejia.setError("请输入车架号后6位");
				} else if ("".equals(etphone.getText().toString())) {
					etphone.setError("请输入手机号");
				} else {
					// Argument order must match the casts in SubmitInsuranceOrder: context, user
					// id, owner name, type, engine, frame, plate, phone, remark.
					new SubmitInsuranceOrder().execute(CheBaoActivity.this, CurrApplication.getInstance().loginModel.getUserid(),
							et1394car_carusername.getText().toString(), sbweiz_1.getText(), et1394car_carengine.getText().toString(),
							et1394car_carchejia.getText().toString(), etcarno.getText().toString(), etphone.getText().toString(), etbeizhu.getText().toString());
				}
			}else{
				if(v.getId() == R.id.btn953_2){
					// After one successful fetch the cars stay in `lists`, so later presses show
					// the picker without another request.
					if(lists.size() > 0){
						showCarList();
					}else{
						fetchCarNo();
					}
				}
			}
		}
	};
	
	protected void fetchCarNo() {
		new fetchUserCars().execute(CurrApplication.getInstance().loginModel.getUserid());
	}

	

	private void showCarList() {
		// Plates are listed in the same order as `lists`, so the dialog's `which` indexes straight
		// back into `lists`.
		CharSequence[] carNo = new String[lists.size()];
		for(int i = 0; i < lists.size(); i++){
			carNo[i] = lists.get(i).getHphm();
		}
		new AlertDialog.Builder(CheBaoActivity.this)
		.setTitle("请选择车辆")
		.setItems(carNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				autoWrite(which);
			}
		})
		.show();
	
	}

	/**
	 * Fills only the plate, engine and frame fields from the chosen car; owner name, phone and
	 * type stay as typed.
	 */
	protected void autoWrite(int which) {
		UserCarMDL mUserCarMDL = lists.get(which);
		etcarno.setText(mUserCarMDL.getHphm());
		et1394car_carengine.setText(mUserCarMDL.getFdjh());
		et1394car_carchejia.setText(mUserCarMDL.getClsbdh());
	}

	class fetchUserCars extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = params[0];
			JSONObject result = new CarService()
					.fetchUserCars(CheBaoActivity.this, userid);
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// The list is replaced on success, and the picker opens only when at least one
					// car came back; an empty reply shows nothing.
					lists.clear();
					List<UserCarMDL> dates = (List<UserCarMDL>) JsonUtil.fromJson(result,
							new TypeToken<List<UserCarMDL>>() {
							}.getType());
					if (dates != null && dates.size() > 0) {
						lists.addAll(dates);
						showCarList();
					}
				} else {
					Toast.makeText(CheBaoActivity.this,
							JsonUtil.GetErrorString(result, "msg"),
							1000).show();
				}
			} else {
				Toast.makeText(CheBaoActivity.this, "网络不给力",
						1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("", CheBaoActivity.this, false, true);
		}
	}
	
	class SubmitInsuranceOrder extends AsyncTask<Object, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Object... params) {
			// Each positional parameter is cast back to the type it was given in execute.
			JSONObject result = new CarService()
					.submitInsuranceOrder((Context)params[0],
							(String)params[1],
							(String)params[2],
							(String)params[3],
							(String)params[4],
							(String)params[5],
							(String)params[6],
							(String)params[7],
							(String)params[8]
							);
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					Toast.makeText(CheBaoActivity.this, "提交订单成功",
							Toast.LENGTH_SHORT).show();
					// Success closes the form. Failure shows a toast and keeps the entered values
					// so they can be sent again.
					finish();
				} else {
					Toast.makeText(CheBaoActivity.this, "提交订单失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CheBaoActivity.this, "提交订单失败",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("", CheBaoActivity.this, false, true);
		}
	}
}

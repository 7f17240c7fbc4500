/*
 * Lists the logged-in user's vehicles from the shared login model and lets a tap edit or delete
 * one. Deleting runs MemberService.deleteCar on a worker thread. On an "ok" reply, the worker
 * removes the plate-named private file and the vehicle from the model, then posts to mHandler.
 * mHandler then saves the remaining plates to preferences and rebuilds the list. The rows are
 * rebuilt from the model on every resume, and the right button allows adding a car only while
 * fewer than two are bound.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.VeihcleModel;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.sqlite.CarSqliteHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActivityMyCar extends BaseActivity {

	private ListView mListView;
	List<CarSqliteHelper.CarMDL> source = new ArrayList<CarSqliteHelper.CarMDL>();
	SimpleAdapter adapter;
	List<HashMap<String, String>> dataSource;

	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the preferences file named by ActivityAnnualCheckBak.TAG, so the plate string
		// written after a delete lands in that same file.
		spf = getSharedPreferences(ActivityAnnualCheckBak.TAG,
				Context.MODE_PRIVATE);
		setBaseContentView(R.layout.activity_my_car);

		setcentertitle("我的车辆");
		btnBaseRight.setVisibility(View.VISIBLE);
		btnBaseRight.setText("添加");
		mListView = (ListView) findViewById(R.id.listView1);
		dataSource = new ArrayList<HashMap<String, String>>();
		// Each row map's "carno", "cartype" and "rackno" values fill the three text views, in that
		// order.
		adapter = new SimpleAdapter(this, dataSource,
				R.layout.activity_my_car_item, new String[] { "carno",
						"cartype", "rackno" }, new int[] { R.id.text_carno,
						R.id.text_cartype, R.id.text_rackno });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						parent.getContext());
				builder.setTitle("车务通提示");
				builder.setItems(new String[] { "编辑车辆", "删除车辆" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								switch (which) {
								case 0:

									// position is used as an index into getVehicle() because
									// updateList adds rows in that same order.
									VeihcleModel veihcleModel = CurrApplication
											.getInstance().loginModel
											.getVehicle().get(position);
									Intent intent = new Intent(parent
											.getContext(),
											ActivityUpdateCar.class);
									intent.putExtra("carno", veihcleModel);
									startActivity(intent);

									break;
								case 1:
									deleteCar(position);

									break;
								}
							}
						});
				builder.show();

			}
		});

	}

	/**
	 * 删除车辆
	 */
	private void deleteCar(final int position) {
		pd.setMessage("正在删除车辆");
		pd.show();
		// The model object is captured before the thread starts, so the removal targets this
		// object and not whatever sits at the position later.
		final VeihcleModel veihcleModel = CurrApplication.getInstance().loginModel
				.getVehicle().get(position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					JSONObject jsonObject = new MemberService().deleteCar(
							veihcleModel.getVehicleid(), ActivityMyCar.this);
					// An "ok" status posts 1; any other status, a null response or an exception
					// posts 2.
					if (jsonObject != null) {
						if (jsonObject.getString("status").equalsIgnoreCase(
								"ok")) {
							// A private file named after the plate is deleted together with the
							// vehicle.
							File file = getFileStreamPath(veihcleModel
									.getNumberplate());
							if (file.exists()) {
								file.delete();
							}
							CurrApplication
									.getInstance()
									.loginModel
									.getVehicle()
									.remove(veihcleModel);
							Message message = mHandler.obtainMessage();
							message.what = 1;
							message.sendToTarget();
						} else {
							Message message = mHandler.obtainMessage();
							message.what = 2;
							message.sendToTarget();
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}

				} catch (Exception e) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (msg.what == 1) {

				// Joins the remaining plates, each followed by '#'. Two cars give "P1#P2#", and
				// with none left the stored string is empty.
				StringBuilder sb = new StringBuilder();
				for (VeihcleModel item : CurrApplication.getInstance().loginModel
						.getVehicle()) {
					sb.append(item.getNumberplate());
					sb.append("#");
				}
				spf.edit().putString(ActivityAnnualCheckBak.PUSH_KEY,
						sb.toString()).commit();
				Toast.makeText(ActivityMyCar.this, "删除成功", Toast.LENGTH_SHORT)
						.show();
				updateList();
			} else if (msg.what == 2) {
				Toast.makeText(ActivityMyCar.this, "删除不成功",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on each resume shows any change made to the shared vehicle list while this
		// screen was hidden.
		updateList();
	}

	private void updateList() {
		// The list is cleared and refilled in place because the adapter holds this same list
		// object. A null vehicle list yields no rows.
		dataSource.clear();
		List<VeihcleModel> veihcleModels = CurrApplication.getInstance().loginModel
				.getVehicle();
		if (veihcleModels == null) {
			veihcleModels = new ArrayList<VeihcleModel>();
		}
		for (int i = 0; i < veihcleModels.size(); i++) {
			VeihcleModel veihcleModel = veihcleModels.get(i);
			HashMap<String, String> hasmap = new HashMap<String, String>();
			hasmap.put("carno", veihcleModel.getNumberplate());
			hasmap.put("cartype",
					CWTConstants.getCarType(veihcleModel.getNpcolor()));
			hasmap.put("rackno", veihcleModel.getFrame());
			dataSource.add(hasmap);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		// Adding is allowed when there is no vehicle list or fewer than two vehicles. At two or
		// more, a toast refuses instead.
		if (CurrApplication.getInstance().loginModel.getVehicle() == null
				|| CurrApplication.getInstance().loginModel.getVehicle().size() < 2) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityBindCar.class);
			startActivity(intent);
		} else {
			Toast.makeText(this, "每个会员只能绑定2辆车", Toast.LENGTH_SHORT).show();
		}
	}
}

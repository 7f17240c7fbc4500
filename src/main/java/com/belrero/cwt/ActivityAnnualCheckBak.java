/*
 * Shows one row per car of the logged-in account, with its check date and saved reminder date, and
 * lets a tap set that reminder. onResume rebuilds the rows from the login model each time the
 * screen comes back. A row tap opens a date picker that starts on the stored reminder or on the
 * check date. The chosen date is written to preferences and the rows are rebuilt again. The
 * vehicles list and dataSource are filled in the same loop, so a row position always picks the
 * matching car.
 */
package com.belrero.cwt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.model.VeihcleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆年检: lists the account's bound cars with their annual-check date (yxqz) and keeps one
 * reminder date per plate. The reminders live in the SharedPreferences file named TAG: PUSH_KEY
 * holds the bound plates, each followed by "#", and the key named after a plate holds its reminder
 * time in ms. MainActivity reads both for its reminder; ActivityMyCar rewrites PUSH_KEY after a
 * delete.
 */
public class ActivityAnnualCheckBak extends BaseActivity {
	public static final String TAG = "ActivityAnnualCheckBak";
	public static final String PUSH_KEY = "push_key";

	/**
	 * Opened once in onCreate under the name TAG; every read and write of reminder dates goes
	 * through this one object.
	 */
	private SharedPreferences spf;
	private ListView mListView;
	private SimpleAdapter adapter;
	/**
	 * The SimpleAdapter holds this same list, so updateList clears and refills it in place and
	 * then notifies; the adapter is never rebuilt.
	 */
	private List<HashMap<String, String>> dataSource;
	/**
	 * The cars shown, in row order; rebuilt with the rows.
	 */
	private List<VeihcleModel> vehicles = new ArrayList<VeihcleModel>();
	/**
	 * Used both to show reminder dates and to parse yxqz, so a check date written in any other
	 * pattern fails to parse.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spf = getSharedPreferences(TAG, Context.MODE_PRIVATE);
		setBaseContentView(R.layout.activity_annual_check);
		setcentertitle("车辆年检");
		mListView = (ListView) findViewById(R.id.list_annual_check);
		// With no login or no cars, dataSource stays empty and the list view shows the empty-text
		// view in its place.
		mListView.setEmptyView(findViewById(R.id.text_annual_empty));
		dataSource = new ArrayList<HashMap<String, String>>();
		adapter = new SimpleAdapter(this, dataSource,
				R.layout.activity_annual_check_item, new String[] { "carno",
						"checkdate", "remind" }, new int[] { R.id.text_carno,
						R.id.text_check_date, R.id.text_remind });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes vehicles directly, which works because updateList adds to
				// dataSource in the same order as vehicles.
				showRemindPicker(vehicles.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here rather than in onCreate picks up changes to the account's cars made
		// while this screen was paused.
		updateList();
	}

	private void updateList() {
		vehicles.clear();
		// The screen can also be opened from the reminder notification, when no one is logged in.
		LoginModel loginModel = CurrApplication.getInstance().loginModel;
		if (loginModel != null && loginModel.getVehicle() != null) {
			vehicles.addAll(loginModel.getVehicle());
		}
		dataSource.clear();
		for (VeihcleModel item : vehicles) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("carno", item.getNumberplate());
			String yxqz = item.getYxqz();
			// Both null and "" show 未知; any other value is shown exactly as received.
			map.put("checkdate", yxqz == null || yxqz.equals("") ? "未知" : yxqz);
			// 0 is what getLong returns for a plate with no saved key, so 0 stands for "no
			// reminder".
			long remind = spf.getLong(item.getNumberplate(), 0);
			map.put("remind", remind == 0 ? "未设置" : format.format(new Date(remind)));
			dataSource.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens a date picker on the saved reminder date, else on the annual-check date, else on
	 * today, and saves the picked date as the plate's reminder.
	 */
	private void showRemindPicker(final VeihcleModel veihcleModel) {
		Calendar c = Calendar.getInstance();
		long remind = spf.getLong(veihcleModel.getNumberplate(), 0);
		// A stored reminder wins; only when it is 0 does the check date seed the picker, and only
		// if yxqz is not null.
		if (remind != 0) {
			c.setTimeInMillis(remind);
		} else if (veihcleModel.getYxqz() != null) {
			try {
				c.setTime(format.parse(veihcleModel.getYxqz()));
			} catch (ParseException e) {
				// Not a date: the picker opens on today.
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// clear() drops the current time of day, so the saved value is local midnight of
				// the picked day; monthOfYear is 0-based like Calendar.MONTH and passes straight
				// through.
				picked.clear();
				picked.set(year, monthOfYear, dayOfMonth);
				saveRemind(veihcleModel.getNumberplate(),
						picked.getTimeInMillis());
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Keeps the plate's reminder time and writes PUSH_KEY as the bound plates, each followed by
	 * "#", the form ActivityMyCar writes and MainActivity splits.
	 */
	private void saveRemind(String plate, long time) {
		StringBuilder sb = new StringBuilder();
		// PUSH_KEY is rebuilt from every car now listed, not only the one being set; with plates A
		// and B it becomes "A#B#".
		for (VeihcleModel item : vehicles) {
			sb.append(item.getNumberplate());
			sb.append("#");
		}
		// commit writes before returning, so the updateList call below reads the new reminder.
		spf.edit().putLong(plate, time).putString(PUSH_KEY, sb.toString())
				.commit();
		Toast.makeText(this, "提醒设置成功", Toast.LENGTH_SHORT).show();
		// Refreshes the remind column so the new date shows at once.
		updateList();
	}
}

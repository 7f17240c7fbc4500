/*
 * Shows a car edit form whose five date boxes start with fixed preset dates, and each box opens
 * its own date picker. Each picker is seeded with today's date and writes the confirmed date back
 * into the box that opened it, formatted by ObjectHelper.FormatDateString. The save button shows a
 * toast and closes the screen. init binds views from the layout that onCreate installs, so that
 * layout must be set first. The Calendar field c is shared by all five pickers, but each listener
 * assigns it right before reading it.
 */
package com.belrero.cwt;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.BaseEvent;
import com.belrero.cwt.utils.ObjectHelper;
import com.belrero.cwt.widget.SelectBoxView;

import java.util.Calendar;

public class CarInfoEditActivity extends BaseActivity{
	/**
	 * Text inputs bound in init; no code in this class reads their contents.
	 */
	EditText et1394car_carcartype,et1394car_carnumber,et1394car_carusername,et1394car_carengine,et1394car_carchejia;
	LinearLayout llmore;
	RelativeLayout rl1394_carshowmore;
	/**
	 * Five date boxes, each wired in init to a picker listener that writes only to that same box.
	 */
	SelectBoxView svCarcertificatedate,svCarvaliditydate,svCarinsurancedate,svCarcorrectdate,svCarregisterdate;
	Button btnsave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carinfoeditlayout);
		setcentertitle("车辆编辑");
		init();
	}
	private void init(){
		et1394car_carcartype= (EditText) findViewById(R.id.et1394car_carcartype);
		et1394car_carnumber= (EditText) findViewById(R.id.et1394car_carnumber);
		et1394car_carusername= (EditText) findViewById(R.id.et1394car_carusername);
		et1394car_carengine= (EditText) findViewById(R.id.et1394car_carengine);
		et1394car_carchejia= (EditText) findViewById(R.id.et1394car_carchejia);
		llmore= (LinearLayout) findViewById(R.id.llmore);
		svCarcertificatedate= (SelectBoxView) findViewById(R.id.svCarcertificatedate);
		svCarvaliditydate= (SelectBoxView) findViewById(R.id.svCarvaliditydate);
		svCarinsurancedate= (SelectBoxView) findViewById(R.id.svCarinsurancedate);
		svCarcorrectdate= (SelectBoxView) findViewById(R.id.svCarcorrectdate);
		svCarregisterdate= (SelectBoxView) findViewById(R.id.svCarregisterdate);
		btnsave= (Button) findViewById(R.id.btn2320save);
		// Preset display values; a box keeps its preset until the user confirms a date in its
		// picker, and cancelling the dialog leaves the text unchanged.
		svCarregisterdate.setText("2013-01-01");
		svCarcertificatedate.setText("2013-01-02");
		svCarvaliditydate.setText("2013-01-03");
		svCarinsurancedate.setText("2013-01-04");
		svCarcorrectdate.setText("2013-01-05");
		// Saving shows a confirmation toast and then finish() returns to the previous screen.
		btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(CarInfoEditActivity.this, "保存成功", 1000).show();
				finish();
			}
		});
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the current month is
		// passed to the dialog without adjustment.
		svCarregisterdate.setOnBaseEvent(new BaseEvent() {
			
			@Override
			public void excute() {
				// A fresh Calendar each time makes the picker open at today, not at the box's
				// current text or an earlier choice.
				c = Calendar.getInstance();  
				Dialog dialog = new DatePickerDialog(CarInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						svCarregisterdate.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		svCarcertificatedate.setOnBaseEvent(new BaseEvent() {
			
			@Override
			public void excute() {
				c = Calendar.getInstance();  
				Dialog dialog = new DatePickerDialog(CarInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						svCarcertificatedate.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		svCarvaliditydate.setOnBaseEvent(new BaseEvent() {
			
			@Override
			public void excute() {
				c = Calendar.getInstance();  
				Dialog dialog = new DatePickerDialog(CarInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						svCarvaliditydate.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		svCarinsurancedate.setOnBaseEvent(new BaseEvent() {
			
			@Override
			public void excute() {
				c = Calendar.getInstance();  
				Dialog dialog = new DatePickerDialog(CarInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						svCarinsurancedate.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		svCarcorrectdate.setOnBaseEvent(new BaseEvent() {
			
			@Override
			public void excute() {
				c = Calendar.getInstance();  
				Dialog dialog = new DatePickerDialog(CarInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						svCarcorrectdate.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}
	/**
	 * Shared by the five picker listeners; every read follows its own assignment inside the same
	 * excute call.
	 */
	private Calendar c = null;
	
	
}

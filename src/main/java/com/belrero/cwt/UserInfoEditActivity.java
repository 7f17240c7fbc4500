/*
 * Member-info edit form with two pickers opened through SelectBoxView events: a date dialog for
 * the birthday and a single-choice dialog over a fixed list of addresses. Each picker writes its
 * choice back into its SelectBoxView as display text. The address dialog keeps the last chosen
 * position in index, so it reopens with that item selected.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.BaseEvent;
import com.belrero.cwt.utils.ObjectHelper;
import com.belrero.cwt.widget.SelectBoxView;

import java.util.Calendar;

public class UserInfoEditActivity extends BaseActivity {
	
	SelectBoxView svbirthday, svaddress;
	Button btnuseredit;

	/**
	 * Recreated on each birthday tap so the date dialog always opens on today's date, not on the
	 * last chosen birthday.
	 */
	private Calendar c = null;
	private String[] addresses = new String[] { "广东 广州", "广西 南宁", "广西 桂林" };
	/**
	 * Starts at 0, so the first address is preselected before any choice is made.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.userinfoeditlayout);
		setcentertitle("编辑会员信息");
		init();
	}

	private void init() {
		svbirthday = (SelectBoxView) findViewById(R.id.svbirthday);
		svaddress = (SelectBoxView) findViewById(R.id.svhomeaddress);
		btnuseredit = (Button) findViewById(R.id.btnuseredit);
		svbirthday.setOnBaseEvent(new BaseEvent() {
			@Override
			public void excute() {
				c = Calendar.getInstance();
				Dialog dialog = new DatePickerDialog(
						UserInfoEditActivity.this , new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// The month arrives zero-based, as Calendar uses, and is passed to
								// FormatDateString unchanged.
								svbirthday.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		svaddress.setOnBaseEvent(new BaseEvent() {
			@Override
			public void excute() {
				new AlertDialog.Builder(UserInfoEditActivity.this)
						.setTitle("选择类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(addresses, index,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Stored before setText so the shown text and the next
										// dialog's preselection both follow this tap; choosing an
										// item closes the dialog at once without a confirm step.
										index = which;
										svaddress.setText(addresses[index]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		btnuseredit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
}

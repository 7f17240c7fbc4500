/*
 * A two-tab consultation screen in which a radio group switches between a TrafficInfoView and a
 * YearInspectionstatusView. Every check change re-reads both radio buttons and shows the view for
 * whichever is checked, hiding the other. Until the first change, the layout's own visibility
 * settings apply.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.widget.TrafficInfoView;
import com.belrero.cwt.widget.YearInspectionstatusView;

import java.util.ArrayList;
import java.util.List;

public class TrafficToDoActivity extends BaseActivity {

	RadioGroup rgoup;
	TrafficInfoView tview1;
	YearInspectionstatusView tview2;
	RadioButton rb1, rb2;
	private List<IllegalMDL> lists = new ArrayList<IllegalMDL>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.traffictodo);
		setcentertitle("业务咨询");
		init();
	}

	private void init() {
		rgoup = (RadioGroup) findViewById(R.id.rggouptraffictodo);
		rb1 = (RadioButton) findViewById(R.id.rbwfzx);
		rb2 = (RadioButton) findViewById(R.id.rbnszx);
		tview1 = (TrafficInfoView) findViewById(R.id.itemone);
		tview2 = (YearInspectionstatusView) findViewById(R.id.itemtwo);
		rgoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checkedId argument is not used; the buttons' own checked state decides the
				// result.
				GetCheckedChanged();
			}
		});
	}

	/**
	 * If neither button is checked, for example after the group's check is cleared, both views
	 * keep their current visibility.
	 */
	private void GetCheckedChanged() {
		if (rb1.isChecked()) {
			tview1.setVisibility(View.VISIBLE);
			tview2.setVisibility(View.GONE);
		} else if (rb2.isChecked()) {
			tview1.setVisibility(View.GONE);
			tview2.setVisibility(View.VISIBLE);
		}
	}
}

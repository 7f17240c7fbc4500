/*
 * Picks one of two titles and string resources from the launching intent's flag and puts the text
 * into a single text field.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;

/**
 * 年检/年审须知. The "flag" extra from YearInspectionstatusView picks title and text: "clnj" 车辆年检,
 * "jsznj" 驾驶证年审. Any other value leaves the layout empty.
 */
public class CarInspectionActivity extends BaseActivity {
	/**
	 * Set once in onCreate and not changed afterwards.
	 */
	TextView tvcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carinspectionlayout);
		tvcontent = (TextView) findViewById(R.id.tvinspectioncontent);
		String flag = getIntent().getStringExtra("flag");
		// Comparing from the literal side keeps a missing extra (null) from throwing; null then
		// matches neither branch.
		if ("clnj".equals(flag)) {
			setcentertitle("车辆年检");
			tvcontent.setText(getResources().getString(R.string.carinspection_clnj));
		} else if ("jsznj".equals(flag)) {
			setcentertitle("驾驶证年审");
			tvcontent.setText(getResources().getString(R.string.carinspection_jsznj));
		}
	}
}

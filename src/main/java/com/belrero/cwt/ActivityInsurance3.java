/*
 * Shows the base title bar over a fixed layout and fills one text field from the launching intent.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;

/**
 * Result of the insurance inquiry (opened by ActivityInsurance2): the plate from the "carno"
 * extra and a note that staff will call back.
 */
public class ActivityInsurance3 extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_insurance_3);
		setcentertitle("保险资讯");
		TextView textCarno = (TextView) findViewById(R.id.text_carno);
		// A missing extra gives null, which leaves the plate field empty.
		textCarno.setText(getIntent().getStringExtra("carno"));
	}
}

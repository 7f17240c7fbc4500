/*
 * Shows an order-confirmation screen whose one button opens PayActivity with no extras.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.cwt.common.BaseActivity;

public class CarYearOrderConfirmActivity extends BaseActivity {
	Button btnyearorder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.caryearconfirmlayout);
		btnyearorder = (Button) findViewById(R.id.btnyearconrim);
		setcentertitle("订单确认");
		btnyearorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarYearOrderConfirmActivity.this, PayActivity.class);
				startActivity(intent);
			}
		});
	}
}

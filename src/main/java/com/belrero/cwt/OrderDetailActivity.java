/*
 * Shows the order detail layout under its title. The paid and unpaid order lists open it without
 * extras, so it reads nothing from its intent.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.cwt.common.BaseActivity;

/*
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.orderdetail);
		setcentertitle("订单详情");
		btn = (Button) findViewById(R.id.btneditorder);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}

/*
 * Shows the order management menu and opens a different order list screen for each of its four
 * rows. onCreate sets the layout and title before init runs, so init's lookups can find the row
 * views. All four rows share one click listener, which picks the target activity from the clicked
 * view's id.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrero.cwt.common.BaseActivity;

public class OrderManagerActivity extends BaseActivity {
	RelativeLayout rl1, rl2, rl3, rl4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.ordermanagerlayout);
		setcentertitle("订单管理");
		init();
	}

	private void init() {
		rl1 = (RelativeLayout) findViewById(R.id.rloder_1);
		rl2 = (RelativeLayout) findViewById(R.id.rloder_2);
		rl3 = (RelativeLayout) findViewById(R.id.rloder_3);
		rl4 = (RelativeLayout) findViewById(R.id.rloder_4);
		rl1.setOnClickListener(onclick);
		rl2.setOnClickListener(onclick);
		rl3.setOnClickListener(onclick);
		rl4.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One Intent is built for every click, but it is only started when the id matches one
			// of the four rows, so a click from any other view does nothing.
			Intent intent = new Intent();
			if (v.getId() == R.id.rloder_1) {
				intent.setClass(OrderManagerActivity.this,
						NoPayOrderActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.rloder_2) {
				intent.setClass(OrderManagerActivity.this,
						OrderHasPayActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.rloder_3) {
				intent.setClass(OrderManagerActivity.this,
						OrderBackStatusActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.rloder_4) {
				intent.setClass(OrderManagerActivity.this,
						OrderNoUserActivity.class);
				startActivity(intent);
			}
		}
	};
}

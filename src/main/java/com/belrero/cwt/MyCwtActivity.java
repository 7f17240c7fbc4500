/*
 * Menu screen whose four rows share one click listener that dispatches on the view id. The login
 * state is read from the CurrApplication singleton at click time, not cached, so a login made in
 * between takes effect on the next tap. Rows two and three open their own screens only for a
 * logged-in user and send everyone else to LoginActivity. Row one opens LoginActivity only when
 * the user is logged out and ignores taps otherwise. Row four opens the order manager with no
 * login check.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;

/*
 * 我的出外通
 */
public class MyCwtActivity extends BaseActivity {

	RelativeLayout rlmycwtitem1, rlmycwtitem2, rlmycwtitem3, rlmycwtitem4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.mycwtlayout);
		init();
	}

	private void init() {
		rlmycwtitem1 = (RelativeLayout) findViewById(R.id.rlmycwtitem1);
		rlmycwtitem2 = (RelativeLayout) findViewById(R.id.rlmycwtitem2);
		rlmycwtitem3 = (RelativeLayout) findViewById(R.id.rlmycwtitem3);
		rlmycwtitem4 = (RelativeLayout) findViewById(R.id.rlmycwtitem4);
		rlmycwtitem1.setOnClickListener(onclick);
		rlmycwtitem2.setOnClickListener(onclick);
		rlmycwtitem3.setOnClickListener(onclick);
		rlmycwtitem4.setOnClickListener(onclick);
	}

	/**
	 * One shared listener keeps the routing in a single place; a new row needs both a
	 * setOnClickListener call in init and a branch here.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.rlmycwtitem1) {
				// Only the logged-out case is handled, so a logged-in tap on this row starts
				// nothing.
				if (!CurrApplication.getInstance().Login) {
					Intent nextintent = new Intent();
					nextintent.setClass(MyCwtActivity.this, LoginActivity.class);
					startActivity(nextintent);
				}
			} else if (v.getId() == R.id.rlmycwtitem2) {
				if (CurrApplication.getInstance().Login) {
					Intent nextintent = new Intent();
					nextintent.setClass(MyCwtActivity.this, CarManagerActivity.class);
					startActivity(nextintent);
				} else {
					Intent nextintent = new Intent();
					nextintent.setClass(MyCwtActivity.this, LoginActivity.class);
					startActivity(nextintent);
				}

			} else if (v.getId() == R.id.rlmycwtitem3) {
				if (CurrApplication.getInstance().Login) {
					Intent nextintent = new Intent();
					nextintent.setClass(MyCwtActivity.this, ToDoWarmActivity.class);
					startActivity(nextintent);
				} else {
					Intent nextintent = new Intent();
					nextintent.setClass(MyCwtActivity.this, LoginActivity.class);
					startActivity(nextintent);
				}

			} else if (v.getId() == R.id.rlmycwtitem4) {
				// Unlike rows two and three, this branch does not check the login flag.
				Intent nextintent = new Intent();
				nextintent.setClass(MyCwtActivity.this, OrderManagerActivity.class);
				startActivity(nextintent);
			}
		}
	};
}

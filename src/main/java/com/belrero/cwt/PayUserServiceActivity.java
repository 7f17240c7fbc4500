/*
 * Shows a four-row service menu and is marked deprecated. The first three rows all open
 * GassStationFirstActivity and differ only in the type extra, which is gass, car or bao. The
 * fourth row opens the dialer with a fixed number already entered, and since ACTION_DIAL does not
 * place the call, no call permission is involved. The left title button is overridden to return to
 * MainActivity.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrero.cwt.common.BaseActivity;

@Deprecated
public class PayUserServiceActivity extends BaseActivity {
	RelativeLayout rl1, rl2, rl3, rl4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.payuserservicelayout);
		setcentertitle("会员服务");
		init();
	}

	@Override
	protected void onLeftButtonClick() {
		super.onLeftButtonClick();
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP removes the activities above an existing MainActivity so that instance comes
		// back. finish also closes this screen, which covers the case where MainActivity is not
		// below it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
		finish();
	}

	private void init() {
		rl1 = (RelativeLayout) findViewById(R.id.rlitemone);
		rl2 = (RelativeLayout) findViewById(R.id.rlitemtwo);
		rl3 = (RelativeLayout) findViewById(R.id.rlitemthree);
		rl4 = (RelativeLayout) findViewById(R.id.rlitemfour);
		rl1.setOnClickListener(onclick);
		rl2.setOnClickListener(onclick);
		rl3.setOnClickListener(onclick);
		rl4.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks from views other than the four rows fall through every branch and start
			// nothing.
			if (v.getId() == R.id.rlitemone) {
				Intent intent = new Intent(PayUserServiceActivity.this,
						GassStationFirstActivity.class);
				intent.putExtra("type", "gass");
				startActivity(intent);
			} else if (v.getId() == R.id.rlitemtwo) {
				Intent intent = new Intent(PayUserServiceActivity.this,
						GassStationFirstActivity.class);
				intent.putExtra("type", "car");
				startActivity(intent);
			} else if (v.getId() == R.id.rlitemthree) {
				Intent intent = new Intent(PayUserServiceActivity.this,
						GassStationFirstActivity.class);
				intent.putExtra("type", "bao");
				startActivity(intent);
			} else if (v.getId() == R.id.rlitemfour) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:07710000000"));
				startActivity(intent);
			}

		}
	};
}

/*
 * Wires three help entries to one shared click listener. The listener starts the same help screen
 * each time, with a flag that tells which entry was tapped.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrero.cwt.common.BaseActivity;

/**
 * Help centre of the side menu. Each entry opens UserHelpActivity with the "flag" that picks its
 * title and text there: "1" 使用引导, "2" 功能说明, "3" 服务条款.
 */
public class SupportCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_support_center);
		setcentertitle("帮助中心");
		findViewById(R.id.tvhelpguide).setOnClickListener(onclick);
		findViewById(R.id.tvhelpfunction).setOnClickListener(onclick);
		findViewById(R.id.tvhelpterms).setOnClickListener(onclick);
	}

	/**
	 * One listener serves all three views and tells them apart by view id.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SupportCenterActivity.this,
					UserHelpActivity.class);
			// The ids are checked in turn; a view with any other id would still start the screen,
			// with no flag extra.
			if (v.getId() == R.id.tvhelpguide) {
				intent.putExtra("flag", "1");
			} else if (v.getId() == R.id.tvhelpfunction) {
				intent.putExtra("flag", "2");
			} else if (v.getId() == R.id.tvhelpterms) {
				intent.putExtra("flag", "3");
			}
			startActivity(intent);
		}
	};
}

/*
 * Hosts the two move-car screens as tabs and switches between them from a radio group rather than
 * the tab widget's own indicators. The back button defers to normal back handling.
 */
package com.belrero.cwt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class ActivityCarMoveTab extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmove_tab);
		findViewById(R.id.btnBaseBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 ActivityCarMoveTab.this.onBackPressed();
			}
		});
		tabHost = getTabHost();

		Intent intent1 = new Intent(this,
				ActivityCarMove1.class);
		Intent intent2 = new Intent(this,
				ActivityCarMove2.class);

		// The tags and labels are literal strings. The radio handler works by tab index: 0 for the
		// form, 1 for the second screen.
		tabHost.addTab(tabHost.newTabSpec("intent1").setIndicator("intent1")
				.setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("intent2").setIndicator("intent2")
				.setContent(intent2));

		tabHost.setCurrentTab(0);

		RadioGroup radioGroup = (RadioGroup) this
				.findViewById(R.id.main_radio_group);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other checked id leaves the current tab unchanged.
						switch (checkedId) {
						case R.id.radio0:
							tabHost.setCurrentTab(0);
							break;
						case R.id.radio1:
							tabHost.setCurrentTab(1);
							break;
						default:
							break;
						}
					}
				});
	}
	TabHost tabHost;
}

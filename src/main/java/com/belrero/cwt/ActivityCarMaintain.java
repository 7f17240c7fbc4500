/*
 * Hosts four child activities as tabs of a TabHost and switches between them from a RadioGroup
 * rather than from tab widgets. Each radio id maps to a fixed tab index, so the order in which
 * tabs are added must match radio0 to radio3.
 */
package com.belrero.cwt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class ActivityCarMaintain extends TabActivity {
	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain);
		// The layout's back button uses the standard back handling.
		findViewById(R.id.btnBaseBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// 获取一个选项卡的容器
		tabHost = getTabHost();

		// 新建调转多选项卡的意图
		Intent intent1 = new Intent(this, ActivityCarMaintainChild1.class);
		Intent intent2 = new Intent(this, ActivityCarMaintainChild2.class);
		Intent intent3 = new Intent(this, ActivityCarMaintainChild3.class);
		Intent intent4 = new Intent(this, ActivityCarMaintainChild4.class);

		// Tags and indicator labels are only placeholders; tabs are chosen by index, 0 to 3 in the
		// order they are added here.
		tabHost.addTab(tabHost.newTabSpec("intent1").setIndicator("intent1")
				.setContent(intent1));

		tabHost.addTab(tabHost.newTabSpec("intent2").setIndicator("intent2")
				.setContent(intent2));
		tabHost.addTab(tabHost.newTabSpec("intent3").setIndicator("intent3")
				.setContent(intent3));
		tabHost.addTab(tabHost.newTabSpec("intent4").setIndicator("intent4")
				.setContent(intent4));

		tabHost.setCurrentTab(0);
		RadioGroup rg = (RadioGroup) findViewById(R.id.main_radio_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown id leaves the current tab unchanged.
				switch (checkedId) {
				case R.id.radio0:
					tabHost.setCurrentTab(0);
					break;
				case R.id.radio1:
					tabHost.setCurrentTab(1);
					break;
				case R.id.radio2:
					tabHost.setCurrentTab(2);
					break;
				case R.id.radio3:
					tabHost.setCurrentTab(3);
					break;
				default:
					break;
				}
			}
		});
	}
}

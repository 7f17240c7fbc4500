/*
 * Shows the repair-point map screen, and only sets its layout through setBaseContentView.
 */
package com.belrero.cwt;

import android.os.Bundle;

import com.belrero.cwt.common.BaseActivity;

/** 维修点地图 */
public class ActivityCarMaintainChild3Map extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_car_maintain_child3_map);
	}
	
	
}

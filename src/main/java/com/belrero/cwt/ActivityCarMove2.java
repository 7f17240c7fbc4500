/*
 * Inflates a fixed layout and nothing else; it keeps no state and reads no extras.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tab 1 of ActivityCarMoveTab: a short text about the car-move service.
 */
public class ActivityCarMove2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_move_2);
	}
}

/*
 * Shows a full-screen guide layout whose root view closes the activity on any tap, revealing what
 * lies beneath.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * First-run guide shown once over the home screen (MainActivity, prefs "firstlaunch"). The
 * manifest gives it a translucent theme, so the home screen shows through. A tap anywhere closes
 * it; Back closes it as usual. It is a plain Activity, because the guide has no title bar.
 */
public class TransparentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transparent);
		findViewById(R.id.layout_guide).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only ends the activity; nothing is saved here, so this screen records no
						// state of its own.
						finish();
					}
				});
	}
}

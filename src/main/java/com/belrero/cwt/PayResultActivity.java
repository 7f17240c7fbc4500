/*
 * Shows the payment result screen with one button that starts MainActivity and then finishes this
 * screen, so Back does not return to it. It extends Activity directly rather than BaseActivity,
 * which is why it uses setContentView.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PayResultActivity extends Activity{
	Button btnhome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payresultlayout);
		btnhome=(Button)findViewById(R.id.btnpaybackhome);
		btnhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PayResultActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}

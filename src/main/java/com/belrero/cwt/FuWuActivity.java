/*
 * Service-terms screen whose agree button routes on the launching intent's "flag" extra: "cartax"
 * opens TrafficIllegalOrderConfirmActivity and forwards the flag, "yearticket" opens
 * CarYearOrderConfirmActivity, and any other or missing flag makes the button do nothing. The flag
 * is read again on every click.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.cwt.common.BaseActivity;

public class FuWuActivity extends BaseActivity{

	Button btnagree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.wfdb_fwxz);
		 btnagree=(Button) findViewById(R.id.btnagree);
		setcentertitle("服务须知");
		btnagree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String flag=getIntent().getStringExtra("flag");
				if("cartax".equals(flag)){
					Intent it=new Intent(FuWuActivity.this,TrafficIllegalOrderConfirmActivity.class);
					it.putExtra("flag", "cartax");
					startActivity(it);
				}else if("yearticket".equals(flag)){
					Intent it=new Intent(FuWuActivity.this,CarYearOrderConfirmActivity.class);
					startActivity(it);
				}
			
			}
		});
	}
}

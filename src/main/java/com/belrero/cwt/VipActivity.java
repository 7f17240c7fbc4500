/*
 * Shows the member offers screen with two buttons: one opens registration and one opens payment.
 * The registration button is hidden when the shared application object reports the user as logged
 * in. Both buttons share one click listener, which picks the target screen by view id.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;

/**
 * 会员优惠服务
 */
public class VipActivity extends BaseActivity{
	
    Button btngeneral,btnpay;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.vip_layout);
        setcentertitle("会员优惠服务");	
        
        btngeneral = (Button)findViewById(R.id.btngeneral);
        btnpay = (Button)findViewById(R.id.btnpay);
        
        // The login flag is read only here in onCreate, so a login made while this screen stays
        // open does not hide the button until the activity is created again.
        boolean islogin = CurrApplication.getInstance().Login;
		if (islogin){
			btngeneral.setVisibility(View.GONE);
		}else{
			btngeneral.setVisibility(View.VISIBLE);
		}
        
        btngeneral.setOnClickListener(onclick);
        btnpay.setOnClickListener(onclick);
    }
    
    private View.OnClickListener onclick = new View.OnClickListener(){
    	
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The registration screen gets the extra whichlogin set to "1"; the pay screen is
			// started with no extras.
			if (v.getId()==R.id.btngeneral){
				
				intent.setClass(VipActivity.this, RegisterActivity.class);
				intent.putExtra("whichlogin","1");
			}else if(v.getId()==R.id.btnpay){
				intent.setClass(VipActivity.this, PayActivity.class);
			}
			startActivity(intent);
		}
    	
    };
}

/*
 * Shows one merchant passed in the "merchantmdl" extra, with buttons to open it on
 * PointMapActivity or dial its phone. init fills the text views and picture from that object. The
 * click handler later reads the same object, so both steps depend on that extra being present.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.MerchantMDL;
import com.belrero.widget.image.BelreroImageView;

public class CarBeautyDetailActivity extends BaseActivity {

	Button btnmap;
	Button btncall;
	TextView tv1528_name;
	TextView tv1528_add;
	TextView tv1528_content;
	TextView tv1528_phone;
	BelreroImageView uimage1;
	MerchantMDL merchantmdl=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carbeautidetaillayout);
		init();
	}

	private void init() {
		tv1528_name=(TextView)findViewById(R.id.tv1528_name);
		tv1528_add=(TextView)findViewById(R.id.tv1528_add);
		tv1528_phone=(TextView)findViewById(R.id.tv1528_phone);
		tv1528_content=(TextView)findViewById(R.id.tv1528_content);
		uimage1=(BelreroImageView)findViewById(R.id.uimage1);
		
		btnmap=(Button)findViewById(R.id.btntomap1);
		btncall=(Button)findViewById(R.id.btn2228call);
		btnmap.setOnClickListener(onclick);
		btncall.setOnClickListener(onclick);
		// Without this extra, the views keep their layout defaults.
		merchantmdl=(MerchantMDL)getIntent().getSerializableExtra("merchantmdl");
		if(merchantmdl!=null)
		{
			tv1528_name.setText("名称:"+merchantmdl.getName());
			tv1528_add.setText("地址:"+merchantmdl.getArea()+merchantmdl.getAddr());
			tv1528_phone.setText("电话:"+merchantmdl.getPhone());
			tv1528_content.setText(merchantmdl.getRemark());
			// The picture loads only for a non-null, non-empty URL. Otherwise the image view is
			// set to GONE so it takes no space.
			if (merchantmdl.getPic()!=null&&!"".equals(merchantmdl.getPic())) {
				uimage1.setImageUrlMemoryCache(merchantmdl.getPic());
			}else{
				uimage1.setVisibility(View.GONE);
			}
		}

	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btntomap1) {
				Intent i = new Intent(CarBeautyDetailActivity.this,
						PointMapActivity.class);
				// Location, name, address and phone are forwarded under the keys "longitude",
				// "latitude", "title", "addr" and "tel".
				i.putExtra("longitude", merchantmdl.getLongitude());
				i.putExtra("latitude", merchantmdl.getLatitude());
				i.putExtra("title", merchantmdl.getName());
				i.putExtra("addr", merchantmdl.getAddr());
				i.putExtra("tel", merchantmdl.getPhone());
				startActivity(i);
			} else if (v.getId() == R.id.btn2228call) {
				// The dialer opens only for a non-empty number. ACTION_DIAL pre-fills the number
				// and waits for the user, so no call is placed from here.
				if(merchantmdl.getPhone()!=null&&!"".equals(merchantmdl.getPhone())){
					Intent phoneintent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + merchantmdl.getPhone()));
					startActivity(phoneintent);
				}
			}
		}
	};

}

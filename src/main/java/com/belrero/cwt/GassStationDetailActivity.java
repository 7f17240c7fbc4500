/*
 * Shows one merchant received as the "merchantmdl" extra and offers to call it or show it on a
 * map. init fills name, area plus address, phone and remark. It loads the picture through
 * BelreroImageView's memory-cache URL loader, or hides the image view when there is no URL. The
 * shared listener either opens the dialer through ACTION_DIAL, which does not place the call, or
 * passes coordinates, name, address and phone to PointMapActivity.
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

public class GassStationDetailActivity extends BaseActivity {

	TextView tv1508_name;
	TextView tv1508_add;
	TextView tv1508_phone;
	TextView tv1508_content;
	BelreroImageView uimage;

	// btn2216call
	Button btncall;
	Button btnmap;

	MerchantMDL merchantmdl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.gassstationdetailslayout);
		init();
	}

	private void init() {
		tv1508_name = (TextView) findViewById(R.id.tv1508_name);
		tv1508_add = (TextView) findViewById(R.id.tv1508_add);
		tv1508_phone = (TextView) findViewById(R.id.tv1508_phone);
		tv1508_content = (TextView) findViewById(R.id.tv1508_content);
		uimage = (BelreroImageView) findViewById(R.id.uroadimage);

		// btn2216call
		btncall = (Button) findViewById(R.id.btn2216call);
		btnmap = (Button) findViewById(R.id.btntomap);

		btncall.setOnClickListener(onclick);
		btnmap.setOnClickListener(onclick);
		// If the extra is missing, the views keep their layout defaults.
		merchantmdl = (MerchantMDL) getIntent().getSerializableExtra(
				"merchantmdl");
		if (merchantmdl != null) {
			tv1508_name.setText("名称:" + merchantmdl.getName());
			// Area and address are joined with no separator.
			tv1508_add.setText("地址:" + merchantmdl.getArea()
					+ merchantmdl.getAddr());
			tv1508_phone.setText("电话:" + merchantmdl.getPhone());
			tv1508_content.setText(merchantmdl.getRemark());
			// A null pic and an empty pic both count as no picture.
			if(merchantmdl.getPic()!=null&&!"".equals(merchantmdl.getPic())){
				uimage.setImageUrlMemoryCache(merchantmdl.getPic());
			}else{
				uimage.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn2216call) {
				// With a missing or empty phone the call button does nothing.
				if (merchantmdl.getPhone() != null
						&& !"".equals(merchantmdl.getPhone())) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + merchantmdl.getPhone()));
					startActivity(intent);
				}
			} else if (v.getId() == R.id.btntomap) {
				Intent it = new Intent(GassStationDetailActivity.this,
						PointMapActivity.class);
				it.putExtra("longitude", merchantmdl.getLongitude());
				it.putExtra("latitude", merchantmdl.getLatitude());
				it.putExtra("title", merchantmdl.getName());
				it.putExtra("addr", merchantmdl.getAddr());
				it.putExtra("tel", merchantmdl.getPhone());
				startActivity(it);
			}
		}
	};
}

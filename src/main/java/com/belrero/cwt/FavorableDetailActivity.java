/*
 * Shows one discount offer received as a PreferentialMDL under "preferentialmdl". When the extra
 * is present it fills the title, discount, price, validity range, address, phone and content, and
 * loads the picture through the image view's memory cache only when the picture value is
 * non-empty. The call button opens the dialer with the offer's phone number.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.PreferentialMDL;
import com.belrero.widget.image.BelreroImageView;

public class FavorableDetailActivity extends BaseActivity {
	Button btnmap, btncall;
	TextView tvfavorabledetailtitle, tvfavorabledetailzhek,
			tvfavorabledetailmoney, tvfavorabledetailtime, tv1912_1, tv1915_1,
			tv1915_content;
    BelreroImageView uroadimage;
	PreferentialMDL preferentialmdl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.favorabledetail);
		init();
	}

	private void init() {
		uroadimage = (BelreroImageView) findViewById(R.id.uroadimage1);
		tvfavorabledetailtitle = (TextView) findViewById(R.id.tvfavorabledetailtitle);
		tvfavorabledetailzhek = (TextView) findViewById(R.id.tvfavorabledetailzhek);
		tvfavorabledetailmoney = (TextView) findViewById(R.id.tvfavorabledetailmoney);
		tvfavorabledetailtime = (TextView) findViewById(R.id.tvfavorabledetailtime);
		tv1912_1 = (TextView) findViewById(R.id.tv1912_1);
		tv1915_1 = (TextView) findViewById(R.id.tv1915_1);
		tv1915_content = (TextView) findViewById(R.id.tv1915_content);

        preferentialmdl = (PreferentialMDL) getIntent().getSerializableExtra(
                "preferentialmdl");
        if (preferentialmdl != null) {
            tvfavorabledetailtitle.setText(preferentialmdl.getName());
            // A discount type equal to "103001" shows the value with 元, and any other type shows
            // it with 折. For example, a discount of 8 reads "8元" or "8折".
            if("103001".equals(preferentialmdl.getDiscountType())){
            	tvfavorabledetailzhek.setText(preferentialmdl.getDiscount()+"元");
            }else{
            	tvfavorabledetailzhek.setText(preferentialmdl.getDiscount()+"折");
            }
            tvfavorabledetailmoney.setText(preferentialmdl.getMoney1()+"元");
            // The validity text joins the start and end values with "--".
            tvfavorabledetailtime.setText("有效期:"+preferentialmdl.getStartTime()+"--"+preferentialmdl.getOverTime());
            tv1912_1.setText("地址:"+preferentialmdl.getAddr());
            tv1915_1.setText("电话:"+preferentialmdl.getPhone());
            tv1915_content.setText("内容:\n"+preferentialmdl.getContent());
            // A null or empty picture value skips loading and leaves the layout's image in place.
            if(preferentialmdl.getPic() != null && !"".equals(preferentialmdl.getPic())){
                uroadimage.setImageUrlMemoryCache(preferentialmdl.getPic());
            }
        }

		btnmap = (Button) findViewById(R.id.btnmap);
		btncall = (Button) findViewById(R.id.btncall);

		// The listener reads preferentialmdl when it is clicked.
		btncall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the offer's number filled in, so no call
				// permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + preferentialmdl.getPhone()));
				startActivity(intent);
			}
		});
	}
}

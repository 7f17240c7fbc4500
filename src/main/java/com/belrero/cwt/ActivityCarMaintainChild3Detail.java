/*
 * Shows one shop passed in the starting intent, with a title chosen from the type extra, HTML
 * detail text and an optional image. One click listener dispatches on view id: two buttons open
 * the dialer, one opens the member screen or login, and one opens navigation. The navigation
 * button forwards the same model and type it received, so the screens that start this one decide
 * both.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.CarMROrQiXiuMDL;
import com.belrero.widget.image.BelreroImageView;

public class ActivityCarMaintainChild3Detail extends BaseActivity
{
	Button btncall,btnhotcall,btnvip,btngo;
	BelreroImageView uimg;
	CarMROrQiXiuMDL carmodel;
	TextView tvhtml;
	String type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_car_maintain_child3_detail);
		init();
	}
	

	private void init()
	{
		btncall=(Button) this.findViewById(R.id.btncall);
		btnhotcall=(Button) this.findViewById(R.id.btnhotphone);
		btnvip=(Button) this.findViewById(R.id.btnvip);
		btngo=(Button) this.findViewById(R.id.btngo);
		uimg=(BelreroImageView) this.findViewById(R.id.uimg);
		uimg.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
		uimg.getImageView().setEnabled(false);
		tvhtml=(TextView) this.findViewById(R.id.text_detail);

		// Both extras may be missing; a null model skips filling the text and image.
		carmodel=(CarMROrQiXiuMDL) this.getIntent().getSerializableExtra("carmodel");
		type=this.getIntent().getStringExtra("type");
		// A type other than "baoy", "qcmr" or "qxc", or none, leaves the center title unset.
		if(type!=null)
		{
			if("baoy".equals(type))
				setcentertitle("4S保养");
			else if("qcmr".equals(type))
				setcentertitle("汽车美容");
			else if("qxc".equals(type))
				setcentertitle("汽修厂");
		}
		if(carmodel!=null)
		{
			tvhtml.setText(Html.fromHtml(carmodel.getHtml()));
			
			// An empty URL hides the image; any other value is shown through the custom image
			// view.
			if(!"".equals(carmodel.getJpgurl()))
			{
				uimg.setVisibility(View.VISIBLE);
				uimg.setImageUrl(carmodel.getJpgurl());
			}
			else
				uimg.setVisibility(View.GONE);
			
			
		}
		btncall.setOnClickListener(onclick);
		btnhotcall.setOnClickListener(onclick);
		btnvip.setOnClickListener(onclick);
		btngo.setOnClickListener(onclick);
	}

	/**
	 * Shared by all four buttons, so a new button needs its own id branch here plus a
	 * setOnClickListener call in init.
	 */
	private View.OnClickListener onclick=new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if(v.getId()==R.id.btncall)
			{
				Intent mIntent = new Intent(Intent.ACTION_DIAL);
				mIntent.setData(Uri.parse("tel:02000000000"));
				startActivity(mIntent);
			}
			else if(v.getId()==R.id.btnhotphone)
			{
				// Does the same as the btncall branch: it opens the dialer with a number filled in
				// but does not place the call.
				Intent mIntent = new Intent(Intent.ACTION_DIAL);
				mIntent.setData(Uri.parse("tel:02000000000"));
				startActivity(mIntent);
			}
			else if(v.getId()==R.id.btnvip)
			{
				Intent i=new Intent();
				// With no login, the login screen starts for a result with request code 10 on the
				// activity that owns the clicked view.
				if(CurrApplication.getInstance().Login)
				{
					i.setClass(v.getContext(), ActivityMember.class);
					v.getContext().startActivity(i);
				}
				else
				{
					i.setClass(v.getContext(), LoginActivity.class);
					((Activity)v.getContext()).startActivityForResult(i, 10);
				}
			}
			else if(v.getId()==R.id.btngo)
			{
				// Navigation needs both coordinates; if either is null, only a toast is shown.
				if(carmodel.getX()!=null && carmodel.getY()!=null)
				{
					Intent i=new Intent(ActivityCarMaintainChild3Detail.this, ActivityNavigationDetail.class);
					// Only the three known type values are forwarded; any other type starts
					// navigation with no type extra.
					if("baoy".equals(type))
						i.putExtra("type", "baoy");
					else if("qcmr".equals(type))
						i.putExtra("type", "qcmr");
					else if("qxc".equals(type))
						i.putExtra("type", "qxc");
					i.putExtra("carmodel", carmodel);
					startActivity(i);
				}
				else
					Toast.makeText(v.getContext(), "暂无该店经纬度", Toast.LENGTH_SHORT).show();
			}
		}
	};

}

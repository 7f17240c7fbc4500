/*
 * Read-only car details screen filled from a UserCarMDL passed in the launching Intent under the
 * key "usercarmdl". If that extra is absent, every view keeps its layout default. The four date
 * values pass through convertdata, which reparses yyyy-MM-dd text and writes it back without zero
 * padding. The right title-bar button closes the screen.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.UserCarMDL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class CarInfoSeeActivity extends BaseActivity{
	TextView et1394car_carchejia,et1394car_frontnum,et1394car_passengernumber,tv1394car_weight1,tv1394car_carcartype,tv1394car_carnumber,tv1394car_carengine,tv1394car_carusername;
	TextView svCarcertificatedate,tvyouxiaoqi,tvbxyouxiaoqi,tvnianpiaoriqi;
	/**
	 * Stays null until init reads the Intent extra.
	 */
	UserCarMDL usercarmdl=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carinfoseelayout);
		setcentertitle("车辆信息");
		init();
	}
	private void init(){
		tv1394car_carcartype= (TextView) findViewById(R.id.tv1394car_carcartype);
		tv1394car_carnumber= (TextView) findViewById(R.id.tv1394car_carnumber);
		tv1394car_carengine= (TextView) findViewById(R.id.tv1394car_carengine);
		et1394car_carchejia= (TextView) findViewById(R.id.et1394car_carchejia);
		tv1394car_weight1= (TextView) findViewById(R.id.tv1394car_weight1);
		et1394car_passengernumber= (TextView) findViewById(R.id.et1394car_passengernumber);
		et1394car_frontnum= (TextView) findViewById(R.id.et1394car_frontnum);
		svCarcertificatedate= (TextView) findViewById(R.id.svCarcertificatedate);
		tvyouxiaoqi= (TextView) findViewById(R.id.tvyouxiaoqi);
		tvbxyouxiaoqi= (TextView) findViewById(R.id.tvbxyouxiaoqi);
		tvnianpiaoriqi= (TextView) findViewById(R.id.tvnianpiaoriqi);
		// getSerializableExtra returns null when the key is missing, so the null check then skips
		// every setText call.
		usercarmdl=(UserCarMDL) getIntent().getSerializableExtra("usercarmdl");
		if(usercarmdl!=null){
			tv1394car_carcartype.setText(usercarmdl.getCarclass());
			tv1394car_carnumber.setText(usercarmdl.getHphm());
			tv1394car_carengine.setText(usercarmdl.getFdjh());
			et1394car_carchejia.setText(usercarmdl.getClsbdh());
			tv1394car_weight1.setText(usercarmdl.getAllweight());
			et1394car_passengernumber.setText(usercarmdl.getApprovednum());
			et1394car_frontnum.setText(usercarmdl.getCabnum());
			svCarcertificatedate.setText(convertdata(usercarmdl.getFzrq()));
			tvyouxiaoqi.setText(convertdata(usercarmdl.getJyrq()));
			tvbxyouxiaoqi.setText(convertdata(usercarmdl.getBxtime()));
			tvnianpiaoriqi.setText(convertdata(usercarmdl.getNptime()));
		}
	}
	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		finish();
	}
	/**
	 * Returns "" for null, empty or unparseable input; for example "2013-01-05" parses, then is
	 * rebuilt as 2013-1-5.
	 */
	private String convertdata(String date){
		String newdate="";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// SimpleDateFormat is lenient by default, so an out-of-range value such as "2013-13-01"
		// rolls over to 2014-01-01 instead of throwing.
		if(date!=null&&!"".equals(date)){
		try {
			Date ndate= format.parse(date);
			// Date.getYear counts years since 1900 and getMonth is zero-based, hence +1900 and +1;
			// for "2013-01-05" this gives 113+1900, 0+1 and 5.
			newdate=(ndate.getYear()+1900)+"-"+(ndate.getMonth()+1)+"-"+ndate.getDate();
		} catch (ParseException e) {
			e.printStackTrace();
			newdate="";
		}}
		return newdate;
	}
}

/*
 * Edits an existing vehicle's type, frame number and engine number. The vehicle arrives as a
 * serialized VeihcleModel in the "carno" extra and fills the form. The update button checks the
 * field lengths, then sends editCar on a worker thread. On success it also patches the matching
 * vehicle in the logged-in user's cached list. The worker reports through mHandler with what 1
 * (success, finish) or 2 (failure toast), and either message dismisses the progress dialog.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.VeihcleModel;
import com.belrero.cwt.services.MemberService;

import java.util.List;

import org.json.JSONObject;

public class ActivityUpdateCar extends BaseActivity {

	private TextView textAddCarType;
	private EditText  rackno, engine;
	private TextView textCarno;
	private String[] plist;// 车辆类型数组
	/**
	 * Selected position in plist for the type chooser; it starts at 0 whatever the vehicle's
	 * stored type is, so the dialog first marks the first item.
	 */
	private int index = 0;
	private VeihcleModel veihcleModel;
	private Handler mHandler;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_update_car);
		setcentertitle("编辑车辆");
		findViewById(R.id.btn_update).setOnClickListener(mClickListener);
		textAddCarType = (TextView)findViewById(R.id.text_add_cartype);
		rackno = (EditText)findViewById(R.id.edit_add_rackno);
		engine = (EditText)findViewById(R.id.edit_add_engine);
		textAddCarType.setOnClickListener(mClickListener);
		textCarno = (TextView)findViewById(R.id.text_carno);
		// The "carno" extra is required; the shown type is derived from its npcolor code through
		// CWTConstants.getCarType.
		veihcleModel = (VeihcleModel) getIntent().getSerializableExtra("carno");
		textCarno.setText(veihcleModel.getNumberplate());
		plist = getResources().getStringArray(R.array.cartype);
		rackno.setText(veihcleModel.getFrame());
		engine.setText(veihcleModel.getEngine());
		textAddCarType.setText(CWTConstants.getCarType(veihcleModel.getNpcolor()));
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);// 是否精确显示进度
		mProgressDialog.setCancelable(true);// 是否能通过back键取消
		mProgressDialog.setCanceledOnTouchOutside(false);// 是否能通过点击对话框之外的地方取消对话框
		mProgressDialog.setMessage("正在提交...");
		
		// Created in onCreate on the main thread, so messages sent from the worker are handled on
		// the UI thread, where dialogs and toasts can be touched.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				if(msg.what == 1){
					Toast.makeText(ActivityUpdateCar.this, "更新成功", Toast.LENGTH_SHORT).show();
					finish();
				}else if(msg.what==2){
					Toast.makeText(ActivityUpdateCar.this, "更新不成功", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_add_cartype: {
				new AlertDialog.Builder(v.getContext())
						.setTitle("选择类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(plist, index,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Only the visible text changes here; the code sent to the
										// server is later worked out from this text by
										// getCarTypeCode.
										index = which;
										textAddCarType.setText(plist[index]);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消", null).show();
				break;
			}
			case R.id.btn_update:
				// The frame number needs at least 6 characters and the engine number at least 4; a
				// failure shows a toast and leaves the switch without submitting.
				if(rackno.getText().toString().length()<6)
				{
					Toast.makeText(ActivityUpdateCar.this, "请输入车架号后六位", Toast.LENGTH_SHORT).show();
					break;
				}
				if(engine.getText().toString().length()<4)
				{
					Toast.makeText(ActivityUpdateCar.this, "请输入发动机号后四位", Toast.LENGTH_SHORT).show();
					break;
				}
				mProgressDialog.show();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							
							// Sends the user id, vehicle id, type code, engine number and frame
							// number. A null reply, a status other than "ok", or any exception all
							// end in message 2.
							JSONObject js=new MemberService().editCar(CurrApplication.getInstance().loginModel.getUserid(),veihcleModel.getVehicleid(),
									CWTConstants.getCarTypeCode(textAddCarType.getText().toString()),engine.getText().toString(),rackno.getText().toString(), ActivityUpdateCar.this);
									if(js!=null){
										if(js.getString("status").equalsIgnoreCase("ok")){
											// Finds the cached vehicle by vehicleid and copies the
											// new values into it, so other screens show them
											// without reloading.
											List<VeihcleModel> veihcleList= CurrApplication.getInstance().loginModel.getVehicle();
											for (VeihcleModel item : veihcleList) {
												if(item.getVehicleid().equals(veihcleModel.getVehicleid())){
													item.setEngine(engine.getText().toString());
													item.setFrame(rackno.getText().toString());
													item.setNpcolor(CWTConstants.getCarTypeCode(textAddCarType.getText().toString()));
												}
												
											}
											Message message = mHandler.obtainMessage();
											message.what = 1;
											message.setTarget(mHandler);
											message.sendToTarget();
										}
										else{
											Message message = mHandler.obtainMessage();
											message.what = 2;
											message.setTarget(mHandler);
											message.sendToTarget();
										}
										
									} else {
										mHandler.sendEmptyMessage(2);
									}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(2);
						}
						
					}
				}).start();
				break;
			default:
				break;
			}
			
		}
	};

}

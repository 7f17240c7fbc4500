/*
 * Collects a move-car request (name, mobile, address, and a plate built from a province prefix
 * plus the rest) and sends it to CarbussService on a background thread. Dialogs let the user pick
 * the province from a resource list, or fill both plate fields from the logged-in user's vehicles.
 * The worker thread reports through mHandler with what 1 or 2, which dismisses the progress dialog
 * and shows the result. A 5-second delayed runnable on the main thread acts as a fallback. Whether
 * the progress dialog is still showing is the state both paths check, so whichever runs first
 * closes it.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.VeihcleModel;
import com.belrero.cwt.services.CarbussService;
import com.belrero.cwt.utils.RegExpValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityCarMove1 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_move);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("正在提交申请");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		carProvince = (TextView) findViewById(R.id.car_provinces);
		carSelected = (ImageView) findViewById(R.id.car_selected);
		carnoClick = (RelativeLayout) findViewById(R.id.carno_click);
		editTextCarno = (EditText) findViewById(R.id.edit_carno);
		editName = (EditText) findViewById(R.id.edit_name);
		editMobile = (EditText) findViewById(R.id.edit_mobile);
		// The mobile field is prefilled from the login model only when it holds a phone, and it
		// stays editable.
		if(CurrApplication.getInstance().loginModel.getPhone()!=null){
			editMobile.setText(CurrApplication.getInstance().loginModel.getPhone());
		}
		editAddress = (EditText) findViewById(R.id.edit_address);
		province = getResources().getStringArray(R.array.provincelist);
		carProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice list always opens with the first province marked, whatever the field
				// currently shows. Picking one writes it to the field and closes the dialog.
				new AlertDialog.Builder(v.getContext()) // 定义对话框
						.setTitle("选择省份") // 设置标题
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(province, 0,
								new DialogInterface.OnClickListener() {
									// 选择项时
									// 根据点击选项操作
									public void onClick(DialogInterface dialog,
											int which) {
										// 设置值到下拉编辑框中
										carProvince.setText(province[which]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();

			}
		});
		carSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cars is filled at the end of onCreate, and this listener only runs on a later
				// tap, so the list is ready by then.
				String[] items = new String[cars.size()];
				AlertDialog.Builder dialog = (new AlertDialog.Builder(v
						.getContext()))
						.setSingleChoiceItems(cars.toArray(items),
								0, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 关闭对话框
										dialog.dismiss();
										// which表示对话框列表中被选中的索引，从0开始
										carno = cars.get(which);
										// 设置值到下拉编辑框中
										carProvince.setText(carno.subSequence(0, 1));
										// The first character of the chosen plate goes to the
										// province field and the rest to the number field. For
										// example, a seven-character plate leaves six characters
										// here, which passes the length check on submit.
										editTextCarno.setText(carno.substring(1));

									}

								});

				dialog.show();
			}
		});
		
		findViewById(R.id.button_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(v.getContext(),ActivityCarMoveDetail.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.button_daijia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent intent = new Intent();    
				intent.setAction(Intent.ACTION_DIAL);     
				intent.setData(Uri.parse("tel:" + "01000000000"));              
				startActivity(intent);    

			}
		});
		findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: name, empty mobile, mobile format via RegExpValidator, a
				// number part of exactly six characters, then address. The first failure shows its
				// own toast and stops, and the request is sent only when all pass.
				if(editName.getText().toString().equals("")){
					Toast.makeText(v.getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
				}else if(editMobile.getText().toString().equals("")){
					Toast.makeText(v.getContext(), "请输入你的手机号码", Toast.LENGTH_SHORT).show();
				}else if(!RegExpValidator.IsMobilephone(editMobile.getText().toString())){
					Toast.makeText(v.getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();	
				}else if(editTextCarno.getText().toString().length()!=6){
					Toast.makeText(v.getContext(), "请选择车辆", Toast.LENGTH_SHORT).show();
				}else if(editAddress.getText().toString().equals("")){
					Toast.makeText(v.getContext(), "请输入地址", Toast.LENGTH_SHORT).show();
				}else{
					// The progress dialog is shown before the thread starts, so both mHandler and
					// the delayed runnable find it visible until one of them dismisses it.
					mProgressDialog.show();
		    		new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The plate sent is the province text followed directly by the
								// number field text.
								JSONObject json = new CarbussService().movecar(CurrApplication.getInstance().loginModel.getUserid(),editMobile.getText().toString(),
										editAddress.getText().toString(), carProvince.getText().toString()+editTextCarno.getText().toString(),editName.getText().toString(),ActivityCarMove1.this);
								
								// what 1 means the status is "ok", compared case-insensitively.
								// what 2 means any other status, a null reply or an exception.
								Message message = mHandler.obtainMessage();
								if (json != null) {
									if (json.getString("status").equalsIgnoreCase("ok")) {
										message.what = 1;
									} else {
										message.what = 2;
									}
								} else {
									message.what = 2;
								}
								message.sendToTarget();
							} catch (Exception e) {
								mHandler.sendEmptyMessage(2);
							}
							
						}
					}).start();
		    		// After 5000 ms, if the progress dialog is still showing (no reply yet), it is
		    		// dismissed and the same success dialog as what 1 is shown.
		    		new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
								// This Handler is created in the click callback on the main
								// thread, so the runnable runs there. Only this path depends on
								// the dialog still showing; mHandler shows its result dialog
								// either way.
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
									AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(ActivityCarMove1.this);
									dialogBuilder.setMessage("您的申请已经成功提交！");
									dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirming closes the activity.
											finish();
										}
									});
									dialogBuilder.show();
								}
							
						}
					}, 5000);
		    		
				}
				
			}
		});
		
		// One entry per vehicle, in the order getVehicle returns them; duplicate plates are kept.
		cars = new ArrayList<String>();
		for (VeihcleModel item : CurrApplication.getInstance().loginModel
				.getVehicle()) {
			cars.add(item.getNumberplate());
		}

	}

	TextView carProvince;
	EditText editTextCarno;
	ImageView carSelected;
	List<String> cars;
	String[] province;
	RelativeLayout carnoClick;
	String carno;
	EditText editName, editMobile, editAddress;
	private ProgressDialog mProgressDialog;
	/**
	 * Created as a field initializer while the activity is constructed, so it binds to the main
	 * thread's looper. The worker's what 1 or 2 arrives here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dismiss is guarded because the delayed runnable may already have closed the
			// dialog.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (msg.what == 1) {
				AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(ActivityCarMove1.this);
				dialogBuilder.setMessage("您的申请已经成功提交！");
				dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				dialogBuilder.show();
			}
			// The failure dialog's button only closes it, leaving the form filled so the user can
			// submit again.
			if (msg.what == 2) {
				AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(ActivityCarMove1.this);
				dialogBuilder.setMessage("您的申请提交没有成功，请重试！");
				dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialogBuilder.show();
			}
		}
	};
}

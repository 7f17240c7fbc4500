/*
 * Booking form for a maintenance appointment. The user picks a type from yytype, and only the
 * first type enables the shop picker. The car and shop pickers load their lists through CarService
 * in AsyncTasks that show a progress dialog. Each list is cached in listcar or list4s, so later
 * taps open the picker without a network call. Submit checks the required fields in a fixed order,
 * then hands nine strings to submitMaintenanceOrder, which reads them by position and closes the
 * screen on success.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.BaseEvent;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.Car4SMDL;
import com.belrero.cwt.model.UserCarMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.utils.ObjectHelper;
import com.belrero.cwt.widget.SelectBoxView;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CarMaintenanceActivity extends BaseActivity{
	Button btntype,btncarno,btnordershop,btnsubmit;
	EditText etmtype,etname,etphone,etcarno,etaddress,etordershop,et17remark;
	SelectBoxView sbdate;
	private Calendar c = null;
	/**
	 * Order matters: the type dialog tests which==0 to enable the shop button, so the first entry
	 * is the only type that allows picking a shop.
	 */
	private String [] yytype={"4S保养预约","汽修厂保养预约","汽车美容预约"};
	/**
	 * Caches filled by the fetch tasks; while a list is non-empty its picker opens straight from
	 * memory.
	 */
	List<UserCarMDL> listcar=new ArrayList<UserCarMDL>();
	List<Car4SMDL> list4s=new ArrayList<Car4SMDL>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carmaintenancelayout);
		setcentertitle("保养预约");
		init();
	}
	private void init(){
		btntype=(Button) findViewById(R.id.btn953_2);
		btncarno= (Button) findViewById(R.id.btn953_4);
		btnsubmit= (Button) findViewById(R.id.btnsubmit);
		etmtype= (EditText) findViewById(R.id.et953_1);
		etname= (EditText) findViewById(R.id.et1018_1name);
		etphone= (EditText) findViewById(R.id.et1018_2phone);
		etcarno= (EditText) findViewById(R.id.et953_3);
		etaddress= (EditText) findViewById(R.id.et17address);
		sbdate= (SelectBoxView) findViewById(R.id.sb1010_1);
		etordershop= (EditText) findViewById(R.id.tv1524_2);
		et17remark=(EditText)findViewById(R.id.et17remark);
		btnordershop= (Button) findViewById(R.id.btn1524_2);
		btntype.setOnClickListener(onclick);
		btncarno.setOnClickListener(onclick);
		btnordershop.setOnClickListener(onclick);
		btnsubmit.setOnClickListener(onclick);
		// Picker seeded with today; the zero-based Calendar.MONTH matches what DatePickerDialog
		// expects.
		sbdate.setOnBaseEvent(new BaseEvent() {
			
			@Override
			public void excute() {
				c = Calendar.getInstance();  
				Dialog dialog = new DatePickerDialog(CarMaintenanceActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						sbdate.setText(ObjectHelper.FormatDateString(year, month, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}
	/**
	 * One listener for all four buttons, dispatching on the clicked view's id.
	 */
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn953_2){
				AlertDialog.Builder dialog=new AlertDialog.Builder(CarMaintenanceActivity.this);
				dialog.setTitle("请选择类型");
				dialog.setItems(yytype, new DialogInterface.OnClickListener() {
										
					@Override
					public void onClick(DialogInterface dialog, int which) {
						etmtype.setText(yytype[which]);
						// only the 4S type lets the user pick a shop
						if(which==0){
							btnordershop.setEnabled(true);
						}else{
							// Clears a shop and address chosen under the first type, so they are
							// not submitted with another type.
							btnordershop.setEnabled(false);
							etordershop.setText("");
							etaddress.setText("");
						}
					}
				});
				dialog.show();
			}else if(v.getId()==R.id.btn953_4){
				// Fetches the user's cars while none are loaded; the picker opens when they arrive.
				if(listcar!=null&&listcar.size()>0){
					showCarList();
				}else{
					// The logged-in user id becomes params[0] of the task.
					new fetchUserCars().execute(CurrApplication.getInstance().loginModel.getUserid());
				}
			}else if(v.getId()==R.id.btnsubmit){
				// Checks stop at the first empty field, so one error shows per tap; the date is
				// checked last with a toast because SelectBoxView offers no setError here.
				if("".equals(etmtype.getText().toString())){
					etmtype.setError("请选择预约类型");
				}else if("".equals(etordershop.getText().toString())){
					etordershop.setError("请输入预约店");
				}else if("".equals(etcarno.getText().toString())){
					etcarno.setError("请输入车牌号");
				}else if("".equals(etname.getText().toString())){
					etname.setError("请输入姓名");
				}else if("".equals(etphone.getText().toString())){
					etphone.setError("请输入联系电话");
				}else if("".equals(etaddress.getText().toString())){
					etaddress.setError("请输入地址");
				}else if("".equals(sbdate.getText())){
					Toast.makeText(CarMaintenanceActivity.this, "请选择预约日期", 1000).show();
				}else{
					// Argument order must match the params indexes read in
					// submitMaintenanceOrder.doInBackground: the address text goes at index 7 and
					// the remark at index 8.
					new submitMaintenanceOrder().execute(CurrApplication.getInstance().loginModel.getUserid(), etname.getText().toString(),
							sbdate.getText(), etordershop.getText().toString(), etcarno.getText().toString(), etphone.getText().toString(),
							etmtype.getText().toString(), etaddress.getText().toString(), et17remark.getText().toString());
				}
			}else if(v.getId()==R.id.btn1524_2){
				// Fetched only while list4s is empty; fetchAll4S appends without clearing, so this
				// check is what keeps the shop list free of duplicates.
				if(list4s!=null&&list4s.size()>0){
					showCar4sList();
				}else{
					new fetchAll4S(CarMaintenanceActivity.this).execute();
				}
			}
		}
	};
	
	/**
	 * Builds a name array parallel to list4s, so the clicked index selects the same shop for the
	 * name and the address.
	 */
	private void showCar4sList() {
		CharSequence [] car4s=new String[list4s.size()];
		for(int i=0;i<list4s.size();i++){
			car4s[i]=list4s.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle("请选择预约店")
		.setItems(car4s, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				etaddress.setText(list4s.get(which).getAddress());
				etordershop.setText(list4s.get(which).getName());
			}
		}).show();
	}
	/**
	 * Plate array parallel to listcar; the clicked index maps straight back to the chosen car.
	 */
	private void showCarList() {
		CharSequence [] carNo=new String[listcar.size()];
		for(int i=0;i<listcar.size();i++){
			carNo[i]=listcar.get(i).getHphm();
		}
		new AlertDialog.Builder(this).setTitle("请选择车辆")
		.setItems(carNo, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				etcarno.setText(listcar.get(which).getHphm());
			}
		}).show();
	}
	
	/**
	 * Loads the shop list with the Context given to its constructor. The progress dialog shown in
	 * onPreExecute is closed in onPostExecute.
	 */
	public class fetchAll4S extends AsyncTask<String, Void, JSONObject> {
		Context ct=null;
		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog("", CarMaintenanceActivity.this, false, true);
			super.onPreExecute();
		}
		
		public fetchAll4S(Context context) {
			ct=context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
		
				DialogHelper.closeIOSProgressDialog();
				// A null result, a failed status or an empty list closes the progress dialog
				// without any message and leaves list4s empty, so the next tap fetches again.
				if(result!=null){
					if(JsonUtil.GetJsonStatu(result)){
						List<Car4SMDL> dates= (List<Car4SMDL>) JsonUtil.fromJson(result, 
								new TypeToken<List<Car4SMDL>>() {}.getType());
						if(dates!=null&&dates.size()>0){
							list4s.addAll(dates);
							showCar4sList();
						}
					}
				}
			
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result=new CarService().fetchAll4S(ct);
			return result;
		}

	
	}
	/**
	 * Loads the user's cars, then caches and shows them. A failed status toasts the server's "msg"
	 * value, and a null result toasts a network message.
	 */
	class fetchUserCars extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// Clearing before addAll keeps listcar from holding two copies if this task
					// runs again.
					listcar.clear();
					List<UserCarMDL> dates = (List<UserCarMDL>) JsonUtil.fromJson(
							result, new TypeToken<List<UserCarMDL>>() {
							}.getType());
					// On success with no cars, no picker opens and listcar stays empty, so the
					// next tap repeats the fetch.
					if (dates != null && dates.size() > 0) {
						listcar.addAll(dates);
						showCarList();
					}
				} else {
					Toast.makeText(CarMaintenanceActivity.this,
							JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
			} else {
				Toast.makeText(CarMaintenanceActivity.this, "网络不给力",
						1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("", CarMaintenanceActivity.this,
					false, true);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = params[0];
			JSONObject result = new CarService().fetchUserCars(
					CarMaintenanceActivity.this, userid);
			return result;
		}

	}
	/**
	 * Sends the booking built from nine positional strings. Success closes the screen; a failed
	 * status toasts the server's "msg" value, and a null result toasts a submit failure.
	 */
	private class submitMaintenanceOrder extends
	AsyncTask<String, Void, JSONObject> {

	@Override
	protected void onPreExecute() {
		DialogHelper.showIOSProgressDialog("正在提交订单",
				CarMaintenanceActivity.this, false, true);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		DialogHelper.closeIOSProgressDialog();
		if (result != null) {
			if (JsonUtil.GetJsonStatu(result)) {
				Toast.makeText(CarMaintenanceActivity.this, "提交订单成功", 1000).show();
				finish();
			}else{
				Toast.makeText(CarMaintenanceActivity.this,JsonUtil.GetErrorString(result, "msg"), 1000).show();
			}
		}else{
			Toast.makeText(CarMaintenanceActivity.this, "提交订单失败", 1000).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		String userid = params[0];
		String username = params[1];
		String ordertime = params[2];
		String ordershop = params[3];
		String hphm = params[4];
		String phone = params[5];
		String maintaintype = params[6];
		// Index 7 carries the etaddress text, which is passed to the service in its city position.
		String city = params[7];
		String remark = params[8];
		JSONObject result = new CarService().submitMaintenanceOrder(
				CarMaintenanceActivity.this, userid, username, ordertime,
				ordershop, hphm, phone, maintaintype, city, remark);
		return result;
	}
}
}

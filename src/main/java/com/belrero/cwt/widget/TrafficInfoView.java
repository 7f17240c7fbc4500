/*
 * Shows traffic violations for the logged-in user's cars and lets the user submit the checked ones
 * as one order. When the user is logged in, init starts fetUserCar, whose car list feeds
 * IllegalQueryTask; that task queries each car, parses the XML reply with SAX and hands the
 * combined rows to setData. The lists field is shared with the adapter, so it is changed in place
 * and the adapter is then notified. A btndaib click reads the adapter's checked flags by position
 * against that list to build the order text, plate list and total fine, then runs
 * submitViolationQueryOrder.
 */
package com.belrero.cwt.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.R;
import com.belrero.cwt.TrafficIllegalActivity;
import com.belrero.cwt.adapter.TrafficIllegalNextAdapter;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.model.UserCarMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.IllegalHandle;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TrafficInfoView extends LinearLayout {
	private Context mContext;
	ListView lvmain;
	Button btndaib, btnothersearch;
	private List<IllegalMDL> lists = new ArrayList<IllegalMDL>();
	TrafficIllegalNextAdapter tinextAdapter;
	/**
	 * Kept parallel to the R.array.cartype resource: the car class at index i there maps to the
	 * code at index i here, so the two must stay in the same order.
	 */
	private String cartype_which[] = { "02", "01", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12", "13", "14" };
	/**
	 * Set when a click finds at least one checked row, and reset before submitting so the next
	 * click starts from false.
	 */
	private boolean hasChoice=false;
	
	public TrafficInfoView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TrafficInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.transportandyearlayout,
				this, true);
		btndaib = (Button) findViewById(R.id.btndaib);
		btnothersearch = (Button) findViewById(R.id.btnothersearch);
		lvmain = (ListView) findViewById(R.id.lvmain);
		tinextAdapter=new TrafficIllegalNextAdapter(mContext, lists);
		lvmain.setAdapter(tinextAdapter);

		btndaib.setOnClickListener(onclick);
		btnothersearch.setOnClickListener(onclick);
		// Fetching runs only for a logged-in user; otherwise the list stays empty until setData is
		// called.
		if (CurrApplication.getInstance().Login) {
			new fetUserCar().execute(CurrApplication.getInstance().loginModel.getUserid());
		}
	}

	/**
	 * 设置查询数据
	 */
	public void setData(List<IllegalMDL> datas) {
		// A null or empty list is ignored, so earlier rows stay on screen; otherwise the shared
		// list is refilled in place because the adapter holds that same instance.
		if (datas != null && datas.size() > 0) {
			lists.clear();
			lists.addAll(datas);
			tinextAdapter.notifyDataSetChanged();
		}
	}

	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btndaib) {
				// With no rows at all, nothing happens, not even the prompt toast.
				if (tinextAdapter.getCount() > 0) {
					StringBuilder orderContent = new StringBuilder();// 订单内容
					StringBuilder carNo = new StringBuilder();
					float orderMoney = 0;// 订单总额
					// Position i of mChecked is taken as row i of lists, so both must describe the
					// same rows in the same order.
					for (int i = 0; i < tinextAdapter.mChecked.size(); i++) {
						if (tinextAdapter.mChecked.get(i)) {
							IllegalMDL mIllegalMDL = lists.get(i);
							orderContent.append("文书编号："
									+ mIllegalMDL.getWsbh());
							orderContent.append("\n");
							orderContent.append("车牌号："
									+ mIllegalMDL.getCarno());
							orderContent.append("\n");
							orderContent.append("违章计分："
									+ mIllegalMDL.getWfjf());
							orderContent.append("\n");
							orderContent.append("违法时间:"
									+ mIllegalMDL.getWfsj());
							orderContent.append("\n");
							orderContent.append("罚款金额:"
									+ mIllegalMDL.getDef_fkje());
							orderContent.append("\n");
							orderContent.append("滞纳金:"
									+ mIllegalMDL.getZnj());
							orderContent.append("\n");
							carNo.append("[");
							carNo.append(mIllegalMDL.getCarno());
							carNo.append("]");
							// A fine that does not parse as a float adds nothing: fines "100" and
							// "abc" give a total of 100.0, while both texts still appear in the
							// order content.
							try {
								float money = Float.valueOf(mIllegalMDL
										.getDef_fkje());
								orderMoney += money;
							} catch (Exception e) {
							}
							hasChoice=true;

						}

					}
					if(hasChoice){
						hasChoice=false;
						// Arguments in order: user id, total fine as text, order content,
						// bracketed plates such as "[x][y]", phone, and an empty last value.
						new submitViolationQueryOrder().execute(CurrApplication.getInstance().loginModel.getUserid(),
								String.valueOf(orderMoney), orderContent.toString(), carNo.toString(),
								CurrApplication.getInstance().loginModel.getPhone(), "");
					}else{
						Toast.makeText(mContext, "请至少选择一个代办", Toast.LENGTH_SHORT).show();
					}
				}

			} else if (v.getId() == R.id.btnothersearch) {
				// Opens TrafficIllegalActivity with no extras.
				Intent intent = new Intent(mContext,
						TrafficIllegalActivity.class);
				mContext.startActivity(intent);
			}
		}
	};
	
	/**
	 * 查询车辆信息
	 *
	 */
	class fetUserCar extends AsyncTask<String, Void, JSONObject> {
		protected void onCancelled()
		 {
			 super.onCancelled();
		 } 
		 protected JSONObject doInBackground(String... params) 
		 {
			 // 调用网络请求方法
			 String userId=params[0];
			 // Runs on the background thread; a null reply is reported later as a network failure.
			 JSONObject result =new CarService().fetchUserCars(mContext,userId);
			 return result;
		 }
		 protected void onPreExecute() 
		 {
			 super.onPreExecute();
			 // The dialog opened here stays open on success, because IllegalQueryTask closes it
			 // after all cars are queried; each failure branch below closes it itself.
			 DialogHelper.showIOSProgressDialog("正在查询",mContext, false, true);
		 }
		 protected void onPostExecute(JSONObject result) 
		 {     
			 super.onPostExecute(result);		
			 if (result != null) 
			 {			
				if(JsonUtil.GetJsonStatu(result))
				{					
					// The reply is turned into car entries through JsonUtil with a Gson type
					// token; only a non-empty list goes on to the violation query.
					List<UserCarMDL> dates=(List<UserCarMDL>) JsonUtil.fromJson(result,new TypeToken<List<UserCarMDL>>(){}.getType());
					if(dates!=null && dates.size()>0){
						new IllegalQueryTask().execute(dates);
					}else
					{
						DialogHelper.closeIOSProgressDialog();
						Toast.makeText(mContext, "查询无结果", Toast.LENGTH_SHORT)
						.show();
					}
				}else{
					DialogHelper.closeIOSProgressDialog();
					Toast.makeText(mContext, "查询无结果", Toast.LENGTH_SHORT)
					.show();
				}
			} else{
					DialogHelper.closeIOSProgressDialog();
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
						.show();
			}
		}

	 }
	
	class IllegalQueryTask extends
			AsyncTask<List<UserCarMDL>, String, List<IllegalMDL>> {
		protected void onPreExecute() {
		}

		/**
		 * Cars are queried one after another on this background thread, so the total wait grows
		 * with the number of cars.
		 */
		protected List<IllegalMDL> doInBackground(List<UserCarMDL>... params) {
			List<UserCarMDL> dates = params[0];
			List<String> carTypeList = Arrays.asList(mContext.getResources()
					.getStringArray(R.array.cartype));
			List<IllegalMDL> lists = new ArrayList<IllegalMDL>();
			for (int i = 0; i < dates.size(); i++) {
				UserCarMDL item = dates.get(i);
				// The plate type defaults to "02" when the car class is not in the resource array;
				// a class at index 2 there gives "03".
				String hpzl="02";
				if(carTypeList.indexOf(item.getCarclass())>-1){
					hpzl =cartype_which[carTypeList.indexOf(item
							.getCarclass())];
				}
				
				JSONObject result = new CarService().queryViolation(
						hpzl, item.getHphm(),
						CurrApplication.getInstance().getImsi(), "", mContext);
				
				// A car whose reply fails the status check, or whose XML throws while parsing, is
				// skipped; the other cars still contribute rows.
				if (JsonUtil.GetJsonStatu(result)) {
					try {
						String xmldata = result.getString("data");
						StringReader read = new StringReader(xmldata);
						InputSource source = new InputSource(read);
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						// 不解析外部实体
						xr.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId,
									String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						IllegalHandle myExampleHandler = new IllegalHandle();
						xr.setContentHandler(myExampleHandler);
						xr.parse(source);
						// Rows go into the local list of the same name, not the shared field; the
						// shared one changes only through setData on the UI thread.
						lists.addAll(myExampleHandler.getIllegals());
						for (IllegalMDL mIllegalMDL : myExampleHandler.getIllegals()) {
							// Each parsed row is tagged with the plate of the car it was queried
							// for, which the order text prints later.
							mIllegalMDL.setCarno(item.getHphm());
						}
					} catch (Exception e) {
						Log.d("error", e.toString());
					}
				}
			}
			return lists;
		}

		protected void onPostExecute(List<IllegalMDL> result) {
			// Closes the dialog that fetUserCar opened.
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				setData(result);
			} else {
				Toast.makeText(mContext, "查询失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	
	
	/**
	 * 提交代办违章
	 *
	 */
	class submitViolationQueryOrder extends AsyncTask<String, Void, JSONObject> {
		protected void onCancelled()
		 {
			 super.onCancelled();
		 } 
		 protected JSONObject doInBackground(String... params) 
		 {
			 // 调用网络请求方法
			JSONObject result =new CarService().submitViolationQueryOrder(mContext,params[0],params[1],params[2],params[3],params[4],params[5]);
			 return result;
		 }
		 protected void onPreExecute() 
		 {
			 super.onPreExecute();
			 DialogHelper.showIOSProgressDialog("正在查询",mContext, false, true);
		 }
		 protected void onPostExecute(JSONObject result) 
		 {     
			 // Every outcome closes the dialog first, whatever the reply.
			 DialogHelper.closeIOSProgressDialog();
			 if (result != null) 
			 {			
				if(JsonUtil.GetJsonStatu(result))
				{		
					// On success the context is cast to Activity and finished, so this view must
					// be hosted by an Activity.
					Toast.makeText(mContext, "提交订单成功", Toast.LENGTH_SHORT).show();
					((Activity)mContext).finish();
				}else{
					Toast.makeText(mContext, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
			} else{
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		}
	 }
}

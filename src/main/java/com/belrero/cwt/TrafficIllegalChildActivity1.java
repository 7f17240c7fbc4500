/*
 * Lets the user pick one of the logged-in account's vehicles and query its traffic violations.
 * onResume copies the account's vehicles into the list that CarsAdapter shows. Tapping a row moves
 * the adapter's single selected position. The query button runs IllegalQueryTask with that
 * vehicle's plate color and number. The task calls the service, parses the XML in the reply and
 * stores each record in SQLite, then opens the result screen with the list. The other buttons open
 * the dialer, open an appendix screen or go back.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.model.VeihcleModel;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.sqlite.IllegalRecordSqliteHelper;
import com.belrero.cwt.utils.IllegalHandle;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 交通违章查询
 */
public class TrafficIllegalChildActivity1 extends Activity{


	private String[] cartype_which = new String[]{"02","01","03","04","05","06","07","08","09","10","11","12","13","14"};

	ListView mListView;


	/**
	 * Violation records from the latest parsed reply; IllegalQueryTask writes them on its worker
	 * thread and reads them in onPostExecute to pass to the result screen.
	 */
	private List<IllegalMDL> illegals;

	CarsAdapter carAdapter;
	RelativeLayout loginLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("child1","oncreate");
		setContentView(R.layout.activity_new_of_traffic_view1);
		loginLayout = (RelativeLayout)findViewById(R.id.login_layout);
		ListView lsitview1 = (ListView)findViewById(R.id.lsitview_cars);
		// The adapter keeps this same list object, so onResume refills it in place rather than
		// replacing it; dataSource is a field initializer, so it already exists when onCreate
		// runs.
		carAdapter = new CarsAdapter(TrafficIllegalChildActivity1.this,dataSource);
		lsitview1.setAdapter(carAdapter);
		lsitview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a row only moves the checked mark and redraws the rows; the query
				// button reads this position later.
				carAdapter.setPosition(position);
				carAdapter.notifyDataSetInvalidated();
			}
		});

		Button query = (Button)findViewById(R.id.btn_query);

		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no bound vehicle there is nothing to query, so the user is sent to bind one
				// instead.
				if (carAdapter.getCount() == 0) {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), ActivityBindCar.class);
					startActivity(intent);
				}else {

					// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older
					// query still in progress will not open the result screen after this new one
					// starts.
					if (queryTask != null
							&& queryTask.getStatus() != AsyncTask.Status.FINISHED) {
						queryTask.cancel(true);
					}
					queryTask = new IllegalQueryTask();
					// Indexes the account's vehicle list directly, which lines up with the adapter
					// row because onResume copied that list into dataSource. The params are plate
					// color, plate number, IMSI and an empty phone, in the order doInBackground
					// reads them.
					VeihcleModel veihcleModel = CurrApplication.getInstance().loginModel.getVehicle().get(carAdapter.getCurrentPos());
					queryTask.execute(new String[]{veihcleModel.getNpcolor(), veihcleModel.getNumberplate(),CurrApplication.getInstance().getImsi(),""});
				}
			}
		});


		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				phoneIntent.setAction(Intent.ACTION_DIAL);
				phoneIntent.setData(Uri.parse("tel:01234567890"));
				startActivity(phoneIntent);
			}
		});

		findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TrafficIllegalChildActivity1.this,ActivityAppendix2.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.button_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


	}

	List<VeihcleModel> dataSource = new ArrayList<>();
	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume so the list reflects whatever the login model holds at that
		// moment.
		dataSource.clear();
		dataSource.addAll(CurrApplication.getInstance().loginModel.getVehicle());
		carAdapter.notifyDataSetChanged();

		// Operator type "2" always shows the login layout; otherwise it shows only when
		// overdaycount is set and above zero, e.g. "3" shows it while "0" or null hides it.
		if(!CurrApplication.getInstance().loginModel.getOperatortype().equals("2")){
			if(CurrApplication.getInstance().loginModel.getOverdaycount()==null||Integer.valueOf(CurrApplication.getInstance().loginModel.getOverdaycount())<=0){
				loginLayout.setVisibility(View.GONE);
			}else{
				loginLayout.setVisibility(View.VISIBLE);
			}
		}else{
			loginLayout.setVisibility(View.VISIBLE);
		}
	}


	private IllegalQueryTask queryTask;


	/**
	 * Takes plate color, plate number, IMSI and phone. It hands the reply JSON to onPostExecute,
	 * or null when the service returned nothing or parsing or storing failed.
	 */
	class IllegalQueryTask extends AsyncTask<String, String, JSONObject> {
		String carno,carType;

		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog("正在查询", TrafficIllegalChildActivity1.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String hpzl = params[0];
			String hphm = params[1];
			String imsi = params[2];
			String phone = params[3];
			// Kept in fields because onPostExecute needs them for the result screen's extras.
			carno = hphm;
			carType = hpzl;
			JSONObject result = new CarService().queryViolation(hpzl, hphm,
					imsi, phone, TrafficIllegalChildActivity1.this);
			if (result != null) {
				try {
					// Only a successful status leads to reading the data field as violation XML;
					// other replies skip parsing and go to onPostExecute unchanged.
					if (JsonUtil.GetJsonStatu(result)) {
						String xmldata = result.getString("data");
						StringReader read = new StringReader(xmldata);
						InputSource source = new InputSource(read);
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						// 不加载外部实体
						try {
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception ignored) {
						}
						// IllegalHandle builds the records as SAX events arrive, so getIllegals is
						// read only after parse returns.
						IllegalHandle myExampleHandler = new IllegalHandle();
						xr.setContentHandler(myExampleHandler);
						xr.parse(source);
						illegals = myExampleHandler.getIllegals();

						IllegalRecordSqliteHelper helper = new IllegalRecordSqliteHelper(TrafficIllegalChildActivity1.this);
						// Each record is tagged with the queried plate and the account's phone,
						// then inserted into SQLite, one insert per record.
						for (IllegalMDL mIllegalMDL : illegals) {
							mIllegalMDL.setCarno(carno);
							mIllegalMDL.setPhone(CurrApplication.getInstance().loginModel.getPhone());
							helper.insertItem(mIllegalMDL);
						}
					}
				} catch (Exception e) {
					Log.d("error", e.toString());
					// A reply that can't be read or stored is reported like no reply, not as success.
					result = null;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The progress dialog opened in onPreExecute is closed before any branch runs, so it
			// is dismissed whatever the outcome.
			DialogHelper.closeIOSProgressDialog();
			try {
				if (result != null) {
					if (JsonUtil.GetJsonStatu(result)) {
						Toast.makeText(TrafficIllegalChildActivity1.this,
								"查询成功", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(TrafficIllegalChildActivity1.this, TrafficIllegalChildActivity1Result.class);
						// The list goes as a Serializable extra that
						// TrafficIllegalChildActivity1Result reads back under the same "lists"
						// key; an empty list there shows a count of 0.
						intent.putExtra("lists", (Serializable) illegals);
						intent.putExtra("carno", carno);
						// Sends the readable label from CWTConstants rather than the raw plate
						// color code.
						intent.putExtra("cartype",
								CWTConstants.getCarType(carType));
						TrafficIllegalChildActivity1.this.startActivity(intent);
					} else {
						// Only the status "fail", or none, means an error. Any other non-success
						// status is shown as no violations found.
						if (!result.has("status") || result.getString("status").equals("fail")) {
							Toast.makeText(TrafficIllegalChildActivity1.this,
									"查询失败，请稍后重试", Toast.LENGTH_LONG).show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(TrafficIllegalChildActivity1.this);
							builder.setTitle("车务通提示");
							builder.setMessage("恭喜您！暂未查询到违法记录。");
							builder.setPositiveButton("确定", null);
							builder.show();
						}
					}
				} else {
					Toast.makeText(TrafficIllegalChildActivity1.this,
							"网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows each vehicle's plate and type with a checkbox marking the single selected row;
	 * mCurrentPos starts at 0, so the first vehicle is selected until another row is tapped.
	 */
	class CarsAdapter extends BaseAdapter{
		Context mContext;
		List<VeihcleModel> dataSources;
		public CarsAdapter(Context context,List<VeihcleModel> arg){
			mContext = context;
			dataSources = arg;
		}

		@Override
		public int getCount() {
			return dataSources.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSources.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		int mCurrentPos = 0;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			VeihcleModel veihcleModel = dataSources.get(position);
			// Rows are recycled, so a view is inflated only when none is offered, and every field
			// below, the checkbox included, is set again each time.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_traffic_child1_item, null);
			}
			TextView textNumber = (TextView) convertView.findViewById(R.id.text_car1_number);
			TextView textType = (TextView) convertView.findViewById(R.id.text_car1_type);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_car1);

			textNumber.setText(veihcleModel.getNumberplate());
			textType.setText(CWTConstants.getCarType(veihcleModel.getNpcolor()));

			if (position == mCurrentPos) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
			// The checkbox is display-only, so the selection changes only through the list's row
			// click.
			checkBox.setClickable(false);
			return convertView;
		}

		public void setPosition(int position) {
			mCurrentPos = position;
		}

		public int getCurrentPos() {
			return mCurrentPos;
		}
	}

}

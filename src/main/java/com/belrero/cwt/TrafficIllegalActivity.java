/*
 * Collects a plate number and vehicle type, queries traffic violations for them and opens a result
 * screen with the parsed records. The type picker dialog stores its choice in index, and onClick
 * later uses that index to pick the matching code from cartype_which. The search button runs
 * IllegalQueryTask, which calls the car service off the UI thread. It then parses the XML in the
 * reply's "data" field with IllegalHandle and hands the list to TrafficIllegalNext1Activity. The
 * add-car button opens the login screen only when nobody is logged in.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belrero.cwt.adapter.TrafficIllegalListAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.BaseEvent;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.IllegalHandle;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.widget.SelectBoxView;
import com.belrero.util.DialogHelper;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TrafficIllegalActivity extends BaseActivity implements
		View.OnClickListener {
	SelectBoxView sbweitype;
	EditText etcarno, etphone;
	Button btnsearch, btnaddcar;
	List<HashMap<String, String>> lists;
	ListView lv;
	TrafficIllegalListAdapter tiadapter;
	String[] plist;
	ArrayAdapter<String> adapter1;
	/**
	 * Position of the chosen type in plist. The dialog uses it to preselect a row, and the search
	 * uses it as an index into cartype_which. It starts at 0 to match the text set from plist[0]
	 * in init.
	 */
	private int index = 0;
	/**
	 * Codes sent to the service, read by the same position as R.array.cartype: picking dialog
	 * entry 0 sends "02" and entry 1 sends "01". Reordering either array without the other sends
	 * the wrong code.
	 */
	private String[] cartype_which = new String[] { "02", "01", "03", "04",
			"05", "06", "07", "08", "09", "10", "11", "12", "13", "14" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.trafficillegal);
		setcentertitle("交通违章");
		init();
	}

	private void init() {
		sbweitype = (SelectBoxView) findViewById(R.id.sbweiz_1);
		etcarno = (EditText) findViewById(R.id.et1394_name);
		etphone = (EditText) findViewById(R.id.et1394_phonenum);
		btnsearch = (Button) findViewById(R.id.btntrafficillegalsearch);
		btnaddcar = (Button) findViewById(R.id.btnaddcar);
		lv = (ListView) findViewById(R.id.lvweiz);
		sbweitype.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		plist = getResources().getStringArray(R.array.cartype);
		sbweitype.setText(plist[0]);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		sbweitype.setOnBaseEvent(new BaseEvent() {

			@Override
			public void excute() {
				new AlertDialog.Builder(TrafficIllegalActivity.this)
						.setTitle("选择类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(
								plist,
								index,
								new DialogInterface.OnClickListener() {
									// which is the tapped row. Storing it keeps the next dialog
									// preselected on the same row, and the box text is updated
									// before the dialog closes.
									public void onClick(DialogInterface dialog,
											int which) {
										index = which;
										sbweitype
												.setText(plist[index]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		btnsearch.setOnClickListener(this);
		btnaddcar.setOnClickListener(this);
	}

	private List<HashMap<String, String>> getDate() {

		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("carno", "桂A231345");
		map1.put("cartype", "小型车");
		map1.put("chejia", "343243232");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("carno", "桂A231346");
		map2.put("cartype", "小型车");
		map2.put("chejia", "343243232");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("carno", "桂A231347");
		map3.put("cartype", "小型车");
		map3.put("chejia", "343243232");
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		return dates;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btntrafficillegalsearch) {
			// Only an exactly empty field is rejected; input made only of spaces is still sent.
			if ("".equals(etcarno.getText().toString())) {
				etcarno.setError("请输入车牌号");
				return;
			}
			// Arguments are positional and read back by index in doInBackground: type code, plate,
			// IMSI, then phone, which is passed empty here.
			new IllegalQueryTask().execute(new String[] {
					cartype_which[index],
					etcarno.getText().toString(),
					CurrApplication.getInstance().getImsi(), "" 
					});

		} else if (v.getId() == R.id.btnaddcar) {
			// When someone is already logged in, this button does nothing.
			if (!CurrApplication.getInstance().Login) {
				Intent intent = new Intent(TrafficIllegalActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	private List<IllegalMDL> illegals;

	class IllegalQueryTask extends AsyncTask<String, String, JSONObject> {
		/**
		 * Set from the arguments in doInBackground so that onPostExecute stamps the plate that was
		 * actually queried.
		 */
		String hphm;

		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog("正在查询",
					TrafficIllegalActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String hpzl = params[0];
			hphm = params[1];
			String imsi = params[2];
			String phone = params[3];
			return new CarService().queryViolation(hpzl, hphm, imsi, phone,
					TrafficIllegalActivity.this);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					Toast.makeText(TrafficIllegalActivity.this, "查询成功",
							Toast.LENGTH_LONG).show();
					// 解析xml
					try {
						// getString throws when "data" is absent, which lands in the catch below
						// like any parse error.
						String xmldata = result.getString("data");
						StringReader read = new StringReader(xmldata);
						// 创建一个新的输入源SAX 解析器将使用 InputSource 对象来确定如何读取 XML 输入
						InputSource source = new InputSource(read);
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						XMLReader xr = sp.getXMLReader();
						// 禁止解析外部实体，不支持时忽略
						try {
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception ignored) {
						}
						IllegalHandle myExampleHandler = new IllegalHandle();
						xr.setContentHandler(myExampleHandler);
						xr.parse(source);
						// The loop below touches each record, and an empty list still opens the
						// result screen, just with no rows.
						illegals = myExampleHandler.getIllegals();
						// Every record is stamped with the queried plate, even if the field was
						// edited while the query ran.
						for (IllegalMDL mIllegalMDL : illegals) {
							mIllegalMDL.setCarno(hphm);
						}

					} catch (Exception e) {
						// Any failure from reading "data" through parsing is logged and shown as a
						// toast. The method then returns before the result screen is started.
						Log.d("error", e.toString());
						Toast.makeText(TrafficIllegalActivity.this, "查询失败，请稍后重试",
								Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(TrafficIllegalActivity.this,
							TrafficIllegalNext1Activity.class);
					// The cast picks the Serializable overload of putExtra, and the records travel
					// under the key "lists".
					intent.putExtra("lists", (Serializable) illegals);
					startActivity(intent);
				} else {
					Toast.makeText(TrafficIllegalActivity.this,
							JsonUtil.GetErrorString(result, "msg"),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(TrafficIllegalActivity.this, "网络不给力，请稍后再试",
						Toast.LENGTH_LONG).show();
			}

		}
	}

}

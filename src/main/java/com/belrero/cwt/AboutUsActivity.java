/*
 * Shows the installed version name and a build time, checks a server for a newer build, and can
 * open the dialer on a support number. Pressing the upgrade button shows the progress dialog and
 * runs upgradeTask on a new thread, which calls MemberService.androidAppVersion and compares the
 * reply with the installed versionCode. The task writes url and upgradeInfo, then posts a Message
 * to mHandler, which runs on the thread that built the activity, closes the dialog and either
 * starts AppUtils.update or shows a toast. Both fields must be set before sendToTarget, because
 * the handler reads them.
 */
package com.belrero.cwt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.DEBUG;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity{
	Button upgrade,server;
	/**
	 * Set only when a newer version is reported and kept across later checks; the handler won't
	 * start an update while it is still null.
	 */
	String url;
	String upgradeInfo;
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.aboutuslayout);
		setcentertitle("关于我们");
		TextView text = ((TextView) findViewById(R.id.version));
		text.setText("版本号：" + getAppVersionName(this));
        TextView updatetime = ((TextView) findViewById(R.id.update_time));
        updatetime.setText(DEBUG.UPDATE_TIME);
        
    	pd = new ProgressDialog(this);
    	pd.setIndeterminate(true);
        pd.setMessage("正在检查更新");
        // Back can dismiss the dialog, but that does not stop a running check; the handler later
        // dismisses only if it is still showing.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        
        upgrade = (Button) findViewById(R.id.btn_upgrade);
        upgrade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pd.show();
				// The network call happens on this worker thread, and its result returns through
				// mHandler rather than touching views directly.
				Thread upgradethread = new Thread(upgradeTask);
				upgradethread.start();				
			}
		});
        
        server = (Button) findViewById(R.id.btn_server);
        server.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number in the dialer; the user still has to place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
	            Uri data = Uri.parse("tel:01000000000");
	            intent.setData(data);
	            startActivity(intent);
			}
		});
	}
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(pd.isShowing())
				pd.dismiss();
			// Code 2 means no reply. Code 1 carries "ok" with arg1 1 for a newer version or 2 for
			// current; any other obj is server text shown as is.
			if(msg.what == 2){
				Toast.makeText(AboutUsActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1){
				if(msg.obj.equals("ok")){
					switch (msg.arg1) {
					case 1:
						if(url == null)
							Toast.makeText(AboutUsActivity.this,"获取下载地址失败",Toast.LENGTH_SHORT).show();
						else
							AppUtils.update(AboutUsActivity.this, url, upgradeInfo);
						break;
					case 2:
						Toast.makeText(AboutUsActivity.this, "当前是最新版",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					Toast.makeText(AboutUsActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	};
	
	private Runnable upgradeTask = new Runnable() {
		
		@Override
		public void run() {
			MemberService das = new MemberService();
			JSONObject result = das.androidAppVersion(AboutUsActivity.this);
			if(result != null){
				try {
					String status = result.getString("status");
					Message msg = mHandler.obtainMessage(1);
					if(status.equalsIgnoreCase("ok")){
						msg.obj = "ok";
						JSONObject jsonObject = result.getJSONObject("data");
						String appversion = jsonObject.getString("appversion");
						String appurl = jsonObject.getString("appurl");
						upgradeInfo = jsonObject.getString("appdesc");
						// For example, a server appversion of "12" against installed code 10 gives
						// arg1 1 and stores appurl. "10" gives arg1 2.
						if (Integer.valueOf(appversion) > getAppVersionCode()) {
							msg.arg1 = 1;
							url = appurl;
						} else {
							msg.arg1 = 2;
						}
					}else if(status.equalsIgnoreCase("error")){
						msg.obj = result.getString("msg");
					}else if(status.equalsIgnoreCase("no")){
						msg.obj = result.getString("msg");
					}
					msg.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					// Missing or mistyped keys still send code 1, with CWTConstants.DATA_EXCEPTION
					// as the text for the toast branch.
					mHandler.obtainMessage(1, CWTConstants.DATA_EXCEPTION).sendToTarget();
				}
			}else{
				Message msg = mHandler.obtainMessage(2);
				msg.sendToTarget();
			}
		}
	};
	
    /** * 获取版本号名称 * 
     * @param context 上下文 * 
     * @return */ 
    public static String getAppVersionName(Context context) 
    { 
      // Stays empty if the lookup fails or no name is set, so the label shows only its prefix.
      String versionName = ""; 
      try 
      { 
         // --获取版本号 
         PackageManager pm = context.getPackageManager(); 
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
        versionName = pi.versionName; 
        if (versionName == null || versionName.length() <= 0) 
         { 
           return ""; 
         } 
       } 
       catch (Exception e) 
       { 
       } 
       return versionName; 
    } 
	
	public int getAppVersionCode() {
		// Stays 1 if the package lookup fails, so any server version above 1 then counts as newer.
		int versioncode = 1;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versioncode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}
	
}

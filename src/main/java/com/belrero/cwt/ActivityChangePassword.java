/*
 * Sends a phone number with old and new passwords to MemberService on an AsyncTask and toasts the
 * outcome. Each save click cancels any unfinished earlier task before starting a new one.
 * Cancelling the progress dialog also cancels the running task. A cancelled AsyncTask gets
 * onCancelled instead of onPostExecute, so only an uncancelled request toasts a result.
 */
package com.belrero.cwt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.services.MemberService;

import org.json.JSONObject;

public class ActivityChangePassword extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_change_password);
		setcentertitle("修改密码");
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editOld = (EditText) findViewById(R.id.edit_pass_old);
		editNew = (EditText) findViewById(R.id.edit_pass_new);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("正在更改密码");
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
		// Reached by a back press on the dialog or a cancel() call. The task is cancelled only
		// while its status is not FINISHED.
		mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				if(task!=null&&(task.getStatus()!=AsyncTask.Status.FINISHED)){
					task.cancel(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// No input is checked before sending; empty fields go out as empty strings.
		if(task!=null&&(task.getStatus()!=AsyncTask.Status.FINISHED)){
			task.cancel(true);
		}
		task = new ChangePassword();
		task.execute();
	}
	
	EditText editPhone,editOld,editNew;
	Button btnSave;
	ChangePassword task;
	ProgressDialog mProgress;
	
	class ChangePassword extends AsyncTask<Void, Void, String> {  
        @Override  
        protected String doInBackground(Void... aurl2) { 
        	try{
        		JSONObject jsonResult = new MemberService().updatePwd(editPhone.getText().toString(),editOld.getText().toString(),editNew.getText().toString(),ActivityChangePassword.this);
        		if(jsonResult!=null){
        			String status = jsonResult.getString("status");
                	if(status.equalsIgnoreCase("ok")){
                		return "密码修改成功";
                	}else if(status.equalsIgnoreCase("error")){
                		return jsonResult.getString("msg");
                	}
        		}
        	 }catch(Exception e){
     		}  
            return null;  
        }  
       
        @Override  
        protected void onPreExecute(){
        	mProgress.show();
        }
        
        @Override  
        protected void onPostExecute(String result) {  
       		if(mProgress.isShowing()){
       			mProgress.dismiss();
       		}
       		// A null result becomes the generic failure toast.
       		if(result!=null){
       			Toast.makeText(ActivityChangePassword.this, result,Toast.LENGTH_SHORT).show();
       		}else{
       			Toast.makeText(ActivityChangePassword.this, "操作失败",Toast.LENGTH_SHORT).show();
       		}
        }  
        @Override
        protected void onCancelled(){
        	if(mProgress.isShowing()){
    			mProgress.cancel();
    		}
        }
    }
	
}

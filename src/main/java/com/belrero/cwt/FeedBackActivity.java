/*
 * Shows a feedback form and submits the feedback text, with the optional email and phone, on a
 * background thread. On click, an empty feedback field gets an inline error and nothing is sent.
 * Otherwise a non-cancelable progress dialog is shown and MemberService.uploadSuggestion is called
 * with the logged-in user's id taken from CurrApplication. The result is posted back to the UI
 * thread. Each of the three outcomes (status "ok", any other status, or an exception) dismisses
 * the dialog and shows a toast, so the screen never stays blocked.
 */
package com.belrero.cwt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.services.MemberService;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity{

	EditText etfeedtext;
	Button btntijiao;
    EditText  phone;
    EditText  email;
    ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.feedbacklayout);
		setcentertitle("意见反馈");
		init();
	}
	private void init() {
        // The dialog is built once here and reused for every submission; because it cannot be
        // cancelled by back or by touching outside, only the dismiss calls below close it.
        mProgress = new ProgressDialog(FeedBackActivity.this);
        mProgress.setIndeterminate(true);
        mProgress.setMessage("正在提交");
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);

        etfeedtext=(EditText) findViewById(R.id.etfeedtext);
        phone=(EditText) findViewById(R.id.edit_phone);
        email=(EditText) findViewById(R.id.edit_email);
		etfeedtext=(EditText) findViewById(R.id.etfeedtext);
		btntijiao=(Button) findViewById(R.id.btnfeedsubmit);
		btntijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected, so whitespace-only feedback passes and
				// is submitted.
				if("".equals(etfeedtext.getText().toString())){
					etfeedtext.setError("请输入反馈意见");
				}else{
                    mProgress.show();
                    // The network call runs off the main thread; the field texts are read inside
                    // this worker, and every UI change goes back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MemberService memberService = new MemberService();
                                // This needs a logged-in user: if loginModel is null, the
                                // resulting exception lands in the catch branch and is shown as
                                // the failure toast.
                                JSONObject jsonObject = memberService.uploadSuggestion(CurrApplication.getInstance().loginModel.getUserid(),
                                        etfeedtext.getText().toString(), email.getText().toString(), phone.getText().toString(),FeedBackActivity.this);
                                // The comparison ignores case, so "OK" also counts as success; a
                                // response without a "status" key makes getString throw, which is
                                // reported as failure.
                                if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // isShowing keeps dismiss from being called on a
                                            // dialog that is already closed.
                                            if (mProgress.isShowing()) {
                                                mProgress.dismiss();
                                            }
                                            Toast.makeText(FeedBackActivity.this,"提交成功",1000).show();
                                        }
                                    });

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (mProgress.isShowing()) {
                                                mProgress.dismiss();
                                            }
                                            Toast.makeText(FeedBackActivity.this,"提交失败",1000).show();
                                        }
                                    });

                                }
                            } catch (Exception ex) {
                                // the dialog is not cancelable, so close it here as well
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProgress.isShowing()) {
                                            mProgress.dismiss();
                                        }
                                        Toast.makeText(FeedBackActivity.this,"提交失败",1000).show();
                                    }
                                });
                            }
                        }
                    }).start();
				}
			}
		});
	}
}

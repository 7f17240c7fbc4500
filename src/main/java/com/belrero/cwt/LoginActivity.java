/*
 * Shows the login screen, checks the typed phone number and password, and signs the user in on a
 * background task. onCreate sets the layout, and init wires every button to onClick, which either
 * validates input and starts NewUserLogin or opens registration, password change or the dialer.
 * NewUserLogin calls MemberService on a worker thread and writes the parsed LoginModel, the login
 * flag and the credentials into the shared CurrApplication instance. It reduces the response to a
 * status string, which on the UI thread either finishes the activity with RESULT_OK or is shown as
 * a toast.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.common.DEBUG;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.model.UserMDL;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.services.UserService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.utils.RegExpValidator;
import com.belrero.util.DialogHelper;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText etusername;
    EditText etpass;
    Button btnlogin;
    TextView btnregister;
    Button btnfinpass;
    TextView editPwd;

    /**
     * Number placed in the dialer by the find-password button; ACTION_DIAL only fills it in, the
     * user still has to start the call.
     */
    public static final String TELEPHONE_NUMBER = "02000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.loginlayout);
        setcentertitle("用户登录");

        init();
    }

    /**
     * Must run after setBaseContentView, since every findViewById here looks up views in that
     * layout; all four clickable views share this activity as their listener.
     */
    private void init() {
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnregister = (TextView) findViewById(R.id.register);
        btnfinpass = (Button) findViewById(R.id.btnfindpass);
        etusername = (EditText) findViewById(R.id.etusername);
        etpass = (EditText) findViewById(R.id.etpassword);
        editPwd = (TextView) findViewById(R.id.edit_password);
        editPwd.setOnClickListener(this);
        btnlogin.setOnClickListener(this);
        btnregister.setOnClickListener(this);
        btnfinpass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnlogin) {// login
            // The username must be a non-empty phone number accepted by RegExpValidator, so input
            // such as "abc" sets this error and the password is not checked at all.
            if ("".equals(etusername.getText().toString())
                    || !RegExpValidator.IsMobilephone(etusername.getText().toString())) {
                etusername.setError("请输入正确用户名");
            } else if ("".equals(etpass.getText().toString())) {
                etpass.setError("请输入密码");
            } else {
                // Username and password are passed in this order because doInBackground reads them
                // as params[0] and params[1].
                new NewUserLogin().execute(etusername.getText().toString(), etpass.getText().toString());
            }
        } else if (v.getId() == R.id.register) {// register
            Intent intent = new Intent();
            intent.setClass(v.getContext(), ActivityRegister.class);
            startActivity(intent);
            // The login screen is finished, so after registration the user does not come back to
            // it with Back.
            finish();
        } else if (v.getId() == R.id.btnfindpass) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + TELEPHONE_NUMBER);
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.edit_password) {
        	Intent intent = new Intent();
            intent.setClass(v.getContext(), ActivityChangePassword.class);
            startActivity(intent);
        }
    }

    private void forgetPassword() {
        final Dialog dialog = new Dialog(this, R.style.base_custom_dialog);
        View view = getLayoutInflater().inflate(R.layout.activity_login_forgetpassword, null);
        view.findViewById(R.id.button_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + TELEPHONE_NUMBER);
                intent.setData(data);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams vParams = new ViewGroup.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view, vParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Deprecated
    private class userlogin extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            DialogHelper.showIOSProgressDialog("正在登录...", LoginActivity.this, false, true);

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            DialogHelper.closeIOSProgressDialog();
            if (result != null) {
                boolean success = JsonUtil.GetJsonStatu(result);
                if (success) {
                    UserMDL datas = JsonUtil.fromJson(result, UserMDL.class);
                    Toast.makeText(LoginActivity.this, "登录成功", 1000).show();
                    CurrApplication.getInstance().Login = true;
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra("islogin", "yes");
                    startActivity(intent);

                    finish();


                } else {
                    Toast.makeText(LoginActivity.this, JsonUtil.GetErrorString(result, "msg"), 1000).show();
                }

            } else {
                Toast.makeText(LoginActivity.this, "网络不给力！", 1000).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String username = params[0];
            String password = params[1];

            JSONObject jobject = new UserService().userlogin(username, password,
                    LoginActivity.this);

            return jobject;
        }

    }

    /**
     * Runs one login request; it holds its own progress dialog, so each click on the login button
     * creates a fresh task and dialog.
     */
    class NewUserLogin extends AsyncTask<String, Void, String> {
        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here, on the UI thread, and reused in onPostExecute to close
            // it once the result arrives.
            mDialog = new ProgressDialog(LoginActivity.this);
            mDialog.setIndeterminate(true);
            mDialog.setMessage("正在登录");
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            // Dismissing the dialog cancels the login task
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so no
                    // toast or finish follows; when onPostExecute itself dismisses the dialog, the
                    // task has already finished and this cancel has no effect.
                    NewUserLogin.this.cancel(true);
                }
            });
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Every path below assigns a value, so onPostExecute always receives a status or
            // message string.
            String status = null;
            String username = params[0];
            String userpassword = params[1];
            try {
                JSONObject jsonObject = new MemberService().login(username, userpassword, LoginActivity.this);
                if (jsonObject != null) {
                    // The status field is compared without regard to case, so "OK" and "ok" both
                    // count as success.
                    if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                        Gson gson = new Gson();
                        // The data field is parsed into the shared LoginModel before the login
                        // flag is raised, so other screens see the flag only after the model is
                        // set.
                        CurrApplication.getInstance().loginModel = gson.fromJson(jsonObject.getString("data"),
                                LoginModel.class);
                        CurrApplication.getInstance().Login = true;
                        // Each edit is committed on its own, writing the username and then the
                        // password synchronously; both are stored under CWTConstants keys.
                        CurrApplication.getInstance().preferences.edit().putString(CWTConstants.USER_NAME, username)
                                .commit();
                        CurrApplication.getInstance().preferences.edit().putString(CWTConstants.USER_PASSWORD, userpassword)
                                .commit();
                        if (DEBUG.DEBUG) {
                            CurrApplication.getInstance().loginModel.setOperatortype("1");
                            CurrApplication.getInstance().loginModel.setOverdaycount("0");
                            CurrApplication.getInstance().loginModel.setOvertime("2014-09-02 00:00:00");
                        }
                        status = "ok";
                    } else {
                        // For the statuses "error" and "no" the server's msg text is returned
                        // as-is and later shown as the toast; any other status is reported as a
                        // data exception.
                        if (jsonObject.getString("status").equalsIgnoreCase("error")) {
                            status = jsonObject.getString("msg");
                        } else if (jsonObject.getString("status").equalsIgnoreCase("no")) {
                            status = jsonObject.getString("msg");
                        } else {
                            status = CWTConstants.DATA_EXCEPTION;
                        }
                    }
                } else {
                    // A null response from MemberService is reported as a network problem rather
                    // than a data error.
                    status = CWTConstants.NETWORK_UNGELIABLE;
                }
            } catch (Exception e) {
                status = CWTConstants.DATA_EXCEPTION;
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog may already have been closed, so it is dismissed only while still
            // visible.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Only the literal "ok" set on success matches here; every other string is a message
            // for the user.
            if (s.equals("ok")) {
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // The activity's own launching intent is handed back with RESULT_OK, so a caller
                // that started this screen for a result learns that login succeeded.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            } else {
                Toast.makeText(LoginActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

}

/*
 * Registers a new member from a mobile number, a password typed twice and a driving-licence photo,
 * then logs that account in. The photo comes either from the camera, which writes to a fixed file
 * in the external cache, or from the gallery, whose Uri is resolved to a file path. Its path in
 * mCurrentFile is what both the preview and the upload read. The register button checks the fields
 * in order and only then starts the register task, which uploads the photo as base64, calls
 * register and then login, and stores the login result on the application object. The typed fields
 * and the photo path are kept across recreation through the saved-state bundle.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.common.DEBUG;
import com.belrero.cwt.model.LoginModel;
import com.belrero.cwt.services.MemberService;
import com.belrero.cwt.utils.AppUtils;
import com.belrero.cwt.utils.RegExpValidator;

import java.io.File;

import org.json.JSONObject;

public class ActivityRegister extends BaseActivity {

	EditText et2255mobile;
	EditText et2255password;

	LinearLayout hasImage;
	RelativeLayout noImage;
	ImageView licenseImage;
	EditText et2255confirmpass;
	Button btn2311register;
	/**
	 * Absolute path of the chosen photo; null until a photo is captured or picked, and the
	 * register button refuses to continue while it is null. For the camera it is set before the
	 * camera starts, because the camera writes to that file rather than returning a path.
	 */
	String mCurrentFile;
	boolean registerSuccess;
	String userId;

	/**
	 * ACTION_TAKE_PHOTO and ACTION_TAKE_ALBUM are the request codes that onActivityResult switches
	 * on to tell a camera result from a gallery result.
	 */
	private final int ACTION_TAKE_PHOTO = 1000;
	private final int ACTION_TAKE_ALBUM = 1001;
	private final int REQUSTCODE = 2000;
	/**
	 * For a camera result the path is already in mCurrentFile, so only the preview is refreshed;
	 * for a gallery result the returned content Uri is first turned into a file path with getPath.
	 * Results other than RESULT_OK leave the preview unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(ActivityRegister.class.getSimpleName(), "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTION_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				setImageView();
				noImage.setVisibility(View.GONE);
				hasImage.setVisibility(View.VISIBLE);
			}
			break;
		case ACTION_TAKE_ALBUM:
			if (resultCode == RESULT_OK) {
				mCurrentFile = getPath(ActivityRegister.this, data.getData());
				setImageView();
				noImage.setVisibility(View.GONE);
				hasImage.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	ProgressDialog mProgress;
	String mCurrentRegisterMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(ActivityRegister.class.getSimpleName(), "onCreate");
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.new_of_registerlayout);
		setcentertitle("用户注册");
		init();

		// The dialog can be closed with back but not by touching outside it; the register task
		// shows it before work starts and dismisses it when the result comes back.
		mProgress = new ProgressDialog(this);
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
		// Reads back the four keys that onSaveInstanceState writes; it has to run after init(),
		// which looks up the EditTexts being filled.
		if (savedInstanceState != null) {
			mCurrentFile = savedInstanceState.getString("file");
			et2255mobile.setText(savedInstanceState.getString("phone"));
			et2255password.setText(savedInstanceState.getString("password"));
			et2255confirmpass.setText(savedInstanceState.getString("password_again"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(ActivityRegister.class.getSimpleName(), "onResume");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Decodes at half resolution (inSampleSize 2, so a 4000x3000 photo is read as 2000x1500), then
	 * crops it to a thumbnail as wide as the screen and half as tall, for example 1080x540 on a
	 * 1080-pixel-wide screen.
	 */
	private void setImageView() {
		if (mCurrentFile != null) {
			int width = getResources().getDisplayMetrics().widthPixels;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap image = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(mCurrentFile, options), width, width / 2);
			licenseImage.setImageBitmap(image);
		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks up the MediaStore DATA column for the Uri to get the plain file path that
	 * BitmapFactory.decodeFile needs; managedQuery ties the cursor to this activity's lifecycle.
	 */
	public static String getPath(Activity context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.managedQuery(uri, proj, null, null, null);
		// Content without a file path (no cursor, no path column or no row) gives null, which
		// setImageView reports as 获取图片失败.
		if (cursor == null) {
			return null;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
	}

	private void init() {

		et2255mobile = (EditText) findViewById(R.id.et2255mobile);
		et2255password = (EditText) findViewById(R.id.et2255password);
		et2255confirmpass = (EditText) findViewById(R.id.et2255confirmpass);

		hasImage = (LinearLayout) findViewById(R.id.has_image);
		noImage = (RelativeLayout) findViewById(R.id.no_image);
		licenseImage = (ImageView) findViewById(R.id.license_image);
		// Starts in the no-image state; onActivityResult swaps these two views once a photo
		// arrives.
		hasImage.setVisibility(View.GONE);
		noImage.setVisibility(View.VISIBLE);

		// When DEBUG.DEBUG is set, the form is prefilled with sample values.
		if (DEBUG.DEBUG) {
			et2255confirmpass.setText("123456");
			et2255mobile.setText("13800138000");
			et2255password.setText("123456");
		}
		btn2311register = (Button) findViewById(R.id.btn2311register);
		hasImage.setOnClickListener(clickEvent);
		noImage.setOnClickListener(clickEvent);
		btn2311register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checks run in order and stop at the first failure, which is reported on that
				// field: mobile format, password present, confirmation present, both passwords
				// equal, then a photo chosen. Mobile and password go to the task in that order,
				// and doInBackground reads them as arg0[0] and arg0[1].
				if (!RegExpValidator.IsMobilephone(et2255mobile.getText().toString())) {
					et2255mobile.setError("请输入正确的手机号码");
				} else if ("".equals(et2255password.getText().toString())) {
					et2255password.setError("请输入密码");
				} else if ("".equals(et2255confirmpass.getText().toString())) {
					et2255confirmpass.setError("请输再一次输入密码");
				} else if (!et2255password.getText().toString().equals(et2255confirmpass.getText().toString())) {
					et2255confirmpass.setError("两次输入的密码不一致");
				} else if (mCurrentFile == null) {
					Toast.makeText(ActivityRegister.this, "获取驾驶证失败", Toast.LENGTH_SHORT).show();
				} else {
					new register().execute(et2255mobile.getText().toString(), et2255password.getText().toString());
				}
			}
		});
	}

	/**
	 * Set on both hasImage and noImage, so tapping the empty placeholder or the current preview
	 * offers the same choice again. Item 0 opens the camera and any other item opens the gallery.
	 */
	private View.OnClickListener clickEvent = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			final String[] choices = new String[] { "拍照", "相册" };
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			builder.setTitle("请选择");
			builder.setItems(choices, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int which) {
					if (which == 0) {
						try {
							// The camera route needs external storage mounted, because the photo
							// file is placed under getExternalCacheDir().
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								String mCurrentPhotoPath = getExternalCacheDir() + "/temp";
								File temp = new File(mCurrentPhotoPath);
								if (!temp.exists()) {
									temp.mkdirs();
								}
								// Any earlier license.jpg is deleted before the camera is asked to
								// write a new one to the same path.
								File photo = new File(mCurrentPhotoPath, "license.jpg");
								if (photo.exists()) {
									photo.delete();
								}
								// The path is recorded before launch because, with EXTRA_OUTPUT,
								// the camera saves to the given file, and onActivityResult relies
								// on mCurrentFile instead of the returned intent.
								mCurrentFile = photo.getAbsolutePath();
								takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
								startActivityForResult(takePictureIntent, ACTION_TAKE_PHOTO);
							} else {
								Toast.makeText(v.getContext(), "没有外置SD卡", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(Intent.createChooser(i, "Select Picture"), ACTION_TAKE_ALBUM);
					}
				}
			});
			builder.show();
		}
	};

	/**
	 * Stores the photo path and the three text fields under the keys that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("file", mCurrentFile);
		outState.putString("phone", et2255mobile.getText().toString());
		outState.putString("password", et2255password.getText().toString());
		outState.putString("password_again", et2255confirmpass.getText().toString());
	}

	/**
	 * onPreExecute shows the dialog, doInBackground returns "ok" or a message to show, and
	 * onPostExecute dismisses the dialog and then either finishes the activity or shows that
	 * message. publishProgress, called between register and login, changes the dialog text.
	 */
	private class register extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			mProgress.setMessage("正在注册");
			mProgress.show();
		}

		protected void onPostExecute(String result) {
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
			if (result.equals("ok")) {
				Toast.makeText(ActivityRegister.this, "登陆成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ActivityRegister.this, result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Void... arg0) {
			mProgress.setMessage("注册成功，正在登陆");
		}

		@Override
		protected String doInBackground(String... arg0) {
			String m = arg0[0];
			String p = arg0[1];
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap b = BitmapFactory.decodeFile(mCurrentFile, options);
			// The photo is decoded again at half size and passed to AppUtils.compressImageInBase64
			// with 200L, and the resulting string is what register uploads.
			String base64Image = AppUtils.compressImageInBase64(b, 200L);
			String result = "";
			MemberService mServer = new MemberService();
			JSONObject jobject = mServer.register(p, m, base64Image, ActivityRegister.this);
			try {
				if (jobject != null) {

					// Both server replies are read the same way: "ok" continues, "error" or "no"
					// returns the server's msg, and any other status gives DATA_EXCEPTION. A null
					// reply gives NETWORK_UNGELIABLE, and a JSON exception such as a missing
					// "status" key is caught below as DATA_EXCEPTION.
					if (jobject.getString("status").equalsIgnoreCase("ok")) {
						// registered; log in with the new account
						this.publishProgress();
						JSONObject loginJsb = new MemberService().login(m, p, ActivityRegister.this);
						if (loginJsb != null) {
							if (loginJsb.getString("status").equalsIgnoreCase("ok")) {
								Gson gson = new Gson();
								// On a successful login, "data" is parsed into LoginModel and
								// saved on the application together with the login flag and the
								// credentials, so other screens see the user as logged in.
								CurrApplication.getInstance().loginModel = gson.fromJson(loginJsb.getString("data"),
										LoginModel.class);
								CurrApplication.getInstance().Login = true;
								CurrApplication.getInstance().preferences.edit()
										.putString(CWTConstants.USER_NAME, m).commit();
								CurrApplication.getInstance().preferences.edit()
										.putString(CWTConstants.USER_PASSWORD, p).commit();
								result = "ok";
							} else {
								if (loginJsb.getString("status").equalsIgnoreCase("error"))
									result = loginJsb.getString("msg");
								else if (loginJsb.getString("status").equalsIgnoreCase("no"))
									result = loginJsb.getString("msg");
								else
									result = CWTConstants.DATA_EXCEPTION;

							}
						} else {
							result = CWTConstants.NETWORK_UNGELIABLE;
						}
					} else {
						if (jobject.getString("status").equalsIgnoreCase("error"))
							result = jobject.getString("msg");
						else if (jobject.getString("status").equalsIgnoreCase("no"))
							result = jobject.getString("msg");
						else
							result = CWTConstants.DATA_EXCEPTION;

					}
				} else {
					result = CWTConstants.NETWORK_UNGELIABLE;
				}
			} catch (Exception e) {
				result = CWTConstants.DATA_EXCEPTION;
			}
			return result;
		}
	}
}

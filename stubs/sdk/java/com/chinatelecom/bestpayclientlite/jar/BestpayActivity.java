// Stands in for the Bestpay client-lite library's payment screen. Billing is not reachable: it
// finishes at once with result code 2 ("abandoned"; 1 is "unknown", 0 is "paid" to the app), set
// explicitly because a plain finish gives 0. Only a test's own call to setResultCodeForTest
// makes it answer another code.
package com.chinatelecom.bestpayclientlite.jar;

import android.app.Activity;
import android.os.Bundle;

public class BestpayActivity extends Activity {

	private static int resultCode = 2;

	/** Test hook: the code every later payment answers; 2 until a test sets it. */
	public static synchronized void setResultCodeForTest(int code) {
		resultCode = code;
	}

	private static synchronized int resultCode() {
		return resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(resultCode());
		finish();
	}
}

// Stands in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): sessions are not
// reported anywhere, so both hooks do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

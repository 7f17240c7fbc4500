// Stands in for the Baidu map SDK's BMapManager (com.baidu.mapapi). There is no engine and no key
// server: init answers true and reports the key accepted.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** Reports the key accepted (onGetPermissionState(0)) to the listener and answers true. */
	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}
}

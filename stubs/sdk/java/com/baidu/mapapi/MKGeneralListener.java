// Stands in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi): network and key state.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	/** 0: the key is accepted. */
	void onGetPermissionState(int error);
}

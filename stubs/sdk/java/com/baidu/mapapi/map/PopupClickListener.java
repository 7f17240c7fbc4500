// Stands in for the Baidu map SDK's PopupClickListener (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}

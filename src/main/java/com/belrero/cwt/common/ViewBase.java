/*
 * Declares two callbacks, onLoad and onReLoad, that implementing views define.
 */
package com.belrero.cwt.common;

public interface ViewBase {
	public void onLoad();


	public void onReLoad();
		
}

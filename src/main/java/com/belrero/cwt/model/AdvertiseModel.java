/*
 * Plain holder of two strings with getters only and no logic.
 */
package com.belrero.cwt.model;

/**
 * A banner ad of the home screen (message/fetchMainBoardAdvertise).
 */
public class AdvertiseModel {
	private String jpgurl;//banner image
	private String url;//page opened on tap
	public String getJpgurl() {
		return jpgurl;
	}
	public String getUrl() {
		return url;
	}
}

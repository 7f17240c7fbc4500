/*
 * Holds one point of interest as text: title, an address line, a picture URL, an html string, x/y
 * coordinates and a phone. With no setters, only reflection-based parsing such as Gson can fill
 * it, and a key absent from the reply leaves its field null.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * A POI of the maintenance tabs (poi/fetchChejianPoi, fetch4S, fetchMeirongPoi, fetchQixiuPoi).
 */
public class CarMROrQiXiuMDL implements Serializable {
	private String title;
	private String title2;//地址
	private String jpgurl;
	private String html;
	private String x;//经度
	private String y;//纬度
	private String phone;
	public String getTitle() {
		return title;
	}
	public String getTitle2() {
		return title2;
	}
	public String getJpgurl() {
		return jpgurl;
	}
	public String getHtml() {
		return html;
	}
	public String getX() {
		return x;
	}
	public String getY() {
		return y;
	}
	public String getPhone() {
		return phone;
	}
}

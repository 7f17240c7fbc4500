/*
 * Holds one hot spot with two title lines, a remark and x/y coordinates as text; unlike the POI
 * model it is not Serializable.
 */
package com.belrero.cwt.model;

/**
 * A violation hot spot (poi/fetchWeizhang).
 */
public class WeiZhangDFaMDL {
	private String title;
	private String title2;
	private String remark;
	private String x;//经度
	private String y;//纬度
	public String getTitle() {
		return title;
	}
	public String getTitle2() {
		return title2;
	}
	public String getRemark() {
		return remark;
	}
	public String getX() {
		return x;
	}
	public String getY() {
		return y;
	}
}

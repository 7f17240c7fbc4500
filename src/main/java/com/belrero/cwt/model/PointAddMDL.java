/*
 * Holds one address with its phone and coordinates, all as text; with no setters, only reflection
 * fills it, and an absent key leaves null.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * An inspection address (CarService.fetchExamineAddress).
 */
public class PointAddMDL implements Serializable {
	private String address;
	private String phone;
	private String latitude;//纬度
	private String longitude;//经度
	public String getAddress() {
		return address;
	}
	public String getPhone() {
		return phone;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}

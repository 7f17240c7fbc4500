/*
 * Holds one merchant's name, address, area, phone, remark, picture and coordinates, all as text
 * with getters only. The coordinates stay strings, so a caller must parse them and handle null
 * when the reply omits them.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * A merchant of the gas-discount and car-beauty lists (MerchantService.getMerchantList).
 */
public class MerchantMDL implements Serializable {
	private String name;
	private String addr;
	private String area;
	private String phone;
	private String remark;
	private String pic;
	private String longitude;//经度
	private String latitude;//纬度
	public String getName() {
		return name;
	}
	public String getAddr() {
		return addr;
	}
	public String getArea() {
		return area;
	}
	public String getPhone() {
		return phone;
	}
	public String getRemark() {
		return remark;
	}
	public String getPic() {
		return pic;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}
}

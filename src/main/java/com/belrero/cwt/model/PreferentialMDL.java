/*
 * Holds one offer: name, money1, address, picture, phone, content, startTime, overTime and the
 * discount pair. Nothing is parsed here, so times and amounts stay text.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * An offer (NewsService.getDiscountList). discountType "103001" means discount is an amount in 元, else a 折 rate.
 */
public class PreferentialMDL implements Serializable {
	private String name;
	private String money1;
	private String addr;
	private String discountType;
	/**
	 * Returned exactly as received; this class neither converts it nor checks it against
	 * discountType, so a non-numeric value reaches the caller unchanged.
	 */
	private String discount;
	private String pic;
	private String startTime;
	private String overTime;
	private String phone;
	private String content;
	public String getName() {
		return name;
	}
	public String getMoney1() {
		return money1;
	}
	public String getAddr() {
		return addr;
	}
	public String getDiscountType() {
		return discountType;
	}
	public String getDiscount() {
		return discount;
	}
	public String getPic() {
		return pic;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getOverTime() {
		return overTime;
	}
	public String getPhone() {
		return phone;
	}
	public String getContent() {
		return content;
	}
}

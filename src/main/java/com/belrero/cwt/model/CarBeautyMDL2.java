/*
 * Serializable holder of one shop's text fields, filled through setters. Only name, merchant,
 * longitude and latitude can be read back through getters; the other fields have setters only.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * A car-wash / repair shop row of the bundled car.db table CAR_BEAUTY.
 */
public class CarBeautyMDL2 implements Serializable {
	/**
	 * Every field starts null and stays null until its setter runs.
	 */
	private String name;
	private String city;
	private String region;
	private String classtype;
	private String merchant;
	private String merchantdetail;
	private String address;
	private String time;
	/**
	 * Held as text, so a caller has to parse it before using it as a number; an empty or
	 * non-numeric value fails that parse.
	 */
	private String longitude;//经度
	private String latitude;//纬度
	private String icon;
	private String discount;
	private String discountDetail;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}
	public String getMerchant() {
		return merchant;
	}
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}
	public void setMerchantdetail(String merchantdetail) {
		this.merchantdetail = merchantdetail;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Returns the stored text unchanged, or null if setLongitude was never called.
	 */
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setDiscountDetail(String discountDetail) {
		this.discountDetail = discountDetail;
	}
}

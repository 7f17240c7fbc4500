/*
 * Holds one vehicle entry as String fields with getter/setter pairs and serves as the element type
 * of LoginModel's vehicle list, so instances travel inside that object when it is serialized.
 * Nothing is validated or derived, and every field stays null until its setter is called.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

public class VeihcleModel implements Serializable {
	/**
	 * The explicit serialVersionUID keeps field additions and removals from changing the
	 * serialized identity. Altering the constant makes earlier serialized LoginModel instances
	 * unreadable, since their list elements use it.
	 */
	private static final long serialVersionUID = -4298712375899010688L;
	/**
	 * yxqz appears only here. The other fields share names with LoginModel's flat vehicle fields,
	 * yet no code copies values between the two, so each must be set on its own.
	 */
	private String yxqz;
	private String npcolor;
	private String engine;
	private String numberplate;
	private String ccsdate;
	private String vehicletype;
	private String vehicleid;
	/**
	 * Price and the date fields are kept as text, so callers parse them and must allow for null,
	 * empty or malformed values.
	 */
	private String price;
	private String platetype;
	private String frame;
	private String bftime;
	private String vehicleowner;
	private String address;
	private String validitytime;
	private String servcaseid;
	private String npdate;
	private String effecttime;

	public String getYxqz() {
		return yxqz;
	}

	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}

	public String getNpcolor() {
		return npcolor;
	}

	public void setNpcolor(String npcolor) {
		this.npcolor = npcolor;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getNumberplate() {
		return numberplate;
	}

	public void setNumberplate(String numberplate) {
		this.numberplate = numberplate;
	}

	public String getCcsdate() {
		return ccsdate;
	}

	public void setCcsdate(String ccsdate) {
		this.ccsdate = ccsdate;
	}

	public String getVehicletype() {
		return vehicletype;
	}

	public void setVehicletype(String vehicletype) {
		this.vehicletype = vehicletype;
	}

	public String getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPlatetype() {
		return platetype;
	}

	public void setPlatetype(String platetype) {
		this.platetype = platetype;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getBftime() {
		return bftime;
	}

	public void setBftime(String bftime) {
		this.bftime = bftime;
	}

	public String getVehicleowner() {
		return vehicleowner;
	}

	public void setVehicleowner(String vehicleowner) {
		this.vehicleowner = vehicleowner;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getValiditytime() {
		return validitytime;
	}

	public void setValiditytime(String validitytime) {
		this.validitytime = validitytime;
	}

	public String getServcaseid() {
		return servcaseid;
	}

	public void setServcaseid(String servcaseid) {
		this.servcaseid = servcaseid;
	}

	public String getNpdate() {
		return npdate;
	}

	public void setNpdate(String npdate) {
		this.npdate = npdate;
	}

	public String getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(String effecttime) {
		this.effecttime = effecttime;
	}

}

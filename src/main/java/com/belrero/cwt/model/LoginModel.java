/*
 * Carries a user's profile together with vehicle data as a mutable Serializable bean, with one set
 * of flat vehicle fields and a list of VeihcleModel entries. Setters only store and getters only
 * return, so no field is checked, defaulted or derived from another. Every field stays null until
 * it is set.
 */
package com.belrero.cwt.model;

import java.io.Serializable;
import java.util.List;

public class LoginModel implements Serializable {
	/**
	 * Fixing serialVersionUID stops it from being recomputed from the class shape, so adding or
	 * removing fields does not by itself break reading older serialized instances. Changing this
	 * value does break them.
	 */
	private static final long serialVersionUID = -5595345831797582396L;
	private String userid;
	private String nickname;
	private String phone;
	private String iconfileurl;
	private String postno;
	private String remark;
	/**
	 * These flat vehicle fields repeat names found in VeihcleModel, but nothing copies values
	 * between them and the vehicle list. The two can therefore disagree, and a caller must set
	 * whichever one its reader uses.
	 */
	private String vehicleid;
	private String servcaseid;
	private String numberplate;
	private String npcolor;
	private String vehicletype;
	private String address;
	private String engine;
	private String frame;
	private String platetype;
	private String vehicleowner;
	private String price;
	private String effecttime;
	private String validitytime;
	private String bftime;
	private String npdate;
	private String ccsdate;
	/**
	 * Serializing this object also serializes this list and each VeihcleModel in it, which works
	 * only if the List implementation itself is Serializable.
	 */
	private List<VeihcleModel> vehicle;
	private String overtime;
	private String operatortype;
	/**
	 * Counts like this one are kept as text, and nothing parses them, so null, empty or
	 * non-numeric values pass through unchanged.
	 */
	private String overdaycount;
	private String queryuseout;
	private String memberno;//会员编号

	public String getOperatortype() {
		return operatortype;
	}

	public void setOperatortype(String operatortype) {
		this.operatortype = operatortype;
	}

	public String getOverdaycount() {
		return overdaycount;
	}

	public void setOverdaycount(String overdaycount) {
		this.overdaycount = overdaycount;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIconfileurl() {
		return iconfileurl;
	}

	public void setIconfileurl(String iconfileurl) {
		this.iconfileurl = iconfileurl;
	}

	public String getPostno() {
		return postno;
	}

	public void setPostno(String postno) {
		this.postno = postno;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}

	public String getServcaseid() {
		return servcaseid;
	}

	public void setServcaseid(String servcaseid) {
		this.servcaseid = servcaseid;
	}

	public String getNumberplate() {
		return numberplate;
	}

	public void setNumberplate(String numberplate) {
		this.numberplate = numberplate;
	}

	public String getNpcolor() {
		return npcolor;
	}

	public void setNpcolor(String npcolor) {
		this.npcolor = npcolor;
	}

	public String getVehicletype() {
		return vehicletype;
	}

	public void setVehicletype(String vehicletype) {
		this.vehicletype = vehicletype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getPlatetype() {
		return platetype;
	}

	public void setPlatetype(String platetype) {
		this.platetype = platetype;
	}

	public String getVehicleowner() {
		return vehicleowner;
	}

	public void setVehicleowner(String vehicleowner) {
		this.vehicleowner = vehicleowner;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(String effecttime) {
		this.effecttime = effecttime;
	}

	public String getValiditytime() {
		return validitytime;
	}

	public void setValiditytime(String validitytime) {
		this.validitytime = validitytime;
	}

	public String getBftime() {
		return bftime;
	}

	public void setBftime(String bftime) {
		this.bftime = bftime;
	}

	public String getNpdate() {
		return npdate;
	}

	public void setNpdate(String npdate) {
		this.npdate = npdate;
	}

	public String getCcsdate() {
		return ccsdate;
	}

	public void setCcsdate(String ccsdate) {
		this.ccsdate = ccsdate;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<VeihcleModel> getVehicle() {
		return vehicle;
	}

	/**
	 * Stores the caller's list reference without copying it. Later changes the caller makes to
	 * that list, and changes made through getVehicle, show up in this object.
	 */
	public void setVehicle(List<VeihcleModel> vehicle) {
		this.vehicle = vehicle;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public String getQueryuseout() {
		return queryuseout;
	}

	public void setQueryuseout(String queryuseout) {
		this.queryuseout = queryuseout;
	}

	public String getMemberno() {
		return memberno;
	}

	public void setMemberno(String memberno) {
		this.memberno = memberno;
	}
}

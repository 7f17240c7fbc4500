/*
 * Describes one vehicle as plain String fields with getter/setter pairs. Nothing converts, checks
 * or links fields, so dates, weights and counts reach readers exactly as they were set, including
 * null.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure, and any field change breaks deserialization of earlier instances. equals and hashCode
 * are not overridden, so two instances holding the same values compare unequal.
 */
public class UserCarMDL implements Serializable{

	private String carid; //车辆id
	private String hphm; //号牌号码
	private String clpl;//品牌类型
	private String fdjh; //发动机号
	private String clsbdh;//车辆识别代号
	private String carclass;//车辆类型
	private String carcolor;//车身颜色
	private String usetype;//使用性质
	private String carseries;//品牌型号
	private String carbrand;//品牌标识
	private String name4s;//4S店
	/**
	 * Weight and the two count fields below are text, so callers must parse them and allow for
	 * null or non-numeric values.
	 */
	private String allweight;//总质量
	private String approvednum;//载人数
	private String cabnum;//载物数
	/**
	 * The date fields from here down are unformatted Strings with no enforced pattern, so
	 * comparing or sorting them needs the caller to parse them first.
	 */
	private String regtime;//注册日期描述
	private String fzrq;//发证日期
	private String jyrq;//检验日期
	private String bxtime;//保险到期时间
	private String nptime;//年票到期时间
	/**
	 * Accessors follow JavaBeans naming, which bean-based mappers use to match properties, so
	 * renaming an accessor changes its property name.
	 */
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getClpl() {
		return clpl;
	}
	public void setClpl(String clpl) {
		this.clpl = clpl;
	}
	public String getFdjh() {
		return fdjh;
	}
	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}
	public String getClsbdh() {
		return clsbdh;
	}
	public void setClsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}
	public String getCarclass() {
		return carclass;
	}
	public void setCarclass(String carclass) {
		this.carclass = carclass;
	}
	public String getCarcolor() {
		return carcolor;
	}
	public void setCarcolor(String carcolor) {
		this.carcolor = carcolor;
	}
	public String getUsetype() {
		return usetype;
	}
	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}
	public String getCarseries() {
		return carseries;
	}
	public void setCarseries(String carseries) {
		this.carseries = carseries;
	}
	public String getCarbrand() {
		return carbrand;
	}
	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}
	public String getName4s() {
		return name4s;
	}
	public void setName4s(String name4s) {
		this.name4s = name4s;
	}
	public String getAllweight() {
		return allweight;
	}
	public void setAllweight(String allweight) {
		this.allweight = allweight;
	}
	public String getApprovednum() {
		return approvednum;
	}
	public void setApprovednum(String approvednum) {
		this.approvednum = approvednum;
	}
	public String getCabnum() {
		return cabnum;
	}
	public void setCabnum(String cabnum) {
		this.cabnum = cabnum;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getFzrq() {
		return fzrq;
	}
	public void setFzrq(String fzrq) {
		this.fzrq = fzrq;
	}
	public String getJyrq() {
		return jyrq;
	}
	public void setJyrq(String jyrq) {
		this.jyrq = jyrq;
	}
	public String getBxtime() {
		return bxtime;
	}
	public void setBxtime(String bxtime) {
		this.bxtime = bxtime;
	}
	public String getNptime() {
		return nptime;
	}
	public void setNptime(String nptime) {
		this.nptime = nptime;
	}
}

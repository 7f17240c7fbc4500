/*
 * Holds one record as plain text fields with getter/setter pairs and no logic. Callers fill it
 * field by field through setters and read it back through getters, and nothing is validated,
 * converted or derived along the way.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change will no longer deserialize.
 */
public class IllegalMDL implements Serializable{
	private String carno;
	private String wfdm;
    private String cfyj;
    private String fltw;
    private String wfdd;//违法地点
    private String wfsj;//违法时间
    private String wfxw;//违法行为
    /**
     * Score, amount and fee fields such as this one are Strings, so any arithmetic needs the
     * caller to parse them and to handle null or non-numeric text.
     */
    private String wfjf;//基础记分
    private String def_fkje;
    private String fxjg;
    private String cjjg;//处理机关
    private String znj;//滞纳金
    private String clbj;
    private String wflb;
    private String wsbh;//文书编号
    private String phone;
    
	public String getCarno() {
		return carno;
	}
	public void setCarno(String carno) {
		this.carno = carno;
	}
	public String getWfdm() {
		return wfdm;
	}
	public void setWfdm(String wfdm) {
		this.wfdm = wfdm;
	}
	public String getCfyj() {
		return cfyj;
	}
	public void setCfyj(String cfyj) {
		this.cfyj = cfyj;
	}
	public String getFltw() {
		return fltw;
	}
	public void setFltw(String fltw) {
		this.fltw = fltw;
	}
	public String getWfdd() {
		return wfdd;
	}
	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}
	public String getWfsj() {
		return wfsj;
	}
	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}
	public String getWfxw() {
		return wfxw;
	}
	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getWfjf() {
		return wfjf;
	}
	public void setWfjf(String wfjf) {
		this.wfjf = wfjf;
	}
	public String getDef_fkje() {
		return def_fkje;
	}
	/**
	 * Stores the value exactly as given, so null and an empty string are both accepted and stay
	 * distinct for readers.
	 */
	public void setDef_fkje(String def_fkje) {
		this.def_fkje = def_fkje;
	}
	public String getFxjg() {
		return fxjg;
	}
	public void setFxjg(String fxjg) {
		this.fxjg = fxjg;
	}
	public String getCjjg() {
		return cjjg;
	}
	public void setCjjg(String cjjg) {
		this.cjjg = cjjg;
	}
	public String getZnj() {
		return znj;
	}
	public void setZnj(String znj) {
		this.znj = znj;
	}
	public String getClbj() {
		return clbj;
	}
	public void setClbj(String clbj) {
		this.clbj = clbj;
	}
	public String getWflb() {
		return wflb;
	}
	public void setWflb(String wflb) {
		this.wflb = wflb;
	}
	public String getWsbh() {
		return wsbh;
	}
	public void setWsbh(String wsbh) {
		this.wsbh = wsbh;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}

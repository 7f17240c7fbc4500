/*
 * Plain serializable holder of seven order strings with getters only and no logic. Being
 * Serializable lets it be put into intent extras and bundles as it is.
 */
package com.belrero.cwt.model;

import java.io.Serializable;

/**
 * An order of the user (CarService.fetchMyOrder), shown by CarYearActivity.
 */
public class AllOrderMDL implements Serializable {
	private String bussname;//业务名称
	private String carNo;//车牌号
	private String money;//金额
	private String statu;//状态
	private String phone;//电话
	private String remark;//备注
	private String content;//内容
	public String getBussname() {
		return bussname;
	}
	public String getCarNo() {
		return carNo;
	}
	public String getMoney() {
		return money;
	}
	public String getStatu() {
		return statu;
	}
	public String getPhone() {
		return phone;
	}
	public String getRemark() {
		return remark;
	}
	public String getContent() {
		return content;
	}
}

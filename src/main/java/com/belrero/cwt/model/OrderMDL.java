/*
 * Holds one payment order as the server returns it, every field as text with getters only. Unlike
 * most models here it is not Serializable, so it cannot travel as a Serializable extra, and values
 * such as txnamount and goodscount need parsing before any arithmetic.
 */
package com.belrero.cwt.model;

/**
 * A payment order (order/requestOrder, cwtrest/requestOrder), handed to bestpay.
 */
public class OrderMDL {
	private String partnerid;
	private String partnername;
	private String productno;
	private String partnerorderid;
	private String orderid;
	private String txnamount;
	private String rating;
	private String goodsname;
	private String goodscount;
	private String sig;
	public String getPartnerid() {
		return partnerid;
	}
	public String getPartnername() {
		return partnername;
	}
	public String getProductno() {
		return productno;
	}
	public String getPartnerorderid() {
		return partnerorderid;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getTxnamount() {
		return txnamount;
	}
	public String getRating() {
		return rating;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getGoodscount() {
		return goodscount;
	}
	public String getSig() {
		return sig;
	}
}

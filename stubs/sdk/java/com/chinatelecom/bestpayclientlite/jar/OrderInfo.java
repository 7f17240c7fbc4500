// Stands in for the Bestpay client-lite library's OrderInfo (com.chinatelecom.bestpayclientlite.jar):
// the 14 order values, in the order given. The app passes partnerid, partnername, partnerid,
// partnerid, partnerid, "", productno, partnerorderid, orderid, txnamount, rating, goodsname,
// goodscount, sig.
package com.chinatelecom.bestpayclientlite.jar;

public class OrderInfo {

	final String[] values;

	public OrderInfo(String value1, String value2, String value3, String value4, String value5,
			String value6, String value7, String value8, String value9, String value10,
			String value11, String value12, String value13, String value14) {
		values = new String[] { value1, value2, value3, value4, value5, value6, value7, value8,
				value9, value10, value11, value12, value13, value14 };
	}
}

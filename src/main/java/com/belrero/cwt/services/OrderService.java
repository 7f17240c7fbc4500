/*
 * Creates an order on the server through the "order/requestOrder" endpoint. The caller's merchant
 * number, amount, item name and count, signature, user id, order type and spare field are posted
 * as given, and the parsed reply, or null on any exception, is returned.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class OrderService extends WebServiceBase {
	/**
	 * 生成订单
	 * @param productno 商户编号
	 * @param txnamount 交易金额
	 * @param goodsname 代办业务名称
	 * @param goodscount 商品数量
	 * @param sig 签名
	 * @param userid 用户手机号
	 * @param ordertype 业务类型
	 * @param backup1 备用字段
	 * @param ct
	 * @return
	 */
	public JSONObject requestOrder(String productno,String txnamount,String goodsname,String goodscount,
			String sig,String userid,String ordertype,String backup1,Context ct)
	{
		JSONObject json = null;
		try
		{
			// This code differs from PayService.requestOrder, which posts to
			// "cwtrest/requestOrder" with a different field set.
			String methodurl = GetMethodURLByFunCode("order/requestOrder");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("productno", productno);
			params.put("txnamount", txnamount);
			params.put("goodsname", goodsname);
			params.put("goodscount", goodscount);
			// sig is forwarded unchanged; it is not computed or checked here, so the caller must
			// build it from the same values.
			params.put("sig", sig);
			params.put("userid", userid);
			params.put("ordertype", ordertype);
			params.put("backup1", backup1);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
}

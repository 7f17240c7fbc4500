/*
 * Holds an older order request that posts merchant number, amount, business type, goods id, name
 * and count and a signature to "cwtrest/requestOrder". It returns the parsed reply, or null if any
 * step threw. The method carries @Deprecated, and OrderService.requestOrder posts to a separate
 * endpoint.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class PayService extends WebServiceBase {
	/**
	 * 获取订单编号和订单
	 * @param productno 商户编号
	 * @param txnamount 充值金额
	 * @param businesstype 业务类型
	 * @param goodsid 商品id
	 * @param goodsname 商品名称
	 * @param goodscount 商品数量
	 * @param sig 签名
	 * @param ct
	 * @return
	 */
	@Deprecated
	public JSONObject requestOrder(String productno,String txnamount,String businesstype,String goodsid,String goodsname,String goodscount,
									String sig,Context ct)
	{
		JSONObject json = null;
		try
		{
			// No userid is sent with this request, unlike the request in OrderService.
			String methodurl = GetMethodURLByFunCode("cwtrest/requestOrder");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("productno", productno);
			params.put("txnamount", txnamount);
			params.put("businesstype", businesstype);
			params.put("goodsid", goodsid);
			params.put("goodsname", goodsname);
			params.put("goodscount", goodscount);
			// The signature is passed through as given; its inputs must match the values sent
			// above.
			params.put("sig", sig);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
		
	}
}

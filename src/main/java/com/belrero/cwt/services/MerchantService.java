/*
 * Fetches the merchant list for one business type from "cwtrest/getMerchantList" and returns the
 * parsed reply, or null if anything threw.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class MerchantService extends WebServiceBase {
	/**
	 * 获取商家列表
	 * @param busstype 业务类型
	 * @param ct
	 * @return
	 */
	public JSONObject getMerchantList(String busstype,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/getMerchantList");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// busstype is the only filter, sent exactly as passed.
			params.put("busstype", busstype);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
}

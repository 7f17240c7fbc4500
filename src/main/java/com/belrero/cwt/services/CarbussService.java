/*
 * Sends a move-car request to the "carbuss/movecar" endpoint. The caller's id, phone, address,
 * plate number and vehicle owner are added to the getParams() set and posted, and the parsed reply
 * is returned; any exception is swallowed and yields null.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class CarbussService extends WebServiceBase {
	/**
	 * 挪车申请
	 * @param userid
	 * @param phone
	 * @param address
	 * @param hphm
	 * @param vehicleowner
	 * @param ct
	 * @return
	 */
	public JSONObject movecar(String userid,String phone,String address,String hphm,String vehicleowner,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("carbuss/movecar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("userid", userid);
			params.put("phone", phone);
			params.put("address", address);
			params.put("hphm", hphm);
			// All five fields are always sent, even when a value is null or empty.
			params.put("vehicleowner", vehicleowner);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
}

/*
 * Fetches the main-board advertisements and rolling news. Both methods post only the getParams()
 * set to their endpoint code and return the parsed reply, or null if any step threw.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class MessageService extends WebServiceBase {
	/**
	 * 获取主界面广告
	 * @param ct
	 * @return
	 */
	public JSONObject fetchMainBoardAdvertise(Context ct)
	{
		JSONObject json = null;
		try
		{
			// The two methods differ only in this endpoint code; neither takes any arguments
			// beyond the Context.
			String methodurl = GetMethodURLByFunCode("message/fetchMainBoardAdvertise");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	
	
	/**
	 * 获取滚动消息
	 * @param ct
	 * @return
	 */
	public JSONObject fetchMainBoardRollingNews(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("message/fetchMainBoardRollingNews");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
}

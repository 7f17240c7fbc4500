/*
 * Fetches the discount list, car-club activity list and notice list. Each method posts only the
 * getParams() set to its own "cwtrest/" endpoint code and returns the parsed reply, or null on any
 * exception. No paging or filter values are sent, so each call asks for the full list the server
 * returns.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class NewsService extends WebServiceBase {
	/**
	 * 获取折扣列表
	 * @param ct
	 * @return
	 */
	public JSONObject getDiscountList(Context ct)
	{
		JSONObject json = null;
		try
		{
			// The only difference between the three methods is the endpoint code passed here.
			String methodurl = GetMethodURLByFunCode("cwtrest/getDiscountList");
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
	 * 获取车友活动列表
	 * @param ct
	 * @return
	 */
	public JSONObject getCarBussList(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/getCarBussList");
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
	 * 获取车友通知
	 * @param ct
	 * @return
	 */
	public JSONObject getNoticeList(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/getNoticeList");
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

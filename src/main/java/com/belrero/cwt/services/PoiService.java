/*
 * Fetches lists of points of interest, one endpoint per category under the "poi/" prefix. Every
 * method posts only the getParams() set and returns the parsed reply, or null if any step threw.
 * The five methods differ only in the endpoint code, so adding a category means copying one and
 * changing that code.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class PoiService extends WebServiceBase {
	/**
	 * 获取车检信息
	 * @param ct
	 * @return
	 */
	public JSONObject fetchChejianPoi(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("poi/fetchChejianPoi");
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
	 * No doc comment here; like the method above, it takes only the Context and sends no fields of
	 * its own.
	 */
	public JSONObject fetch4S(Context ct)
	{
		JSONObject json = null;
		try
		{
			// The endpoint code is the only thing that sets this method apart from the others in
			// the class.
			String methodurl = GetMethodURLByFunCode("poi/fetch4S");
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
	 * Follows the same pattern, posting to its own "poi/" endpoint code with no extra fields.
	 */
	public JSONObject fetchMeirongPoi(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("poi/fetchMeirongPoi");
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
	 * Again the same steps, differing only in the endpoint code.
	 */
	public JSONObject fetchQixiuPoi(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("poi/fetchQixiuPoi");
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
	 * Last of the five methods that share the same body, posting the getParams() set to its own
	 * code.
	 */
	public JSONObject fetchWeizhang(Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("poi/fetchWeizhang");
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

/*
 * Sends a text message through the "cwtrest/sendSms" endpoint. The phone numbers travel as one
 * JSON-formatted string along with the message text. On failure the exception message is logged
 * and null is returned.
 */
package com.belrero.cwt.services;

import android.content.Context;
import android.util.Log;

import com.belrero.net.PersistentCookieStore;
import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class SendMessageService extends WebServiceBase {
	/**
	 * 发送短信
	 * @param phonenum 电话号码，json格式
	 * @param content	短信内容
	 * @param ct 
	 * @return JSONObject 请求结果，失败时为null
	 */
	public JSONObject sendmsg(String phonenum,String content,Context ct)
	{
		JSONObject json=null;
		try {
			String methodurl=this.GetMethodURLByFunCode("cwtrest/sendSms");
			// Builds its own client and attaches a PersistentCookieStore for the Context, instead
			// of calling getsynchttpclient.
			SyncHttpClient client=new SyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(ct));
			RequestParams params=getParams();
			// phonenum is sent under "phonenumsjson" as one string, so a list of numbers must
			// already be serialized to JSON by the caller.
			params.put("phonenumsjson", phonenum);
			params.put("content",content);	
			json=client.postToJson(methodurl, params);
		}
		
		catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null", so the log call
			// always gets a string.
			Log.e("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25",String.valueOf(e.getMessage()));
			json=null;
		}
		return json;
	}
	
}

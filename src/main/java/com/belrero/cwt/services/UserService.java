/*
 * Handles platform-user login, member check, signup, SMS code sending and password change. Each
 * method posts its fields from the getParams() set to a "cwtrest/" endpoint and returns the parsed
 * reply, or null on any exception. Passwords are always sent as the value returned by
 * MD5Helper.GetSha1, never raw. Signup and SMS sending build their own client with a
 * PersistentCookieStore, while the other methods use getsynchttpclient.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.cwt.utils.MD5Helper;
import com.belrero.net.PersistentCookieStore;
import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class UserService extends WebServiceBase {
	/**
	 * 用户登录
	 * @param username 用户名
	 * @param password 密码
	 * @param ct
	 * @return
	 */
	public JSONObject userlogin(String username,String password,Context ct)
	{
		JSONObject json=null;
		try {
			String methodurl=this.GetMethodURLByFunCode("cwtrest/userLogin");
			SyncHttpClient client=getsynchttpclient(ct);
			RequestParams params=getParams();
			// The username argument is sent under the key "phonenum".
			params.put("phonenum", username);
			// The server receives the value from MD5Helper.GetSha1, so the same function must be
			// used at signup and password change.
			params.put("password",MD5Helper.GetSha1(password));	
			json=client.postToJson(methodurl, params);
		} catch (Exception e) {
		}
		return json;
	}
	/**
	 * 是否会员
	 * @param username 手机号
	 * @param ct
	 * @return
	 */
	public JSONObject userlogin(String username,Context ct){
		JSONObject json=null;
		try {
			String methodurl=this.GetMethodURLByFunCode("cwtrest/isMember");
			SyncHttpClient client=getsynchttpclient(ct);
			RequestParams params=getParams();
			params.put("phonenum", username);
			json=client.postToJson(methodurl, params);
		} catch (Exception e) {
		}
		return json;
	}
	/**
	 * 注册平台用户
	 * @param username 手机号
	 * @param password 密码
	 * @param smscode 短信码
	 * @param ct
	 * @return
	 */
	public JSONObject userSignup(String username,String password,String smscode,Context ct)
	{
		JSONObject json=null;
		try {
			String methodurl=this.GetMethodURLByFunCode("cwtrest/userSignup");
			// A fresh client with a PersistentCookieStore for the Context is built here, not
			// obtained from getsynchttpclient.
			SyncHttpClient client=new SyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(ct));
			RequestParams params=getParams();
			params.put("phonenum", username);
			// The password is transformed the same way as in userlogin, so login after signup
			// posts the same value.
			params.put("password",MD5Helper.GetSha1(password));
			params.put("smscode",smscode);	
			// smscode is sent as typed; whether it matches is decided by the server.
			json=client.postToJson(methodurl, params);
		} catch (Exception e) {
		}
		return json;
	}
	
	/**
	 * 发送短信验证码
	 * @param phonenum 手机号
	 * @param vertype 短信动作类型
	 * @param bizcode 短信校验
	 * @param ct
	 * @return
	 */
	public JSONObject userSignupSendSms(String phonenum,String vertype,String bizcode,Context ct)
	{
		JSONObject json=null;
		try {
			String methodurl=this.GetMethodURLByFunCode("cwtrest/userSignupSendSms");
			// Builds its own cookie-backed client, the same way userSignup does.
			SyncHttpClient client=new SyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(ct));
			RequestParams params=getParams();
			params.put("phonenum", phonenum);
			// vertype and bizcode are forwarded as given to tell the server which SMS action and
			// check apply.
			params.put("vertype",vertype);
			params.put("bizcode",bizcode);
			json=client.postToJson(methodurl, params);
		} catch (Exception e) {
		}
		return json;
	}
	/**
	 * 修改密码
	 * @param phonenum 手机号
	 * @param password 新密码
	 * @param smscode 短信码
	 * @param ct
	 * @return
	 */
	public JSONObject userChangePwd(String phonenum,String password,String smscode,Context ct)
	{
		JSONObject json=null;
		try {
			String methodurl=this.GetMethodURLByFunCode("cwtrest/userChangePwd");
			SyncHttpClient client=getsynchttpclient(ct);
			RequestParams params=getParams();
			params.put("phonenum", phonenum);
			// The new password gets the same GetSha1 step as login, so the stored value stays
			// comparable.
			params.put("password",MD5Helper.GetSha1(password));
			params.put("smscode",smscode);	
			json=client.postToJson(methodurl, params);
		} catch (Exception e) {
		}
		return json;
	}
}

/*
 * Covers member registration, login, password change, per-member car and insurance records,
 * suggestions and the app version check. Each method resolves an endpoint code, gets a client for
 * the Context, adds its fields to the getParams() set, and posts with postToJson. Any exception is
 * swallowed and null is returned, so null means no reply rather than a refusal. Passwords here are
 * sent as given, while UserService runs them through MD5Helper.GetSha1 before sending.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class MemberService extends WebServiceBase {
	/**
	 * 注册会员
	 * @param password 密码（用户填写）
	 * @param phone 手机号
	 * @param iconbase64 头像，base64编码格式（可为空）
	 * @param ct Context
	 * @return 
	 */
	public JSONObject register(String password,String phone,String iconbase64,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/register");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// The password is posted exactly as passed, with no transformation in this method.
			params.put("phone", phone);
			params.put("password", password);
			// The icon field is left out entirely when iconbase64 is null; an empty string would
			// still be sent.
			if(iconbase64!=null)
				params.put("iconbase64", iconbase64);
			// nickname, postno and address are always sent as empty strings, so registration never
			// fills them from here.
			params.put("nickname", "");
			params.put("postno", "");
			params.put("address", "");
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 用户登录
	 * @param phone 手机号
	 * @param password 登录密码
	 * @param ct Context
	 * @return 
	 */
	public JSONObject login(String phone,String password,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/login");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// Same two keys as register, so the phone number doubles as the login name.
			params.put("phone", phone);
			params.put("password", password);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 查询免费金额，活动结束日期，获取车辆信息
	 * @param userid 用户的手机号
	 * @param ct Context
	 * @return 
	 */
	public JSONObject queryuseout(String userid,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/queryuseout");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// Only the member's phone number is sent; the reply holds whatever the endpoint
			// returns for that member.
			params.put("userid", userid);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 更新密码
	 * @param phone 手机号
	 * @param passwordOld 旧密码
	 * @param passwordNew 新密码
	 * @param ct Context
	 * @return 
	 */
	public JSONObject updatePwd(String phone,String passwordOld,String passwordNew,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/updatePwd");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("phone", phone);
			// The two passwords go out under the keys "oldpassword" and "newpassword", both
			// unhashed.
			params.put("oldpassword", passwordOld);
			params.put("newpassword", passwordNew);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 编辑车辆
	 * @param userid 用户的手机号
	 * @param vehicleid 车辆的id，车辆唯一标识
	 * @param hpzl 号牌种类
	 * @param engine 发动机号
	 * @param frame 车架号
	 * @param ct Context
	 * @return 
	 */
	public JSONObject editCar(String userid,String vehicleid,String hpzl,String engine,String frame,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/editCar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("userid", userid);
			// vehicleid picks the car; userid is sent with it as well, unlike deleteCar.
			params.put("vehicleid", vehicleid);
			params.put("hpzl", hpzl);
			params.put("engine", engine);
			params.put("frame", frame);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 添加车辆
	 * @param numberplate 车牌
	 * @param hpzl 号牌种类
	 * @param userid 用户的手机号
	 * @param engine 发动机号
	 * @param frame 车架号
	 * @param vehicleplate 可为空串，为空时不提交
	 * @param platetype 车牌种类，可为空串，为空时不提交
	 * @param price 车价，可为空串，为空时不提交
	 * @param ct Context
	 * @return 
	 */
	public JSONObject addCar(String numberplate,String hpzl,String userid,String engine,String frame,String vehicleplate,String platetype,String price,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/addCar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("numberplate", numberplate);
			// The five core fields are always sent; the three after them are optional.
			params.put("hpzl", hpzl);
			params.put("userid", userid);
			params.put("engine", engine);
			params.put("frame", frame);
			// An empty string leaves the key out, e.g. vehicleplate "", platetype "X", price ""
			// sends only platetype. A null here makes equals throw, and the catch below then
			// returns null without posting anything.
			if(!vehicleplate.equals("")){
				params.put("vehicleplate", vehicleplate);
			}
			if(!platetype.equals("")){
				params.put("platetype", platetype);
			}
			if(!price.equals("")){
				params.put("price", price);
			}
			// The request is posted only after all three optional checks pass without throwing.
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 删除车辆信息
	 * @param vehicleid 车辆的id
	 * @param ct Context
	 * @return 
	 */
	public JSONObject deleteCar(String vehicleid,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/deleteCar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// Only vehicleid is sent, so any car id the server knows can be removed by this call.
			params.put("vehicleid", vehicleid);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 上传建议
	 * @param userid 用户的手机号
	 * @param content 内容
	 * @param email 邮箱
	 * @param phone 手机号
	 * @param ct Context
	 * @return 
	 */
	public JSONObject uploadSuggestion(String userid,String content,String email,String phone,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/uploadSuggestion");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// The email and phone values are forwarded as given; nothing here checks their format.
			params.put("userid", userid);
			params.put("content", content);
			params.put("email", email);
			params.put("phone", phone);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 添加保险应急服务
	 * @param numberplate 车牌
	 * @param name 姓名
	 * @param userid 用户的手机号
	 * @param engine 发动机号
	 * @param frame 车架号
	 * @param platetype 车牌种类
	 * @param bftime 保费时间
	 * @param company 保险公司
	 * @param phone 联系电话
	 * @param ct Context
	 * @return 
	 */
	public JSONObject addAssurance(String numberplate,String name,String userid,String engine,String frame,String platetype,String bftime,String company,String phone,Context ct)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("member/addAssurance");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// All nine fields are always sent; unlike addCar, there is no skipping of empty
			// values.
			params.put("numberplate", numberplate);
			params.put("name", name);
			params.put("userid", userid);
			params.put("engine", engine);
			params.put("frame", frame);
			params.put("platetype", platetype);
			params.put("bftime", bftime);
			params.put("company", company);
			params.put("phone", phone);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 获取应用版本号
	 * @param ct
	 * @return
	 */
	public JSONObject androidAppVersion(Context ct)
	{
		JSONObject json = null;
		try
		{
			// No fields beyond the getParams() set are sent; the "app/" code selects the version
			// endpoint.
			String methodurl = GetMethodURLByFunCode("app/androidAppVersion");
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

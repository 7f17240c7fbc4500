/*
 * Wraps the car, violation-query, 4S-shop and order endpoints of the remote service as calls that
 * each return the parsed JSON reply. Every method follows the same four steps: look up the
 * endpoint URL from a path code with GetMethodURLByFunCode, get a client for the given Context,
 * start from getParams() and add the method's own fields, then post and parse with postToJson. Any
 * exception thrown along the way is caught and dropped, so a null return means no usable reply
 * arrived. A non-null object is the server's answer, and callers still need to read its contents
 * to learn whether the request succeeded.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class CarService extends WebServiceBase {
	/**
	 * 常规违章查询，获取继而查询某车型的全部违章信息
	 * @param hpzl 号牌种类
	 * @param hphm 号牌号码
	 * @param imsi imsi码
	 * @param phone 手机号码
	 * @param ct Context
	 * @return JSONObject 返回请求结果
	 */
	public JSONObject queryViolation(String hpzl,String hphm,String imsi,String phone,Context ct)
	{
		// Starts as null so that, if any later step throws, the method returns null rather than a
		// partial result.
		JSONObject json = null;
		try
		{
			// This path code uses the "violation/" prefix, while the rest of this class uses
			// "cwtrest/".
			String methodurl = GetMethodURLByFunCode("violation/queryViolation");
			SyncHttpClient client = getsynchttpclient(ct);
			// The object from getParams() is the starting parameter set, and the four query fields
			// are added on top of it.
			RequestParams params = getParams();
			params.put("hpzl", hpzl);
			params.put("hphm", hphm);
			params.put("imsi", imsi);
			params.put("phone", phone);
			// postToJson sends the request and parses the reply; if it throws, json keeps its null
			// value.
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		// Returns null when any step above threw, and otherwise returns the parsed reply.
		return json;
	}
	/**
	 * 添加车辆
	 * @param ct Context
	 * @param userid 用户手机号
	 * @param hphm 车牌号
	 * @param clpl 车辆排量
	 * @param fdjh 发动机号
	 * @param clsbdh 车辆识别代号
	 * @param carclass 车辆等级(小型车、货车等)
	 * @param cartype 车辆型号(如奥迪A4)
	 * @param carcolor 车身颜色
	 * @param usetype 使用项目(营运、非营运)
	 * @param carseries 车系
	 * @param car4s 4s店
	 * @param allweight 总重量
	 * @param approvednum 批准载人数
	 * @param cabnum 货厢长度
	 * @param fzrq 发证日期
	 * @param jyrq 检验日期
	 * @param bxtime 保险日期
	 * @param nptime 年票激活时间
	 * @return
	 */
	public JSONObject addUserCar(Context ct,String userid,String hphm,String clpl,String fdjh,String clsbdh,String carclass,String cartype,
									String carcolor,String usetype,String carseries,String carbrand,String car4s,
									String allweight,String approvednum,String cabnum,String fzrq,String jyrq,String bxtime,String nptime)
	{
		JSONObject json = null;
		try
		{
			// The request carries every descriptive field of the car together with the owning
			// userid.
			String methodurl = GetMethodURLByFunCode("cwtrest/addUserCar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// The userid ties the new car to a user; editUserCar sends no userid and picks the car
			// by carid instead.
			params.put("userid", userid);
			params.put("hphm", hphm);
			params.put("clpl", clpl);
			params.put("fdjh", fdjh);
			params.put("clsbdh", clsbdh);
			params.put("carclass", carclass);
			params.put("cartype", cartype);
			params.put("carcolor", carcolor);
			params.put("usetype", usetype);
			params.put("carseries", carseries);
			// carbrand has no @param entry in the doc above, but it is sent like the other fields.
			params.put("carbrand", carbrand);
			// The car4s argument is sent under the key "name4s", not "car4s"; the server sees only
			// the key.
			params.put("name4s", car4s);
			params.put("allweight", allweight);
			params.put("approvednum", approvednum);
			params.put("cabnum", cabnum);
			params.put("fzrq", fzrq);
			params.put("jyrq", jyrq);
			params.put("bxtime", bxtime);
			params.put("nptime", nptime);
			// All nineteen values are sent exactly as passed, so dates and weights must already be
			// formatted by the caller.
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 编辑车辆
	 * @param ct Context
	 * @param carid 车辆id
	 * @param hphm 车牌号
	 * @param clpl 车辆排量
	 * @param fdjh 发动机号
	 * @param clsbdh 车辆识别代号
	 * @param carclass 车辆等级(小型车、货车等)
	 * @param cartype 车辆型号(如奥迪A4)
	 * @param carcolor 车身颜色
	 * @param usetype 使用项目(营运、非营运)
	 * @param carseries 车系
	 * @param car4s 4s店
	 * @param allweight 总重量
	 * @param approvednum 批准载人数
	 * @param cabnum 货厢长度
	 * @param fzrq 发证日期
	 * @param jyrq 检验日期
	 * @param bxtime 保险日期
	 * @param nptime 年票激活时间
	 * @return
	 */
	public JSONObject editUserCar(Context ct,String carid,String hphm,String clpl,String fdjh,String clsbdh,String carclass,String cartype,
			String carcolor,String usetype,String carseries,String carbrand,String car4s,
			String allweight,String approvednum,String cabnum,String fzrq,String jyrq,String bxtime,String nptime)
	{
		JSONObject json = null;
		try
		{
			// Sends the same field set as addUserCar except userid, plus carid to pick the record.
			String methodurl = GetMethodURLByFunCode("cwtrest/editUserCar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("hphm", hphm);
			params.put("clpl", clpl);
			params.put("fdjh", fdjh);
			params.put("clsbdh", clsbdh);
			params.put("carclass", carclass);
			params.put("cartype", cartype);
			params.put("carcolor", carcolor);
			params.put("usetype", usetype);
			params.put("carseries", carseries);
			params.put("carbrand", carbrand);
			// The same key mapping as addUserCar applies here: car4s travels as "name4s".
			params.put("name4s", car4s);
			params.put("allweight", allweight);
			params.put("approvednum", approvednum);
			params.put("cabnum", cabnum);
			params.put("fzrq", fzrq);
			params.put("jyrq", jyrq);
			params.put("bxtime", bxtime);
			params.put("nptime", nptime);
			// carid is the only field that identifies which stored car the other values replace.
			params.put("carid", carid);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	
	/**
	 * 获取全部的4s店铺
	 * @param ct
	 * @return
	 */
	public JSONObject fetchAll4S(Context ct)
	{
		JSONObject json = null;
		try
		{
			// No fields beyond the getParams() set are added, so the request depends only on the
			// endpoint code.
			String methodurl = GetMethodURLByFunCode("cwtrest/fetchAll4S");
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
	 * 车辆考试点地址
	 * @param ct
	 * @return
	 */
	public JSONObject fetchExamineAddress(Context ct)
	{
		JSONObject json = null;
		try
		{
			// Like fetchAll4S, this posts only the getParams() set to a different endpoint code.
			String methodurl = GetMethodURLByFunCode("cwtrest/fetchExamineAddress");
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
	 * 获取车辆列表
	 * @param ct
	 * @param userid
	 * @return
	 */
	public JSONObject fetchUserCars(Context ct,String userid)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/fetchUserCars");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// userid is the only filter, so the reply covers whatever the server keeps for that
			// user.
			params.put("userid", userid);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	
	/**
	 * 删除车辆
	 * @param ct
	 * @param carid 车辆id
	 * @return
	 */
	public JSONObject deleteUserCar(Context ct,String carid)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/deleteUserCar");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// Deletion is keyed by carid alone; no user id is sent with it.
			params.put("carid", carid);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	
	/**
	 * 提交汽车保险订单
	 * @param ct Context
	 * @param userid 用户手机号
	 * @param username 用户姓名
	 * @param carclass 车辆等级(小型车等)
	 * @param fdjh 发动机号
	 * @param clsbdh 车辆识别代号
	 * @param hphm 车牌号
	 * @param phone 手机号
	 * @param remark 订单备注
	 * @return
	 */
	public JSONObject submitInsuranceOrder(Context ct,String userid,String username,String carclass,String fdjh,String clsbdh,String hphm,String phone,String remark)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/submitInsuranceOrder");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			// userid and phone are sent as separate fields even though both hold phone numbers, so
			// the order contact can differ from the account.
			params.put("userid", userid);
			params.put("username", username);
			params.put("carclass", carclass);
			params.put("fdjh", fdjh);
			params.put("clsbdh", clsbdh);
			params.put("hphm", hphm);
			params.put("phone", phone);
			params.put("remark", remark);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	
	/**
	 * 快速违章查询
	 * @param ct Context
	 * @param userid 用户手机号
	 * @param ordermoney 订单金额
	 * @param ordercontent 订单内容
	 * @param hphm 车牌号
	 * @param phone 手机号
	 * @param remark
	 * @return
	 */
	public JSONObject submitViolationQueryOrder(Context ct,String userid,String ordermoney,String ordercontent,String hphm,String phone,String remark)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/submitViolationQueryOrder");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("userid", userid);
			// ordermoney and ordercontent are sent as the strings given; no amount check or
			// formatting happens here.
			params.put("ordermoney", ordermoney);
			params.put("ordercontent", ordercontent);
			params.put("hphm", hphm);
			params.put("phone", phone);
			params.put("remark", remark);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	
	/**
	 * 提交4s保养订单
	 * @param ct Context
	 * @param userid 用户手机号
	 * @param username 用户姓名
	 * @param ordertime 预约时间
	 * @param ordershop 预约4s店
	 * @param hphm 车牌号
	 * @param phone 手机号
	 * @param maintaintype 保养种类
	 * @param city 城市
	 * @param remark 备注
	 * @return JSONObject 
	 */
	public JSONObject submitMaintenanceOrder(Context ct,String userid,String username,String ordertime,String ordershop,String hphm,String phone,String maintaintype,String city,String remark)
	{
		JSONObject json = null;
		try
		{
			String methodurl = GetMethodURLByFunCode("cwtrest/submitMaintenanceOrder");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("userid", userid);
			params.put("username", username);
			// ordertime and ordershop pass through unchanged, so the caller must supply them in
			// the form the server expects.
			params.put("ordertime", ordertime);
			params.put("ordershop", ordershop);
			params.put("hphm", hphm);
			params.put("phone", phone);
			params.put("maintaintype", maintaintype);
			params.put("city", city);
			params.put("remark", remark);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
	/**
	 * 获取订单列表
	 * @param userid 用户手机号
	 * @param ct
	 * @return JSONObject
	 */
	public JSONObject fetchMyOrder(String userid,Context ct)
	{
		JSONObject json = null;
		try
		{
			// This method takes userid before the Context, the same order queryViolation uses,
			// unlike most methods in this class.
			String methodurl = GetMethodURLByFunCode("cwtrest/fetchMyOrder");
			SyncHttpClient client = getsynchttpclient(ct);
			RequestParams params = getParams();
			params.put("userid", userid);
			json = client.postToJson(methodurl, params);
		}
		catch(Exception ex)
		{
		}
		return json;
	}
}

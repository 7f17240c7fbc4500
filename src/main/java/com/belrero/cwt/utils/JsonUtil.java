/*
 * Reads the reply envelope: GetJsonStatu decides success, GetErrorString gives the message, and
 * the two fromJson overloads convert data with Gson. All of them accept the null reply of a failed
 * call without throwing.
 */
package com.belrero.cwt.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Reads the server's reply envelope {"status":"ok"|"error"|"no"|…,"msg":"…","data":…}.
 */
public class JsonUtil {

	/**
	 * True when status is "ok" in any case. A null reply (network failure) is false.
	 */
	public static boolean GetJsonStatu(JSONObject json) {
		// optString gives '' for a missing status, so a reply without one counts as a failure.
		return json != null && "ok".equalsIgnoreCase(json.optString("status"));
	}

	/**
	 * The text under key (the callers pass "msg"), "" when absent or for a null reply.
	 */
	public static String GetErrorString(JSONObject json, String key) {
		if (json == null) {
			return "";
		}
		return json.optString(key);
	}

	/**
	 * The reply's data turned into classOfT with Gson, or null when it is missing or does not fit.
	 */
	public static <T> T fromJson(JSONObject json, Class<T> classOfT) {
		try {
			// getString also turns a data object or array into its JSON text for Gson; a missing
			// key or a null json throws and is caught below.
			return new Gson().fromJson(json.getString("data"), classOfT);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The reply's data turned into typeOfT (e.g. a TypeToken's List type) with Gson, or null when it
	 * is missing or does not fit.
	 */
	public static Object fromJson(JSONObject json, Type typeOfT) {
		try {
			return new Gson().fromJson(json.getString("data"), typeOfT);
		} catch (Exception e) {
			return null;
		}
	}
}

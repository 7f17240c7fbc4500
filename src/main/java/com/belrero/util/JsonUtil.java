package com.belrero.util;

import org.json.JSONObject;

/**
 * The status check of com.belrero.cwt.utils.JsonUtil, which holds the implementation.
 */
public class JsonUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		return com.belrero.cwt.utils.JsonUtil.GetJsonStatu(json);
	}
}

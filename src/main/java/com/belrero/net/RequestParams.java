/*
 * Collects form fields in insertion order and encodes them on demand; SyncHttpClient reads the
 * result through the package-private getParamString.
 */
package com.belrero.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, sent by SyncHttpClient.postToJson as
 * application/x-www-form-urlencoded UTF-8, in the order they were put.
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null key or value is skipped, so the parameter is simply not sent.
	 */
	public void put(String key, String value) {
		// Putting the same key twice keeps its first position with the later value, since
		// re-inserting into a LinkedHashMap does not reorder it.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * The url-encoded body, e.g. "phone=138&hphm=%E6%A1%82A12345".
	 */
	String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				sb.append('=');
				// URLEncoder does form encoding: a space becomes "+", and "&" or "=" inside a
				// value are percent-encoded, so they cannot split fields.
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only satisfies the checked
			// exception.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		// Returns the encoded body, so printing the object shows every value.
		return getParamString();
	}
}

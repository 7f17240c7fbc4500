/*
 * Sends one request per call over HttpURLConnection and handles cookies by hand: open asks the
 * CookieManager for Cookie headers before connecting, and readBody hands the response headers back
 * once the status is known. postToJson writes the encoded form and parses the body as JSON, while
 * get returns raw text and turns any failure into null. A client can be reused and keeps its
 * cookies in memory or, after setCookieStore, in the given store.
 */
package com.belrero.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP client for the service classes; call it off the UI thread. Cookies the server sets
 * are kept in the cookie store (in memory unless setCookieStore gives another) and sent back with
 * every later request to that server.
 */
public class SyncHttpClient {
	/**
	 * A connect taking over 15 s, or a single read stalled over 30 s, fails with
	 * SocketTimeoutException.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * ACCEPT_ALL stores cookies from any host, not only from the host requested.
	 */
	private CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public void setCookieStore(CookieStore cookieStore) {
		// Replaces the manager, so cookies received earlier stay behind in the old store; call it
		// right after construction, as WebServiceBase does.
		cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
	}

	/**
	 * POSTs the params form url-encoded (UTF-8) and parses the reply body as one JSON object.
	 * Throws on a network error, an HTTP error status or a body that is not a JSON object.
	 */
	public JSONObject postToJson(String url, RequestParams params) throws IOException, JSONException {
		HttpURLConnection conn = open(url);
		try {
			// Encoded up front so the exact byte length is known; a null params sends an empty
			// body.
			byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming sends Content-Length and writes the body without buffering it
			// all.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// An empty body or a plain-text page makes the JSONObject constructor throw
			// JSONException.
			return new JSONObject(readBody(url, conn));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * GETs the url and returns the body as text, or null on any failure.
	 */
	public String get(String url) {
		try {
			HttpURLConnection conn = open(url);
			try {
				return readBody(url, conn);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		// The manager returns a map with a Cookie entry holding the cookies that match this URL's
		// host and path, empty when none do.
		Map<String, List<String>> cookieHeaders = cookieManager.get(toUri(url),
				Collections.<String, List<String>> emptyMap());
		for (Map.Entry<String, List<String>> header : cookieHeaders.entrySet()) {
			// The values of one header are joined with "; ", the Cookie header form: cookies a=1
			// and b=2 give "a=1; b=2".
			if (!header.getValue().isEmpty()) {
				StringBuilder value = new StringBuilder();
				for (String cookie : header.getValue()) {
					if (value.length() > 0) {
						value.append("; ");
					}
					value.append(cookie);
				}
				conn.setRequestProperty(header.getKey(), value.toString());
			}
		}
		return conn;
	}

	private String readBody(String url, HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request and reads the headers, so cookies are stored before
		// getInputStream, which throws on a status of 400 or above; a Set-Cookie on an error reply
		// is still kept.
		conn.getResponseCode();
		cookieManager.put(toUri(url), conn.getHeaderFields());
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			// The body is always decoded as UTF-8, whatever charset the response header names.
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static URI toUri(String url) throws IOException {
		try {
			// java.net.URI rejects an unescaped space that URL accepts, so such a URL fails here
			// with IOException before any connection is made.
			return new URI(url);
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}

/*
 * Supplies the three pieces each service call combines: the URL from GetMethodURLByFunCode, a new
 * parameter set from getParams, and a client from getsynchttpclient. They meet in
 * SyncHttpClient.postToJson(url, params), which sends the form and returns the JSON reply.
 */
package com.belrero.cwt.services;

import android.content.Context;

import com.belrero.cwt.R;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.net.PersistentCookieStore;
import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

/**
 * Base of the service classes: where a call goes, the client that sends it and its parameters.
 */
public class WebServiceBase {

	/**
	 * The absolute URL of a function code such as "cwtrest/userLogin": the server address from the
	 * string resource server_url (ending in "/") followed by the code.
	 */
	public String GetMethodURLByFunCode(String funCode) {
		// No slash is inserted, so a funCode starting with "/" produces a doubled slash in the
		// URL.
		return CurrApplication.getInstance().getString(R.string.server_url) + funCode;
	}

	/**
	 * A new client whose cookies are kept in the app's persistent cookie store, so the server
	 * session carries over from one call to the next.
	 */
	public SyncHttpClient getsynchttpclient(Context ct) {
		SyncHttpClient client = new SyncHttpClient();
		// Each client gets its own PersistentCookieStore, which reloads the saved cookies in its
		// constructor, so a new client per call still sends the current session.
		client.setCookieStore(new PersistentCookieStore(ct));
		return client;
	}

	/**
	 * A fresh, empty parameter set for one call.
	 */
	public RequestParams getParams() {
		return new RequestParams();
	}
}

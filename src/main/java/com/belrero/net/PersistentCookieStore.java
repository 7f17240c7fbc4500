/*
 * Wraps the JDK's in-memory CookieStore and mirrors it into one SharedPreferences string. The
 * constructor's load fills both the store and the saved map from that JSON, dropping cookies that
 * expired meanwhile. add, remove and removeAll update the map and rewrite the whole JSON, while
 * the read methods consult only the store. Each SyncHttpClient builds its own instance, so
 * instances share state only through the file, and each write replaces it with that instance's
 * map.
 */
package com.belrero.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A cookie store kept in SharedPreferences, so that a server session (login, SMS code) set through
 * one SyncHttpClient is still sent by the next one, also after the app restarts. Cookie matching is
 * left to the JDK's in-memory store; this class only writes every change through to the file.
 */
public class PersistentCookieStore implements CookieStore {
	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_KEY = "cookies";

	private final SharedPreferences cookiePrefs;
	/**
	 * Created empty for each instance and filled from the file in the constructor.
	 */
	private final CookieStore store = new CookieManager().getCookieStore();
	/** What is written to the file, by name|domain|path: the cookie's URI, the cookie and its absolute expiry (-1 = session). */
	private final Map<String, Object[]> saved = new LinkedHashMap<String, Object[]>();

	public PersistentCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		load();
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		// Max-age becomes an absolute time so it survives restarts: max-age 3600 at time T ms is
		// saved as T + 3,600,000, while a negative max-age is saved as -1.
		long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000L;
		store.add(uri, cookie);
		// Removed first so a re-added cookie moves to the end of the map's order; with max-age 0
		// it is not put back, which deletes it from the file.
		saved.remove(keyOf(cookie));
		if (cookie.getMaxAge() != 0) {
			saved.put(keyOf(cookie), new Object[] { uri, cookie, expiry });
		}
		// Every add rewrites the whole cookie list with commit(), a synchronous disk write on the
		// calling thread.
		save();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		// Matching and expiry on read are left to the JDK store; a cookie that expires in memory
		// stays in saved and in the file until a later load skips it.
		return store.get(uri);
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public synchronized List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		// The key ignores uri, so the file entry goes even when the store finds no match for this
		// uri and returns false.
		saved.remove(keyOf(cookie));
		save();
		return store.remove(uri, cookie);
	}

	@Override
	public synchronized boolean removeAll() {
		saved.clear();
		save();
		return store.removeAll();
	}

	/**
	 * Identity for the file is name, lower-cased domain and path: SID for .Example.com and for
	 * .example.com share one entry, while SID on paths / and /app are two; a null path prints as
	 * "null".
	 */
	private static String keyOf(HttpCookie cookie) {
		String domain = cookie.getDomain() == null ? "" : cookie.getDomain().toLowerCase(Locale.US);
		return cookie.getName() + "|" + domain + "|" + cookie.getPath();
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Object[] entry : saved.values()) {
				HttpCookie cookie = (HttpCookie) entry[1];
				JSONObject o = new JSONObject();
				// A null uri is written as '', and load turns '' back into null.
				o.put("uri", entry[0] == null ? "" : entry[0].toString());
				o.put("name", cookie.getName());
				o.put("value", cookie.getValue());
				// JSONObject.put with a null value drops the key, which is why load checks has
				// before setting domain and path.
				o.put("domain", cookie.getDomain());
				o.put("path", cookie.getPath());
				o.put("version", cookie.getVersion());
				o.put("secure", cookie.getSecure());
				o.put("expiry", entry[2]);
				array.put(o);
			}
		} catch (JSONException e) {
			// A JSON error aborts the whole save and leaves the previous file content.
			return;
		}
		cookiePrefs.edit().putString(COOKIE_KEY, array.toString()).commit();
	}

	private void load() {
		String text = cookiePrefs.getString(COOKIE_KEY, null);
		if (text == null) {
			return;
		}
		long now = System.currentTimeMillis();
		// One try spans the loop, so a bad entry stops loading there: earlier cookies stay, and
		// the next save writes only those.
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				long expiry = o.getLong("expiry");
				// Expiry -1 maps back to session max-age -1; otherwise the remaining whole
				// seconds, truncated: an expiry at now + 90,500 ms gives 90, and less than a
				// second left gives 0.
				long maxAge = expiry < 0 ? -1 : (expiry - now) / 1000;
				// A value below -1 only arises from an expiry at least two seconds past, so those
				// are dropped as well.
				if (maxAge == 0 || maxAge < -1) {
					continue;
				}
				HttpCookie cookie = new HttpCookie(o.getString("name"), o.optString("value"));
				if (o.has("domain")) {
					cookie.setDomain(o.getString("domain"));
				}
				if (o.has("path")) {
					cookie.setPath(o.getString("path"));
				}
				cookie.setVersion(o.optInt("version"));
				cookie.setSecure(o.optBoolean("secure"));
				// Max-age is now relative to load time, while saved keeps the original absolute
				// expiry, so the file's expiry does not drift across reloads.
				cookie.setMaxAge(maxAge);
				String uriText = o.optString("uri");
				URI uri = uriText.length() == 0 ? null : new URI(uriText);
				// Calls store.add directly, not this.add, so loading does not rewrite the file
				// once per cookie.
				store.add(uri, cookie);
				saved.put(keyOf(cookie), new Object[] { uri, cookie, expiry });
			}
		} catch (Exception e) {
			// An unreadable file just means no saved session.
		}
	}
}

/*
 * Keeps cookies in two places. An in-memory java.net store answers every lookup. A map keyed by
 * name, lower-cased domain and path is written out as a JSON array in one SharedPreferences
 * string. The constructor rebuilds both from that string, while add and remove change both and
 * then rewrite the whole array. Expired entries are dropped whenever the array is read or written,
 * and all public methods are synchronized on the instance.
 */
package com.tt.bridgeforparent2.base.net;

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
import java.util.Map;

/**
 * A CookieStore kept in SharedPreferences, so the login session cookie survives a restart.
 * Lookups go to an in-memory store; every change is also written out. Cookies without an expiry
 * are kept too, since the session cookie is what identifies the user after login.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_KEY = "cookies";

	/**
	 * Answers get, getCookies and getURIs; the map below is used only to know what to write out.
	 */
	private final CookieStore store = new CookieManager().getCookieStore();
	// name|domain|path -> [uri, cookie, expiry ms or -1]
	private final Map<String, Object[]> cookies = new LinkedHashMap<String, Object[]>();
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		try {
			// An absent key reads as an empty array. A malformed entry throws and ends the loop,
			// so entries after it are not loaded, though those already read stay.
			JSONArray arr = new JSONArray(prefs.getString(COOKIE_KEY, "[]"));
			long now = System.currentTimeMillis();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				long expiry = o.getLong("expiry");
				// An expiry of -1 means the cookie never expires and is kept. A time at or before
				// now skips the cookie.
				if (expiry != -1 && expiry <= now)
					continue;
				HttpCookie c = new HttpCookie(o.getString("name"), o.getString("value"));
				if (o.has("domain"))
					c.setDomain(o.getString("domain"));
				if (o.has("path"))
					c.setPath(o.getString("path"));
				// Max age is rebuilt from the stored absolute time: an expiry 90 000 ms after now
				// gives 90 seconds.
				c.setMaxAge(expiry == -1 ? -1 : (expiry - now) / 1000);
				c.setSecure(o.getBoolean("secure"));
				c.setHttpOnly(o.getBoolean("httpOnly"));
				c.setVersion(o.getInt("version"));
				// The stored uri may be absent, and then null is passed to the store.
				URI uri = o.has("uri") ? new URI(o.getString("uri")) : null;
				store.add(uri, c);
				cookies.put(key(c), new Object[] { uri, c, expiry });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		// Removing first lets a cookie with the same key replace the old entry. A max age of 0
		// means deletion, so then only the removal happens.
		cookies.remove(key(cookie));
		if (cookie.getMaxAge() != 0) {
			// A negative max age stays -1, meaning no expiry. Otherwise the relative seconds
			// become an absolute time: max age 3600 at time T gives T + 3 600 000 ms.
			long expiry = cookie.getMaxAge() < 0 ? -1
					: System.currentTimeMillis() + cookie.getMaxAge() * 1000;
			cookies.put(key(cookie), new Object[] { uri, cookie, expiry });
		}
		save();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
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
		boolean removed = store.remove(uri, cookie);
		// The preferences are rewritten only when the map actually held that key.
		if (cookies.remove(key(cookie)) != null)
			save();
		return removed;
	}

	@Override
	public synchronized boolean removeAll() {
		boolean removed = store.removeAll();
		cookies.clear();
		save();
		return removed;
	}

	private static String key(HttpCookie c) {
		// String.valueOf turns a null domain into "null", and concatenation does the same for a
		// null path, so the key never throws. Lower-casing maps the same domain in different case
		// to one key.
		return c.getName() + "|" + String.valueOf(c.getDomain()).toLowerCase() + "|" + c.getPath();
	}

	private void save() {
		JSONArray arr = new JSONArray();
		long now = System.currentTimeMillis();
		try {
			for (Object[] e : cookies.values()) {
				HttpCookie c = (HttpCookie) e[1];
				long expiry = (Long) e[2];
				// Entries that expired after they were added are not written, though they stay in
				// the map.
				if (expiry != -1 && expiry <= now)
					continue;
				JSONObject o = new JSONObject();
				if (e[0] != null)
					o.put("uri", e[0].toString());
				o.put("name", c.getName());
				o.put("value", c.getValue());
				if (c.getDomain() != null)
					o.put("domain", c.getDomain());
				if (c.getPath() != null)
					o.put("path", c.getPath());
				o.put("expiry", expiry);
				o.put("secure", c.getSecure());
				o.put("httpOnly", c.isHttpOnly());
				o.put("version", c.getVersion());
				arr.put(o);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// commit writes synchronously. It also runs after a JSONException, saving the entries
		// collected up to that point.
		prefs.edit().putString(COOKIE_KEY, arr.toString()).commit();
	}
}

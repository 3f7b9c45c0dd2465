package com.telrano.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The session cookies, kept in SharedPreferences (name to value) so that they outlive the process.
 */
public class PersistentCookieStore {
    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void addCookie(Cookie cookie) {
        mPrefs.edit().putString(cookie.getName(), cookie.getValue()).commit();
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            cookies.add(new BasicClientCookie(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return cookies;
    }

    public void clear() {
        mPrefs.edit().clear().commit();
    }

    /**
     * The stored session cookie to send with a request, or null before a login.
     */
    public Cookie cookie() {
        List<Cookie> cookies = getCookies();
        return cookies.isEmpty() ? null : cookies.get(0);
    }
}

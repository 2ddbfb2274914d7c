/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): cookies kept in SharedPreferences, parsed and matched by OkHttp. */
package me.andy.mvvmhabit.http.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore {

    private final SharedPreferences prefs;

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences("mvvmhabit_cookies", Context.MODE_PRIVATE);
    }

    /** Keeps the cookie, replacing one of the same name, domain and path; an expired one is removed. */
    public void saveCookie(HttpUrl url, Cookie cookie) {
        String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, cookie.toString()).apply();
        }
    }

    /** The unexpired cookies that OkHttp would send to this URL. */
    public List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String domain = entry.getKey().split("\\|")[1];
            // A cookie's text parses back against a URL on its own domain.
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("https").host(domain).build(), String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                prefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}

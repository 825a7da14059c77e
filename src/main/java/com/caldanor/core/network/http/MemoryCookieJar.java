package com.caldanor.core.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory, one per name, domain and path; a request gets those whose domain and path match its url.
 */
class MemoryCookieJar implements CookieJar {
    final RetrofitManager manager;
    private final HashMap<String, Cookie> cookieStore;

    MemoryCookieJar(RetrofitManager manager) {
        this.manager = manager;
        this.cookieStore = new HashMap();
    }
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        List<Cookie> cookies = new ArrayList();
        for (Cookie cookie : this.cookieStore.values()) {
            if (cookie.matches(httpUrl)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
    @Override
    public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        for (Cookie cookie : list) {
            this.cookieStore.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
    }
}

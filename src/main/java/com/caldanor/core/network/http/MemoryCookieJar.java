package com.caldanor.core.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 按url保存在内存中的cookie
 */
class MemoryCookieJar implements CookieJar {
    final RetrofitManager manager;
    private final HashMap<HttpUrl, List<Cookie>> cookieStore;

    MemoryCookieJar(RetrofitManager manager) {
        this.manager = manager;
        this.cookieStore = new HashMap();
    }
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        List<Cookie> cookies = (List) this.cookieStore.get(httpUrl);
        return cookies != null ? cookies : new ArrayList();
    }
    @Override
    public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        this.cookieStore.put(httpUrl, list);
    }
}

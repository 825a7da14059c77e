/*
 * Hands each outgoing request to RetrofitManager.rewriteRequest, which may change the host and
 * adds common headers, then proceeds with the rewritten request.
 */
package com.caldanor.core.network.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 交给RetrofitManager改写请求的域名和请求头
 */
class HeaderInterceptor implements Interceptor {

    final RetrofitManager manager;

    HeaderInterceptor(RetrofitManager manager) {
        this.manager = manager;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(this.manager.rewriteRequest(chain.request()));
    }
}

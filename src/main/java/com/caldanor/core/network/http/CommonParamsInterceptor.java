/*
 * Appends fixed query parameters to every request URL: the ditch and app_type constants, plus
 * unique and hash_code read from default preferences, which default to empty strings. It runs
 * after HeaderInterceptor in the client, so it sees the URL with its host already rewritten.
 */
package com.caldanor.core.network.http;

import com.caldanor.core.util.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * des: http请求公共参数
 */
public class CommonParamsInterceptor implements Interceptor {
    public CommonParamsInterceptor() {
    }
    @Override
    public Response intercept(Chain chain) throws IOException {

        //获取请求
        Request request = chain.request();
        //获取请求方法
        String method = request.method();
        //获取请求链接
        String url = request.url().toString();

        //重新构建链接，把公共参数放入链接上
        String newUrl = null;
        if (url.indexOf("?") > 0) {
            newUrl = url + "&" + "ditch" + "=" + "android" + "&" + "app_type" + "=" + "YOUR_APP_ID" + "&" + "unique" + "=" + PreferenceUtils.getDefaultPreference("unique", "")+"&"+"hash_code"+"="+PreferenceUtils.getDefaultPreference("useridHashcode", "");
        } else {
            newUrl = url + "?" + "ditch" + "=" + "android" + "&" + "app_type" + "=" + "YOUR_APP_ID" + "&" + "unique" + "=" + PreferenceUtils.getDefaultPreference("unique", "")+"&"+"hash_code"+"="+PreferenceUtils.getDefaultPreference("useridHashcode", "");
        }
        //构建新的请求对象
        Request newRequest = request.newBuilder()
                .url(newUrl)
                .build();
        //返回请求结果
        return chain.proceed(newRequest);
    }
}

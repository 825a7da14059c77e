/*
 * Maps any request failure to an ApiException, checking from most to least specific: existing
 * ApiExceptions, HTTP errors, parse errors, timeouts, other I/O errors, then a generic fallback.
 */
package com.caldanor.core.network.retrofit.exeception;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Turns whatever a request threw into an ApiException with a message for the user. An HTTP error
 * whose body is JSON with a "message" shows that message.
 */
public class ExceptionHandler {
    public static ApiException handleException(Throwable e) {
        // Already mapped, so it is returned as-is and never wrapped twice.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String message = null;
            try {
                ResponseBody body = httpException.response() == null ? null : httpException.response().errorBody();
                // An unreadable body, a non-JSON body or one without "message" leaves message
                // null, so a 502, for example, shows the generic text with (502).
                message = body == null ? null : new JSONObject(body.string()).optString("message", null);
            } catch (IOException | JSONException ignored) {
            }
            return new ApiException(e, message != null ? message : "服务器异常(" + httpException.code() + ")，请稍后重试");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, "数据解析错误");
        }
        // Checked before IOException, which it extends, so timeouts get their own text.
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, "网络连接超时，请稍后重试");
        }
        if (e instanceof IOException) {
            return new ApiException(e, "网络连接失败，请检查网络");
        }
        return new ApiException(e, "未知错误");
    }
}

package com.caldanor.lovehealthy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The page shown in a screen's CustomWebView, acting as the JsBridge script in it would: it calls the app's
 * handlers over the bridge's yy:// URLs and reads what the app sends it (answers and the app's own calls),
 * which reach the page as script the view runs.
 */
final class WebPage {
    final WebView view;
    private int calls;

    WebPage(Activity activity) {
        view = activity.findViewById(R.id.bw_healthy_info_detail);
    }

    /** The engine has finished loading the page: the bridge is set up and held calls are sent. */
    WebPage loaded() {
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        AppDriver.waitUntil(() -> true);
        return this;
    }

    /** The page calls the app's handler with the data, asking for an answer; returns the call's id. */
    String call(String handler, String data) {
        String id = "js_" + (++calls);
        try {
            JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id);
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                    "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(message).toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        AppDriver.waitUntil(() -> true);
        return id;
    }

    /** Calls the handler and waits for its answer. */
    String ask(String handler, String data) {
        return answerTo(call(handler, data));
    }

    /** Waits for the app's answer to the call of this id. */
    String answerTo(String id) {
        AppDriver.waitUntil(() -> id.equals(lastMessage().optString("responseId")));
        return lastMessage().optString("responseData");
    }

    /** Waits until the app calls the page's handler of this name; returns what it sent. */
    String calledWith(String handler) {
        AppDriver.waitUntil(() -> handler.equals(lastMessage().optString("handlerName")));
        return lastMessage().optString("data");
    }

    /** The message the app sent to the page last, empty when none. */
    JSONObject lastMessage() {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        if (script == null || !script.startsWith(prefix)) {
            return new JSONObject();
        }
        try {
            return new JSONObject((String) new JSONTokener(script.substring(prefix.length())).nextValue());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}

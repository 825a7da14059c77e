package com.caldanor.lovehealthy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.LinkBean;
import com.caldanor.lovehealthy.util.AppNavigator;
import com.google.gson.Gson;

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

    /** Opens the link (LinkBean JSON) from the main screen as a tapped entrance does; returns the web screen. */
    static WebBrowserActivity openLink(String link) {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppNavigator.openWebLink(main, new Gson().fromJson(link, LinkBean.class));
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) {
            // the phone's own screens (permission requests)
            intent = shadowOf(main).getNextStartedActivity();
        }
        return AppDriver.launch(WebBrowserActivity.class, intent);
    }

    /** A plain H5 page with its title bar, opened from the main screen and loaded. */
    static WebPage open(String url) {
        return new WebPage(openLink("{\"forwardContent\":\"" + url + "\",\"title\":\"服务\",\"showTitle\":true}")).loaded();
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

    /** The page answers the app's last call to it. */
    void answerApp(String data) {
        try {
            JSONObject answer = new JSONObject().put("responseId", lastMessage().getString("callbackId")).put("responseData", data);
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                    "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(answer).toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        AppDriver.waitUntil(() -> true);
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

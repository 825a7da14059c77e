package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of a small replacement for the JsBridge library (com.github.lzyzsd.jsbridge), which no
 * registry serves: a WebView whose page and native code call each other by handler name.
 * <p>
 * Messages are JSON objects: a call has handlerName, data and, when it wants an answer, a
 * callbackId; an answer has responseId (the call's callbackId) and responseData. The page gets
 * window.WebViewJavascriptBridge (registerHandler, callHandler, init for a default handler) from
 * {@link #BRIDGE_SCRIPT}, put in each page that finishes loading. It queues its messages and
 * navigates to yy://__QUEUE_MESSAGE__/; the view then fetches the queue, which comes back as
 * yy://return/_fetchQueue/ followed by the URL-encoded JSON array. The view sends its messages to
 * the page's _handleMessageFromNative, holding its own calls until the first page has loaded.
 */
public class BridgeWebView extends WebView {
    static final String QUEUE_SIGNAL = "yy://__QUEUE_MESSAGE__/";
    static final String QUEUE_RETURN = "yy://return/_fetchQueue/";
    static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},queue=[],seq=0,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='" + QUEUE_SIGNAL + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "init:function(f){handlers['']=f;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='js_'+(++seq);callbacks[m.callbackId]=cb;}send(m);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + QUEUE_RETURN + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName||'']||handlers[''];"
            + "var reply=function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});};"
            + "if(h)h(m.data,reply);else reply();}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long callbackCount;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of this name with the data; its answer goes to the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++callbackCount);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            sendToPage(message);
        }
    }

    private void sendToPage(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");", null);
    }

    /**
     * Sets the bridge up in the page just loaded, and sends the messages held until then.
     */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<JSONObject> held = startupMessages;
        startupMessages = null;
        if (held != null) {
            for (JSONObject message : held) {
                sendToPage(message);
            }
        }
    }

    /**
     * Takes a yy:// URL of the bridge; false for any other URL.
     */
    boolean handleBridgeUrl(String url) {
        if (url.startsWith(QUEUE_RETURN)) {
            handlePageMessages(Uri.decode(url.substring(QUEUE_RETURN.length())));
        } else if (url.startsWith(QUEUE_SIGNAL)) {
            evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
        } else {
            return url.startsWith("yy://");
        }
        return true;
    }

    private void handlePageMessages(String json) {
        JSONArray messages;
        try {
            messages = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = text(message, "responseId");
            if (responseId != null) {
                CallBackFunction callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(text(message, "responseData"));
                }
                continue;
            }
            BridgeHandler handler = handlers.get(text(message, "handlerName"));
            if (handler == null) {
                handler = defaultHandler;
            }
            final String callbackId = text(message, "callbackId");
            handler.handler(text(message, "data"), data -> {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendToPage(answer);
            });
        }
    }

    private static String text(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }
}

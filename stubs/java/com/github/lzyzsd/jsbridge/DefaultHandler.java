package com.github.lzyzsd.jsbridge;

/**
 * Part of a small replacement for the JsBridge library (com.github.lzyzsd.jsbridge), which no
 * registry serves: takes the page's messages that name no registered handler, and answers them
 * with no data, so that the page's callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack(null);
    }
}

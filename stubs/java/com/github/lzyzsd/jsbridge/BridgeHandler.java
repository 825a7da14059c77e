package com.github.lzyzsd.jsbridge;

/**
 * Part of a small replacement for the JsBridge library (com.github.lzyzsd.jsbridge), which no
 * registry serves: native code that the page calls by name. It answers through the function, once.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

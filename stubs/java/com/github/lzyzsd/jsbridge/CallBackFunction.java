package com.github.lzyzsd.jsbridge;

/**
 * Part of a small replacement for the JsBridge library (com.github.lzyzsd.jsbridge), which no
 * registry serves: takes the answer to a bridge call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}

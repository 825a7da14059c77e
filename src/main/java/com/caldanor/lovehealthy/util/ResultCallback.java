/*
 * Single-method callback that hands one result of type T back to the caller.
 */
package com.caldanor.lovehealthy.util;

/**
 * 返回结果回调类
 */
public interface ResultCallback<T> {

    void onResult(T t);
}

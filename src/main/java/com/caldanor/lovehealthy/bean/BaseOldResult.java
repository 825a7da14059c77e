/*
 * A generic response envelope that pairs a code, result text and a message with one payload item
 * of type T.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * 基本返回结果
 */
public class BaseOldResult<T> implements Serializable {

    /**
     * A new instance also has code 0, so it matches this value until setCode stores something
     * else.
     */
    public static final int RESULT_CODE_OK = 0;

    private int code;
    private String result;
    private String message;
    private T item;

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getItem() {
        return item;
    }


}

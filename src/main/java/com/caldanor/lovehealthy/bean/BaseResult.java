package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * Envelope of most routes: code 0 means success; message is shown to the user; item holds the payload.
 */
public class BaseResult<T> implements Serializable {

    private int code;
    private String message;
    private T item;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getItem() {
        return item;
    }
}

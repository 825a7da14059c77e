/*
 * Read-only status reply: an int code and a message, with no setters for either.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Plain reply: code 0 means success.
 */
public class ResponseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package com.caldanor.lovehealthy.bean;

/**
 * Unread mall messages: code "200" with the count in data, "401" when the mall token is not valid.
 */
public class MallMsgBean {

    private String code;
    private int data;
    private String message;

    public String getCode() {
        return code;
    }

    public int getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}

package com.caldanor.lovehealthy.bean;

/**
 * Reply of the profile update: code 0 means the field was saved.
 */
public class UserInfoBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

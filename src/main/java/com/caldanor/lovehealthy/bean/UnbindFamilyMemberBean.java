package com.caldanor.lovehealthy.bean;

/**
 * Reply of the member unbinding: code 0 means success.
 */
public class UnbindFamilyMemberBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

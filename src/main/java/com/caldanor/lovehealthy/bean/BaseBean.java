package com.caldanor.lovehealthy.bean;

/**
 * Reply of the logout route: code 0 means the token was dropped.
 */
public class BaseBean {

    private int code;

    public int getCode() {
        return code;
    }
}

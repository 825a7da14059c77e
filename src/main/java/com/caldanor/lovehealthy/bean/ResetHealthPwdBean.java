package com.caldanor.lovehealthy.bean;

/**
 * Token issued for a verified health PIN, and when it expires ("yyyy-MM-dd HH:mm").
 */
public class ResetHealthPwdBean {

    private String token;
    private String expiredTime;

    public String getToken() {
        return token;
    }

    public String getExpiredTime() {
        return expiredTime;
    }
}

package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * Real-name record of the signed-in user (inside BaseOldResult).
 */
public class AuthBean implements Serializable {

    private String idCard;
    private String realName;

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}

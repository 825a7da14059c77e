package com.caldanor.lovehealthy.bean;

/**
 * The IM user signature, in item.
 */
public class UserSigBean {

    private String item;

    public String getItem() {
        return item;
    }
}

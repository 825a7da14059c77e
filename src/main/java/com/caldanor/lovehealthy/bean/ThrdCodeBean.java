package com.caldanor.lovehealthy.bean;

/**
 * One-time code for a third-party app, in item.
 */
public class ThrdCodeBean {

    private String item;

    public String getItem() {
        return item;
    }
}

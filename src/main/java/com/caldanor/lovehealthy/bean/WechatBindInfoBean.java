package com.caldanor.lovehealthy.bean;

/**
 * The bound WeChat account: its nickname.
 */
public class WechatBindInfoBean {

    private String nam;

    public String getNam() {
        return nam;
    }
}

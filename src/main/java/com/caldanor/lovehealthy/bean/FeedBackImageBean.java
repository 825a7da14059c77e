package com.caldanor.lovehealthy.bean;

/**
 * A feedback photo: a local path before upload, a URL after.
 */
public class FeedBackImageBean {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

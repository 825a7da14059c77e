package com.caldanor.lovehealthy.bean;

/**
 * Reply of the file upload: item is the URL the file is served at.
 */
public class UploadPicBean {

    private int code;
    private String item;

    public int getCode() {
        return code;
    }

    public String getItem() {
        return item;
    }
}

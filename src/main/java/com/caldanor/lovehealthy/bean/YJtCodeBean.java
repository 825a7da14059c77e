/*
 * Serializable result holder with an int code and string item, message and result, where item is
 * plain text and not a nested object as in retPwBean.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class YJtCodeBean implements Serializable {

    /**
     * Primitive, so an unset code reads as 0.
     */
    private int code;
    private String item;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

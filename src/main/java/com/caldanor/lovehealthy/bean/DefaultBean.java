/*
 * Holds a response with a loosely typed code and message, a boolean item and a result string.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class DefaultBean implements Serializable{

    /**
     * code : null
     * item : true false
     * message : null
     * result : success
     */

    private Object code;
    /**
     * This is a primitive boolean, so it reads false until setItem runs and can never be null,
     * unlike code and message, which are Object and may hold any type or null.
     */
    private boolean item;
    private Object message;
    private String result;

    public Object getCode() {
        return code;
    }

    public boolean isItem() {
        return item;
    }

    public Object getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

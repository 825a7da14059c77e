package com.caldanor.lovehealthy.bean;

/**
 * A hot search word.
 */
public class HotSearchBean {

    private String keyWords;

    public String getKeyWords() {
        return keyWords;
    }
}

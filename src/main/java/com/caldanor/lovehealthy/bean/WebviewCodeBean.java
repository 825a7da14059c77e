/*
 * Serializable holder for one nullable Integer, read and written through getWebViewCode and
 * setWebViewCode over the field codeAndroid.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class WebviewCodeBean implements Serializable {

    private Integer codeAndroid;

    public Integer getWebViewCode() {
        return codeAndroid;
    }

    public void setWebViewCode(Integer codeAndroid) {
        this.codeAndroid = codeAndroid;
    }
}

package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * A district of the address picker.
 */
public class AreaBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}

package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * A third-party app and what it may read; granted once the user allowed it.
 */
public class ThirdAppAuthBean implements Serializable {

    private String id;
    private String name;
    private String logoUrl;
    private String[] content;
    private String grantTime;
    private boolean granted;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String[] getContent() {
        return content;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public boolean isGranted() {
        return granted;
    }
}

package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Entrances of the health-file tab.
 */
public class HealthFileModelsBean {

    private List<AppEntranceBean> module;

    public List<AppEntranceBean> getModule() {
        return module;
    }
}

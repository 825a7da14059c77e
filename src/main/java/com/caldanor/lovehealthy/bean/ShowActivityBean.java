package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Reply of the activity list route: the promotions the server runs, each an entrance with its
 * picture, title, code and link.
 */
public class ShowActivityBean {
    private int code;
    private List<AppEntranceBean> item;

    public int getCode() {
        return code;
    }

    public List<AppEntranceBean> getItem() {
        return item;
    }
}

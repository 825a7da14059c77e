/*
 * Holds the nation list reply: a code and items, each with an id and a name. NationBean reuses
 * ItemsBean, so changing ItemsBean changes both replies.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * The nations.
 */
public class NationListBean {

    private int code;
    private List<ItemsBean> items;

    public int getCode() {
        return code;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

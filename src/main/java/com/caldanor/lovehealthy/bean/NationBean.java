/*
 * Holds a single-nation reply: a code plus one item that reuses NationListBean.ItemsBean with its
 * id and name.
 */
package com.caldanor.lovehealthy.bean;

/**
 * One nation.
 */
public class NationBean {

    private int code;
    private NationListBean.ItemsBean item;

    public int getCode() {
        return code;
    }

    public NationListBean.ItemsBean getItem() {
        return item;
    }
}

/*
 * Holds a response code and the account's family members as a list of CustomResultBean.ItemBean.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * The family members of the account.
 */
public class FamilyMemberListBean {

    private int code;
    private List<CustomResultBean.ItemBean> item;

    public int getCode() {
        return code;
    }

    public List<CustomResultBean.ItemBean> getItem() {
        return item;
    }
}

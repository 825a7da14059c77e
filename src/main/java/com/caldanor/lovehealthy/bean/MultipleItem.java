/*
 * Wraps one list row for a multi-type adapter: the constructor fixes itemType, and the row then
 * carries whichever payload its template needs, set later through setters. The payload can be a
 * single entrance, a list of entrances, a mall item or a list of articles, and the fields the
 * template does not use stay null.
 */
package com.caldanor.lovehealthy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * One row of the home and mall lists; itemType picks the template. Serializable: the lists are cached.
 */
public class MultipleItem implements Serializable, MultiItemEntity {

    /**
     * No setter exists, so a row's template is fixed when it is built.
     */
    private int itemType;
    /**
     * An extra tag beside itemType, 0 until setFromType is called.
     */
    private int fromType;
    private AppEntranceBean itemData;
    private List<AppEntranceBean> itemDataList;
    private HealthMallItemBean healthMallItemBean;
    private List<HealthyInfoListBean.ItemBean> healthyInfoBeans;

    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public AppEntranceBean getItemData() {
        return itemData;
    }

    public void setItemData(AppEntranceBean itemData) {
        this.itemData = itemData;
    }

    public List<AppEntranceBean> getItemDataList() {
        return itemDataList;
    }

    public void setItemDataList(List<AppEntranceBean> itemDataList) {
        this.itemDataList = itemDataList;
    }

    public HealthMallItemBean getHealthMallItemBean() {
        return healthMallItemBean;
    }

    public void setHealthMallItemBean(HealthMallItemBean healthMallItemBean) {
        this.healthMallItemBean = healthMallItemBean;
    }

    public List<HealthyInfoListBean.ItemBean> getHealthyInfoBeans() {
        return healthyInfoBeans;
    }

    public void setHealthyInfoBeans(List<HealthyInfoListBean.ItemBean> healthyInfoBeans) {
        this.healthyInfoBeans = healthyInfoBeans;
    }
}

/*
 * One type serves both a mall block and its entries: a block keeps its entries in lst, an entry
 * may keep sub-entries in sil and mil, and any of them can become a list row through itemType.
 * Because every nested list holds this same type, Serializable covers a whole tree at once.
 */
package com.caldanor.lovehealthy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A mall block or entry: link, image, title, subtitle, price, original price, sold count, distance (m), score, shown and
 * more sub-entries, block entries. local means img names a bundled drawable.
 */
public class HealthMallItemBean implements Serializable, MultiItemEntity {

    private String lnk;
    private String img;
    private String tit;
    private String sut;
    private String pri;
    private String opr;
    /**
     * Sold count is a number, while price, original price, distance and score stay strings, so
     * formatting them is left to whoever shows them.
     */
    private int qty;
    private String dst;
    private String scr;
    private List<HealthMallItemBean> sil;
    private List<HealthMallItemBean> mil;
    private List<HealthMallItemBean> lst;
    /**
     * Unlike most fields, moreNum has a setter, so the count of further sub-entries can be set
     * after loading.
     */
    private int moreNum;
    private boolean local;
    /**
     * Stays 0 until setItemType is called; getItemType hands it to the multi-type adapter to
     * choose the row template.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLnk() {
        return lnk;
    }

    /**
     * The link is writable, so a caller can change where the entry leads after loading.
     */
    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public String getImg() {
        return img;
    }

    public String getTit() {
        return tit;
    }

    public String getSut() {
        return sut;
    }

    public String getPri() {
        return pri;
    }

    public String getOpr() {
        return opr;
    }

    public int getQty() {
        return qty;
    }

    public String getDst() {
        return dst;
    }

    public String getScr() {
        return scr;
    }

    public List<HealthMallItemBean> getSil() {
        return sil;
    }

    public List<HealthMallItemBean> getMil() {
        return mil;
    }

    public List<HealthMallItemBean> getLst() {
        return lst;
    }

    public int getMoreNum() {
        return moreNum;
    }

    public void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
    }

    public boolean isLocal() {
        return local;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

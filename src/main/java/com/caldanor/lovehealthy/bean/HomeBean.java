package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Home channel of a city: banners, big icons, all apps (bgs), common apps, special blocks. isFail marks data shown
 * without the server (the bundled copy); isKnowledge adds the article block.
 */
public class HomeBean {

    private List<AppEntranceBean> banners;
    private List<AppEntranceBean> bigIcons;
    private List<AppEntranceBean> bgs;
    private List<AppEntranceBean> icons;
    private List<AppEntranceBean> specialBlocks;
    private String cityName;
    private boolean isFail;
    private boolean isKnowledge;

    public List<AppEntranceBean> getBanners() {
        return banners;
    }

    public List<AppEntranceBean> getBigIcons() {
        return bigIcons;
    }

    public List<AppEntranceBean> getBgs() {
        return bgs;
    }

    public List<AppEntranceBean> getIcons() {
        return icons;
    }

    public List<AppEntranceBean> getSpecialBlocks() {
        return specialBlocks;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isKnowledge() {
        return isKnowledge;
    }
}

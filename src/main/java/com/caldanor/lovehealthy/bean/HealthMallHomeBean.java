package com.caldanor.lovehealthy.bean;

/**
 * Mall home: search and message links, then banner, icons, ad, hot services and shops, each a block whose lst holds
 * the entries. isFail marks data shown without the server (the bundled copy).
 */
public class HealthMallHomeBean {

    private HealthMallItemBean ser;
    private HealthMallItemBean msg;
    private HealthMallItemBean ban;
    private HealthMallItemBean ico;
    private HealthMallItemBean ad;
    private HealthMallItemBean ite;
    private HealthMallItemBean shp;
    private boolean isFail;

    public HealthMallItemBean getSer() {
        return ser;
    }

    public HealthMallItemBean getMsg() {
        return msg;
    }

    public HealthMallItemBean getBan() {
        return ban;
    }

    public HealthMallItemBean getIco() {
        return ico;
    }

    public HealthMallItemBean getAd() {
        return ad;
    }

    public HealthMallItemBean getIte() {
        return ite;
    }

    public HealthMallItemBean getShp() {
        return shp;
    }

    public boolean isFail() {
        return isFail;
    }
}

package com.caldanor.lovehealthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the address picker (asset address.json).
 */
public class ProvinceBean implements Serializable {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}

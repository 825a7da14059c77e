/*
 * Holds a city's integer code and name together with its list of AreaBean entries.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityBean implements Serializable {

    /**
     * areaList : [{"code":110101,"name":"东城区"}]
     * code : 110100
     * name : 北京市
     */

    private ArrayList<AreaBean> areaList;
    /**
     * The code is stored as an int, so a code with leading zeros would lose them; CityEntityBean
     * keeps its codes as strings instead.
     */
    private int code;
    private String name;

    public ArrayList<AreaBean> getAreaList() {
        return areaList;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setAreaList(ArrayList<AreaBean> areaList) {
        this.areaList = areaList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}

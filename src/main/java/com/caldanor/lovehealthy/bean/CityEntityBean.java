/*
 * Holds a city's name, pinyin, two codes and two letter keys, all as strings behind plain
 * accessors.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Suppresses every compiler warning for the class.
 */
@SuppressWarnings("ALL")
public class CityEntityBean {
    /**
     * pinyin : Beijing
     * adCode : 110000
     * cityCode : 010
     * name : 北京
     * key : b
     * first : B
     */


    private String pinyin;
    private String adCode;
    /**
     * A String keeps leading zeros, so "010" stays "010", whereas parsing it to an int would give
     * 10.
     */
    private String cityCode;
    private String name;
    /**
     * key and first are separate fields, so case differences such as "b" and "B" are kept exactly
     * as given, and nothing here derives one from the other.
     */
    private String key;
    private String first;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

}

/*
 * Carries a located city as three strings (city code, name and address code), each with a setter
 * so the locating code can fill them before the bean is posted; all three start as null.
 */
package com.caldanor.lovehealthy.bean;

/**
 * A located city, posted to the home tab.
 */
public class LocationBean {

    private String cityCode;
    private String cityName;
    private String adressCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdressCode() {
        return adressCode;
    }

    public void setAdressCode(String adressCode) {
        this.adressCode = adressCode;
    }
}

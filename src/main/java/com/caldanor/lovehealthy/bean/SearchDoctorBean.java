/*
 * Read-only doctor search reply: cod holds the status and bdy the doctors found, each with id,
 * hospital name, name, level, expertise and icon URL as strings.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Doctors found: cod 200 means success.
 */
public class SearchDoctorBean {

    /**
     * An int, so it is 0 when nothing sets it, which differs from the success value 200.
     */
    private int cod;
    /**
     * Stays null when nothing sets it, so a caller that iterates it needs a null check.
     */
    private List<BdyBean> bdy;

    public int getCod() {
        return cod;
    }

    public List<BdyBean> getBdy() {
        return bdy;
    }

    public static class BdyBean {

        private String id;
        private String hospitalName;
        private String name;
        private String level;
        private String expertise;
        private String iconUrl;

        public String getId() {
            return id;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getExpertise() {
            return expertise;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}

/*
 * Read-only hospital search reply: cod holds the status and bdy the hospitals found, each with id,
 * address, name, level, distance and icon URL as strings.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Hospitals found: cod 200 means success; distance in km.
 */
public class SearchHospitalBean {

    /**
     * An int, so it is 0 when nothing sets it, which differs from the success value 200.
     */
    private int cod;
    private List<BdyBean> bdy;

    public int getCod() {
        return cod;
    }

    public List<BdyBean> getBdy() {
        return bdy;
    }

    public static class BdyBean {

        private String id;
        private String address;
        private String name;
        private String level;
        /**
         * Kept as text, so any arithmetic or sorting needs parsing first; compared as strings,
         * "10" sorts before "9".
         */
        private String distance;
        private String iconUrl;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getDistance() {
            return distance;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}

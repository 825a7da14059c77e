/*
 * Holds a response code and one feedback entry: its types, edition, time, content and up to five
 * photo URLs.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * One feedback entry with up to five photo URLs.
 */
public class FeedBackDetailBean {

    private int code;
    private ItemBean item;

    public int getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        /**
         * A list, so one entry can carry several feedback types.
         */
        private List<String> feedBackType;
        private String edition;
        private String time;
        private String content;
        /**
         * The photos are five separate fields, not a list; any field left unset stays null, so
         * callers check each one.
         */
        private String image1;
        private String image2;
        private String image3;
        private String image4;
        private String image5;

        public List<String> getFeedBackType() {
            return feedBackType;
        }

        public String getEdition() {
            return edition;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public String getImage4() {
            return image4;
        }

        public String getImage5() {
            return image5;
        }
    }
}

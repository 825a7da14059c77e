/*
 * Carries one page of feedback as read-only data: an outer code and item list, and per entry its
 * id, chosen types, text, edition and time. Nothing here sets the fields, and the getters return
 * them as held, so absent values come back as null or 0.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * One page of the user's feedback.
 */
public class FeedBackListBean {

    private int code;
    /**
     * Null when the reply carries no list; getItem does not substitute an empty one.
     */
    private List<ItemBean> item;

    public int getCode() {
        return code;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {

        private String feedBackId;
        /**
         * A feedback can carry several types, so they are held as a list of strings rather than
         * one value.
         */
        private List<String> feedBackType;
        private String content;
        private String edition;
        private String time;

        public String getFeedBackId() {
            return feedBackId;
        }

        public List<String> getFeedBackType() {
            return feedBackType;
        }

        public String getContent() {
            return content;
        }

        public String getEdition() {
            return edition;
        }

        public String getTime() {
            return time;
        }
    }
}

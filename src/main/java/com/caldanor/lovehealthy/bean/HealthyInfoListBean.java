package com.caldanor.lovehealthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of articles; isEnd when no page follows. An item's sou is CONTENT (text in cou) or URL (link in cou);
 * upt update time, nam title, pla author, sho reads, cov cover image.
 */
public class HealthyInfoListBean implements Serializable {

    private List<ItemBean> items;
    private boolean isEnd;

    public List<ItemBean> getItems() {
        return items;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public static class ItemBean implements Serializable {

        private String id;
        private String sou;
        private String cou;
        private String upt;
        private String nam;
        private String pla;
        private String sho;
        private String cov;

        public String getId() {
            return id;
        }

        public String getSou() {
            return sou;
        }

        public String getCou() {
            return cou;
        }

        public String getUpt() {
            return upt;
        }

        public String getNam() {
            return nam;
        }

        public String getPla() {
            return pla;
        }

        public String getSho() {
            return sho;
        }

        public String getCov() {
            return cov;
        }
    }
}

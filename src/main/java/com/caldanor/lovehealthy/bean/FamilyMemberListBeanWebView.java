/*
 * Holds a status code and a list of family-member entries. Each entry carries user and bound-user
 * ids, real name, ID number, mobile, gender, relation type, health card number, relation code and
 * a current flag. setItems swaps the whole list, and the entry setters change single fields in
 * place.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Family members as the web pages get them.
 */
public class FamilyMemberListBeanWebView {

    private int code;
    /**
     * A list field the response does not fill stays null, so a caller must check before iterating.
     */
    private List<FamiliyWebviewItemsBean> items;

    public int getCode() {
        return code;
    }

    public List<FamiliyWebviewItemsBean> getItems() {
        return items;
    }

    public void setItems(List<FamiliyWebviewItemsBean> items) {
        this.items = items;
    }

    public static class FamiliyWebviewItemsBean {

        private String userId;
        private String bindUserId;
        private String realName;
        private String idCard;
        private String mobile;
        private String gender;
        private String relationType;
        private String healthCardNo;
        private String rcode;
        /**
         * Marks the entry as the current one; this class offers only a setter for it.
         */
        private boolean currented;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getBindUserId() {
            return bindUserId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public String getHealthCardNo() {
            return healthCardNo;
        }

        public void setHealthCardNo(String healthCardNo) {
            this.healthCardNo = healthCardNo;
        }

        public String getRcode() {
            return rcode;
        }

        public void setCurrented(boolean currented) {
            this.currented = currented;
        }
    }
}

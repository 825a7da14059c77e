/*
 * Carries a response envelope of code, message and result around one ItemBean that describes a
 * person record. The ItemBean also implements Serializable, so the whole envelope, item included,
 * can go through Java serialization.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class CustomResultBean implements Serializable{

    private int code;
    private ItemBean item;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Most fields have short names while their accessors have longer ones, for example getAddress
     * reads adr, getAgeType reads agt and getRealName reads ren. Code that maps by field name sees
     * the short names, and code that calls the accessors sees the long ones.
     */
    public static class ItemBean implements Serializable{

        private String adr;
        private String agt;
        /**
         * bindUserId and userId are separate fields here, unlike in CustomBean where both accessor
         * pairs share one field, so setting one leaves the other unchanged.
         */
        private String bindUserId;
        private String bir;
        private String gen;
        private String healthCardNo;
        private String idc;
        private String mob;
        private String nan;
        private String pho;
        /**
         * rcode, rdesc, bindUserId, healthCardNo and userId use the same name in the field and the
         * accessor, unlike the other fields.
         */
        private String rcode;
        private String rdesc;
        private String ren;
        /**
         * rid is reached through getId and setId, whose parameter is named recordId, and there is
         * no getRid.
         */
        private String rid;
        private String rel;
        private String userId;
        /**
         * This defaults to false, and its accessors take the boolean form isCurrent and
         * setCurrent.
         */
        private boolean isCurrent;

        public String getAddress() {
            return adr;
        }

        public String getAgeType() {
            return agt;
        }

        public String getBindUserId() {
            return bindUserId;
        }

        public String getBirthday() {
            return bir;
        }

        public String getGender() {
            return gen;
        }

        public String getHealthCardNo() {
            return healthCardNo;
        }

        public String getId() {
            return rid;
        }

        public String getIdCard() {
            return idc;
        }

        public String getMobile() {
            return mob;
        }

        public String getNationId() {
            return nan;
        }

        public String getProfilePhoto() {
            return pho;
        }

        public String getRcode() {
            return rcode;
        }

        public String getRdesc() {
            return rdesc;
        }

        public String getRealName() {
            return ren;
        }

        public String getRelationType() {
            return rel;
        }

        public String getUserId() {
            return userId;
        }

        public void setAddress(String address) {
            this.adr = address;
        }

        public void setAgeType(String ageType) {
            this.agt = ageType;
        }

        public void setBindUserId(String bindUserId) {
            this.bindUserId = bindUserId;
        }

        public void setBirthday(String birthday) {
            this.bir = birthday;
        }

        public void setGender(String gen) {
            this.gen = gen;
        }

        public void setHealthCardNo(String healthCardNo) {
            this.healthCardNo = healthCardNo;
        }

        public void setId(String recordId) {
            this.rid = recordId;
        }

        public void setIdCard(String idCard) {
            this.idc = idCard;
        }

        public void setMobile(String mobile) {
            this.mob = mobile;
        }

        public void setNationId(String nationId) {
            this.nan = nationId;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.pho = profilePhoto;
        }

        public void setRcode(String rcode) {
            this.rcode = rcode;
        }

        public void setRdesc(String rdesc) {
            this.rdesc = rdesc;
        }

        public void setRealName(String realName) {
            this.ren = realName;
        }

        public void setRelationType(String relationType) {
            this.rel = relationType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isCurrent() {
            return isCurrent;
        }

        public void setCurrent(boolean current) {
            isCurrent = current;
        }
    }
}

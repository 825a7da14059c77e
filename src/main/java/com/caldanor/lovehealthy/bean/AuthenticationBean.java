/*
 * Carries a response made of a numeric code, a message, a result string and a nested ItemBean. The
 * ItemBean holds identity data for one check: real name, ID card number, mobile, job id, reason,
 * an error code and its own message. Values move only through getters and setters, and no content
 * is checked.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class AuthenticationBean implements Serializable {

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
     * Unlike the outer class, ItemBean does not implement Serializable, so Java serialization of
     * an AuthenticationBean throws NotSerializableException whenever item is non-null. Because it
     * is static, it can be created without an outer instance.
     */
    public static class ItemBean {

        /**
         * This is an int, so it reads 0 until set, and the message here is a separate field from
         * the outer message.
         */
        private int errorCode;
        private String id;
        private String idCard;
        private String jobId;
        private String message;
        private String mobile;
        private String realName;
        private String reason;
        private String res;

        public int getErrorCode() {
            return errorCode;
        }

        public String getId() {
            return id;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getJobId() {
            return jobId;
        }

        public String getMessage() {
            return message;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealName() {
            return realName;
        }

        public String getReason() {
            return reason;
        }

        public String getRes() {
            return res;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRes(String res) {
            this.res = res;
        }
    }
}

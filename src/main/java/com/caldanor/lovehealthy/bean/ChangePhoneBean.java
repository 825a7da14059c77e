/*
 * Carries a response envelope of code, message and result around a nested ItemBean with account
 * data: the account string, creation, update and last-login times as text, plus two loosely typed
 * values.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class ChangePhoneBean implements Serializable{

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
     * ItemBean does not implement Serializable, so Java serialization of the outer bean throws
     * NotSerializableException when item is non-null.
     */
    public static class ItemBean {

        private String account;
        /**
         * The times are kept as unparsed strings, so any parsing or ordering is left to callers.
         */
        private String createTime;
        /**
         * This field, like user, is typed Object and has no fixed shape here, so callers must
         * check for null and test the runtime type before casting.
         */
        private Object iHealthNumber;
        private String lastLoginTime;
        private String updateTime;
        private Object user;

        public String getAccount() {
            return account;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Object getIHealthNumber() {
            return iHealthNumber;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Object getUser() {
            return user;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIHealthNumber(Object iHealthNumber) {
            this.iHealthNumber = iHealthNumber;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUser(Object user) {
            this.user = user;
        }
    }
}

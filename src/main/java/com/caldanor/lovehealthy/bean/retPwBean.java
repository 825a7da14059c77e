/*
 * Response holder with an int code, message and result strings, and a nested ItemBean that
 * describes an account: the account string, creation, last-login and update times as strings, and
 * iHealthNumber and user typed as Object. Accessors store and return values unchanged.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class retPwBean implements Serializable{

    /**
     * Primitive, so an unset code reads as 0.
     */
    private int code;
    private ItemBean item;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Every field here is a reference and stays null until its setter runs.
     */
    public static class ItemBean {

        private String account;
        private String createTime;
        /**
         * Declared as Object, so callers must check or cast its runtime type; the same holds for
         * user.
         */
        private Object iHealthNumber;
        private String lastLoginTime;
        private String updateTime;
        private Object user;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getIHealthNumber() {
            return iHealthNumber;
        }

        public void setIHealthNumber(Object iHealthNumber) {
            this.iHealthNumber = iHealthNumber;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUser() {
            return user;
        }

        public void setUser(Object user) {
            this.user = user;
        }
    }
}

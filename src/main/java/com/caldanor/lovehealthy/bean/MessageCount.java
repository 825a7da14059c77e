/*
 * Holds the user's mall counts: code is a string compared with "200", and data groups the orders
 * waiting to be paid, served, received and commented on with refund, item, shop and coupon counts.
 * Each count is an int and reads as 0 when absent, so a zero may mean either no orders or no
 * value.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Mall order counts of the user: code "200" when the mall token is valid.
 */
public class MessageCount {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int waitPayCount;
        private int waitServiceCount;
        private int waitReceiveCount;
        private int waitCommentCount;
        private int refundCount;
        private int itemCount;
        private int shopCount;
        private int couponCount;

        public int getWaitPayCount() {
            return waitPayCount;
        }

        public int getWaitServiceCount() {
            return waitServiceCount;
        }

        public int getWaitReceiveCount() {
            return waitReceiveCount;
        }

        public int getWaitCommentCount() {
            return waitCommentCount;
        }

        public int getRefundCount() {
            return refundCount;
        }

        public int getItemCount() {
            return itemCount;
        }

        public int getShopCount() {
            return shopCount;
        }

        public int getCouponCount() {
            return couponCount;
        }
    }
}

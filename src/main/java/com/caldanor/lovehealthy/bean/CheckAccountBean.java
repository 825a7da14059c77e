/*
 * Holds a boolean flag and an integer order count, and a new bean reads false and 0 until the
 * setters run.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class CheckAccountBean implements Serializable {


    /**
     * flag : true or false
     * orderCount : 2
     */

    private boolean flag;
    private int orderCount;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}

package cn.jalvovio.lib.model;

/** Heart rate per minute. */
public class HeartBean extends DataBean {
    private int HeartRate;
}

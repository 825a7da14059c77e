package cn.jalvovio.lib.model;

/**
 * A reading, as the device adapter reported it: the fields are the adapter's JSON keys, and the page gets
 * them as they are. deviceType is the adapter's code for the kind of reading.
 */
public class DataBean {
    private int deviceType;
}

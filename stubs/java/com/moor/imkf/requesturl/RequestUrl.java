package com.moor.imkf.requesturl;

/**
 * Stand-in for the 7moor customer-service SDK (com.moor.imkf), which no registry serves: which of
 * the 7moor hosts its requests go to. The stand-in sends none; it keeps the choice.
 */
public class RequestUrl {
    public static final int ALIYUN_REQUEST = 1;
    private static int requestBasic;

    public static void setRequestBasic(int request) {
        requestBasic = request;
    }
}

package com.caldanor.core.network.retrofit.exeception;

/**
 * A failed request as ApiSubscriber.onFailure receives it: msg is the text to show the user.
 */
public class ApiException extends Exception {
    public String msg;

    public ApiException(Throwable cause, String msg) {
        super(msg, cause);
        this.msg = msg;
    }
}

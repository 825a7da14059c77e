/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in and share service that no registry
 * serves: the members this project calls. It finds QQ the way Android would (its package) and,
 * having no QQ to hand a share to, reports every share as an error to the listener.
 */
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}

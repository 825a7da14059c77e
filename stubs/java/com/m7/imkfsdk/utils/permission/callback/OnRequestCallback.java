package com.m7.imkfsdk.utils.permission.callback;

/**
 * Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk), which no registry serves: told when
 * the permissions asked for are granted.
 */
public interface OnRequestCallback {
    void requestSuccess();
}

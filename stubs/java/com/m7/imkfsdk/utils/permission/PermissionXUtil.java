package com.m7.imkfsdk.utils.permission;

import androidx.fragment.app.FragmentActivity;

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback;

/**
 * Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk), which no registry serves: its
 * permission helper. The stand-in's chat needs none of the permissions, so it answers success.
 */
public class PermissionXUtil {
    public static void checkPermission(FragmentActivity activity, OnRequestCallback callback, String... permissions) {
        callback.requestSuccess();
    }
}

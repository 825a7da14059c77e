/*
 * Static helpers around Android runtime permissions. requestPermissions asks directly, or first
 * routes through the activity's onRationaleRequested. onRequestPermissionsResult, fed from the
 * activity's own result callback, splits the answer and reports it to every receiver that
 * implements the callbacks interface.
 */
package com.caldanor.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for them (first through the receiver's rationale when Android says
 * one is due) and hands the result to the receiver as granted and denied lists.
 */
public class EasyPermissions {

    public interface PermissionWithDialogCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        /** resId names the explanation to show; the request goes on when rationale.proceed() runs. */
        void onRationaleRequested(int requestCode, int resId, PermissionRationale rationale);
    }

    public interface PermissionRationale {
        void proceed();
    }

    /**
     * Returns true for an empty list; stops at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, int resId, final int requestCode, final String[] perms) {
        // Wrapped as a PermissionRationale so the same request can run now, or later from the
        // rationale's proceed().
        PermissionRationale request = () -> ActivityCompat.requestPermissions(activity, perms, requestCode);
        // The rationale path needs both an activity that implements the callbacks and at least one
        // permission Android wants explained; otherwise the system dialog is shown straight away.
        if (activity instanceof PermissionWithDialogCallbacks && shouldShowRationale(activity, perms)) {
            ((PermissionWithDialogCallbacks) activity).onRationaleRequested(requestCode, resId, request);
        } else {
            request.proceed();
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /** True when one of perms is denied and Android will no longer ask for it. */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // Android also returns false for a permission never asked, so pass only permissions
            // just denied, such as the list from onPermissionsDenied.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Pairs results by index: {CAMERA, LOCATION} with {GRANTED, DENIED} gives granted [CAMERA]
        // and denied [LOCATION], so both callbacks fire.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Receivers that don't implement the callbacks are skipped; empty lists are not reported,
        // and granted comes before denied.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionWithDialogCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionWithDialogCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionWithDialogCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}

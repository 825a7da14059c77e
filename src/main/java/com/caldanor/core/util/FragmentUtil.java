package com.caldanor.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment and back-stack helpers, and the platform checks the pages share.
 */
public class FragmentUtil {

    /** Puts fragment into the container on top of what is there. */
    public static void addFragment(int containerId, FragmentManager manager, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, fragment);
        commit(transaction, addToBackStack);
    }

    /** Puts fragment into the container in place of what is there. */
    public static void replaceFragment(int containerId, FragmentManager manager, Fragment fragment, boolean addToBackStack) {
        replaceFragment(containerId, manager, fragment, null, addToBackStack);
    }

    /** As above, and findFragment finds it under tag. */
    public static void replaceFragment(int containerId, FragmentManager manager, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        commit(transaction, addToBackStack);
    }

    private static void commit(FragmentTransaction transaction, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Going back: pops the top back-stack entry if there is one. Returns true when there was none,
     * so the caller may close its page.
     */
    public static boolean popBackStack(FragmentManager manager) {
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return false;
        }
        return true;
    }

    public static Fragment findFragment(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True while this app's process is the one in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Android 7.0 and later: files are shared through a FileProvider content uri with a grant. */
    public static boolean isUriPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Android 4.4 and later: WebView content debugging can be switched. */
    public static boolean isDebuggable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Android 3.0 and later: views can use a hardware layer. */
    public static boolean isHardwareAccelerated() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}

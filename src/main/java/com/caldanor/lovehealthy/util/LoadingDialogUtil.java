/*
 * Holds one static loading dialog shared by all callers; show closes any dialog already showing
 * before making a new one, and dismiss closes it only if showing.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;

public class LoadingDialogUtil {
    static LoadingDialog dialog;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Context context) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = LoadingDialog.createLoadingDialog(context);
            dialog.setOnKeyListener(new BackKeyDismissListener());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

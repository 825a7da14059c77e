/*
 * Dialog key listener that, on the back key, cancels the shared LoadingDialogUtil.dialog when it
 * is showing.
 */
package com.caldanor.lovehealthy.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 监听back键，dismiss的键盘监听类
 */

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LoadingDialogUtil.dialog != null && LoadingDialogUtil.dialog.isShowing()) {
                LoadingDialogUtil.dialog.cancel();
            }
            // Returns false on every path, so the key event is never consumed and the dialog's own
            // back handling still runs.
            return false;
        }

        return false;
    }

}

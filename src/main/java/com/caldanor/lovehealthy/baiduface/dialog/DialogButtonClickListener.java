/*
 * Bridges a View click on the dialog's single button to the DialogInterface listener stored in the
 * builder. It passes along the dialog the builder created.
 */
package com.caldanor.lovehealthy.baiduface.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 弹框中按钮点击监听事件
 */
class DialogButtonClickListener implements View.OnClickListener {
    final CommonDialog.DialogBuilder builder;
    final CommonDialog dialog;

    DialogButtonClickListener(CommonDialog.DialogBuilder builder, CommonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The button is always reported as BUTTON_NEGATIVE. CommonDialog.DialogBuilder.create
        // attaches this listener only when builder.listener is non-null, so the call here has a
        // listener.
        builder.listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}

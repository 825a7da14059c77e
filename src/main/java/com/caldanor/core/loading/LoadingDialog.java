/*
 * Shows a modal loading view in the dialog_loading_view style with an optional tip text. The
 * layout is built in onCreate, which Android runs on the first show, so a tip set before then is
 * displayed, while setTip after that only changes the field. The stored constructor context lets
 * QuickActivity's showLoading decide whether to reuse this dialog.
 */
package com.caldanor.core.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.core.R;
import com.caldanor.core.util.StringUtils;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    private LinearLayout loadingLayout; // 加载Layout
    private Context context;
    private TextView tipView; // 提示View
    private String tip; // 提示内容

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_view);
        this.context = context;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        tipView = findViewById(R.id.tip);
        // An empty or null tip leaves the layout's default text in place.
        if (!StringUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
    }

    public Context getHostContext() {
        return context;
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing only when showing keeps a second click from dismissing twice.
        dismissIfShowing();
    }
}

/*
 * Dialog that shows a centered loading animation. createLoadingDialog builds one with the custom
 * dialog style and loading layout, stores it in a static field and returns it. When window focus
 * changes, the animated drawable is loaded into the layout's ImageView through ImageLoader, so the
 * image is set once the dialog's window is active.
 */
package com.caldanor.lovehealthy.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;

/**
 * 异步任务loading，显示加载数据图标
 */

public class LoadingDialog extends Dialog {

    /**
     * Holds the dialog most recently built by createLoadingDialog; each call replaces it, and
     * onWindowFocusChanged finds the image view through this field rather than through the current
     * object.
     */
    private static LoadingDialog instance;
    private Context   context    = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static LoadingDialog createLoadingDialog(Context context) {


        instance = new LoadingDialog(context, R.style.ihealthCustomDialog);
        instance.setContentView(R.layout.glide_dialog);

        instance.getWindow().getAttributes().gravity = Gravity.CENTER;

        return instance;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
        ImageView imageView = instance.findViewById(R.id.iv_loading_gif);
        try {

            // Runs on every focus change, both gained and lost, and loads the image again each
            // time; load errors are only printed.
            ImageLoader.loadResId(context, R.drawable.loadingajk, imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

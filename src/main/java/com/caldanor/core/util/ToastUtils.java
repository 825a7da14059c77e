/*
 * Shows short toasts using the application context that init stores, so init must run before any
 * call. showResultToast inflates the toast_view layout, sets a success or failure icon and the
 * text, and keeps the toast in the static toast field so each new result toast cancels the
 * previous one instead of queueing behind it; the plain showToast methods do not touch that field.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.core.R;

/**
 * Toast工具类
 *
 */
public class ToastUtils {
    public static Context appContext;
    public static Toast toast;


    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    public static void showToast(int text) {
        // The int is a string resource id, resolved here before the toast is built.
        Toast.makeText(appContext, appContext.getString(text), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    public static void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示自定义toast，应用在保存、提交等场景
     *
     * @param text
     * @param success 是否成功
     */
    public static void showResultToast(String text, boolean success) {
        String str = null;
        // Null text is shown as an empty message.
        if (text == null) {
            str = "";
        } else {
            str = text;
        }

        View toastView = LayoutInflater.from(appContext).inflate(R.layout.toast_view, null);// 获取自定义Toast的布局  
        ImageView imageView = (ImageView) toastView.findViewById(R.id.toast_image);// 获取自定义Toast布局界面的组件
        // 是否成功
        if (success == true) {
            imageView.setBackgroundResource(R.drawable.toast_success_icon);
        } else {
            imageView.setBackgroundResource(R.drawable.toast_fail_icon);
        }
        TextView textView = (TextView) toastView.findViewById(R.id.toast_text);
        textView.setText(str);

        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);//setDuration方法：设置持续时间
        toast.setView(toastView);
        toast.show();
    }

    /**
     * 显示自定义toast，应用在保存、提交等场景
     *
     * @param text
     * @param success 是否成功
     */
    public static void showResultToast(int text, boolean success) {
        // Resolves the string resource and delegates, so both overloads share the
        // cancel-and-replace behaviour.
        String str = appContext.getResources().getString(text);

        showResultToast(str, success);
    }
}

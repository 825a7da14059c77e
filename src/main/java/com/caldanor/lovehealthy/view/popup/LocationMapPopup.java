/*
 * Full-screen popup that offers up to three map app buttons and a cancel button and slides in with
 * a bottom animation. The constructor hides each button whose app the caller reports as missing,
 * together with its divider line. It then wires the caller's listener to the three map buttons and
 * dismissal to the cancel button, and sets the window options. Taps above the sheet are handled by
 * LocationMapTouchListener, which reads contentView.
 */
package com.caldanor.lovehealthy.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.lovehealthy.R;

/**
 * @Description: 地图导航选择页面弹窗
 */
public class LocationMapPopup extends PopupWindow {

    /**
     * Package-private so that LocationMapTouchListener can find the top edge of the sheet.
     */
    View contentView;
    private TextView baiduButton, gaodeButton, tencentButton;
    private TextView cancelButton;

    /**
     * listener receives clicks from all three map buttons, so it has to tell them apart by the
     * clicked view; each isInstall flag set to false hides that button and its divider line.
     */
    public LocationMapPopup(Activity activity, View.OnClickListener listener,
                            boolean isInstallBaiDu, boolean isInstallGaoDe, boolean isInstallTencent) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.select_map_popup, null);
        // 百度地图
        baiduButton = (TextView) contentView.findViewById(R.id.baidu_btn);
        // 高德地图
        gaodeButton = (TextView) contentView.findViewById(R.id.gaode_btn);
        // 腾讯地图
        tencentButton = (TextView) contentView.findViewById(R.id.tencent_btn);
        // 取消按钮
        cancelButton = (TextView) contentView.findViewById(R.id.cancel_btn);

        // ---------- 以下是隐藏未安装的地图按钮 ----------
        if (!isInstallBaiDu) {
            // A hidden button still gets the listener below, but a GONE view takes no space and
            // receives no touches.
            baiduButton.setVisibility(View.GONE);
            View line = contentView.findViewById(R.id.baidu_line);
            line.setVisibility(View.GONE);
        }
        if (!isInstallGaoDe) {
            gaodeButton.setVisibility(View.GONE);
            View line = contentView.findViewById(R.id.gaode_line);
            line.setVisibility(View.GONE);
        }
        if (!isInstallTencent) {
            tencentButton.setVisibility(View.GONE);
            View line = contentView.findViewById(R.id.tencent_line);
            line.setVisibility(View.GONE);
        }

        // 取消
        cancelButton.setOnClickListener(new LocationMapCancelListener(this));

        // 百度地图
        baiduButton.setOnClickListener(listener);
        // 高德地图
        gaodeButton.setOnClickListener(listener);
        // 腾讯地图
        tencentButton.setOnClickListener(listener);

        // ---------- 以下是设置弹出框属性 ----------
        // 设置弹出框的View
        this.setContentView(contentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果(滑动效果)
        this.setAnimationStyle(R.style.AnimBottom);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new LocationMapTouchListener(this));

    }
}

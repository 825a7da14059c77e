/*
 * Shows a bottom-sheet share panel and forwards the user's choice to ShareHelper, or handles
 * copy-link and open-in-browser itself. A Builder collects the context, share type and optional
 * strings, and the constructor copies them and obtains the ShareHelper. show() inflates the
 * layout, registers this object as the click listener for every option, adapts visibility and the
 * preview to the share type, then hands all the data to ShareHelper.init. onClick's share calls
 * depend on that init, so show() must come before any click. Every handled click closes the sheet
 * except a browser request with an empty link.
 */
package com.caldanor.lovehealthy.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.healthsharesdk.ShareHelper;
import com.caldanor.lovehealthy.R;

public class ShareDialog implements View.OnClickListener {
    /**
     * show() creates a new sheet on each call, so dismissDialog reaches only the latest one.
     */
    private BottomSheetDialog dialog;
    private Context context;
    private String title;
    private String desc;
    private String link;
    private String imageUrl;
    private String qrUrl;
    /**
     * Share types 0, 1 and 2 each have a branch in show(). Any other value keeps the layout's
     * default title and options and leaves iconRes unchanged, which is 0 on a first call.
     */
    private int shareType;
    private ShareHelper shareSdk;
    private TextView titleView;
    private ImageView imageView;
    private int iconRes = 0;
    private LinearLayout wxLayout;
    private LinearLayout wxRingLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout collectionLayout;
    private LinearLayout bottomLayout;
    private LinearLayout copyLinkLayout;
    private LinearLayout browserLayout;

    public ShareDialog(Builder builder) {
        shareType = builder.shareType;
        context = builder.context;
        title = builder.title;
        desc = builder.desc;
        link = builder.link;
        qrUrl = builder.qrUrl;
        imageUrl = builder.imageUrl;
        // The helper is obtained here but only receives the share data when show() calls init.
        shareSdk = ShareHelper.getInstance(context);
    }

    public static Builder builder(Context context, int shareType) {
        return new Builder(context, shareType);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sharewx:
                // Each option passes a different number to share. Clicks are handled even on
                // options dimmed as not installed.
                shareSdk.share(2);
                dismissDialog();
                break;
            case R.id.ll_sharewxring:
                shareSdk.share(1);
                dismissDialog();
                break;
            case R.id.ll_shareqq:
                shareSdk.share(5);
                dismissDialog();
                break;
            case R.id.ll_shareqqkongjian:
                shareSdk.share(4);
                dismissDialog();
                break;
            case R.id.ll_wechat_collection:
                shareSdk.share(3);
                dismissDialog();
                break;
            case R.id.ll_copy_link:
                if (!StringUtils.isEmpty(link)) {
                    // Below Honeycomb only the older text clipboard exists, so the link is set as
                    // plain text there. Newer versions store a ClipData labelled "simple text".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(link);
                    } else {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("simple text", link);
                        cm.setPrimaryClip(mClipData);
                    }
                    ToastUtils.showToast(R.string.copy_link_str);
                } else {
                    ToastUtils.showToast(R.string.copy_link_error_str);
                }
                // The sheet is dismissed after either toast.
                dismissDialog();
                break;
            case R.id.ll_open_system_browser:
                // An empty link keeps the sheet open with an error toast. Only a non-empty link
                // launches ACTION_VIEW and dismisses the sheet.
                if (StringUtils.isEmpty(link)) {
                    ToastUtils.showResultToast("链接不能为空", false);
                } else {
                    Uri uri = Uri.parse(link);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                    dismissDialog();
                }
                break;
            case R.id.cal_button:
                dismissDialog();
                break;
        }
    }

    /**
     * 分享数据初始化并弹出分享视图
     */
    public void show() {
        if (context == null) {
            return;
        }
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_share_view, null);
        // The view is freshly inflated without a root, so it has no parent and is attached to the
        // new dialog here.
        if (null != dialog && view.getParent() == null) {
            dialog.setContentView(view);
            dialog.show();
        }
        titleView = view.findViewById(R.id.share_title);
        imageView = view.findViewById(R.id.shareImage);

        /* 底部菜单布局 */
        bottomLayout = view.findViewById(R.id.ll_bottom_layout);
        wxLayout = view.findViewById(R.id.ll_sharewx);
        wxRingLayout = view.findViewById(R.id.ll_sharewxring);
        qqLayout = view.findViewById(R.id.ll_shareqq);
        qqZoneLayout = view.findViewById(R.id.ll_shareqqkongjian);
        collectionLayout = view.findViewById(R.id.ll_wechat_collection);
        copyLinkLayout = view.findViewById(R.id.ll_copy_link);
        browserLayout = view.findViewById(R.id.ll_open_system_browser);
        wxLayout.setOnClickListener(this);
        wxRingLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        browserLayout.setOnClickListener(this);
        view.findViewById(R.id.cal_button).setOnClickListener(this);


        switch (this.shareType) {
            case 0:
                titleView.setText(context.getString(R.string.share_title_app));
                bottomLayout.setVisibility(View.VISIBLE);

                // INVISIBLE rather than GONE keeps the space of the hidden options in the layout.
                copyLinkLayout.setVisibility(View.INVISIBLE);
                browserLayout.setVisibility(View.INVISIBLE);

                iconRes = R.drawable.share;
                // Type 0 falls back to the bundled share drawable when no QR URL was given, and
                // both branches pass the same fixed file name.
                if (StringUtils.isEmpty(this.qrUrl)) {
                    ImageLoader.loadAndCacheBitmap(context, R.drawable.share, "qr_img.png", imageView);
                } else {
                    ImageLoader.loadAndCacheBitmap(context, qrUrl, "qr_img.png", imageView);
                }
                break;
            case 1:
                titleView.setText(context.getString(R.string.share_title_browser));
                bottomLayout.setVisibility(View.VISIBLE);

                // Type 1 keeps copy-link available and hides only the browser option.
                browserLayout.setVisibility(View.INVISIBLE);

                iconRes = R.mipmap.ic_launcher;
                // The launcher icon is loaded only when imageUrl is empty. When an image URL was
                // set, the preview keeps whatever the layout defines.
                if (StringUtils.isEmpty(imageUrl)) {
                    ImageLoader.loadAndCacheBitmap(context, iconRes, "ic_launcher.png", imageView);
                }
                break;
            case 2:
                titleView.setText(context.getString(R.string.share_title_browser_qr_code));
                bottomLayout.setVisibility(View.VISIBLE);

                copyLinkLayout.setVisibility(View.INVISIBLE);
                browserLayout.setVisibility(View.INVISIBLE);

                // Type 2 works like type 0 but uses its own title, the launcher drawable as
                // fallback and a different file name.
                iconRes = R.drawable.ic_launcher;
                if (StringUtils.isEmpty(qrUrl)) {
                    ImageLoader.loadAndCacheBitmap(context, iconRes, "share_qr_default.png", imageView);
                } else {
                    ImageLoader.loadAndCacheBitmap(context, qrUrl, "share_qr_default.png", imageView);
                }
                break;
        }

        // This call must run before any share click, since onClick's share calls rely on the data
        // passed here. The app name is sent along with the strings.
        shareSdk.init(context, this.shareType, this.title, this.desc, this.link, this.qrUrl, this.imageUrl, iconRes,
                context.getString(R.string.app_name));
        // A non-empty link hides the preview for every type, even after an image was just loaded
        // into it.
        if (!TextUtils.isEmpty(this.link)) {
            imageView.setVisibility(View.GONE);
        }
        // Half alpha marks options whose app ShareHelper reports as missing. The WeChat check
        // covers wxLayout, wxRingLayout and collectionLayout, and the QQ check covers qqLayout and
        // qqZoneLayout.
        if (!shareSdk.isWxInstalled()) {
            wxLayout.setAlpha(0.5f);
        } else {
            wxLayout.setAlpha(1f);
        }

        if (!shareSdk.isWxInstalled()) {
            wxRingLayout.setAlpha(0.5f);
        } else {
            wxRingLayout.setAlpha(1f);
        }

        if (!shareSdk.isQqInstalled()) {
            qqLayout.setAlpha(0.5f);
        } else {
            qqLayout.setAlpha(1f);
        }

        if (!shareSdk.isQqInstalled()) {
            qqZoneLayout.setAlpha(0.5f);
        } else {
            qqZoneLayout.setAlpha(1f);
        }

        if (!shareSdk.isWxInstalled()) {
            collectionLayout.setAlpha(0.5f);
        } else {
            collectionLayout.setAlpha(1f);
        }
        // The cast means show() throws ClassCastException when the builder was given a context
        // that is not an Activity.
        ImmersionBar.with((Activity) context, dialog).
                statusBarColor(R.color.transparent).
                navigationBarColor(R.color.white).
                init();
    }

    /**
     * Context and share type are fixed at construction. Every setter is optional and returns the
     * builder for chaining, and unset strings reach ShareHelper as null.
     */
    public static class Builder {
        private Context context;
        private int shareType;
        private String title;
        private String desc;
        private String link;
        private String imageUrl;
        private String qrUrl;

        public Builder(Context context, int shareType) {
            this.context = context;
            this.shareType = shareType;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setQrUrl(String qrUrl) {
            this.qrUrl = qrUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareDialog build() {
            // Each build creates a new ShareDialog that copies the builder's current values, so
            // later setter calls don't affect it.
            return new ShareDialog(this);
        }
    }


}

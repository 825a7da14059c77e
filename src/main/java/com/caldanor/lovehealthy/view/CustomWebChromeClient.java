/*
 * A chrome client for CustomWebView that ties page events to the hosting screen. It asks the user
 * about geolocation and drives the progress bar and the loading dialog. It copies page titles into
 * a WebViewActivity and routes file-input requests to a WebBrowserActivity. It reads and writes
 * the wrapper's context, progressBar, webView and filePathCallbacks fields directly.
 */
package com.caldanor.lovehealthy.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.tencent.bugly.crashreport.CrashReport;

class CustomWebChromeClient extends WebChromeClient {

    final CustomWebView webView;

    CustomWebChromeClient(CustomWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allow, deny and cancel each answer the callback. The final false means the decision is
        // not retained, so the prompt comes back on later requests from the same origin.
        new AlertDialog.Builder(this.webView.context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.webView.progressBar.setProgress(newProgress);
        // Turns on the crash-report SDK's JavaScript monitoring for this WebView on every progress
        // update.
        CrashReport.setJavascriptMonitor(view, true);
        // At 100 the page has finished loading, so the shared loading dialog is closed.
        if (newProgress >= 100) {
            LoadingDialogUtil.dismiss();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!StringUtils.isEmpty(title)) {
            boolean isUrl;
            String urlPath = this.webView.webView.getUrl();
            // A title found inside the current URL is not shown. The screen keeps its existing
            // title unless the page supplies one that is not part of its address.
            if (urlPath.contains(title)) {
                isUrl = true;
            } else {
                isUrl = false;
            }
            if (!isUrl && (this.webView.context instanceof WebViewActivity)) {
                ((WebViewActivity) this.webView.context).setTitleText(title);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        boolean handled = false;
        // Only one chooser callback may be pending. An earlier one that was never answered gets
        // null first, so it is released before the new one replaces it.
        if (this.webView.filePathCallbacks != null) {
            this.webView.filePathCallbacks.onReceiveValue(null);
            this.webView.filePathCallbacks = null;
        }
        this.webView.filePathCallbacks = filePathCallback;
        // The result is expected back in the activity under request code 5174. Returning false
        // tells WebView no chooser was opened, so the stored callback is dropped, either for other
        // hosts or when no app handles the intent.
        Intent intent = fileChooserParams.createIntent();
        try {
            if (this.webView.context instanceof WebBrowserActivity) {
                ((WebBrowserActivity) this.webView.context).startActivityForResult(intent, 5174);
                handled = true;
            } else {
                this.webView.filePathCallbacks = null;
            }
        } catch (ActivityNotFoundException e) {
            this.webView.filePathCallbacks = null;
        }
        return handled;
    }


}

/*
 * Inflates custom_web_view into this layout and wraps the bridge-enabled WebView and progress bar
 * found there. initViews runs from onFinishInflate, which the framework calls once this view has
 * been inflated from XML. It sets up settings and the client, and for a HealthyInfoDetailActivity
 * host it also adds the JS handlers and the image listener. After each finished page, a delayed
 * script reports every img src to JsImageListener and wires clicks to open the image viewer. The
 * public methods forward to the WebView and do nothing once destroyWebView has set it to null.
 */
package com.caldanor.lovehealthy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.activity.HealthyInfoDetailActivity;
import com.caldanor.lovehealthy.ui.activity.OpenWebViewImageActivity;
import com.caldanor.lovehealthy.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.BottomSelectDialogFragment;

import java.util.ArrayList;

/**
 * 自定义WebView
 */
public class CustomWebView extends RelativeLayout {

    public static final String TAG = "CustomWebView";
    /**
     * Host context; its class decides the cache mode and whether the image listener and JS
     * handlers are installed.
     */
    Context context;
    BridgeWebView webView;
    ProgressBar progressBar;


    private ValueCallback<Uri> filePathCallback;//上传的文件路径
    /**
     * Multi-file chooser callback; handleActivityResult delivers the pick to it and then clears
     * it.
     */
    ValueCallback<Uri[]> filePathCallbacks;
    private String currentUrl;//当前页面Url
    /**
     * Created only for a HealthyInfoDetailActivity host; otherwise it stays null and the
     * page-finished code skips clearing it.
     */
    private JsImageListener jsImageListener;

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Looks up children added by initView, so it must run after the layout has been inflated into
     * this view.
     */
    private void initViews() {
        webView = findViewById(R.id.bw_healthy_info_detail);
        progressBar = findViewById(R.id.pbWebView);
        initWebSettings();
        if(context instanceof HealthyInfoDetailActivity){
            registerJsHandlers();
        }
    }

    private void initWebSettings() {

        //WebSettings基础配置
        WebSettings webSetting = webView.getSettings();
        // A WebViewActivity host always loads from the network; other hosts follow normal cache
        // rules.
        if (context instanceof WebViewActivity) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        //去掉缩放按钮
        webSetting.setDisplayZoomControls(false);
        // Remote debugging of web contents is switched on only in debuggable builds, and the
        // switch applies to every WebView in the process.
        if (FragmentUtil.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The layer type is set on this container, hardware or software according to FragmentUtil.
        if (FragmentUtil.isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //获取焦点
        requestFocus();

        if(context instanceof HealthyInfoDetailActivity){
            jsImageListener = new JsImageListener(context);
            // The listener is exposed to page scripts as window.imagelistner, and only its
            // @JavascriptInterface methods can be called from JS.
            webView.addJavascriptInterface(jsImageListener, "imagelistner");
        }
        // 设置setWebChromeClient对象 ,用于织入JS交互
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new CustomWebChromeClient(this));
        // Mixed-content mode exists only from Lollipop; compatibility mode lets an https page load
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //WebViewClient主要用来处理各种通知和请求事件
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar shown in onPageStarted for every finished page, whatever the host.
                progressBar.setVisibility(View.GONE);
                // For the detail host, a Handler made on the UI thread runs the injection 400 ms
                // later; images added to the page after the script runs are neither reported nor
                // made clickable.
                if (context != null && context instanceof HealthyInfoDetailActivity) {
                    //延时注入图片监听脚本
                    new Handler().postDelayed(() -> {
                        //WebView已销毁则不再注入
                        if (webView == null) {
                            return;
                        }
                        // Clearing first means the list holds only the new page's images, each
                        // added once by readImageUrl.
                        if (jsImageListener != null) {
                            jsImageListener.clearImageUrls();
                        }
                        // The script walks every img element, reports its src through readImageUrl
                        // and sets its onclick to call openImage with that src.
                        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    window.imagelistner.readImageUrl(objs[i].src);      objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
                    }, 400);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each navigation start and hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment and tel links are handed to another app and consumed by returning true.
                // Other URLs are recorded as currentUrl and passed to the bridge client. If
                // startActivity throws, for example when no app handles the scheme, a toast is shown
                // and true keeps the WebView from loading the URL itself.
                Logger.debug(TAG,"URL-"+url);
                //判断是否是第三方支付，如果是则调起第三方支付APP
                Intent myIntent;
                try {
                    // for alipay
                    if (url.startsWith("alipays://")) {
                        myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(myIntent);
                        return true;
                    }
                    // for WeChatPay
                    else if (url.startsWith("weixin://wap/pay?")) {
                        myIntent = new Intent();
                        myIntent.setAction(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(url));
                        context.startActivity(myIntent);
                        return true;
                        // for tel://
                    } else if (url.startsWith("tel://") || url.startsWith("tel:")) {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse(url));
                        context.startActivity(dialIntent);
                        return true;
                    } else {
                        currentUrl = url;
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Exception e) {
                    ToastUtils.showResultToast("未安装相关应用", false);
                    return true;
                }
            }
        });
    }

    /**
     * Registered only for a HealthyInfoDetailActivity host; page scripts reach these through the
     * bridge by name, and each handler is given this view.
     */
    private void registerJsHandlers() {
        /**注册回调，用于JS调用Native*/
        //内置:关闭页面通知
        webView.registerHandler("closeActivity", new WebViewCloseHandler(this));
        //内置：嵌套H5页面loading显示
        webView.registerHandler("showLoading", new WebViewDataHandler(this));
        //内置：嵌套H5页面loading销毁
        webView.registerHandler("closeLoading", new WebViewClearHandler(this));
    }

    /**
     * WebView恢复
     * 用于页面重新显示的时候
     */
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Uses webView without a null check, so call it after initViews and before destroyWebView.
     */
    public void initLongClickListener() {
        //设置长按图片监听
        webView.setOnLongClickListener(v -> {
            // The hit test describes what lies under the touch; only the three image hit types
            // open the bottom dialog with the image URL.
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String url = result.getExtra();
                // An image hit with no URL shows a toast and opens nothing.
                if (StringUtils.isEmpty(url)) {
                    ToastUtils.showResultToast("识别失败", false);
                    return false;
                }
                BottomSelectDialogFragment.BottomSelectDialogFragmentBuilder builder = BottomSelectDialogFragment.newBuilder(1);
                builder.setUrl(url);
                builder.build().showInActivity(context);
            }
            // Returning false in every case leaves the long press unconsumed, so the WebView's
            // default long-press handling still runs.
            return false;
        });
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * WebView销毁
     */
    public void destroyWebView() {
        // removeAllViews detaches the WebView and the progress bar before the WebView is stopped
        // and destroyed. Nulling the field turns every other method here, and any pending image
        // script, into a no-op.
        if (webView != null) {
            removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * WebView上个页面
     */
    public void goBackPage() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * WebView暂停
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's views directly to this
        // RelativeLayout.
        layoutInflater.inflate(R.layout.custom_web_view, this);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 在调用启动方法的Activity中执行本方法即可实现onActivityResult的自动回调
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The request codes must match those used when the chooser activity was started. A
        // cancelled pick or missing data passes null, and the callback is cleared after one use so
        // it is never answered twice.
        if(requestCode == 5173){
            //低版本使用的上传文件回调
            if(filePathCallback == null){
                return;
            }

            Uri result = (data == null||resultCode != Activity.RESULT_OK)?null:data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }else if(requestCode == 5174){
            //5.0版本以上使用的上传文件回调
            if(filePathCallbacks == null){
                return;
            }
            Uri[] results = null;
            // parseResult turns the result into a Uri array and gives null when the pick was
            // cancelled.
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;

        }
    }

    /**
     * URL加载
     */
    public void loadPage(String url) {
        if(webView != null){
            webView.loadUrl(url);
        }
    }

    /**加载HTML源码
     *
     * @param data 待展示内容
     * @param mimeType 内容类型 text/html
     * @param encoding 编码方式 utf8 一般配置
     */
    public void loadHtmlData(String data, String mimeType, String encoding){
        if(webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    /**
     * 判断是否还存在上一个页面
     */
    public boolean canGoBack(){
        // After destroyWebView this reports false, so back handling falls through to the host.
        return webView!=null?webView.canGoBack():false;
    }

    /**
     * 过滤非http的链接
     */
    public ArrayList<String> filterHttpUrls(ArrayList<String> imageurls) {
        ArrayList<String> images = new ArrayList<>();
        for (String url : imageurls) {
            if (url.indexOf("http") >= 0) {
                images.add(url);
            }
        }
        return images;
    }


    /**
     * 注册JS本地代码供网页端使用
     */
    public void registerHandler(String handlerName, BridgeHandler bridgeHandler){
        // Handlers registered after destroyWebView are dropped without notice.
        if(webView != null){
            webView.registerHandler(handlerName,bridgeHandler);
        }

    }

    /**
     * 调用JS代码
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBackFunction) {
        if(webView != null){
            webView.callHandler(handlerName,data,callBackFunction);
        }
    }


    /**
     * Js图片的监听接口
     */
    public class JsImageListener {
        /**
         * Context used to start the image viewer activity.
         */
        private Context context;
        /**
         * URLs reported by the page script. The list is guarded by this listener's lock because JS
         * interface calls arrive on a WebView background thread, while clearImageUrls runs on the
         * UI thread.
         */
        private ArrayList<String> imageUrls = new ArrayList<>();

        /**
         * 构造函数
         * @param context 从Activity中获得
         */
        public JsImageListener(Context context) {
            this.context = context;
        }

        /**
         * 图片点击回调
         */
        @JavascriptInterface
        public void openImage(String img) {
            Logger.debug("url", img);
            ArrayList<String> images;
            synchronized (this) {
                // The filtered copy is taken under the lock so that readImageUrl or a clear cannot
                // change the list mid-read; the intent gets that snapshot.
                images = filterHttpUrls(imageUrls);
            }
            Intent intent = new Intent(context,
                    OpenWebViewImageActivity.class);
            intent.putStringArrayListExtra("imageurls", images);
            // currentPosition is the clicked URL's index in the filtered list, for example 1 when
            // b is clicked in [a, b, c]; it is left out when that URL was filtered out or never
            // reported.
            for (int i = 0; i < images.size(); i++) {
                if (img.equals(images.get(i))) {
                    intent.putExtra("currentPosition", i);
                    break;
                }
            }
            context.startActivity(intent);
        }

        /**
         * 图片解析回调
         */
        @JavascriptInterface
        public void readImageUrl(String img) {
            // URLs are appended once each; the list is cleared before every page reports again.
            synchronized (this) {
                if (!imageUrls.contains(img)) {
                    imageUrls.add(img);
                }
            }
        }

        /**
         * Private, yet the outer view's page-finished code can call it because it is a member of
         * this inner class.
         */
        private synchronized void clearImageUrls() {
            imageUrls.clear();
        }

    }

}

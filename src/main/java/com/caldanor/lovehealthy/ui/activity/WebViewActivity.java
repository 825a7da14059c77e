/*
 * Shows content in a CustomWebView under a title bar, taking the title and url from the launching
 * intent; start() builds such an intent. Back presses and the back image both step back through
 * the web view's history first and close the activity only when there is none left. The web view
 * is paused, resumed and destroyed along with the activity's lifecycle.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.view.CustomWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    //内容
    @BindView(R.id.custom_web_view)
    public CustomWebView wvWebView;
    @BindView(R.id.base_title)
    public RelativeLayout baseTitle;
    @BindView(R.id.tv_centerTitle)
    public TextView titleTv;
    private String url;
    private String title;
    private String showTitle;

    /**
     * Puts title and url in as extras, which initViews reads back; either may be null, and
     * initViews turns null into an empty string.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            showTitle = intent.getStringExtra("showTitle");
        }
        // Null or empty values become "", so setTitleText and both load paths below never receive
        // null.
        if (StringUtils.isEmpty(url)) {
            url = "";
        }
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        setTitleText(title);

        // A string that StringUtils.isUrl accepts is loaded as a page. Anything else, including
        // "", is percent-encoded as UTF-8 (spaces as %20, which the page shows as spaces) and passed
        // as HTML data.
        if (StringUtils.isUrl(url)) {
            wvWebView.loadPage(StringUtils.formatUrl(url));
        } else {
            // not a URL: load the text as HTML content
            try {
                wvWebView.loadHtmlData(URLEncoder.encode(url, "utf-8").replace("+", "%20"), "text/html", "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this is not expected to run; if it did,
                // nothing would be loaded.
                e.printStackTrace();
            }

        }

    }

    public void setTitleText(String titleName) {
        titleTv.setText(titleName);
    }

    @Override
    public void onBackPressed() {
        if (wvWebView.canGoBack()) {
            wvWebView.goBackPage();
        } else {
            finish();
        }
    }

    /**
     * Bound to img_back by the view binding, which routes it through a debouncing listener; this
     * repeats the back-press logic.
     */
    @OnClick({R.id.img_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (wvWebView.canGoBack()) {
                    wvWebView.goBackPage();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //释放资源
        if (wvWebView != null) {
            wvWebView.destroyWebView();
            wvWebView.removeAllViews();
            wvWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume run after the super calls and need wvWebView to still be bound.
        wvWebView.pauseWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvWebView.resumeWebView();
    }
}

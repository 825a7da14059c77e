package com.caldanor.lovehealthy;

import android.app.Application;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.CacheManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.PhotoInfo;
import com.caldanor.lovehealthy.bean.VersionBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.uikit.TUIKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The application: sets up the app-wide helpers and SDKs once, and holds the state that screens
 * share (the offered update, the photos picked in the album).
 */
public class MyApplication extends Application {

    /**
     * Java system property naming the server's base URL; unset, the app talks to its own hosts.
     */
    public static final String SERVER_PROPERTY = "lovehealthy.server";

    private static MyApplication instance;

    /**
     * The update the server offers, set by the version check; null when there is none.
     */
    public VersionBean.Version version;

    private final ArrayList<PhotoInfo> photoList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtils.init(this);
        ToastUtils.init(this);
        ScreenUtils.init(this);
        CacheManager.init(this);

        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            RetrofitManager.getInstance().setGlobalDomain(server);
            RetrofitManager.getInstance().setDomain("FILE", server);
        }

        TUIKit.init(this, 0, null);
        JPushInterface.init(this);
        MobclickAgent.init(this);
        CrashReport.initCrashReport(this);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }

    /**
     * The selected photos, shared by the album screens; never null.
     */
    public ArrayList<PhotoInfo> getPhotoList() {
        return photoList;
    }

    /**
     * The screen's width in pixels: every caller takes this value as the width.
     */
    public int getDeviceHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * The screen's height in pixels: every caller takes this value as the height.
     */
    public int getDeviceWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

/*
 * Provides the base activity whose onCreate runs a fixed sequence: lock portrait, optional
 * immersion, ActivityStack registration, an optional enter animation, restoreArguments with the
 * intent extras, EventBus registration, screen metrics, setContentView(getLayoutId()), network
 * receiver registration, initViews and then prepareComponents. setContentView can wrap the page
 * under a toolbar, binds ButterKnife and builds the status helper. onDestroy unbinds, unregisters
 * and dismisses the loading dialog. It also supplies navigation helpers, a per-activity loading
 * dialog and permission requests whose callbacks are kept by request code until EasyPermissions
 * reports back.
 */
package com.caldanor.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.R;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.status.StatusViewHelper;
import com.caldanor.core.loading.LoadingDialog;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.receiver.NetStateReceiver;
import com.caldanor.core.stack.ActivityStack;
import com.caldanor.core.util.StringUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class QuickActivity extends RxAppCompatActivity
        implements EasyPermissions.PermissionWithDialogCallbacks, LazyMarker {
    private Unbinder unbinder;
    /**
     * Set to this in onCreate and used as the context for registering and unregistering
     * NetStateReceiver.
     */
    public Context currentActivity = null;
    /**
     * The three screen fields stay 0 until onCreate reads the display metrics, which happens
     * before setContentView, so initViews can already use them.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected float screenDensity = 0f;
    /** 状态页帮助类 */
    private StatusViewHelper statusView = null;
    /** 按请求码保存的权限回调 */
    private Map<Integer, PermissionCallback> permissionCallbacks = null;
    /**
     * Holds the permissions requested under each request code next to their callback; entries are
     * never removed, and reusing a code replaces both.
     */
    private Map<Integer, String[]> permissionRequests = null;
    /** 加载动画Dialog */
    protected LoadingDialog loadingDialog;

    /** 转场动画方式 */
    public enum TransitionMode {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        SCALE,
        FADE,
    }

    /** 权限请求回调 */
    public interface PermissionCallback {
        void onPermissionRationale(int resId, EasyPermissions.PermissionRationale rationale);

        void onPermissionGranted(List<String> perms);

        void onPermissionDenied(List<String> perms, List<String> failedPerms, Boolean always);
    }

    /**
     * Read by setContentView during onCreate, after restoreArguments has run.
     */
    protected abstract int getLayoutId(); // 获取layout资源ID

    /**
     * Called last in onCreate, after initViews.
     */
    protected abstract void prepareComponents(Context context); // 初始化通用组件

    /**
     * Called after the layout is set and ButterKnife has bound, so views can be looked up here.
     */
    protected abstract void initViews(Bundle savedInstanceState); // 初始化Views

    /**
     * Called only when the launching intent has extras, and with those extras rather than the
     * saved state, before any layout exists.
     */
    protected abstract void restoreArguments(Bundle savedInstanceState); // 处理Arguments参数

    protected abstract boolean isImmersionEnabled(); // 是否启用沉浸模式

    protected abstract boolean isToolbarEnabled(); // 是否启用Toolbar

    /**
     * Called twice in setContentView, after binding; a non-null result makes a StatusViewHelper
     * around that view.
     */
    protected abstract View getStatusView(); // 返回状态页

    /**
     * Read only when hasTransition is true, and then it must not be null, because the switch on it
     * would throw.
     */
    protected abstract TransitionMode getTransitionMode(); // 设置换页动画

    protected abstract boolean hasTransition(); // 是否启用转场动画

    protected abstract void onEventComing(EventMessage message); // EventBus接收事件

    protected Toolbar toolbar; // 标题栏
    protected FrameLayout rootLayout;
    private LinearLayout contentLayout;
    protected TextView titleView; // 标题内容控件

    /** 初始化titleBar */
    private void initToolbar() {
        // The toolbar layout is inflated into a fresh FrameLayout that setContentView later places
        // at the top of the content column.
        rootLayout = new FrameLayout(this);
        LayoutInflater.from(this).inflate(R.layout.layout_toolbar, rootLayout, true);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setupActionBar(getSupportActionBar());
    }

    /** 创建子页面layout */
    protected View createCustomLayout(int layoutId, LinearLayout layout) {
        // Returning null makes setContentView inflate the page below the toolbar; a non-null view
        // replaces the whole column, so the toolbar is shown only if that view contains the passed
        // layout.
        return null;
    }

    /**
     * 初始化toolBar相关属性
     *
     * @param actionBar ActionBar
     */
    protected void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false); // 不显示默认标题
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.back2_light);
            // The up arrow uses back2_light, and its click is handed to FinishClickListener.
            toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        }
    }

    /**
     * navigateTo and navigateWithBundle build their intents here, but navigateForResult creates
     * its own, so an override does not reach that path.
     */
    protected Intent createIntent(Class<?> classObj) {
        Intent i = new Intent(this, classObj);
        return i;
    }

    public void navigateTo(Class<?> classObj) {
        Intent i = createIntent(classObj);
        startActivity(i);
    }

    /**
     * Reuses the dialog only when it was created for this activity, otherwise dismisses it and
     * makes a new one; the tip is applied only to a newly created dialog, so a reused one keeps
     * its earlier text, and any failure is swallowed.
     */
    public void showLoading(String str) {
        if (!this.isFinishing()) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                    if (!StringUtils.isEmpty(str)) {
                        loadingDialog.setTip(str);
                    }
                    loadingDialog.show();
                } else {
                    if (loadingDialog.getHostContext() == this) {
                        loadingDialog.show();
                    } else {
                        loadingDialog.dismiss();
                        loadingDialog = new LoadingDialog(this);
                        if (!StringUtils.isEmpty(str)) {
                            loadingDialog.setTip(str);
                        }
                        loadingDialog.show();
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    public void navigateWithBundle(Class<?> classObj, Bundle extra) {
        Intent i = createIntent(classObj);
        if (extra != null) {
            i.putExtras(extra);
        }
        startActivity(i);
    }

    public void navigateForResult(Class<?> classObj, int requestCode, Bundle extra) {
        Intent i = new Intent(this, classObj);
        if (extra != null) {
            i.putExtras(extra);
        }
        startActivityForResult(i, requestCode);
    }

    @Override
    public void finish() {
        // The exit animation is applied after super.finish, the order Android needs for a closing
        // transition, using the same pair as the entry animation.
        super.finish();
        ActivityStack.getInstance().removeActivity(this);
        if (hasTransition()) {
            switch (getTransitionMode()) {
                case LEFT:
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case RIGHT:
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    break;
                case TOP:
                    overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    break;
                case BOTTOM:
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                    break;
                case SCALE:
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    break;
                case FADE:
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        }
    }

    protected void initContentLayout() {
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isImmersionEnabled()) {
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        }

        currentActivity = this;
        ActivityStack.getInstance().addActivity(this);
        // 设置动画效果
        if (hasTransition()) {
            switch (getTransitionMode()) {
                case LEFT:
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case RIGHT:
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    break;
                case TOP:
                    overridePendingTransition(R.anim.top_in, R.anim.top_out);
                    break;
                case BOTTOM:
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                    break;
                case SCALE:
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    break;
                case FADE:
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        }

        // restoreArguments receives the intent extras, and is skipped entirely when the intent has
        // none.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            restoreArguments(bundle);
        }
        // 相关数据初始化
        EventBus.getDefault().register(this);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenDensity = metric.density;
        screenHeight = metric.heightPixels;
        screenWidth = metric.widthPixels;
        setContentView(getLayoutId());
        NetStateReceiver.register(currentActivity);
        initViews(savedInstanceState);
        prepareComponents(this);
    }

    @Override
    public void setContentView(int layoutId) {
        // With a toolbar the page sits in a vertical LinearLayout whose first child is the toolbar
        // frame, wrapped to its height, and whose second is the page layout.
        if (isToolbarEnabled()) {
            initToolbar();
            initContentLayout();
            contentLayout.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View view = createCustomLayout(layoutId, contentLayout);
            if (view == null) {
                LayoutInflater.from(this).inflate(layoutId, contentLayout, true);
                super.setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            super.setContentView(layoutId);
        }
        // Binding comes after the view tree is attached, so ButterKnife can find views in either
        // layout path.
        unbinder = ButterKnife.bind(this);
        if (getStatusView() != null) {
            statusView = new StatusViewHelper(getStatusView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        NetStateReceiver.unregister(currentActivity);
        EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Events arrive on the main thread; null events are dropped before reaching the subclass.
        if (event != null) {
            onEventComing(event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reports back to this activity through onPermissionsGranted,
        // onPermissionsDenied and onRationaleRequested below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void requestPermissionsWithCallback(int resId, int requestCode,
                                               @NonNull String[] permissions, @NonNull PermissionCallback callback) {
        // When everything is already granted, the callback fires at once and nothing is stored or
        // requested.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            callback.onPermissionGranted(Arrays.asList(permissions));
        } else {
            // 储存请求和请求回调
            if(permissionCallbacks == null) {
                permissionCallbacks = new HashMap<>();
            }
            permissionCallbacks.put(requestCode, callback);
            if(permissionRequests == null) {
                permissionRequests = new HashMap<>();
            }
            permissionRequests.put(requestCode, permissions);
            // 请求权限
            EasyPermissions.requestPermissions(this, resId, requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(permissionCallbacks != null && permissionCallbacks.containsKey(requestCode)) {
            if(permissionRequests != null && permissionRequests.containsKey(requestCode)) {
                // The granted callback fires only when every requested permission came back
                // granted; if 2 of 3 are granted it returns here, and the callback gets the
                // originally requested array.
                if(permissionRequests.get(requestCode).length != perms.size()) {
                    return;
                }
                permissionCallbacks.get(requestCode).onPermissionGranted(Arrays.asList(permissionRequests.get(requestCode)));
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(permissionCallbacks != null && permissionCallbacks.containsKey(requestCode)) {
            if(permissionRequests != null && permissionRequests.containsKey(requestCode)) {
                List<String> failedPermissions = new ArrayList<>();
                // Collects the requested permissions missing from perms; with [CAMERA, STORAGE]
                // requested and perms [STORAGE], failedPermissions is [CAMERA].
                for (String permission : permissionRequests.get(requestCode)) {
                    if(!perms.contains(permission)) {
                        failedPermissions.add(permission);
                    }
                }
                // The final flag is true when EasyPermissions finds any permission in perms
                // permanently denied.
                if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    permissionCallbacks.get(requestCode).onPermissionDenied(perms, failedPermissions, true);
                } else {
                    permissionCallbacks.get(requestCode).onPermissionDenied(perms, failedPermissions, false);
                }
            }
        }
    }

    @Override
    public void onRationaleRequested(int requestCode, int resId, EasyPermissions.PermissionRationale rationale) {
        // A rationale is forwarded only when a callback was stored for this request code.
        if(permissionCallbacks != null && permissionCallbacks.containsKey(requestCode)) {
            permissionCallbacks.get(requestCode).onPermissionRationale(resId, rationale);
        }
    }
}

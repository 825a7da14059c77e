/*
 * Base fragment that inflates its layout, binds views with ButterKnife, records screen metrics,
 * receives EventBus messages and turns visibility changes into lazy-load, visible and invisible
 * callbacks for subclasses. Visibility arrives through setUserVisibleHint, either set by a host or
 * produced by ImmersionDelegate when the fragment is hidden or shown, and is checked again on
 * resume and pause. onLazyLoad runs through tryLazyLoad only after both onActivityCreated and the
 * first visible hint have happened, in either order.
 */
package com.caldanor.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.status.StatusViewHelper;
import com.trello.rxlifecycle3.components.support.RxFragment;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类 fragment
 *
 * @see Fragment
 */
public abstract class QuickFragment extends RxFragment implements LazyMarker, ImmersionOwner {
    protected static String TAG = QuickFragment.class.getSimpleName();
    public View rootView;
    public Context context = null;
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected float screenDensity = 0;
    private Unbinder unbinder;
    /**
     * Set by the first tryLazyLoad call; the next call sees it and runs onLazyLoad.
     */
    private boolean lazyLoaded;
    /**
     * Makes onResume ignore the first resume after creation; later resumes report visibility.
     */
    private boolean skipFirstResume = true;
    private boolean firstVisible = true;
    private boolean firstHidden = true;
    private StatusViewHelper helper = null;
    /**
     * Built during field initialization with this fragment, which passes the delegate's
     * ImmersionOwner check because the class implements that interface.
     */
    private ImmersionDelegate immersionDelegate = new ImmersionDelegate(this);

    /**
     * Needs two calls to fire: e.g. onActivityCreated sets lazyLoaded, then the first visible hint
     * calls onLazyLoad; any later call runs it again.
     */
    private synchronized void tryLazyLoad() {
        if (lazyLoaded) {
            onLazyLoad();
        } else {
            lazyLoaded = true;
        }
    }

    protected Intent newIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        return intent;
    }

    @Override
    public boolean isLazyEnabled() {
        return true;
    }

    /**
     * 启动activity
     */
    public void openActivity(Class<?> targetClz) {
        startActivity(newIntent(targetClz));
    }

    /**
     * @param extras    待传递的参数
     */
    public void openActivityWithExtras(Class<?> targetClz, Bundle extras) {
        Intent intent = newIntent(targetClz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> targetClz, int requestCode) {
        Intent intent = newIntent(targetClz);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResultWithExtras(Class<?> targetClz, int requestCode, Bundle extras) {
        Intent intent = newIntent(targetClz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 关闭宿主activity等待框
     */
    public void finishHostActivity() {
        // Only dismisses the host's loading dialog, and only when the host is a QuickActivity; the
        // activity itself stays open.
        if (getActivity() != null && getActivity() instanceof QuickActivity) {
            QuickActivity quickActivity = (QuickActivity) getActivity();
            quickActivity.dismissLoading();
        }
    }

    public FragmentManager getActivityFragmentManager() {
        // Requires an attached fragment; getActivity() is null otherwise and this call throws.
        return getActivity().getSupportFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the delegate ready, which may fire lazyLoad, then counts as one of the two
        // tryLazyLoad calls.
        immersionDelegate.onFragmentCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so messages keep arriving across view recreation.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 means no layout: the default Fragment view is used and rootView is not
        // assigned.
        if (0 != layoutId) {
            rootView = inflater.inflate(layoutId, container, false);
            // A clickable root consumes touches on empty areas, so they do not reach views behind
            // this fragment.
            rootView.setClickable(true);
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionDelegate.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that onDestroy does not unbind the same Unbinder a second time.
            unbinder = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show are routed through setUserVisibleHint, so they drive the same visible,
        // invisible and lazy-load callbacks.
        immersionDelegate.setHiddenState(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment the user can see reports becoming invisible on pause.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //首次onResume不分发
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initData, so bound views are ready there; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        if (null != getStatusView()) {
            helper = new StatusViewHelper(getStatusView());
        }
        //真实像素数据赋值给按密度划分的像素值
        DisplayMetrics dm2 = new DisplayMetrics();
        // Reads the default display metrics from the host window, so this needs an attached
        // activity.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
        screenDensity = dm2.density;
        screenHeight = dm2.heightPixels;
        screenWidth = dm2.widthPixels;
        this.initData(savedInstanceState);
    }

    /**
     * 通知宿主activity显示加载dialog
     */
    public void notifyHostActivity() {
        if (getActivity() != null && getActivity() instanceof QuickActivity) {
            QuickActivity quickActivity = (QuickActivity) getActivity();
            quickActivity.showDefaultLoading();
        }
    }

    /**
     * 设置可见行的hint
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The delegate is told first, so its lazyLoad check sees the updated hint.
        immersionDelegate.onVisibilityChanged(isVisibleToUser);
        // Example: the first true calls tryLazyLoad and later ones call onUserVisible; the first
        // false calls onFirstHidden and later ones call onUserInvisible.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onUserVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Empty hook, so the first hidden hint does not trigger onUserInvisible.
     */
    private void onFirstHidden() {

    }

    protected abstract int getLayoutId();

    protected abstract View getStatusView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void onEvent(EventMessage message);

    protected abstract void onLazyLoad();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();


    /**
     * Plain forwarding method with no Subscribe annotation; null messages are dropped.
     */
    public void onEventMainThread(EventMessage message) {
        if (null != message) {
            this.onEvent(message);
        }
    }

    /**
     * EventBus delivers EventMessage posts here on the main thread; null messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (null != message) {
            this.onEvent(message);
        }
    }

}

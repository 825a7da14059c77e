/*
 * Runs the screen for unbinding WeChat from the account. initViews reads the stored user id, shows
 * the unbind message with whatever wechatName holds (empty at first) and fetches the bind info.
 * Tapping the unbind view calls the unbind API at once, and refreshTokenThenUnbind requests a
 * token refresh using the stored token. WechatBindInfoCallback, WechatUnbindCallback and
 * LoginUnbindCallback handle the responses on the main thread.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.api.WechatApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UnBindWechatActivity extends BaseActivity {

    @BindView(R.id.tv_unbind_info)
    TextView tvUnbindInfo;
    @BindView(R.id.tv_unbind_wechat)
    TextView tvUnbindWechat;

    private String userId;

    /**
     * wechatName starts empty and is read by showUnbindInfo. It is package-visible, so classes in
     * this package can set it before calling showUnbindInfo.
     */
    String wechatName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind_wechat;
    }

    private void loadWechatInfo() {
        RetrofitManager.getInstance()
                .create(this, WechatApi.class)
                .fetchWechatBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //请求回调在主线程
                .subscribe(new WechatBindInfoCallback(this));
    }

    final void refreshTokenThenUnbind() {
        LoadingDialogUtil.show(this);
        // If no token is stored, the default is empty and the request path ends right after
        // "refresh/".
        String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");
        RetrofitManager.getInstance()
                .create(this, UserApi.class)
                .fetchLoginUrl("sso_login/api/v1/token/refresh/" + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //请求回调在主线程
                .subscribe(new LoginUnbindCallback(this));
    }

    final void showUnbindInfo() {
        // When StringUtils.isEmpty reports true, the name is reset to "" before it is formatted
        // into the un_bind_wechat_str resource.
        if (StringUtils.isEmpty(wechatName)) {
            wechatName = "";
        }
        tvUnbindInfo.setText(getString(R.string.un_bind_wechat_str, wechatName));
    }

    private void unbindWechat() {
        RetrofitManager.getInstance()
                .create(this, WechatApi.class)
                .unbindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //请求回调在主线程
                .subscribe(new WechatUnbindCallback(this));
    }

    /**
     * Unbinding starts right away, with no confirmation and no loading dialog.
     */
    @OnClick(R.id.tv_unbind_wechat)
    public void onViewClicked() {
        unbindWechat();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("解绑微信");
        userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        // This runs before loadWechatInfo, so the message appears at once and can be refreshed
        // when the bind info arrives.
        showUnbindInfo();
        loadWechatInfo();
    }
}

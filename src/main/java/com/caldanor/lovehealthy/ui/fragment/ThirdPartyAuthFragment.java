/*
 * Shows a third-party app's request to read the user's personal information and lets the user
 * grant or decline it. initData reads a ThirdAppAuthBean from the arguments, fills the logo, name,
 * description, protocol link and permission list, and keeps the app id. Confirm sends enableGrant
 * for that id and hands the result to ThirdPartyAuthCallback. Cancel closes a hosting
 * WebBrowserActivity.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.ThirdPartyAuthPermissionListAdapter;
import com.caldanor.lovehealthy.api.ThirdAppGrantApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方平台获取个人信息授权界面
 */
public class ThirdPartyAuthFragment extends BaseFragment {

    //第三方平台logo
    @BindView(R.id.third_party_auth_icon)
    ImageView thirdPartyAuthIconIv;
    //第三方平台名称
    @BindView(R.id.third_party_auth_name)
    TextView thirdPartyAuthNameTv;
    //请求授权的说明
    @BindView(R.id.third_party_auth_desc)
    TextView thirdPartyAuthDescTv;
    //请求获取的权限列表
    @BindView(R.id.third_party_auth_permission_list)
    RecyclerView thirdPartyAuthPermissionList;
    //服务协议
    @BindView(R.id.third_party_auth_protocol)
    TextView thirdPartyAuthProtocolTv;
    //确定按钮
    @BindView(R.id.third_party_auth_confirm)
    TextView thirdPartyAuthConfirmBtn;
    //取消按钮
    @BindView(R.id.third_party_auth_cancel)
    TextView thirdPartyAuthCancelBtn;

    /**
     * Display strings built in initData, one for each content entry of the bean.
     */
    private List<String> permissionItems;//权限列表
    /**
     * Set from the bean's id in initData and sent by requestAuth, so the confirm action relies on
     * initData having run.
     */
    private String appId;
    private ThirdAppAuthBean authBean;

    /**
     * 界面中确定按钮或取消按钮的点击事件处理
     */
    @OnClick({R.id.third_party_auth_confirm, R.id.third_party_auth_cancel})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.third_party_auth_confirm:
                //确定按钮，发起授权请求
                requestAuth();
                break;
            case R.id.third_party_auth_cancel:
                // Cancel finishes the host only when it is a WebBrowserActivity; in any other host
                // it does nothing.
                if (context != null && context instanceof WebBrowserActivity) {
                    WebBrowserActivity activity = (WebBrowserActivity) context;
                    activity.finish();
                }
                break;
        }
    }

    /**
     * 发起授权请求
     */
    private void requestAuth() {
        LoadingDialogUtil.show(context);
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the callback can update views.
        RetrofitManager.getInstance().create(this.context, ThirdAppGrantApi.class).enableGrant(this.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdPartyAuthCallback(ThirdPartyAuthFragment.this));
    }

    /**
     * 实例化第三方平台授权界面
     */
    public static ThirdPartyAuthFragment newInstance(ThirdAppAuthBean authBean) {
        ThirdPartyAuthFragment authFragment = new ThirdPartyAuthFragment();

        Bundle bundle = new Bundle();
        // The key must match the one initData reads back.
        bundle.putSerializable("thirdAppAuthBean", authBean);
        authFragment.setArguments(bundle);

        return authFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_party_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            authBean = (ThirdAppAuthBean) bundle.getSerializable("thirdAppAuthBean");
        }
        // A missing argument or null bean is replaced with an empty bean, so the getters below
        // never run on null, though the values they return may still be null.
        if (authBean == null) {
            authBean = new ThirdAppAuthBean();
        }
        this.appId = authBean.getId();

        //加载第三方应用图标
        ImageLoader.loadWithPlaceholder(this.context, authBean.getLogoUrl(), R.drawable.default_rectangle_icon, thirdPartyAuthIconIv);

        //设置第三方应用名称
        String appName = authBean.getName();
        // A null or empty name becomes "" so the name view, the title and the description never
        // show null.
        if (StringUtils.isEmpty(appName)) {
            appName = "";
        }
        thirdPartyAuthNameTv.setText(appName);
        // The host title is set only when the host is a WebBrowserActivity.
        if (context instanceof WebBrowserActivity) {
            WebBrowserActivity activity = (WebBrowserActivity) context;
            activity.setTitleText(appName);
        }

        //设置请求授权的说明文本
        String authReqDesc = String.format(getString(R.string.third_party_auth_desc_str), appName);
        // The name is placed into a format string resource, so a name "Demo" fills that resource's
        // placeholder.
        thirdPartyAuthDescTv.setText(authReqDesc);

        //设置服务协议
        SpanUtils.setHighlightSpan(thirdPartyAuthProtocolTv,
                getString(R.string.third_party_auth_protocol_str),
                getString(R.string.user_auth_protocol_str),
                false,
                new LicenseAgreementSpan(this),
                getResources().getColor(R.color.color_FB942D));

        //设置权限列表
        String[] items = authBean.getContent();
        // The list is rebuilt on each initData call, and a null content array leaves it empty;
        // content {"phone","name"} gives two lines, each with the same bullet prefix.
        permissionItems = new ArrayList<>();
        if(items != null) {
            for (int i = 0; i < items.length; i++) {
                permissionItems.add("· 获取您的" + items[i]);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        thirdPartyAuthPermissionList.setLayoutManager(layoutManager);
        ThirdPartyAuthPermissionListAdapter listAdapter = new ThirdPartyAuthPermissionListAdapter(R.layout.third_party_auth_permission_list_item, permissionItems);
        thirdPartyAuthPermissionList.setAdapter(listAdapter);
    }
}

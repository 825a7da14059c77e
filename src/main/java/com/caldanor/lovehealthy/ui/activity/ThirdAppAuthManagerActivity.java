/*
 * Runs the screen that lists third-party app authorizations. initViews sets up the list and a
 * confirm-before-revoke dialog, shows the empty state, then starts loading.
 * ThirdAppAuthListCallback receives the list result and RevokeThirdAppAuthCallback receives each
 * revoke result, both on the main thread. showContent switches between the list with its tips and
 * the no-data view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.ThirdAuthManagerAdapter;
import com.caldanor.lovehealthy.api.ThirdAppGrantApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类说明： 第三方应用授权管理页面
 */

public class ThirdAppAuthManagerActivity extends BaseActivity {

    @BindView(R.id.top_tips)
    TextView topTips;
    @BindView(R.id.no_data_view)
    LinearLayout noDataView;
    @BindView(R.id.tv_no_data)
    TextView tvNOData;
    @BindView(R.id.auth_manager_recycler_view)
    public RecyclerView authManagerRecyclerView;

    /**
     * authList is created empty in initViews and handed to the adapter when the adapter is built.
     */
    List<ThirdAppAuthBean> authList;
    ThirdAuthManagerAdapter adapter;


    @Override
    protected int getLayoutId() {

        return R.layout.activity_third_app_auth_manager;
    }

    /**
     * Sends a cancel-grant request for one authorization and lets RevokeThirdAppAuthCallback
     * handle the outcome.
     */
    private void revokeAuth(ThirdAppAuthBean authBean) {

        // A null authBean sends an empty id, and the bean, null or not, is still passed to the
        // callback.
        String authId = "";
        if (authBean != null) {
            authId = authBean.getId();
        }
        // Unlike loadAuthList, this shows no loading dialog. The request runs on the io scheduler
        // and its result arrives on the main thread.
        RetrofitManager.getInstance()
                .create(this, ThirdAppGrantApi.class)
                .cancelGrant(authId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RevokeThirdAppAuthCallback(this, authBean));
    }

    private void loadAuthList() {

        // The dialog is shown before subscribing. ThirdAppAuthListCallback receives the result on
        // the main thread.
        LoadingDialogUtil.show(ThirdAppAuthManagerActivity.this);
        RetrofitManager.getInstance()
                .create(this, ThirdAppGrantApi.class)
                .fetchGrantList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdAppAuthListCallback(this));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("账号授权");
        authList = new ArrayList<>();
        // A vertical, non-reversed list with one divider between rows.
        authManagerRecyclerView.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new ThirdAuthManagerAdapter(authList);
        authManagerRecyclerView.addItemDecoration(createDivider(R.drawable.divider_line));
        authManagerRecyclerView.setAdapter(adapter);
        // Each revoke tap builds a fresh confirmation dialog. revokeAuth runs only if the user
        // confirms, and it gets the tapped item.
        adapter.setListener(authBean -> {

            //第三方授权应用
            CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
            builder.setTitle("确定解除授权？");
            builder.setContent("解除授权后将删除该爱健康账号上所有当前第三方数据，同时删除该授权关系。");
            //设置出重点上的文本左显示
            builder.setContentGravity(Gravity.LEFT);
            //设置左侧按钮是否为重点按钮
            builder.setLeftButtonIsConfirm(true);
            builder.setLeftText("确认解除");
            builder.setRightText("我再想想");
            builder.setConfirmListener(() -> revokeAuth(authBean));
            CommonDialogFragment dialogFragment = builder.build();
            dialogFragment.showIfActivity(currentActivity);

        });

        // The empty state shows until the list loads, so no blank list is visible in the meantime.
        showContent(false);
        loadAuthList();
    }

    private RecyclerView.ItemDecoration createDivider(@DrawableRes int res) {

        DividerItemDecoration divider = new DividerItemDecoration(currentActivity, DividerItemDecoration.VERTICAL);
        // The two-argument getDrawable with a null theme needs API level 21 or higher.
        divider.setDrawable(getResources().getDrawable(res, null));
        return divider;
    }

    /**
     * true shows the list and the tips and hides the no-data view. false does the reverse and
     * rewrites the no-data message each time.
     */
    public void showContent(boolean show) {

        if (show) {
            authManagerRecyclerView.setVisibility(View.VISIBLE);
            topTips.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("您的爱健康账号尚未授权其他").append("\n").append("第三方应用");
            tvNOData.setText(sb.toString());
            authManagerRecyclerView.setVisibility(View.GONE);
            topTips.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Lists the current user's feedback history page by page and opens a detail screen when a row is
 * tapped. initData reads the user id from preferences, turns off pull-to-refresh but keeps
 * load-more, hands the items list to the adapter and requests page 0 with a loading dialog. Each
 * pull-up raises pageIndex and requests the next page without a dialog, and the answer goes to a
 * callback on the main thread. The static onFeedBackListLoaded and onFeedBackListFailed take the
 * fragment explicitly: one appends rows and sets the footer state, the other rolls pageIndex back.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.FeedbackListAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.FeedBackListBean;
import com.caldanor.lovehealthy.ui.activity.FeedBackActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {
    @BindView(R.id.rv_history_list)
    RecyclerView rvHistoryList;
    @BindView(R.id.dash_refresh)
    SmartRefreshLayout dashRefresh;

    private FeedbackListAdapter adapter;
    /**
     * items is the same list the adapter draws from; it only grows, one page at a time.
     */
    private List<FeedBackListBean.ItemBean> items;
    private String userId;

    /**
     * Pages start at 0; a page that failed to load is asked for again. pageSize also decides in
     * showResult whether the last page was full.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    public static FeedBackListFragment newInstance() {
        FeedBackListFragment fragment = new FeedBackListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back_list;
    }

    @Override
    protected void initData(Bundle bundle) {
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).setTitleBar("反馈历史", false);
        }

        // Read from the default preferences under ownuserid; a missing value sends "" as the user
        // id.
        userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        items = new ArrayList<>();

        //配置刷新控件
        dashRefresh.setEnableRefresh(false);
        // With refresh off, only load-more triggers further requests, and each one appends to
        // items.
        dashRefresh.setEnableLoadMore(true);
        dashRefresh.setOnLoadMoreListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new FeedbackListAdapter(R.layout.feed_back_list_item, items);
        adapter.setOnItemClickListener(this);

        rvHistoryList.setLayoutManager(layoutManager);
        rvHistoryList.setAdapter(adapter);

        // The first request uses pageIndex 0 and shows the dialog; every later page passes false.
        loadData(true);
    }

    private void loadData(boolean hasProgress) {
        if (hasProgress) {
            LoadingDialogUtil.show(context);
        }

        // hasProgress is passed on to the callback as well, matching whether this call opened the
        // dialog.
        RetrofitManager.getInstance().create(context, UserApi.class)
                .fetchFeedbackList(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedBackListCallback(this, hasProgress));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so a pull-up after page 0 asks for page 1.
        pageIndex++;
        loadData(false);
    }

    static void onFeedBackListLoaded(FeedBackListFragment fragment, List<FeedBackListBean.ItemBean> rows, boolean isMoreItems) {
        fragment.showResult(rows, isMoreItems);
    }

    /**
     * Ends the load-more footer and steps pageIndex back, so the next pull-up asks for the failed
     * page again.
     */
    static void onFeedBackListFailed(FeedBackListFragment fragment) {
        // E.g. page 2 fails, pageIndex drops to 1, and the next pull-up raises it back to 2; a
        // failed page 0 leaves -1, so the next pull-up asks for 0 again.
        fragment.pageIndex--;
        fragment.dashRefresh.finishLoadMore(false);
    }

    /**
     * rows must not be null. The branches only choose calls on dashRefresh: an empty result or a
     * short page (e.g. 7 rows with pageSize 10) turns load-more off, and only a full page keeps it
     * on.
     */
    private void showResult(List<FeedBackListBean.ItemBean> rows, boolean isMoreItems) {
        int itemCount = rows.size();
        if (itemCount == 0) {
            if (isMoreItems) {
                dashRefresh.setEnableLoadMore(false);
                View emptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
                dashRefresh.setRefreshContent(emptyView);
            } else {
                dashRefresh.setEnableLoadMore(false);
                dashRefresh.finishLoadMore(true);
            }
        } else if (itemCount > 0 && itemCount < pageSize) {
            dashRefresh.setEnableLoadMore(false);
            dashRefresh.finishLoadMore(true);
        } else {
            dashRefresh.setEnableLoadMore(true);
            dashRefresh.finishLoadMore(true);
        }

        // Rows are appended after the footer is set, so a short last page still shows; with
        // pageIndex 0 and 3 rows, load-more turns off and the list holds 3 items.
        items.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter was built on items, so position indexes that list directly.
        FeedBackListBean.ItemBean bean = items.get(position);
        // A null entry or one without an id is ignored instead of opening a detail screen.
        if (bean == null || StringUtils.isEmpty(bean.getFeedBackId())) {
            return;
        }

        // The detail fragment replaces this one in R.id.container, and its onDestroyView later
        // restores this screen's title.
        FragmentUtil.replaceFragment(R.id.container, getActivityFragmentManager(), FeedBackDetailFragment.newInstance(bean.getFeedBackId()), true);
    }

    @Override
    public void onDestroyView() {
        // Leaving the list sets a different host title and passes true where the feedback screens
        // pass false.
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).setTitleBar("我要反馈", true);
        }
        super.onDestroyView();
    }
}

/*
 * Shows one feedback entry: version, time, types, text and a horizontal strip of images.
 * newInstance puts the id into the arguments, and initData reads it back and sets up the image
 * list. initData then fills the text views once from an empty item and starts the network fetch,
 * which runs on an io thread behind a loading dialog and hands its result to a callback on the
 * main thread. While this fragment is shown the host activity's title is switched, and
 * onDestroyView puts back the same title the list screen sets.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.FeedBackImageAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.FeedBackDetailBean;
import com.caldanor.lovehealthy.bean.FeedBackImageBean;
import com.caldanor.lovehealthy.ui.activity.FeedBackActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailFragment extends BaseFragment {

    private String feedBackId;
    /**
     * Package-private and null until set; bindDetail replaces null with an empty item before
     * reading from it.
     */
    FeedBackDetailBean.ItemBean detail;

    @BindView(R.id.tv_feed_back_version)
    TextView tvFeedBackVersion;
    @BindView(R.id.tv_feed_back_time)
    TextView tvFeedBackTime;
    @BindView(R.id.tv_feed_back_type)
    TextView tvFeedBackType;
    @BindView(R.id.tv_feed_back_content)
    TextView tvFeedBackContent;
    @BindView(R.id.rv_upload_list)
    RecyclerView rvUploadList;

    /**
     * imageList starts empty and is the same list object given to the adapter.
     */
    List<FeedBackImageBean> imageList;
    FeedBackImageAdapter imageAdapter;

    public static FeedBackDetailFragment newInstance(String feedBackId) {
        FeedBackDetailFragment fragment = new FeedBackDetailFragment();
        Bundle args = new Bundle();
        args.putString("feedBackId", feedBackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back_detail;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Only done when hosted by FeedBackActivity; any other host keeps its own title.
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).setTitleBar("反馈详情", false);
        }

        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves "" as the id, and that value is still sent in the fetch.
            feedBackId = args.getString("feedBackId", "");
        }
        initUploadList();
        // Binding before the fetch gives the views formatted values before any response arrives.
        bindDetail();
        loadDetail();
    }

    private void loadDetail() {
        LoadingDialogUtil.show(context);
        // subscribeOn runs the request on an io thread and observeOn delivers the result on the
        // main thread, where the callback may touch views.
        RetrofitManager.getInstance().create(context, UserApi.class).fetchFeedbackDetail(feedBackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedBackDetailCallback(this));
    }

    private void initUploadList() {
        imageList = new ArrayList<>();
        rvUploadList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new FeedBackImageAdapter(R.layout.feed_back_item_view, imageList, 1);
        rvUploadList.setAdapter(imageAdapter);
    }

    /**
     * Types become one space-joined string, e.g. ["A", "B"] gives "A B", and a null or empty list
     * gives "". Package-private and final, so code in this package can call it again after setting
     * detail.
     */
    final void bindDetail() {
        if (detail == null) {
            detail = new FeedBackDetailBean.ItemBean();
        }

        List<String> feedBackTypes = detail.getFeedBackType();
        String feedBackType = "";
        if (feedBackTypes != null && feedBackTypes.size() > 0) {
            feedBackType = TextUtils.join(" ", detail.getFeedBackType());
        }

        setTextOrResource(tvFeedBackVersion, R.string.app_version_info_str, detail.getEdition());
        setTextOrResource(tvFeedBackTime, R.string.feed_back_time_str, detail.getTime());
        setTextOrResource(tvFeedBackType, -1, feedBackType);
        setTextOrResource(tvFeedBackContent, -1, detail.getContent());
    }

    // resId == -1 shows the content as is, otherwise formats it into the string resource
    private void setTextOrResource(TextView textView, int resId, String content) {
        // Null becomes "", so a formatted line such as the version shows an empty argument rather
        // than the text null.
        if (content == null) {
            content = "";
        }

        if (resId == -1) {
            textView.setText(content);
        } else {
            textView.setText(context.getString(resId, content));
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving the detail screen restores the title that FeedBackListFragment sets in its
        // initData.
        if (context != null && context instanceof FeedBackActivity) {
            ((FeedBackActivity) context).setTitleBar("反馈历史", false);
        }
        super.onDestroyView();
    }
}

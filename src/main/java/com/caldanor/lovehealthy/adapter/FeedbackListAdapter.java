/*
 * Binds a feedback history row: the type names joined by spaces, the content, the app version and
 * the time, each set through bindText.
 */
package com.caldanor.lovehealthy.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.FeedBackListBean;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedBackListBean.ItemBean, BaseViewHolder> {
    public FeedbackListAdapter(int layoutResId, @Nullable List<FeedBackListBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackListBean.ItemBean item) {
        if (item != null) {
            List<String> issueNams = item.getFeedBackType();
            String typeStr = "";
            // A null or empty type list shows as ""; a list of "A" and "B" becomes "A B".
            if (issueNams != null && issueNams.size() > 0) {
                typeStr = TextUtils.join(" ", item.getFeedBackType());
            }
            bindText(helper, R.id.tv_feed_back_type, typeStr);
            bindText(helper, R.id.tv_feed_back_content, item.getContent());
            bindText(helper, R.id.tv_feed_back_version, item.getEdition());
            bindText(helper, R.id.tv_feed_back_time, item.getTime());
        }
    }

    /**
     * Null text becomes "" first. The version and time views place the text into their string
     * resources as the format argument; other views show it unchanged.
     */
    private void bindText(BaseViewHolder holder, int viewId, String text) {
        if (text == null) {
            text = "";
        }
        // viewId alone decides the formatting, so a new formatted field needs its own branch here.
        if (viewId == R.id.tv_feed_back_version) {
            holder.setText(viewId, mContext.getString(R.string.app_version_info_str, text));
        } else if (viewId == R.id.tv_feed_back_time) {
            holder.setText(viewId, mContext.getString(R.string.feed_back_time_str, text));
        } else {
            holder.setText(viewId, text);
        }
    }

}

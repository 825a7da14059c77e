/*
 * Binds health file entries into a list: each row shows the entry's title and subtitle and loads
 * its image through ImageLoader.loadObject. The layout id and the data come from the caller, and
 * the layout must contain the three view ids used here.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;

import java.util.List;

public class HealthFileAdapter extends BaseQuickAdapter<AppEntranceBean, BaseViewHolder> {
    public HealthFileAdapter(int layoutId, @Nullable List<AppEntranceBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppEntranceBean item) {
        helper.setText(R.id.tv_item_name, item.getTitle());
        helper.setText(R.id.tv_item_description, item.getSubTitle());
        ImageLoader.loadObject(mContext, item.getImage(), helper.getView(R.id.iv_item_icon));
    }
}

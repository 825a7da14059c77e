/*
 * Binds health record items into a cell: the item name goes to the text view and its front path
 * goes to ImageLoader.loadObject for the icon. The caller supplies the layout and the initial
 * data.
 */
package com.caldanor.lovehealthy.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.FileDataBean;

import java.util.List;

public class FragmentFileDataAdapter extends BaseQuickAdapter<FileDataBean.Record.StrategyBean.RecordItemBean, BaseViewHolder> {

    public FragmentFileDataAdapter(int layoutResId, @Nullable List<FileDataBean.Record.StrategyBean.RecordItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileDataBean.Record.StrategyBean.RecordItemBean item) {
        helper.setText(R.id.tv_health_data,item.getName());
        ImageView ivFileDataIcon=helper.getView(R.id.iv_health_data);
        ImageLoader.loadObject(mContext,item.getFrontPath(),ivFileDataIcon);
    }
}

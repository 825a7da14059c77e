/*
 * Binds each strategy item into a function cell: its name goes to the title view and its front
 * path goes to ImageLoader.loadObject for the icon.
 */
package com.caldanor.lovehealthy.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.DashTopBean;

public class DashTopFunAdapter extends BaseQuickAdapter<DashTopBean.DashTopData.StrategyBean.ItemBean,BaseViewHolder> {

    protected DashTopFunAdapter(){
        // The constructor is protected, so only code in this package or a subclass can create the
        // adapter.
        super(0);

    }

    @Override
    protected void convert(BaseViewHolder helper, DashTopBean.DashTopData.StrategyBean.ItemBean item) {
        helper.setText(R.id.tv_function_name, item.getName());
        ImageView imageView=helper.getView(R.id.iv_function_icon);
        ImageLoader.loadObject(mContext,item.getFrontPath(),imageView);
    }
}

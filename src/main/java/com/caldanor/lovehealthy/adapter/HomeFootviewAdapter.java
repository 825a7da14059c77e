/*
 * Binds activity items from the home data's strategy section: each row shows the item's name and
 * loads its front image through ImageLoader.loadObject. The constructor is protected and passes 0
 * as the layout id.
 */
package com.caldanor.lovehealthy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.HomeFragmentData;

public class HomeFootviewAdapter  extends BaseQuickAdapter<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item) {
        helper.setText(R.id.tv_activity_name,item.getName());
        ImageLoader.loadObject(mContext,item.getFrontPath(),helper.getView(R.id.iv_activity_image));
    }

    protected HomeFootviewAdapter() {
        super(0);
    }
}

/*
 * Shows one home-screen function entry per row: its name, plus an icon loaded from the entry's
 * front path.
 */
package com.caldanor.lovehealthy.adapter;

import com.caldanor.core.util.ScreenUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.HomeFragmentData;

public class MainFunAdapter extends BaseQuickAdapter<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item) {
        helper.setText(R.id.tv_function_name, item.getName());
        // The name's width is a quarter of the device height minus 20dp, written straight into the
        // existing layout params; for example, a 1920-pixel height gives 480 pixels minus
        // dpToPx(20).
        helper.getView(R.id.tv_function_name).getLayoutParams().width = MyApplication.getInstance().getDeviceHeight() / 4
                - ScreenUtils.dpToPx(20.0F);
        ImageLoader.loadObject(mContext, (Object) item.getFrontPath(), (ImageView) helper.getView(R.id.iv_function_icon));
    }

    protected MainFunAdapter() {
        super(0);
    }
}

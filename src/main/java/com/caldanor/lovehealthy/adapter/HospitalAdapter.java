/*
 * Binds hospital search results: address, name and level go straight into their text views, and
 * the distance gets a text prefix and a km suffix. The icon is loaded from its URL when one is
 * present and cleared otherwise.
 */
package com.caldanor.lovehealthy.adapter;

import android.widget.ImageView;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.SearchHospitalBean;

import java.util.List;

public class HospitalAdapter extends BaseQuickAdapter<SearchHospitalBean.BdyBean, BaseViewHolder> {

    public HospitalAdapter(int layoutId,@Nullable List<SearchHospitalBean.BdyBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHospitalBean.BdyBean item) {
        helper.setText(R.id.tv_hospital_addr,item.getAddress());
        helper.setText(R.id.tv_hospital_name,item.getName());
        helper.setText(R.id.tv_hospital_rank,item.getLevel());
        // Example: a distance of 2.5 shows "距离2.5km"; the value is neither formatted nor rounded
        // here.
        helper.setText(R.id.tv_hospital_distance,"距离"+item.getDistance()+"km");
        if(!StringUtils.isEmpty(item.getIconUrl())){
            ImageLoader.loadObject(mContext,item.getIconUrl(),helper.getView(R.id.iv_hospital_icon));
        }else{
            // Without a URL, the pending Glide request on the reused icon view is cleared and its
            // drawable removed. A recycled row then shows neither the previous hospital's icon nor
            // a late-arriving image.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_hospital_icon));
            ((ImageView) helper.getView(R.id.iv_hospital_icon)).setImageDrawable(null);
        }
    }
}

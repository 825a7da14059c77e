/*
 * Fills a doctor search row from a result bean. Hospital name, doctor name, level and expertise go
 * into four text views, and the icon URL, when present, is loaded into the avatar view.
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
import com.caldanor.lovehealthy.bean.SearchDoctorBean;

import java.util.List;

public class DoctorAdapter extends BaseQuickAdapter<SearchDoctorBean.BdyBean, BaseViewHolder> {

    public DoctorAdapter(int layoutResId, @Nullable List<SearchDoctorBean.BdyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchDoctorBean.BdyBean item) {
        helper.setText(R.id.tv_doctor_addr, item.getHospitalName());
        helper.setText(R.id.tv_doctor_name, item.getName());
        helper.setText(R.id.tv_doctor_rank, item.getLevel());
        helper.setText(R.id.tv_doctor_specialty, item.getExpertise());

        // An empty or null icon URL clears the image view.
        if (!StringUtils.isEmpty(item.getIconUrl())) {
            ImageLoader.loadObject(mContext, item.getIconUrl(), (ImageView) helper.getView(R.id.iv_doctor_icon));
        } else {
            // Glide.clear cancels any pending load on the recycled view, so an earlier doctor's
            // icon cannot arrive later; setting a null drawable then removes whatever was shown.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_doctor_icon));
            ((ImageView) helper.getView(R.id.iv_doctor_icon)).setImageDrawable(null);
        }
    }
}

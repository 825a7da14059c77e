package com.caldanor.lovehealthy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.HospitalListBean;

public class HospitalListAdapter extends BaseQuickAdapter<HospitalListBean.HospitalBean, BaseViewHolder> {

    public HospitalListAdapter() {
        super(R.layout.hospital_list_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, HospitalListBean.HospitalBean item) {
        // Null items and empty names leave the name blank. A name is shown with a bullet prefix, as "•
        // name".
        if (item != null && !StringUtils.isEmpty(item.getHosName())) {
            helper.setText(R.id.tv_hospital_name, "\u2022 " + item.getHosName());
        } else {
            helper.setText(R.id.tv_hospital_name, "");
        }
    }

}

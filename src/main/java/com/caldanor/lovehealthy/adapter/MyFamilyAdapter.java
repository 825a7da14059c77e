/*
 * Renders family-member cards from one CustomResultBean.ItemBean per row. Each card shows the
 * name, a masked ID number, the relation description, a gender and nation line, the address, and
 * an avatar chosen by gender. Missing relation, gender and address values get fallbacks.
 */
package com.caldanor.lovehealthy.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.CustomResultBean;

import java.util.List;

public class MyFamilyAdapter extends BaseQuickAdapter<CustomResultBean.ItemBean, BaseViewHolder> {

    public MyFamilyAdapter(int layoutResId, @Nullable List<CustomResultBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomResultBean.ItemBean item) {
        helper.setText(R.id.tv_family_name, item.getRealName());
        // Keeps the first four and last three characters around eleven asterisks, so
        // "ABCDEFGHIJKLMNOPQR" becomes "ABCD***********PQR". The ID must be non-null and at least
        // four characters long, or substring throws.
        String non_sensitive_idCard = item.getIdCard().substring(0, 4) + "***********" + item.getIdCard().substring(item.getIdCard().length() - 3);
        helper.setText(R.id.tv_family_idcard, non_sensitive_idCard);
        helper.setText(R.id.tv_family_type, item.getRdesc() == null ? "" : item.getRdesc());
        // A null gender is turned into "" before genderText, whose switch would otherwise throw;
        // the nation id is appended as is.
        helper.setText(R.id.tv_family_gender, genderText(item.getGender() != null ? item.getGender() : "") + " | " + item.getNationId());
        helper.setText(R.id.tv_family_addr, textOrDefault(item.getAddress()));
        if ("MALE".equals(item.getGender())) {
            loadHeaderAvatar(R.drawable.husband, helper);
        } else if ("FEMALE".equals(item.getGender())) {
            loadHeaderAvatar(R.drawable.wife, helper);
        } else {
            // Any gender other than FEMALE, including null or unknown values, gets the husband
            // avatar.
            loadHeaderAvatar(R.drawable.husband, helper);
        }
    }

    private void loadHeaderAvatar(int svg, BaseViewHolder helper) {
        ImageLoader.loadWithThumbnail(mContext,
                svg,
                R.drawable.head_icon,
                (ImageView) helper.getView(R.id.iv_family_header));
    }

    private String genderText(String key) {
        String genderText = "";
        switch (key) {
            case "MALE":
                genderText = "男";
                break;
            case "FEMALE":
                genderText = "女";
                break;
            default:
                break;

        }
        return genderText;
    }
    /**
     * Null or empty addresses show the fixed placeholder text instead of a blank.
     */
    private String textOrDefault(String personalSex) {
        return TextUtils.isEmpty(personalSex) ? "未填写" : personalSex;
    }
}

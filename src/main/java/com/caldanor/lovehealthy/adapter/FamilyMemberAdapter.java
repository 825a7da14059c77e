/*
 * Shows family member avatars, at most seven of them. For the member whose rcode is "01", the
 * avatar comes from the stored head portrait preference and falls back to an image picked by the
 * stored own gender. Other members get an image picked by their own gender, and loadAvatar hands
 * the result to a circular thumbnail loader.
 */
package com.caldanor.lovehealthy.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.CustomResultBean;

public class FamilyMemberAdapter extends BaseQuickAdapter<CustomResultBean.ItemBean, BaseViewHolder> {


    protected FamilyMemberAdapter() {
        super(0);
    }

    @Override
    public int getItemCount() {
        // Caps the shown count at 7 even when more data is held, so 10 items show as 7.
        if (super.getItemCount() > 7) {
            return 7;
        }
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomResultBean.ItemBean item) {
        if (item != null) {
            Object obj = null;
            if ("01".equals(item.getRcode())) {
                String userIcon = (String) PreferenceUtils.getDefaultPreference("userheadportrait", "");
                if (!StringUtils.isEmpty(userIcon)) {
                    obj = userIcon;
                } else {
                    String gender = (String) PreferenceUtils.getDefaultPreference("owngender", "");
                    if ("MALE".equals(gender)) {
                        obj = R.drawable.husband;
                    } else if ("FEMALE".equals(gender)) {
                        obj = R.drawable.wife;
                    }
                }
            } else if ("MALE".equals(item.getGender())) {
                obj = R.drawable.husband;
            } else if ("FEMALE".equals(item.getGender())) {
                obj = R.drawable.wife;
            }
            // obj stays null when no branch matches, for example when gender is neither MALE nor
            // FEMALE, and is passed on unchanged.
            loadAvatar(helper, obj);
        }

    }

    private void loadAvatar(BaseViewHolder helper, Object obj) {
        ImageView iv = helper.getView(R.id.family_member_icon);
        iv.setDrawingCacheEnabled(true);
        // The view's current drawable serves as the placeholder, so the previous avatar stays
        // until the new one loads.
        Drawable placeHolder = iv.getDrawable();
        iv.setDrawingCacheEnabled(false);
        ImageLoader.loadCircleThumbnailDrawable(mContext, obj, 1.0f, placeHolder, iv);
    }
}

/*
 * Shows each permission description as one row of text, formatted by SpanUtils with a leading
 * margin.
 */
package com.caldanor.lovehealthy.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;

import java.util.List;

public class ThirdPartyAuthPermissionListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ThirdPartyAuthPermissionListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null or empty string skips the call, so the recycled row keeps the text it held
        // before.
        if (!StringUtils.isEmpty(item)) {
            TextView tvPermissionContent = helper.getView(R.id.tv_permission_content);
            SpanUtils.setLeadingMargin(tvPermissionContent, item, 0, 7);
        }
    }
}

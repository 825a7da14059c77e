/*
 * Binds health information rows from fragment_dash_item: three HTML-formatted text fields and a
 * rounded cover thumbnail. The divider under a row is managed only when showDivider is set, and it
 * is then hidden on the last row.
 */
package com.caldanor.lovehealthy.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;

public class FragmentDashAdapter extends BaseQuickAdapter<HealthyInfoListBean.ItemBean, BaseViewHolder> {

    private boolean showDivider;

    private  int cornerRadiusPx;
    public FragmentDashAdapter(boolean showDivider) {
        super(R.layout.fragment_dash_item);
        this.showDivider = showDivider;
        // The 4dp corner radius is converted to pixels once and reused for every cover.
        cornerRadiusPx= ScreenUtils.dpToPx(4);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthyInfoListBean.ItemBean item) {
        if (showDivider) {
            View line = helper.getView(R.id.divider_line_view);
            // Comparing with getItemCount() - 1 hides the divider on the last row, for example row
            // 9 of 10; both branches set visibility, so recycled rows recover.
            if (helper.getLayoutPosition() == getItemCount() - 1) {
                line.setVisibility(View.GONE);
            } else {
                helper.getView(R.id.divider_line_view).setVisibility(View.VISIBLE);
            }
        }
        if (item != null) {
            setHtmlText(helper, R.id.tv_dash_name, item.getNam());
            setHtmlText(helper, R.id.tv_author_name, item.getPla());
            setHtmlText(helper, R.id.tv_read_num, item.getSho());
            ImageLoader.loadRoundedThumbnail(mContext, item.getCov(), 1.0f, R.drawable.default_rectangle_icon, (ImageView) helper.getView(R.id.iv_dashboard),cornerRadiusPx);
        }
    }

    /**
     * Null or empty text becomes "" before parsing, so Html.fromHtml always gets a string.
     */
    private void setHtmlText(BaseViewHolder helper, int resId, String text) {
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        Spannable value;
        // From API 24 the overload with a flag is used in legacy mode; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            value = (Spannable) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            value = (Spannable) Html.fromHtml(text);
        }
        helper.setText(resId, value);
    }


}

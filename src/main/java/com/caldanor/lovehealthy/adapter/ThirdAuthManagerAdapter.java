/*
 * Lists third-party apps the user has authorized, showing logo, name, grant time and granted
 * scopes, with a cancel button on each row. Cancel taps go, with the row's bean, to a listener set
 * through setListener.
 */
package com.caldanor.lovehealthy.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;

import java.util.List;

public class ThirdAuthManagerAdapter extends BaseQuickAdapter<ThirdAppAuthBean, BaseViewHolder> {
    private OnAuthCancelListener listener;

    public ThirdAuthManagerAdapter(@Nullable List<ThirdAppAuthBean> data) {
        super(R.layout.third_app_auth_manager_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdAppAuthBean item) {
        // A null bean returns before any view is touched, so the recycled row keeps what it showed
        // before.
        if (item == null) {
            return;
        }
        ImageLoader.loadWithPlaceholder(mContext,
                textOrEmpty(item.getLogoUrl()),
                R.drawable.default_square_icon,
                (ImageView) helper.getView(R.id.iv_app_logo));
        helper.setText(R.id.tv_app_name, textOrEmpty(item.getName()));
        // The grant time is inserted into the auth_app_time_str format, and a missing time becomes
        // "" rather than the text null.
        helper.setText(R.id.tv_auth_app_time, mContext.getString(R.string.auth_app_time_str,textOrEmpty(item.getGrantTime())));
        String[] content = item.getContent();
        if (content != null) {
            // Scopes are joined with a full-width comma, so ["a","b"] gives "a，b". A null array
            // puts "" into the format string.
            helper.setText(R.id.tv_auth_app_content, mContext.getString(R.string.auth_app_content_str,TextUtils.join("，",content)));
        } else {
            helper.setText(R.id.tv_auth_app_content, mContext.getString(R.string.auth_app_content_str, ""));
        }
        // The click handler is replaced on each bind and captures this row's bean. The listener is
        // read at click time, so setListener may be called after binding, and a tap with no
        // listener does nothing.
        helper.getView(R.id.tv_cancel_auth).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelAuth(item);
            }
        });
    }

    private String textOrEmpty(String value) {
        return StringUtils.isEmpty(value) ? "" : value;
    }

    public void setListener(OnAuthCancelListener listener) {
        this.listener = listener;
    }

    public interface OnAuthCancelListener {
        void onCancelAuth(ThirdAppAuthBean bean);
    }
}

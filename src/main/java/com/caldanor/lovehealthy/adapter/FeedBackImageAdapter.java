/*
 * Shows feedback pictures in one of two modes fixed at construction. Mode 0 treats getPicUrl as a
 * local file path and shows a clear button; mode 1 loads getPicUrl directly and hides the button.
 * Each bind attaches a FeedBackImageClickListener for the item to the clear button.
 * setDeleteListener stores the OnDeleteListener in a package-private field.
 */
package com.caldanor.lovehealthy.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.FeedBackImageBean;

import java.io.File;
import java.util.List;

public class FeedBackImageAdapter extends BaseQuickAdapter<FeedBackImageBean, BaseViewHolder> {

    private int mode;
    OnDeleteListener deleteListener;

    public FeedBackImageAdapter(int layoutResId, @Nullable List<FeedBackImageBean> data, int mode) {
        super(layoutResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(final BaseViewHolder helper, FeedBackImageBean item) {
        final ImageView clearbtn = helper.getView(R.id.iv_clear);
        clearbtn.setOnClickListener(new FeedBackImageClickListener(this, item));
        // A mode other than 0 or 1 loads no picture and leaves the clear button's visibility as
        // the layout or an earlier bind left it.
        switch (mode) {
            case 0:
                if (!StringUtils.isEmpty(item.getPicUrl())) {
                    final File file = new File(item.getPicUrl());
                    ImageLoader.loadObject(mContext, file, (ImageView) helper.getView(R.id.iv_pic));
                }
                clearbtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                ImageLoader.loadObject(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_pic));
                clearbtn.setVisibility(View.GONE);
                break;
        }
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(FeedBackImageBean item);
    }
}

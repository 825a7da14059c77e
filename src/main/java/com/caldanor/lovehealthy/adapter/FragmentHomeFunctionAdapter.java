/*
 * Binds home-page function entries into a RecyclerView, first giving each item an equal share of a
 * screen dimension and then filling it according to a display mode fixed at construction. Mode 0
 * shows a title, an optional corner label and an icon, which switches to a gray image when the
 * entry is not in use. Mode 1 shows a title and an icon, and mode 2 shows only a wide image. Icons
 * come either from a URL or from a drawable named by the entry when it is marked local.
 * setViewLayout applies only positive size and margin values.
 */
package com.caldanor.lovehealthy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;

import java.util.List;

/**
 * 首页功能入口适配器
 * 支持三种显示模式（0、1、2），每种模式使用不同的布局和图片加载方式
 */
public class FragmentHomeFunctionAdapter extends BaseQuickAdapter<AppEntranceBean, BaseViewHolder> {

    /**
     * 功能入口项宽度
     * 根据屏幕尺寸计算得出
     */
    private int itemWidth;
    
    /**
     * 计算项宽度时从屏幕宽度中扣除的间距
     */
    private int spacing;
    
    /**
     * 功能入口列数
     * 用于将可用宽度平均分配给每一项
     */
    private float columnCount;

    /**
     * 显示模式（0、1、2）
     */
    private int displayMode;

    /**
     * 默认图标大小
     * 功能入口图标的显示尺寸
     */
    private int defaultIconSize;
    
    /**
     * 图标上边距
     * 图标与顶部边界的间距
     */
    private int iconTopMargin;
    
    /**
     * 图标实际显示大小
     * 最终应用到UI的图标尺寸
     */
    private int iconSize;

    /**
     * 构造函数
     * 初始化适配器参数并计算默认布局尺寸
     * @param layoutResId 布局资源ID
     * @param spacing 计算项宽度时扣除的间距
     * @param columnCount 功能入口列数
     * @param data 功能入口数据列表
     * @param displayMode 显示模式（0、1、2）
     */
    public FragmentHomeFunctionAdapter(int layoutResId, int spacing, float columnCount, @Nullable List<AppEntranceBean> data, int displayMode) {
        super(layoutResId, data);
        this.spacing = spacing;
        this.columnCount = columnCount;
        this.displayMode = displayMode;
        // Both sizes are converted to pixels once, here. Mode 0 applies iconTopMargin to the icon
        // and copies defaultIconSize into iconSize.
        this.iconTopMargin = ScreenUtils.dpToPx(12.0F);
        this.defaultIconSize = ScreenUtils.dpToPx(50.0F);
    }

    /**
     * 绑定数据到视图
     * 根据显示模式设置不同的视图样式
     * @param helper ViewHolder帮助类
     * @param item 功能入口项数据
     */
    @Override
    protected void convert(BaseViewHolder helper, AppEntranceBean item) {
        // 计算功能项宽度
        itemWidth = (int) ((MyApplication.getInstance().getDeviceHeight() - ScreenUtils.dpToPx(spacing)) / columnCount);
        // Example: with a device value of 1080 px, dpToPx(spacing) giving 60 px and columnCount 4,
        // itemWidth is (1080 - 60) / 4 = 255 px. The item's existing layout params are changed in
        // place.
        helper.itemView.getLayoutParams().width = itemWidth;

        TextView tvFunName = helper.getView(R.id.tv_function_name);
        ImageView ivIcon = helper.getView(R.id.iv_function_icon);
        TextView tvLabel = helper.getView(R.id.tv_function_corner);

        // Any mode other than 0, 1 or 2 only gets the width set and leaves the views as inflated.
        switch (displayMode) {
            case 0:
                // safeText turns a null or empty title into an empty string, so a recycled row is
                // cleared.
                tvFunName.setText(safeText(item.getTitle()));
                helper.itemView.setPadding(0, 0, 0, 0);
                iconSize = defaultIconSize;
                // Makes the icon a square of defaultIconSize with a top margin of iconTopMargin;
                // the zero arguments leave the other margins unchanged.
                setViewLayout(ivIcon, iconSize, iconSize, 0, iconTopMargin, 0, 0);
                // A corner label needs a non-empty ssp value. Otherwise it is hidden with GONE, so
                // it takes no space.
                if (!StringUtils.isEmpty(item.getSsp())) {
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(item.getSsp());
                    // The label is at most half the item width, for example 127 px for a 255 px
                    // item.
                    tvLabel.setMaxWidth(itemWidth / 2);
                    setViewLayout(tvLabel, 0, 0, -iconSize / 2, 0, 0, 0);
                } else {
                    tvLabel.setVisibility(View.GONE);
                }

                // An entry that is not in use always loads the gray image from a URL, whatever
                // isLocal says.
                if (item.isUse()) {
                    if (!item.isLocal()) { // 远程资源
                        ImageLoader.loadWithPlaceholder(mContext, item.getImage(), R.drawable.default_square_icon, helper.getView(R.id.iv_function_icon));
                    } else {
                        // getIdentifier looks up the image value as a drawable name in this
                        // package and yields 0 for an unknown name.
                        ImageLoader.loadResId(mContext, mContext.getResources().getIdentifier(item.getImage(), "drawable", mContext.getPackageName()), helper.getView(R.id.iv_function_icon));
                    }
                } else {
                    ImageLoader.loadWithPlaceholder(mContext, item.getGrayImage(), R.drawable.default_square_icon, helper.getView(R.id.iv_function_icon));
                }
                break;

            case 1:
                // Unlike mode 0, the title is set as it is, without safeText.
                helper.setText(R.id.tv_function_name, item.getTitle());
                if (!item.isLocal()) {
                    ImageLoader.loadWithPlaceholder(mContext, item.getImage(), R.drawable.default_square_icon, helper.getView(R.id.iv_function_icon));
                } else {
                    ImageLoader.loadResId(mContext, mContext.getResources().getIdentifier(item.getImage(), "drawable", mContext.getPackageName()), helper.getView(R.id.iv_function_icon));
                }
                break;

            case 2:
                // The icon's parent must be a LinearLayout for the cast below, and the image is
                // stretched to the full item width.
                ImageView ivTopSmallFunction = helper.getView(R.id.iv_function_icon);
                ((LinearLayout.LayoutParams) ivTopSmallFunction.getLayoutParams()).width = itemWidth;
                ImageLoader.loadWithPlaceholder(mContext, item.getImage(), R.drawable.default_rectangle_icon, ivTopSmallFunction);
                break;
        }
    }

    /**
     * 设置视图布局参数
     * 支持TextView和ImageView的布局参数设置，只应用大于0的值
     * @param view 要设置布局的视图
     * @param leftWidth 宽度值
     * @param topHeight 高度值
     * @param leftMargin 左边距
     * @param topMargin 上边距
     * @param rightMargin 右边距
     * @param bottomMargin 下边距
     */
    private void setViewLayout(Object view, int leftWidth, int topHeight, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams2 = null;
        // The parameter is typed Object so that both kinds of view can be passed. Anything that is
        // neither a TextView nor an ImageView returns without any change.
        if (view instanceof TextView) {
            // The cast requires the view to sit inside a RelativeLayout.
            layoutParams2 = (RelativeLayout.LayoutParams) ((TextView) view).getLayoutParams();
        } else if (view instanceof ImageView) {
            layoutParams2 = (RelativeLayout.LayoutParams) ((ImageView) view).getLayoutParams();
        }

        // The method also returns here when the view has no layout params yet.
        if (layoutParams2 == null) {
            return;
        }

        // Each value is applied only when it is greater than zero, so zero or negative arguments
        // keep whatever the layout already had.
        if (leftWidth > 0) {
            layoutParams2.width = leftWidth;
        }

        if (topHeight > 0) {
            layoutParams2.height = topHeight;
        }

        if (leftMargin > 0) {
            layoutParams2.leftMargin = leftMargin;
        }

        if (rightMargin > 0) {
            layoutParams2.rightMargin = rightMargin;
        }

        if (topMargin > 0) {
            layoutParams2.topMargin = topMargin;
        }

        if (bottomMargin > 0) {
            layoutParams2.bottomMargin = bottomMargin;
        }
    }

    /**
     * 安全处理文本
     * 空文本返回空字符串
     * @param text 原始文本
     * @return 处理后的文本
     */
    private String safeText(String text) {
        // StringUtils.isEmpty decides, so null and empty input give the same empty result.
        return StringUtils.isEmpty(text) ? "" : text;
    }
}

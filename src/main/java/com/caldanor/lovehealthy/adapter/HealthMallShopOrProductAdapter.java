/*
 * Binds a mixed health mall list in which each item's type picks one of five layouts registered in
 * the constructor. convert switches on the holder's view type and fills texts through
 * prefix/suffix helpers that blank the view when the core text is empty. It sizes hot service and
 * function cells from a screen dimension. Shop covers load asynchronously, and the load callback
 * shows or hides the shop's first character as a text fallback. Row taps open the item through
 * AppNavigator, except on the more row, which calls an optional MoreClickListener.
 */
package com.caldanor.lovehealthy.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.HealthMallItemBean;
import com.caldanor.lovehealthy.util.AppNavigator;

import java.util.List;

/**
 * 健康商城商家和商品适配器
 * 支持多种项目类型的展示：
 * 1. 商家项目：显示商家封面、名称、类型、评分、距离等信息
 * 2. 商品项目：显示商品价格、原价、名称、销量等信息
 * 3. 更多项目：显示查看更多的入口
 * 4. 热门服务：显示热门服务项目
 * 5. 功能项目：显示健康商城功能入口
 */
public class HealthMallShopOrProductAdapter extends BaseMultiItemQuickAdapter<HealthMallItemBean, BaseViewHolder> {

    /**
     * 查看更多点击监听器
     * 用于处理"查看更多"按钮点击事件
     */
    private MoreClickListener moreClickListener;

    /**
     * 构造函数
     * 初始化多类型适配器，设置不同项目类型对应的布局资源
     * 
     * @param data 数据列表
     */
    public HealthMallShopOrProductAdapter(List<HealthMallItemBean> data) {
        // The numbers 1 to 5 registered here are the same values convert switches on, so a new
        // type needs both a layout here and a case there.
        super(data);
        // 添加不同类型的布局资源：1-商家，2-商品，3-更多，4-热门服务，5-功能
        addItemType(1, R.layout.health_mall_recommend_shop_view);
        addItemType(2, R.layout.health_mall_recommend_product_view);
        addItemType(3, R.layout.health_mall_recommend_shop_more_view);
        addItemType(4, R.layout.health_mall_hot_service_item);
        addItemType(5, R.layout.health_mall_function_item);
    }

    /**
     * 设置带前缀后缀的文本
     * 只有当文本不为空时才添加前缀和后缀
     * 
     * @param textView 目标TextView
     * @param text 核心文本内容
     * @param prefix 前缀文本
     * @param suffix 后缀文本
     */
    final void setTextWithAffixes(TextView textView, String text, String prefix, String suffix) {
        // Empty core text gives an empty string, so a recycled view is cleared and prefix or
        // suffix never appear alone; for example, text "99" with prefix "¥" gives "¥99".
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(text)) {
            stringBuilder.append(prefix);
            stringBuilder.append(text);
            stringBuilder.append(suffix);
        }
        textView.setText(stringBuilder.toString());
        stringBuilder.setLength(0);
    }

    /**
     * 绑定数据到视图
     * 根据项目类型设置不同的视图内容
     * 
     * @param helper ViewHolder帮助类
     * @param item 健康商城项目数据
     */
    @Override
    protected void convert(BaseViewHolder helper, HealthMallItemBean item) {
        // A null item is skipped entirely, leaving whatever the recycled view already shows.
        if (item == null) {
            return;
        }

        String title = item.getTit();

        // Item types other than 1 to 5 bind nothing.
        switch (helper.getItemViewType()) {
            case 2: // 商品
                setTextWithAffixes((TextView) helper.getView(R.id.tv_current_price), item.getPri(), "¥", "");
                setTextWithAffixes((TextView) helper.getView(R.id.tv_original_price), item.getOpr(), "¥", "");
                setTextWithAffixes((TextView) helper.getView(R.id.tv_product_name), item.getTit(), "", "");
                // Concatenation makes the quantity a non-empty string, so the "已售" prefix is
                // always shown, for example "已售12".
                setTextWithAffixes((TextView) helper.getView(R.id.tv_sold_num), item.getQty() + "", "已售", "");
                helper.itemView.setOnClickListener(v -> {
                    AppNavigator.openHealthMallItem(mContext, item);
                });

                break;
            case 1: // 商家
                // A shop row uses only the first character of the title as the fallback text for
                // its cover.
                if (!StringUtils.isEmpty(title) && title.length() > 0) {
                    title = title.substring(0, 1);
                }
                // Loading the cover also installs a click handler on the image, so both the row
                // and the cover open the item.
                loadShopCover(item, (ImageView) helper.getView(R.id.recommend_shop_cover_pic),
                        (TextView) helper.getView(R.id.recommend_shop_first_word), title);
                setTextWithAffixes((TextView) helper.getView(R.id.recommend_shop_name), item.getTit(), "", "");
                setTextWithAffixes((TextView) helper.getView(R.id.recommend_shop_type), item.getSut(), "", "");
                setTextWithAffixes((TextView) helper.getView(R.id.recommend_shop_scope), item.getScr(), "", "分");
                setTextWithAffixes((TextView) helper.getView(R.id.recommend_shop_distance), StringUtils.formatDistance(item.getDst()), "", "");
                // A shop without a score shows an empty rating bar. The rating bar is capped at 5.
                helper.setRating(R.id.recommend_shop_rating_bar, StringUtils.isEmpty(item.getScr()) ? 0f : Float.valueOf(item.getScr()), 5);
                helper.itemView.setOnClickListener(v -> {
                    AppNavigator.openHealthMallItem(mContext, item);
                });
                break;
            case 3: // 更多
                // Example: a count of 3 shows "查看其他3个优惠服务 >" and makes the row clickable, while 0
                // or less shows "没有更多了".
                int cnt = item.getMoreNum();
                if (cnt > 0) {
                    helper.itemView.setOnClickListener(v -> {
                        if (moreClickListener != null) {
                            moreClickListener.onMoreClick();
                        }
                    });
                    setTextWithAffixes((TextView) helper.getView(R.id.tv_more), cnt + "", "查看其他", "个优惠服务 >");
                } else {
                    setTextWithAffixes((TextView) helper.getView(R.id.tv_more), "没有更多了", "", "");
                    // The listener is removed because the holder may have been a clickable more
                    // row before it was recycled.
                    helper.itemView.setOnClickListener(null);
                }
                break;
            case 4: // 热门服务
                // Two cards per row: with a device value of 1080 px and dpToPx(31) = 93 px, each
                // card is (1080 - 93) / 2 = 493 px wide, since integer division drops the half.
                int width = (MyApplication.getInstance().getDeviceHeight() - ScreenUtils.dpToPx(31.0F)) / 2;
                helper.itemView.getLayoutParams().width = width;

                String imgUrl = item.getImg();
                // A null or empty image value becomes an empty string before loading. For local
                // images, that same string is looked up as a drawable name.
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = "";
                }

                ImageView ivIcon = helper.getView(R.id.iv_hot_service_icon);
                if (!item.isLocal()) {
                    ImageLoader.loadWithPlaceholder(mContext, imgUrl, R.drawable.hot_service_default_icon, ivIcon);
                } else {
                    // getIdentifier returns 0 when no drawable of that name exists.
                    int resId = mContext.getResources().getIdentifier(imgUrl, "drawable", mContext.getPackageName());
                    ImageLoader.loadResId(mContext, resId, ivIcon);
                }
                // The icon is made square at the full card width.
                setViewSize(ivIcon, width, width);

                setFormattedText(helper.getView(R.id.tv_hot_service_name), item.getTit(), "", "");
                setFormattedText(helper.getView(R.id.tv_hot_service_shop), item.getSut(), "", "");
                setFormattedText(helper.getView(R.id.tv_current_price), item.getPri(), "\u00a5", "");
                setFormattedText(helper.getView(R.id.tv_original_price), item.getOpr(), "\u00a5", "");
                setFormattedText(helper.getView(R.id.tv_distance), StringUtils.formatDistance(item.getDst()), "", "");

                helper.itemView.setOnClickListener(v -> {
                    AppNavigator.openHealthMallItem(mContext, item);
                });
                break;
            case 5: // 功能
                // The title grows with the screen width over 1080 px, e.g. 1.5 times at 1620 px.
                float ratio = MyApplication.getInstance().getDeviceHeight() / 1080f;
                // Five cells per row: with a device value of 1080 px and dpToPx(32) = 96 px,
                // fWidth is (1080 - 96) / 5 = 196 px. With dpToPx(18) = 54 px, the icon is then
                // 142 px square.
                int fWidth = (MyApplication.getInstance().getDeviceHeight() - ScreenUtils.dpToPx(32.0F)) / 5;
                helper.itemView.getLayoutParams().width = fWidth;
                int iconSize = fWidth - ScreenUtils.dpToPx(18.0F);

                TextView tvTitle = helper.getView(R.id.tv_function_name);
                // An empty title leaves the text view as it was.
                if (!StringUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
                if (ratio > 1) {
                    // setTextSize(float) takes the value in sp, so a ratio of 1.5 gives 18 sp.
                    tvTitle.setTextSize(ratio * 12);
                }
                if (!item.isLocal()) {
                    ImageLoader.loadWithPlaceholder(mContext, item.getImg(), R.drawable.default_square_icon, (ImageView) helper.getView(R.id.iv_function_icon));
                } else {
                    ImageLoader.loadResId(mContext, mContext.getResources().getIdentifier(item.getImg(), "drawable", mContext.getPackageName()), (ImageView) helper.getView(R.id.iv_function_icon));
                }
                setViewSize((ImageView) helper.getView(R.id.iv_function_icon), iconSize, iconSize);
                helper.itemView.setOnClickListener(v -> {
                    AppNavigator.openHealthMallItem(mContext, item);
                });
                break;
        }
    }

    /**
     * 设置视图大小
     * 
     * @param iv 要设置大小的ImageView
     * @param leftWidth 宽度
     * @param topWidth 高度
     */
    private void setViewSize(ImageView iv, int leftWidth, int topWidth) {
        // Changes the view's existing layout params object and creates no new one, so the view
        // must already have params.
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();

        layoutParams.width = leftWidth;
        layoutParams.height = topWidth;
    }

    /**
     * 设置格式化文本
     * 当文本不为空时添加前缀和后缀
     * 
     * @param textView 目标TextView
     * @param text 核心文本内容
     * @param prefix 前缀文本
     * @param suffix 后缀文本
     */
    private void setFormattedText(TextView textView, String text, String prefix, String suffix) {
        // Behaves like setTextWithAffixes: empty core text clears the view, and otherwise prefix,
        // text and suffix are joined.
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(text)) {
            stringBuilder.append(prefix);
            stringBuilder.append(text);
            stringBuilder.append(suffix);
        }
        textView.setText(stringBuilder.toString());
        stringBuilder.setLength(0);
    }

    /**
     * 加载商家封面图片
     * 成功时隐藏首字符，失败时显示首字符
     * 
     * @param item 商家项目数据
     * @param iv 显示封面的ImageView
     * @param textView 显示首字符的TextView
     * @param title 商家名称首字符
     */
    private void loadShopCover(HealthMallItemBean item, ImageView iv, TextView textView, String title) {
        // The cover loads with recommend_shop_default_icon as its placeholder and a callback that
        // reports success or failure.
        ImageLoader.loadRoundedWithCallback(mContext, item.getImg(), iv, R.drawable.recommend_shop_default_icon, 5, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onFailure() {
                // 图片加载失败，显示首字符
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(() -> {
                        // Text is only changed through runOnUiThread, and only when mContext is an
                        // Activity; with any other context the fallback text keeps what it had.
                        setTextWithAffixes(textView, title, "", "");
                    });
                }
            }

            @Override
            public void onSuccess() {
                // 图片加载成功，隐藏首字符
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(() -> {
                        // On success the fallback text is emptied, because setTextWithAffixes
                        // blanks the view for empty text.
                        setTextWithAffixes(textView, "", "", "");
                    });
                }
            }
        });
        // The cover has its own click listener, which opens the same item as a row tap.
        iv.setOnClickListener(v -> {
            AppNavigator.openHealthMallItem(mContext, item);
        });
    }

    /**
     * 设置查看更多点击监听器
     * 
     * @param listener 点击监听器
     */
    public void setMoreClickListener(MoreClickListener listener) {
        // May be set to null, in which case taps on the more row do nothing.
        this.moreClickListener = listener;
    }

    /**
     * 查看更多点击监听器接口
     * 用于处理"查看更多"按钮的点击事件
     */
    public interface MoreClickListener {
        /**
         * 查看更多项目点击回调
         */
        void onMoreClick();
    }
}

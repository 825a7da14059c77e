/*
 * Binds a mixed home and health-mall feed in a RecyclerView, where each MultipleItem's view type
 * picks one of the layouts registered in the constructor and convert() fills it with banners,
 * function grids, a paged function pager, an info list or a fixed grid of one to five pictures.
 * Most picture templates first call applyTemplateSpacing for margins, padding and the optional
 * header, then call loadEntranceImage, which loads the image, sets a click to AppNavigator and
 * sizes the view through sizeImageView. All of these sizes come from screenWidth and dp constants.
 * Health-mall rows use bindHealthMallHeader and loadHealthMallImage instead. State shared across
 * binds includes the three banner references, which the host's visibility setters act on only
 * after that banner row has been bound. It also includes functionAdapter, which each function-list
 * bind replaces, and the indicator fields that bindSubFunctions fills before handing this adapter
 * to its scroll listener.
 */
package com.caldanor.lovehealthy.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.HealthMallImageBannerEntry;
import com.caldanor.lovehealthy.bean.HealthMallItemBean;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;
import com.caldanor.lovehealthy.bean.ImageBannerEntry;
import com.caldanor.lovehealthy.bean.LinkBean;
import com.caldanor.lovehealthy.bean.MultipleItem;
import com.caldanor.lovehealthy.bean.NewImageBannerEntry;
import com.caldanor.lovehealthy.util.AppNavigator;
import com.caldanor.lovehealthy.view.GalleryPageTransformer;
import com.caldanor.lovehealthy.view.MallGalleryPageTransformer;
import com.caldanor.lovehealthy.view.ScrollIndicatorView;
import com.kelin.banner.view.BannerIndicator;
import com.kelin.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseMultiItemQuickAdapter picks the layout for a row from the MultipleItem's item type, so every
 * item type put in the data must be one of the ITEM_TYPE_ codes registered below.
 */
public class HomePageAdapter extends BaseMultiItemQuickAdapter<MultipleItem,BaseViewHolder> {
    /**
     * Stays null until setRetryListener is called; the no-network row checks for null before
     * calling it.
     */
    private OnRetryListener retryListener;
    /**
     * Holds the banner view from the most recent top-banner bind so setTopBannerUserVisible can
     * reach it; it stays null until such a row with a non-empty list is bound.
     */
    private BannerView topBannerView;
    /**
     * Kept from the most recent new-style banner bind; nothing in this class reads it after
     * assignment.
     */
    private BannerView newBannerView;
    /**
     * Holds the health-mall banner from the most recent bind with a non-empty list, for
     * setHealthMallBannerUserVisible.
     */
    private BannerView healthMallBannerView;
    /**
     * Column count for the non-scrolling sub-function grid; it is also passed to every
     * FragmentHomeFunctionAdapter built in bindSubFunctions.
     */
    private int subFunSpanCount = 4;
    /**
     * Reassigned by the main-function, multi-roll and sub-function binds, so it always refers to
     * whichever of those lists was bound last.
     */
    private FragmentHomeFunctionAdapter functionAdapter = null;
    /**
     * Set in bindSubFunctions to the scrollable width of the sub-function grid: ceil(items / 2)
     * columns times screenWidth / 4, e.g. 11 items on a 1080 px width gives 6 * 1080 / 4 = 1620.
     */
    int indicatorRange = 0;
    /**
     * Starts at 0 and is passed as the offset to setScrollPosition; this class only reads it, and
     * it is package-visible to code holding this adapter.
     */
    int indicatorOffset = 0;
    //回调接口
    public interface OnRetryListener {
        /**
         * Called only when the user taps the no-network row while CaldanorNetUtil reports a
         * connection.
         */
        public void onRetry();
    }
    /**
     * Read once when the adapter is constructed, so later changes to the application's value are
     * not picked up; every width in sizeImageView, sizeBannerView and the indicator range is
     * derived from it.
     */
    int screenWidth = MyApplication.getInstance().getDeviceHeight();
    /**
     * Kept in dp: it is passed as the top banner's side-page value and converted with dpToPx when
     * the banner height is computed.
     */
    private int bannerMarginDp = 20;
    /**
     * Converted to pixels once at construction; used as the standard card margin and side padding
     * throughout.
     */
    private int marginSmall = ScreenUtils.dpToPx(12); //dp
    private int marginLarge = ScreenUtils.dpToPx(16); //dp

    /**
     * Each constant is registered with a layout in the constructor and handled by a case in
     * convert, so a new type needs both an addItemType line and a case; values must stay distinct.
     */
    private static final int ITEM_TYPE_NO_NETWORK = 0;
    private static final int ITEM_TYPE_BANNERVIEW = 1;
    private static final int ITEM_TYPE_MAIN_FUN = 2;
    private static final int ITEM_TYPE_SUB_FUN = 3;
    private static final int ITEM_TYPE_RECOMMEND = 4;
    private static final int ITEM_TYPE_ONE_PIC = 5;
    private static final int ITEM_TYPE_MALL_ONE_PIC = 6;
    private static final int ITEM_TYPE_TWO_PIC = 7;
    private static final int ITEM_TYPE_THREE_PIC = 8;
    private static final int ITEM_TYPE_THREE_2_U_DOWN = 9;
    private static final int ITEM_TYPE_THREE_DOWN_2_U = 10;
    private static final int ITEM_TYPE_FOUR_PIC = 11;
    private static final int ITEM_TYPE_MULTI_ROLL = 12;
    private static final int ITEM_TYPE_MALL_BANNER = 13;
    private static final int ITEM_TYPE_MALL_SUB_FUN = 14;
    private static final int ITEM_TYPE_MALL_SHOW_HEALTY_COIN = 15;
    private static final int ITEM_TYPE_MALL_HOT_SERVICE = 16;
    private static final int ITEM_TYPE_MALL_RECOMMEND_SHOP = 17;
    private static final int ITEM_TYPE_BANNER_NEWVIEW = 18;
    private static final int ITEM_TYPE_THREE_DOWN_2_UTWO = 19;
    private static final int ITEM_TYPE_FOUR_2011 = 20;
    private static final int ITEM_TYPE_FIVE_3U2D = 21;
    private static final int ITEM_TYPE_TWO_PIC31 = 22;

    /**
     * Passes the data list to the base adapter and maps every view type to its layout; some types
     * share a layout and differ only in how convert sizes and spaces the same view ids.
     */
    public HomePageAdapter(List<MultipleItem> data) {
        super(data);
        addItemType(HomePageAdapter.ITEM_TYPE_NO_NETWORK,R.layout.template_no_network);//无网络提示
        addItemType(HomePageAdapter.ITEM_TYPE_BANNERVIEW,R.layout.template_banner_view);//banner
        addItemType(HomePageAdapter.ITEM_TYPE_MAIN_FUN,R.layout.template_main_fun_view);//主要功能
        addItemType(HomePageAdapter.ITEM_TYPE_SUB_FUN,R.layout.template_sub_fun_view);//次要功能
        addItemType(HomePageAdapter.ITEM_TYPE_ONE_PIC,R.layout.template_one_pic_view);//一个图片
        // Reuses the ONE_PIC layout, so the same iv_one_image and title ids are available, but
        // convert applies spacing, SIZE_TYPE_ONE_PIC and title/subtitle text here.
        addItemType(HomePageAdapter.ITEM_TYPE_MALL_ONE_PIC, R.layout.template_one_pic_view);//一个图片
        addItemType(HomePageAdapter.ITEM_TYPE_TWO_PIC,R.layout.template_two_pic_view);//二个图片
        addItemType(HomePageAdapter.ITEM_TYPE_THREE_PIC,R.layout.template_three_pic_view);//三个图片
        addItemType(HomePageAdapter.ITEM_TYPE_THREE_2_U_DOWN,R.layout.template_three_2_u_d_view);//三个图片 倒T型
        addItemType(HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_U,R.layout.template_three_u_2_d_view);//三个图片 T型
        addItemType(HomePageAdapter.ITEM_TYPE_FOUR_PIC,R.layout.template_four_pic_view);//四个图片
        addItemType(HomePageAdapter.ITEM_TYPE_MULTI_ROLL,R.layout.template_multi_roll_view);//多行滚动
        addItemType(HomePageAdapter.ITEM_TYPE_RECOMMEND,R.layout.template_recommend_view);//信息
        addItemType(HomePageAdapter.ITEM_TYPE_BANNER_NEWVIEW,R.layout.template_banner_new_view);//banner_new
        // Shares the THREE_DOWN_2_U layout; convert only swaps in the inner size types for the
        // three images.
        addItemType(HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_UTWO,R.layout.template_three_u_2_d_view);//三个图片两个一样，一个不一样 T型
        addItemType(HomePageAdapter.ITEM_TYPE_FOUR_2011,R.layout.template_four_pic_2011_view);//四个图片 2011
        addItemType(HomePageAdapter.ITEM_TYPE_FIVE_3U2D, R.layout.template_five_3_u_2_d_view);// 五个图片 上3下2
        // Same layout as TWO_PIC; convert sizes both images with SIZE_TYPE_HALF_INNER_PIC instead
        // of SIZE_TYPE_HALF_PIC.
        addItemType(HomePageAdapter.ITEM_TYPE_TWO_PIC31,R.layout.template_two_pic_view);//二个图片
        //健康商城Adapter
        addItemType(HomePageAdapter.ITEM_TYPE_MALL_BANNER,R.layout.template_health_mall_banner);//健康商城顶部banner
        addItemType(HomePageAdapter.ITEM_TYPE_MALL_SUB_FUN,R.layout.template_health_mall_sub_function);//商家|产品 服务区域
        addItemType(HomePageAdapter.ITEM_TYPE_MALL_SHOW_HEALTY_COIN,R.layout.template_health_mall_one_pic_view);// 健康商城单张图片
        addItemType(HomePageAdapter.ITEM_TYPE_MALL_HOT_SERVICE,R.layout.template_health_mall_hot_service);//热门服务（list）
        addItemType(HomePageAdapter.ITEM_TYPE_MALL_RECOMMEND_SHOP, R.layout.template_health_mall_recommend_shop_list);//推荐商家（list）
    }
    //按每页5个拆分
    private List<ArrayList<HealthMallItemBean>> getTempList(List<HealthMallItemBean> list) {
        // Builds pages for the sub-function pager; each page is a new ArrayList filled from a
        // subList, so pages hold their own lists instead of views into the source list.
        List<ArrayList<HealthMallItemBean>> pagerList = new ArrayList<>();
        int changePage = 5;//当前页结束位置
        int index = 0;//当前页起始位置
        int cents = list.size();
        // index steps by 5 each pass, so for 12 items the passes take [0,5), [5,10) and [10,12),
        // giving pages of 5, 5 and 2; an empty list yields no pages and exactly 10 items yields
        // two full pages.
        while (cents > index) {
            ArrayList<HealthMallItemBean> l = new ArrayList<>();
            // Takes a full page while more items remain past its end; otherwise the last page is
            // clamped to the list size.
            if (cents > changePage) {
                l.addAll(list.subList(index, changePage));
            } else {
                l.addAll(list.subList(index, cents));
            }
            pagerList.add(l);
            index = index + 5;
            changePage = changePage + 5;
        }
        return pagerList;
    }
    /**
     * 相对于健康商城Adapter
     */
    private List<HealthMallImageBannerEntry> toHealthMallBannerEntrys(List<HealthMallItemBean> list) {
        // Null items are dropped, and the rest keep the list's order.
        List<HealthMallImageBannerEntry> entries = new ArrayList<>();

        for (HealthMallItemBean item : list) {
            if (item != null)
                entries.add(new HealthMallImageBannerEntry(item));
        }

        return entries;
    }
    /**
     * Forwards the flag to the last bound health-mall banner; does nothing before that row has
     * been bound.
     */
    public void setHealthMallBannerUserVisible(boolean userVisible) {
        if(healthMallBannerView!=null){
            healthMallBannerView.setUserVisible(userVisible);
        }
    }
    /**
     * Forwards the flag to the last bound top banner; does nothing before that row has been bound.
     */
    public void setTopBannerUserVisible(boolean userVisible) {
        if(topBannerView!=null){
            topBannerView.setUserVisible(userVisible);
        }
    }
    /**
     * 相对于普通Adapter
     */
    private List<NewImageBannerEntry> toNewBannerEntrys(List<AppEntranceBean> list) {
        // Wraps each non-null entrance for the new-style banner, keeping list order.
        List<NewImageBannerEntry> entries = new ArrayList<>();

        for (AppEntranceBean item : list) {
            if (item != null)
                entries.add(new NewImageBannerEntry(item));
        }

        return entries;
    }
    private List<ImageBannerEntry> toImageBannerEntrys(List<AppEntranceBean> list) {
        // Wraps each non-null entrance for the top banner, keeping list order.
        List<ImageBannerEntry> entries = new ArrayList<>();

        for (AppEntranceBean item : list) {
            if (item != null)
                entries.add(new ImageBannerEntry(item));
        }

        return entries;
    }

    /**
     * Chooses the binding by the holder's view type; when a case finds its data missing it returns
     * at once without touching that row's views.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case HomePageAdapter.ITEM_TYPE_NO_NETWORK://无网络
                if (item == null) {
                    return;
                }
                // A fromType of 1 gives the retry button the red selector; every other value,
                // including 0, uses the login-code selector.
                int fromType = item.getFromType();
                final TextView tv_no_network = helper.getView(R.id.tv_no_network);
                if (fromType == 1) {
                    tv_no_network.setBackgroundResource(R.drawable.red_cornet_selector);
                } else {
                    tv_no_network.setBackgroundResource(R.drawable.login_get_code_selector);
                }
                // Connectivity is checked at tap time, not at bind time: if connected the retry
                // listener (if set) runs, otherwise a "no network" toast is shown.
                tv_no_network.setOnClickListener(view -> {
                    if (CaldanorNetUtil.isNetworkConnected(mContext)) {
                        if (retryListener!=null) {
                            retryListener.onRetry();
                        }
                    } else {
                        ToastUtils.showResultToast(mContext.getResources().getString(R.string.no_network_str), false);
                    }
                });
                break;
            case HomePageAdapter.ITEM_TYPE_MALL_BANNER://健康商城Banner
            {
                // The health-mall banner needs both the wrapper bean and a non-empty child list;
                // otherwise nothing in the row is sized or filled.
                HealthMallItemBean mallItemBean = item.getHealthMallItemBean();
                if (mallItemBean == null) {
                    return;
                }
                final List<HealthMallItemBean> lst = mallItemBean.getLst();
                if (lst == null || lst.size() == 0) {
                    return;
                }
                // The background image is sized to screen width and two thirds of the banner
                // height computed by the same 165/337 ratio used in sizeBannerView.
                sizeImageView(helper.getView(R.id.banner_bg), SIZE_TYPE_MALL_BANNER_BG);
                // Stored so setHealthMallBannerUserVisible can reach this banner later.
                healthMallBannerView = helper.getView(R.id.health_mall_banner_view);
                sizeBannerView(healthMallBannerView, ITEM_TYPE_MALL_BANNER);
                // Uses the same 6 that sizeBannerView subtracts twice (as dp) from the width for
                // this banner.
                healthMallBannerView.setShowLeftAndRightPage(6, true, new MallGalleryPageTransformer());

                // The click position indexes lst directly, so banner entries are expected in the
                // same order as lst.
                healthMallBannerView.setOnPageClickListener((entry, position) -> {
                    AppNavigator.openHealthMallItem(mContext, lst.get(position));
                });
                // Entries are set last, after the size, page transformer and click listener are in
                // place.
                healthMallBannerView.setEntries(toHealthMallBannerEntrys(lst));
            }
            break;
            case HomePageAdapter.ITEM_TYPE_MALL_SUB_FUN: {
                HealthMallItemBean healthMallItemBean = item.getHealthMallItemBean();
                if (healthMallItemBean == null) {
                    return;
                }
                // A null list skips the row; an empty list still binds, with zero pages and the
                // indicator hidden.
                List<HealthMallItemBean> lst = healthMallItemBean.getLst();
                if (lst == null) {
                    return;
                }
                ViewPager mViewPager = helper.getView(R.id.health_mall_sub_function_layout);
                BannerIndicator mIndicator = helper.getView(R.id.my_indicator);
                // One indicator dot per page of 5, matching getTempList: 12 items give ceil(2.4) =
                // 3.
                int indicateNums = (int) Math.ceil(lst.size() / 5f);
                if (indicateNums > 0) {
                    mIndicator.setVisibility(View.VISIBLE);
                    mIndicator.setTotalPage(indicateNums);
                    mIndicator.setGravity(Gravity.CENTER);
                    mIndicator.setCurrentPage(0);
                } else {
                    mIndicator.setVisibility(View.GONE);
                }
                // Scales the label allowance by device size relative to 1080, never below 1, e.g.
                // 1440 gives about 1.33.
                float textScale = MyApplication.getInstance().getDeviceHeight() / 1080f;
                if (textScale < 1.0F) {
                    textScale = 1.0f;
                }
                // The pager height is one fifth of the width left after a 32 dp allowance, plus a
                // label height in dp.
                int space1 = ScreenUtils.dpToPx(32.0F);
                int space2 = (MyApplication.getInstance().getDeviceHeight() - space1) / 5;

                // With textScale 1 this is 21 + 10 = 31 dp; with about 1.33 it becomes about 28 +
                // 10 = 38 dp before conversion to pixels.
                int dp21 = (int) (21.0F * textScale) + 10;
                int space3 = ScreenUtils.dpToPx(dp21);
                // The cast requires the pager's parent to be a RelativeLayout; other parents would
                // throw ClassCastException.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
                params1.height = space2 + space3;
                // The child pager adapter needs a FragmentManager, so without a FragmentActivity
                // context the pager gets no adapter, although its height and indicator are still
                // set.
                if (mContext != null && mContext instanceof FragmentActivity) {
                    HealthMallFunctionViewPager vpAdapter = new HealthMallFunctionViewPager(((FragmentActivity) mContext).getSupportFragmentManager(), getTempList(lst));
                    mViewPager.setAdapter(vpAdapter);
                    // The previous page listener is kept as a tag on the pager so that rebinding a
                    // recycled row removes it before adding a new one, instead of stacking
                    // listeners.
                    Object oldPageListener = mViewPager.getTag(R.id.health_mall_sub_function_layout);
                    if (oldPageListener instanceof ViewPager.OnPageChangeListener) {
                        mViewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldPageListener);
                    }
                    // The new listener gets this adapter and the indicator for this row; it is
                    // stored under the pager's own id for the next rebind.
                    IndicatorPageChangeListener pageListener = new IndicatorPageChangeListener(this, mIndicator);
                    mViewPager.addOnPageChangeListener(pageListener);
                    mViewPager.setTag(R.id.health_mall_sub_function_layout, pageListener);
                }
            }
            break;
            case HomePageAdapter.ITEM_TYPE_MALL_SHOW_HEALTY_COIN:
            {
                HealthMallItemBean healthMallItemBean = item.getHealthMallItemBean();
                if (healthMallItemBean == null) {
                    return;
                }
                HealthMallItemBean mallShowHealthCoinBean = healthMallItemBean;
                // Passing a null bean makes bindHealthMallHeader set only 4 px top padding and
                // leave the header views untouched.
                bindHealthMallHeader(helper, null, 4, 0);
                // The single image is sized as a full-row picture and opens this same bean when
                // tapped.
                loadHealthMallImage(mallShowHealthCoinBean, helper.getView(R.id.iv_one_image), SIZE_TYPE_ONE_LINE_PIC);
            }
            break;
            case HomePageAdapter.ITEM_TYPE_MALL_HOT_SERVICE: {
                HealthMallItemBean healthMallItemBean = item.getHealthMallItemBean();
                if (healthMallItemBean == null) {
                    return;
                }
                final List<HealthMallItemBean> lst = healthMallItemBean.getLst();
                if (lst != null) {
                    // The child beans are changed in place: each non-null one gets item type 4
                    // before HealthMallShopOrProductAdapter receives the list.
                    for (HealthMallItemBean healthyInfoBean : lst) {
                        if (healthyInfoBean != null) {
                            healthyInfoBean.setItemType(4);//设置item类型
                        }
                    }
                }
                // The header shows this bean's title and, if it has a link, a "more" label that
                // opens the bean.
                bindHealthMallHeader(helper, healthMallItemBean, 0, 0);
                RecyclerView hotServiceRecyclerView = helper.getView(R.id.hot_service_recycler_view);
                HealthMallShopOrProductAdapter adapter = new HealthMallShopOrProductAdapter(lst);
                // Hot services are laid out as a vertical grid with 2 columns.
                hotServiceRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2,GridLayoutManager.VERTICAL, false));
                hotServiceRecyclerView.setAdapter(adapter);

                // The tap position indexes lst, the same list the grid adapter was given.
                adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> AppNavigator.openHealthMallItem(mContext, lst.get(position)));
            }
            break;
            case HomePageAdapter.ITEM_TYPE_MALL_RECOMMEND_SHOP:
            {
                HealthMallItemBean healthMallItemBean = item.getHealthMallItemBean();
                if (healthMallItemBean == null) {
                    return;
                }
                final List<HealthMallItemBean> lst = healthMallItemBean.getLst();
                // The recommend-shop row uses the same header binding with no extra padding.
                bindHealthMallHeader(helper, healthMallItemBean, 0, 0);
                RecyclerView recommendShopRecyclerView = helper.getView(R.id.recommend_shop_list_recycler_view);
                // A new adapter is built on every bind; no item click listener is set on it here.
                RecommendShopAdapter adapter = new RecommendShopAdapter(R.layout.health_mall_recommend_shop_item_view,
                        lst);
                recommendShopRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                recommendShopRecyclerView.setAdapter(adapter);
            }
            break;
            case HomePageAdapter.ITEM_TYPE_BANNERVIEW://banner
                // The top banner needs a non-empty entrance list; otherwise topBannerView keeps
                // its previous reference.
                final List<AppEntranceBean> itemBeanList = item.getItemDataList();
                if (itemBeanList==null||itemBeanList.size()==0){
                    return;
                }
                // Stored so setTopBannerUserVisible can reach this banner later.
                topBannerView = helper.getView(R.id.banner_view);
                sizeBannerView(topBannerView,ITEM_TYPE_BANNERVIEW);
                // bannerMarginDp is given to the banner here and also subtracted twice (in pixels)
                // in sizeBannerView's height formula, so changing it affects both.
                topBannerView.setShowLeftAndRightPage(bannerMarginDp, true,new GalleryPageTransformer());

                // The position indexes itemBeanList, which toImageBannerEntrys walks in the same
                // order.
                topBannerView.setOnPageClickListener((entry, position) -> {
                    AppNavigator.navigateToEntrance(mContext, itemBeanList.get(position), true);
                });
                topBannerView.setEntries(toImageBannerEntrys(itemBeanList));
                break;
            case HomePageAdapter.ITEM_TYPE_MAIN_FUN://主要功能
                final List<AppEntranceBean> mainFunlist = item.getItemDataList();
                if (mainFunlist==null||mainFunlist.size()==0){
                    return;
                }
                RecyclerView recyclerView = helper.getView(R.id.main_fun_list);
                //设置适配器
                functionAdapter = new FragmentHomeFunctionAdapter(R.layout.main_function_item_view,16,4,mainFunlist,0);
                // Main functions form a single horizontally scrolling row.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(functionAdapter);
                // Main-function taps pass false as navigateToEntrance's last argument, whereas
                // banners and picture taps pass true.
                functionAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> AppNavigator.navigateToEntrance(mContext, mainFunlist.get(position), false));
                break;
            case HomePageAdapter.ITEM_TYPE_SUB_FUN://次要功能
                // The rounded background is set before bindSubFunctions, so it applies even when
                // that method returns early on an empty list.
                helper.itemView.setBackgroundResource(R.drawable.round_corner_shape_bg);
                // Binds in paging mode, which chooses between a fixed grid and a horizontally
                // scrolling grid by item count.
                bindSubFunctions(helper,item,true);
                break;
            case HomePageAdapter.ITEM_TYPE_RECOMMEND://健康资讯
                final List<HealthyInfoListBean.ItemBean> healthyInfoBeans = item.getHealthyInfoBeans();
                if (healthyInfoBeans==null||healthyInfoBeans.size()==0){
                    return;
                }

                // A header bean is built locally with a fixed title and no link, so bindMoreLink
                // hides the "more" label for this row.
                AppEntranceBean mor = new AppEntranceBean();
                mor.setShowTitle(true);//显示标题
                mor.setTitle("热门推荐");
                // The RECOMMEND spacing gives the header a side margin of marginSmall and the row
                // no side padding.
                applyTemplateSpacing(HomePageAdapter.ITEM_TYPE_RECOMMEND,helper,mor);

                RecyclerView recommend_list = helper.getView(R.id.recommend_list);
                recommend_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                //创建适配器对象
                FragmentDashAdapter adapter = new FragmentDashAdapter(true);
                adapter.setEnableLoadMore(false);//不加载更多
                recommend_list.setAdapter(adapter);
                //刷新数据
                adapter.setNewData(healthyInfoBeans);
                adapter.notifyDataSetChanged();

                adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> {

                    // The tap position indexes healthyInfoBeans, the list given to the adapter.
                    HealthyInfoListBean.ItemBean itemBean = healthyInfoBeans.get(position);
                    AppNavigator.openHealthyInfo(mContext, itemBean);
                });
                break;
            case HomePageAdapter.ITEM_TYPE_ONE_PIC://一张图
                MultipleItem oneItem = item;
                AppEntranceBean appEntranceBean = oneItem.getItemData();
                if (appEntranceBean==null){
                    return;
                }
                // ONE_PIC skips applyTemplateSpacing, so no header or margins are set here; only
                // padding of 12 dp on the left, top and right and 0 at the bottom.
                View iv_layout = helper.itemView;
                iv_layout.setPadding(marginSmall, marginSmall, marginSmall,0);
                List<AppEntranceBean> OneImg = appEntranceBean.getItems();
                // Only the first child is shown; any further children are ignored.
                if (OneImg!=null&&OneImg.size()>=1){
                    AppEntranceBean bean = OneImg.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean,iv_one_image, SIZE_TYPE_ONE_LINE_PIC);
                }
                break;
            case HomePageAdapter.ITEM_TYPE_MALL_ONE_PIC: {
                MultipleItem mallOneItem = item;
                AppEntranceBean healthMallItemBean = mallOneItem.getItemData();
                if (healthMallItemBean == null) {
                    return;
                }
                // Unlike ONE_PIC, this row gets full template spacing and header handling before
                // the first child's image is loaded.
                applyTemplateSpacing(HomePageAdapter.ITEM_TYPE_MALL_ONE_PIC, helper, healthMallItemBean);
                List<AppEntranceBean> titledImg = healthMallItemBean.getItems();
                if (titledImg != null && titledImg.size() >= 1) {
                    AppEntranceBean bean = titledImg.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean, iv_one_image, SIZE_TYPE_ONE_PIC);
                    if (bean != null) {
                        // The title is shown only when the child's flag is set and the text is
                        // non-empty; otherwise it is hidden.
                        if (bean.isShowTitle() && !StringUtils.isEmpty(bean.getTitle())) {
                            helper.getView(R.id.template_title_name).setVisibility(View.VISIBLE);
                            helper.setText(R.id.template_title_name, bean.getTitle());
                        } else {
                            helper.getView(R.id.template_title_name).setVisibility(View.GONE);
                        }
                        // The subtitle follows the same rule, using its own flag and text.
                        if (bean.isShowSubTitle() && !StringUtils.isEmpty(bean.getSubTitle())) {
                            helper.getView(R.id.template_sub_title_name).setVisibility(View.VISIBLE);
                            helper.setText(R.id.template_sub_title_name, bean.getSubTitle());
                        } else {
                            helper.getView(R.id.template_sub_title_name).setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
            case HomePageAdapter.ITEM_TYPE_TWO_PIC://两张图
                MultipleItem twoItem = item;
                AppEntranceBean twoAppEntranceBean = twoItem.getItemData();
                if (twoAppEntranceBean==null){
                    return;
                }
                // Spacing and the optional header are applied before the images, using the parent
                // bean's title flag.
                applyTemplateSpacing(ITEM_TYPE_TWO_PIC,helper,twoAppEntranceBean);
                List<AppEntranceBean> twoPic = twoAppEntranceBean.getItems();
                // Needs at least two children; with fewer nothing is loaded, and extra children
                // are ignored.
                if (twoPic!=null&&twoPic.size()>=2){
                    AppEntranceBean bean = twoPic.get(0);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean,iv_two_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean bean2 = twoPic.get(1);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean2,iv_three_image, SIZE_TYPE_HALF_PIC);
                }
                break;
            case HomePageAdapter.ITEM_TYPE_THREE_PIC://三张图
                MultipleItem threeItem = item;
                AppEntranceBean threeAppEntranceBean = threeItem.getItemData();
                if (threeAppEntranceBean==null){
                    return;
                }
                applyTemplateSpacing(ITEM_TYPE_THREE_PIC,helper,threeAppEntranceBean);
                List<AppEntranceBean> threePic = threeAppEntranceBean.getItems();
                // Needs at least three children, each loaded at one-third width in order.
                if (threePic!=null&&threePic.size()>=3){
                    AppEntranceBean bean1 = threePic.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean1,iv_one_image, SIZE_TYPE_THIRD_PIC);

                    AppEntranceBean bean2 = threePic.get(1);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2,iv_two_image, SIZE_TYPE_THIRD_PIC);

                    AppEntranceBean bean3 = threePic.get(2);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean3,iv_three_image, SIZE_TYPE_THIRD_PIC);
                }
                break;
            case HomePageAdapter.ITEM_TYPE_THREE_2_U_DOWN: {
                MultipleItem threeDoubleItem = item;
                AppEntranceBean twoDownAppEntranceBean = threeDoubleItem.getItemData();
                if (twoDownAppEntranceBean == null) {
                    return;
                }
                applyTemplateSpacing(ITEM_TYPE_THREE_2_U_DOWN, helper, twoDownAppEntranceBean);

                List<AppEntranceBean> twoDownPic = twoDownAppEntranceBean.getItems();
                // Children map by index: 0 and 1 go to the half-width iv_two_image and
                // iv_three_image, and 2 goes to the full-width iv_one_image.
                if (twoDownPic != null && twoDownPic.size() >= 3) {
                    AppEntranceBean bean2U1 = twoDownPic.get(0);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2U1, iv_two_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean bean2U2 = twoDownPic.get(1);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean2U2, iv_three_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean beanDown = twoDownPic.get(2);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(beanDown, iv_one_image, SIZE_TYPE_WIDE_PIC);
                }
                break;
            }
            case HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_U: {
                MultipleItem twoDoubleItem = item;
                AppEntranceBean twoDownAppEntranceBean = twoDoubleItem.getItemData();
                if (twoDownAppEntranceBean == null) {
                    return;
                }
                applyTemplateSpacing(ITEM_TYPE_THREE_DOWN_2_U, helper, twoDownAppEntranceBean);

                List<AppEntranceBean> twoDownPic = twoDownAppEntranceBean.getItems();
                // The reverse arrangement: child 0 goes full-width into iv_one_image, and children
                // 1 and 2 are half-width.
                if (twoDownPic != null && twoDownPic.size() >= 3) {
                    AppEntranceBean bean1 = twoDownPic.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean1, iv_one_image, SIZE_TYPE_WIDE_PIC);

                    AppEntranceBean bean2 = twoDownPic.get(1);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2, iv_two_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean bean3 = twoDownPic.get(2);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean3, iv_three_image, SIZE_TYPE_HALF_PIC);
                }
                break;
            }
            case HomePageAdapter.ITEM_TYPE_FOUR_PIC://四张图
                MultipleItem fourItem = item;
                AppEntranceBean fourAppEntranceBean = fourItem.getItemData();
                if (fourAppEntranceBean==null){
                    return;
                }
                applyTemplateSpacing(HomePageAdapter.ITEM_TYPE_FOUR_PIC,helper,fourAppEntranceBean);
                List<AppEntranceBean> fourPic = fourAppEntranceBean.getItems();
                // Needs four children, all at half width in a two-by-two arrangement.
                if (fourPic!=null&&fourPic.size()>=4){
                    AppEntranceBean bean1 = fourPic.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean1,iv_one_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean bean2 = fourPic.get(1);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2,iv_two_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean bean3 = fourPic.get(2);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean3,iv_three_image, SIZE_TYPE_HALF_PIC);

                    AppEntranceBean bean4 = fourPic.get(3);
                    ImageView iv_four_image = helper.getView(R.id.iv_four_image);
                    loadEntranceImage(bean4,iv_four_image, SIZE_TYPE_HALF_PIC);
                }
                break;
            case HomePageAdapter.ITEM_TYPE_MULTI_ROLL://多行和滚动
                MultipleItem multiRollItem = item;
                AppEntranceBean multiRollAppEntranceBean = multiRollItem.getItemData();
                if (multiRollAppEntranceBean==null){
                    return;
                }
                // Spacing and the header are applied before the empty-list check, so a titled row
                // still shows its header with no items.
                applyTemplateSpacing(HomePageAdapter.ITEM_TYPE_MULTI_ROLL,helper,multiRollAppEntranceBean);
                final List<AppEntranceBean> multiRollItemList = multiRollAppEntranceBean.getItems();
                if (multiRollItemList==null||multiRollItemList.size()==0){
                    return;
                }
                RecyclerView multi_roll_recycler_view = helper.getView(R.id.multi_roll_recycler_view);
                //设置适配器
                functionAdapter = new FragmentHomeFunctionAdapter(R.layout.multi_roll_item_view,38,2.5f,multiRollItemList, 2);
                multi_roll_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                multi_roll_recycler_view.setAdapter(functionAdapter);
                functionAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> AppNavigator.navigateToEntrance(mContext, multiRollItemList.get(position), false));
                break;

            case HomePageAdapter.ITEM_TYPE_BANNER_NEWVIEW://banner_new
                final List<AppEntranceBean> newItemBeanList = item.getItemDataList();
                if (newItemBeanList==null||newItemBeanList.size()==0){
                    return;
                }
                // Stored in newBannerView; it is sized by the 230/702 ratio in sizeBannerView.
                newBannerView = helper.getView(R.id.new_banner_view);
                sizeBannerView(newBannerView,ITEM_TYPE_BANNER_NEWVIEW);
                // Uses the same 6 and page transformer as the health-mall banner.
                newBannerView.setShowLeftAndRightPage(6,true,new MallGalleryPageTransformer());
                newBannerView.setOnPageClickListener((entry, position) -> {
                    // The position indexes newItemBeanList in the order toNewBannerEntrys keeps.
                    AppNavigator.navigateToEntrance(mContext, newItemBeanList.get(position), true);
                });
                newBannerView.setEntries(toNewBannerEntrys(newItemBeanList));
                break;

            case HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_UTWO://三张图 其中两个一样
                MultipleItem twoUTwoItem = item;
                AppEntranceBean twoUTwoAppEntranceBean = twoUTwoItem.getItemData();
                if (twoUTwoAppEntranceBean==null){
                    return;
                }
                // Same layout as THREE_DOWN_2_U but with inner sizes: child 0 full-width, children
                // 1 and 2 half-width.
                applyTemplateSpacing(HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_UTWO,helper,twoUTwoAppEntranceBean);
                List<AppEntranceBean> twoUTwoPic = twoUTwoAppEntranceBean.getItems();
                if (twoUTwoPic!=null&&twoUTwoPic.size()>=3){
                    AppEntranceBean bean1 = twoUTwoPic.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean1,iv_one_image, SIZE_TYPE_WIDE_INNER_PIC);

                    AppEntranceBean bean2 = twoUTwoPic.get(1);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2,iv_two_image, SIZE_TYPE_HALF_INNER_PIC);

                    AppEntranceBean bean3 = twoUTwoPic.get(2);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean3,iv_three_image, SIZE_TYPE_HALF_INNER_PIC);
                }
                break;
            case HomePageAdapter.ITEM_TYPE_FOUR_2011:
                MultipleItem fourItem_2011 = item;
                AppEntranceBean fourAppEntranceBean_2011 = fourItem_2011.getItemData();
                if (fourAppEntranceBean_2011==null){
                    return;
                }
                applyTemplateSpacing(HomePageAdapter.ITEM_TYPE_FOUR_2011,helper,fourAppEntranceBean_2011);
                // Sets the top divider from the title flag, the same rule applyTemplateSpacing's
                // FOUR_2011 case applies just before.
                if (fourAppEntranceBean_2011.isShowTitle()){
                    helper.getView(R.id.top_line).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.top_line).setVisibility(View.GONE);
                }

                List<AppEntranceBean> fourPic_2011 = fourAppEntranceBean_2011.getItems();
                // Four children, all sized as the narrow half-width strip.
                if (fourPic_2011!=null&&fourPic_2011.size()>=4){
                    AppEntranceBean bean1 = fourPic_2011.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean1,iv_one_image, SIZE_TYPE_HALF_STRIP_PIC);

                    AppEntranceBean bean2 = fourPic_2011.get(1);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2,iv_two_image, SIZE_TYPE_HALF_STRIP_PIC);

                    AppEntranceBean bean3 = fourPic_2011.get(2);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean3,iv_three_image, SIZE_TYPE_HALF_STRIP_PIC);

                    AppEntranceBean bean4 = fourPic_2011.get(3);
                    ImageView iv_four_image = helper.getView(R.id.iv_four_image);
                    loadEntranceImage(bean4,iv_four_image, SIZE_TYPE_HALF_STRIP_PIC);
                }
                break;
            case ITEM_TYPE_FIVE_3U2D:
                MultipleItem fiveItem = item;
                AppEntranceBean fiveAppEntranceBean = fiveItem.getItemData();
                if (fiveAppEntranceBean == null) {
                    return;
                }
                applyTemplateSpacing(ITEM_TYPE_FIVE_3U2D, helper, fiveAppEntranceBean);
                List<AppEntranceBean> fivePic = fiveAppEntranceBean.getItems();
                // Children 0 to 2 use the tall half-width size, and 3 and 4 use the inner
                // half-width size.
                if (fivePic != null && fivePic.size() >= 5) {
                    AppEntranceBean bean1 = fivePic.get(0);
                    ImageView iv_one_image = helper.getView(R.id.iv_one_image);
                    loadEntranceImage(bean1, iv_one_image, SIZE_TYPE_HALF_TALL_PIC);

                    AppEntranceBean bean2 = fivePic.get(1);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean2, iv_two_image, SIZE_TYPE_HALF_TALL_PIC);

                    AppEntranceBean bean3 = fivePic.get(2);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean3, iv_three_image, SIZE_TYPE_HALF_TALL_PIC);

                    AppEntranceBean bean4 = fivePic.get(3);
                    ImageView iv_four_image = helper.getView(R.id.iv_four_image);
                    loadEntranceImage(bean4, iv_four_image, SIZE_TYPE_HALF_INNER_PIC);

                    AppEntranceBean bean5 = fivePic.get(4);
                    ImageView iv_five_image = helper.getView(R.id.iv_five_image);
                    loadEntranceImage(bean5, iv_five_image, SIZE_TYPE_HALF_INNER_PIC);
                }
                break;
            case ITEM_TYPE_TWO_PIC31:
                MultipleItem twoItem31 = item;
                AppEntranceBean twoAppEntranceBean31 = twoItem31.getItemData();
                if (twoAppEntranceBean31==null){
                    return;
                }
                // Reuses the TWO_PIC layout with both images at the inner half-width size.
                applyTemplateSpacing(ITEM_TYPE_TWO_PIC31,helper,twoAppEntranceBean31);
                List<AppEntranceBean> twoPic31 = twoAppEntranceBean31.getItems();
                if (twoPic31!=null&&twoPic31.size()>=2){
                    AppEntranceBean bean = twoPic31.get(0);
                    ImageView iv_two_image = helper.getView(R.id.iv_two_image);
                    loadEntranceImage(bean,iv_two_image, SIZE_TYPE_HALF_INNER_PIC);

                    AppEntranceBean bean2 = twoPic31.get(1);
                    ImageView iv_three_image = helper.getView(R.id.iv_three_image);
                    loadEntranceImage(bean2,iv_three_image, SIZE_TYPE_HALF_INNER_PIC);
                }
                break;
        }

    }

    /**
     * Works out padding and margins for the item type, then applies them to the row and to the
     * header, which is shown only when the bean's title flag is set. For example, TWO_PIC with no
     * title gives the row 12 dp side margins and top margin and padding of 12 dp at the sides and
     * 16 dp top and bottom.
     */
    private void applyTemplateSpacing(int itemType, BaseViewHolder helper, AppEntranceBean item) {
        int paddingTop = 0;
        int paddingBottom = 0;
        int paddingSide = 0;
        int marginTop = 0;
        int marginBottom = 0;
        int marginSideSmall = 0;
        int headerSideMargin = 0;
        switch (itemType) {
            // The multi-roll row keeps 0 bottom padding so its horizontal list reaches the card's
            // bottom edge.
            case HomePageAdapter.ITEM_TYPE_MULTI_ROLL:
                marginSideSmall = marginSmall;
                marginTop = ScreenUtils.dpToPx(13);
                marginBottom = marginSmall;
                paddingSide = marginSmall;
                if (item.isShowTitle()) {
                    paddingTop = 0;
                } else {
                    paddingTop = marginSmall;
                }
                paddingBottom = 0;


                break;
            // Only this type sets headerSideMargin; every other type leaves the header flush with
            // the row padding.
            case HomePageAdapter.ITEM_TYPE_RECOMMEND:
                marginSideSmall = marginSmall;
                marginTop = marginLarge;
                if (item.isShowTitle()) {
                    paddingTop = 0;
                } else {
                    paddingTop = marginSmall;
                }
                marginBottom = 0;
                headerSideMargin = marginSmall;
                paddingSide = 0;
                paddingBottom = 0;

                break;
            // MALL_ONE_PIC and ONE_PIC share values, though convert only calls this method for
            // MALL_ONE_PIC.
            case HomePageAdapter.ITEM_TYPE_MALL_ONE_PIC:
            case HomePageAdapter.ITEM_TYPE_ONE_PIC:
                marginSideSmall = marginSmall;
                marginTop = ScreenUtils.dpToPx(13);
                if (item.isShowTitle()) {
                    paddingTop = 0;
                } else {
                    paddingTop = marginSmall;
                }
                paddingBottom = marginLarge;
                paddingSide = marginSmall;
                marginBottom = marginSmall;

                break;
            case HomePageAdapter.ITEM_TYPE_TWO_PIC:
            case HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_U:
            case HomePageAdapter.ITEM_TYPE_FOUR_PIC:
            case HomePageAdapter.ITEM_TYPE_THREE_PIC:
            case HomePageAdapter.ITEM_TYPE_THREE_2_U_DOWN:
            // Java matches case labels wherever default sits, so FOUR_2011 and the types below
            // still reach their own cases; default only catches types with no label here.
            default:
                marginSideSmall = marginSmall;
                marginTop = ScreenUtils.dpToPx(13);
                marginBottom = marginSmall;
                paddingSide = marginSmall;
                if (item.isShowTitle()) {
                    paddingTop = 0;
                } else {
                    paddingTop = marginLarge;
                }
                paddingBottom = marginLarge;


                break;
            // Besides spacing, this case shows or hides the top divider by the title flag, which
            // the FOUR_2011 layout must therefore contain.
            case HomePageAdapter.ITEM_TYPE_FOUR_2011:
                marginSideSmall = marginSmall;
                marginTop = marginLarge;
                marginBottom = marginSmall;
                paddingSide = marginSmall;
                if (item.isShowTitle()) {
                    helper.getView(R.id.top_line).setVisibility(View.VISIBLE);
                    paddingTop = 0;
                    paddingBottom = marginLarge;
                } else {
                    helper.getView(R.id.top_line).setVisibility(View.GONE);
                    paddingTop = marginSmall;
                    paddingBottom = marginSmall;
                }
                break;

            // For these three types a title makes the top padding 0 and the bottom 16 dp; without
            // a title both are 12 dp.
            case HomePageAdapter.ITEM_TYPE_FIVE_3U2D:
            case HomePageAdapter.ITEM_TYPE_THREE_DOWN_2_UTWO://3个图片 上一个下两个
            case HomePageAdapter.ITEM_TYPE_TWO_PIC31:
                marginSideSmall = marginSmall;
                marginTop = marginLarge;
                marginBottom = marginSmall;
                paddingSide = marginSmall;
                if (item.isShowTitle()) {
                    paddingTop = 0;
                    paddingBottom = marginLarge;
                } else {
                    paddingTop = marginSmall;
                    paddingBottom = marginSmall;
                }


                break;
        }

        // Only the left, right and top margins are set, and the top margin uses the side value;
        // marginTop and marginBottom are applied to the header instead.
        if (helper.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.leftMargin = marginSideSmall;
            params.rightMargin = marginSideSmall;
            params.topMargin = marginSideSmall;
        } else if (helper.itemView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.itemView.getLayoutParams();
            params.leftMargin = marginSideSmall;
            params.rightMargin = marginSideSmall;
            params.topMargin = marginSideSmall;
        }

        // Every templated row gets the rounded card background on each bind.
        helper.itemView.setBackgroundResource(R.drawable.round_corner_shape_bg);

        if (item.isShowTitle()) {
            // A missing title is shown as an empty string rather than leaving older text.
            helper.getView(R.id.template_header_view).setVisibility(View.VISIBLE);
            String title = item.getTitle();
            helper.setText(R.id.template_header_name, StringUtils.isEmpty(title) ? "" : title);
            // The cast requires the header's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.template_header_view).getLayoutParams();
            params.leftMargin = headerSideMargin;
            params.rightMargin = headerSideMargin;
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;

            // The row padding is the same in both branches; the branches differ only in whether
            // the header is shown and the more link is bound.
            helper.itemView.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
            // Binding happens only for titled rows, so an untitled row leaves the "more" view as
            // it was.
            bindMoreLink(item.getMor(), helper);
        } else {
            helper.getView(R.id.template_header_view).setVisibility(View.GONE);
            helper.itemView.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
        }
    }


    //健康商城 标题、更多信息（如有）
    private void bindHealthMallHeader(BaseViewHolder helper, HealthMallItemBean healthMallItemBean, int paddingTop, int paddingBottom) {
        // Side padding is always 0; only the top and bottom values vary by caller.
        helper.itemView.setPadding(0, paddingTop, 0, paddingBottom);
        // With a null bean the header views are not touched at all.
        if (healthMallItemBean != null) {
            helper.getView(R.id.template_header_view).setVisibility(View.VISIBLE);
            String title = healthMallItemBean.getTit();
            helper.setText(R.id.template_header_name, StringUtils.isEmpty(title) ? "" : title);
            String link = healthMallItemBean.getLnk();
            // When lnk is empty the "more" view's text, visibility and click are not changed here.
            if (!StringUtils.isEmpty(link)) {
                TextView more = helper.getView(R.id.template_header_more);
                more.setText(StringUtils.isEmpty(healthMallItemBean.getSut()) ? "" : healthMallItemBean.getSut());
                more.setVisibility(View.VISIBLE);
                // Tapping "more" opens the header bean itself, not one of its children.
                more.setOnClickListener(v -> AppNavigator.openHealthMallItem(mContext, healthMallItemBean));
            }
        }
    }
    private void bindMoreLink(LinkBean linkBean, BaseViewHolder helper) {
        // Layouts without a "more" view return at once.
        TextView more = helper.getView(R.id.template_header_more);

        if (more == null) {
            return;
        }
        if (linkBean != null) {
            String forwardContent = linkBean.getForwardContent();
            // The label is shown only when the link has non-empty forward content; a null link or
            // empty content hides it.
            if (!StringUtils.isEmpty(forwardContent)) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(v -> {
                    // Each tap wraps the link in a new AppEntranceBean so it can go through the
                    // same navigateToEntrance path as entrance items.
                    AppEntranceBean entrance = new AppEntranceBean();
                    entrance.setLink(linkBean);
                    AppNavigator.navigateToEntrance(mContext, entrance, true);
                });
            } else {
                more.setVisibility(View.GONE);
            }
        } else {
            more.setVisibility(View.GONE);
        }
    }

    /**
     * Codes for sizeImageView; a code with no case there sets the view's width and height to 0.
     */
    private static final int SIZE_TYPE_ONE_PIC = 1;
    private static final int SIZE_TYPE_WIDE_PIC = 2;
    private static final int SIZE_TYPE_HALF_PIC = 3;
    private static final int SIZE_TYPE_THIRD_PIC = 4;
    private static final int SIZE_TYPE_MALL_BANNER_BG = 5;
    private static final int SIZE_TYPE_HALF_INNER_PIC = 6;
    private static final int SIZE_TYPE_HALF_STRIP_PIC = 7;
    private static final int SIZE_TYPE_HALF_TALL_PIC = 8;
    private static final int SIZE_TYPE_WIDE_INNER_PIC = 9;

    private static final int SIZE_TYPE_ONE_LINE_PIC = 10;
    /**
     * Sets a fixed width and height in pixels from screenWidth; each formula multiplies before
     * dividing so integer truncation happens only once. For example, with width 1080 and
     * dpToPx(12) = 36, HALF_PIC gives (1080 - 72 - 99) / 2 = 454 wide and 454 * 19 / 34 = 253
     * high.
     */
    private void sizeImageView(ImageView imageView, int sizeType) {
        int width = 0;
        int height = 0;

        switch (sizeType) {
            case SIZE_TYPE_MALL_BANNER_BG://健康商城banner背景图
                width = screenWidth;
                // The banner height uses the 165/337 ratio: (1080 - 72) * 165 / 337 = 493, and two
                // thirds of that is 328.
                int bannerHeight = ((width - marginSmall * 2) * 165) / 337;
                height = bannerHeight * 2 / 3;//banner高度的2/3
                break;
            case SIZE_TYPE_ONE_PIC://一个图片（带标题）
                width = (screenWidth - marginSmall * 2) - ScreenUtils.dpToPx(24f);
                height = (width * 19) / 35;
                break;
            case SIZE_TYPE_WIDE_PIC://整行图片
                width = (screenWidth - marginSmall * 2) - ScreenUtils.dpToPx(24f);
                height = (width * 39) / 175;
                break;
            case SIZE_TYPE_HALF_PIC://一行两个
                // Two pictures per row after the card margins and a 33 dp allowance for padding
                // and the gap.
                width = (screenWidth - marginSmall * 2 - ScreenUtils.dpToPx(33f)) / 2;
                height = (width * 19) / 34;
                break;
            case SIZE_TYPE_THIRD_PIC://一行三个
                // With the same numbers, (1080 - 72 - 114) / 3 = 298 wide and 298 * 5 / 8 = 186
                // high.
                width = (screenWidth - (marginSmall * 2) - ScreenUtils.dpToPx(38f)) / 3;
                height = (width * 5) / 8;
                break;
            case SIZE_TYPE_HALF_INNER_PIC://一行两个（内边距）
                // Inner sizes subtract four margins, for the card's margin and its padding on both
                // sides, so 1080 gives (1080 - 144 - 27) / 2 = 454 wide and 214 high.
                width = (screenWidth - marginSmall * 4 - ScreenUtils.dpToPx(9f)) / 2;
                height = (width * 25) / 53;
                break;
            case SIZE_TYPE_HALF_STRIP_PIC://一行两个 窄条
                width = (screenWidth - marginSmall * 4 - ScreenUtils.dpToPx(10f)) / 2;
                height = (width * 43) / 160;
                break;
            case SIZE_TYPE_HALF_TALL_PIC://一行两个 较高
                width = (screenWidth - marginSmall * 4 - ScreenUtils.dpToPx(18f)) / 2;
                height = (width * 103) / 125;
                break;
            case SIZE_TYPE_WIDE_INNER_PIC://整行图片（内边距）
                width = screenWidth - marginSmall * 4;
                height = (width * 25) / 109;
                break;
            case SIZE_TYPE_ONE_LINE_PIC://一行一个
                // Uses the same 39/175 ratio as WIDE_PIC but with no extra 24 dp allowance: 1008 *
                // 39 / 175 = 224.
                width = screenWidth - marginSmall * 2;
                height = (width * 39) / 175;
                break;

        }
        // The existing LayoutParams object is changed in place, so the view must already have
        // params or this throws.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * Sizes a banner through its RelativeLayout params; a width of 0 means "leave the width
     * alone", and the height is always written.
     */
    private void sizeBannerView(BannerView bannerView, int itemType) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();

        int width = 0;
        int height = 0;

        switch (itemType) {
            case ITEM_TYPE_MALL_BANNER:
                // With 1080 px and dpToPx(6) = 18 this gives 1044 wide and 1044 * 165 / 337 = 511
                // high.
                width = screenWidth - ScreenUtils.dpToPx(6) * 2;
                height = (width * 165) / 337;
                break;
            case ITEM_TYPE_BANNERVIEW://宽度保持不变
                // Only the height changes: with dpToPx(20) = 60 and dpToPx(16) = 48, (960 * 140) /
                // 300 - 48 = 400.
                height = ((screenWidth - ScreenUtils.dpToPx(bannerMarginDp) * 2) * 140) / 300 - ScreenUtils.dpToPx(16);
                break;
            case ITEM_TYPE_BANNER_NEWVIEW:
                width = screenWidth - ScreenUtils.dpToPx(6) * 2;
                // 1044 * 230 / 702 = 342 for the same screen.
                height = (width * 230) / 702;
                break;


        }

        // Types without their own width keep the width from the layout; an unknown type still gets
        // height 0.
        if (width != 0) {
            params.width = width;
        }
        params.height = height;

    }
    /**
     * Null bean or view returns without loading or sizing; otherwise the image is loaded with a
     * placeholder, a tap opens the entrance, and the view is resized.
     */
    private void loadEntranceImage(AppEntranceBean entrance, ImageView imageView, int sizeType) {
        if (entrance == null || imageView == null) {
            return;
        }
        ImageLoader.loadWithPlaceholder(mContext, entrance.getImage(), R.drawable.default_rectangle_icon, imageView);
        imageView.setOnClickListener(view -> AppNavigator.navigateToEntrance(mContext , entrance, true));

        sizeImageView(imageView, sizeType);
    }
    private void loadHealthMallImage(HealthMallItemBean healthyInfoBean, ImageView imageView, int sizeType) {
        if (healthyInfoBean == null || imageView == null) {
            return;
        }
        // Remote images load by URL with the mall placeholder; local ones treat getImg as a
        // drawable resource name in this package.
        if (!healthyInfoBean.isLocal()) {
            ImageLoader.loadWithPlaceholder(mContext, healthyInfoBean.getImg(), R.drawable.health_mall_enter_default_icon, imageView);
        } else {
            // Resources.getIdentifier returns 0 when no drawable has that name.
            ImageLoader.loadResId(mContext, mContext.getResources().getIdentifier(healthyInfoBean.getImg(), "drawable", mContext.getPackageName()), imageView);
        }
        // Tapping the image opens the same bean whose image was loaded.
        imageView.setOnClickListener(view -> AppNavigator.openHealthMallItem(mContext, healthyInfoBean));
        sizeImageView(imageView, sizeType);
    }

    /**
     * 初始化次要功能
     */
    private void bindSubFunctions(BaseViewHolder helper, MultipleItem item , boolean isPaging) {
        // A null or empty list returns before the indicator or grid is touched.
        final List<AppEntranceBean> itemBeanList = item.getItemDataList();
        if (itemBeanList==null||itemBeanList.size()==0){
            return;
        }
        RecyclerView recyclerView = helper.getView(R.id.sub_fun_list);
        ScrollIndicatorView indicator = helper.getView(R.id.main_home_entrance_indicator);
        if (isPaging){
            // Up to 8 items fit a fixed 4-column grid with no indicator; more items switch to a
            // 2-row horizontally scrolling grid with the indicator shown.
            if (itemBeanList.size() <= 8) {
                indicator.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, subFunSpanCount));
            } else {
                indicator.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));//横向滑动
            }
            // Replaces functionAdapter with a new sub-function adapter; the numeric arguments are
            // passed to the constructor as they stand.
            functionAdapter = new FragmentHomeFunctionAdapter(R.layout.home_function_item,24,subFunSpanCount,itemBeanList, 1);
            recyclerView.setAdapter(functionAdapter);
            functionAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> AppNavigator.navigateToEntrance(mContext, itemBeanList.get(position), true));

            // Two rows means ceil(n / 2) columns, each a quarter of screenWidth wide; for 8 items
            // this is 4 * 1080 / 4 = 1080, one screen, and for 9 items it is 5 * 1080 / 4 = 1350.
            if (itemBeanList.size() % 2 == 1) {
                indicatorRange = (itemBeanList.size() / 2 + 1) * screenWidth / 4;
            } else {
                indicatorRange = (itemBeanList.size() / 2) * screenWidth / 4;
            }
            // The range is computed and passed even when the indicator is hidden for 8 or fewer
            // items.
            indicator.setScrollPosition(indicatorRange, screenWidth, indicatorOffset);

            // The scroll listener from an earlier bind of this item is replaced by a new one.
            Object oldScrollListener = recyclerView.getTag(R.id.sub_fun_list);
            if (oldScrollListener instanceof RecyclerView.OnScrollListener) {
                recyclerView.removeOnScrollListener((RecyclerView.OnScrollListener) oldScrollListener);
            }
            // The listener gets this adapter and the indicator; storing it under the list's own id
            // lets the next bind find and remove it.
            HomePageScrollListener scrollListener = new HomePageScrollListener(this, indicator);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setTag(R.id.sub_fun_list, scrollListener);
        }else {
            // The non-paging branch always uses the 4-column grid with no indicator and adds no
            // scroll listener.
            indicator.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, subFunSpanCount));
            functionAdapter = new FragmentHomeFunctionAdapter(R.layout.home_function_item,0,subFunSpanCount,itemBeanList, 1);
            recyclerView.setAdapter(functionAdapter);
            functionAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> AppNavigator.navigateToEntrance(mContext, itemBeanList.get(position), true));
        }

    }
    //设置重试的监听器
    public void setRetryListener(OnRetryListener listener) {
        // Replaces any earlier listener; passing null makes retry taps do nothing even when
        // connected.
        this.retryListener = listener;
    }
}

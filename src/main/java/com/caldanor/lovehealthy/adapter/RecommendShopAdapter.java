/*
 * Each row shows one shop, with its products in a nested vertical list rebuilt on every bind. The
 * list holds the shop itself as type 1, its sil entries as type 2, and a final type 3 entry
 * carrying the number of mil entries. A click on that trailer, reported by
 * HealthMallShopOrProductAdapter, swaps it for the mil entries followed by a new trailer with
 * count 0.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.HealthMallItemBean;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecommendShopAdapter extends BaseQuickAdapter<HealthMallItemBean, BaseViewHolder> {

    private RecyclerView recyclerView;
    private HealthMallItemBean moreItem;
    public RecommendShopAdapter(int layoutResId, @Nullable List<HealthMallItemBean> data) {
        super(layoutResId, data);
    }

    private DividerItemDecoration createDivider(@DrawableRes int drawabelResId){
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws the divider below each
        // nested entry.
        DividerItemDecoration  listItemDecoration = new DividerItemDecoration(mContext, 1);
        listItemDecoration.setDrawable(mContext.getResources().getDrawable(drawabelResId, null));
        return listItemDecoration;
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthMallItemBean item) {
        // The bind sets item types on the beans themselves, so the HealthMallItemBean objects
        // carry types 1 and 2 after this row is shown.
        List<HealthMallItemBean> data = new ArrayList<>();
        if(item != null){
            item.setItemType(1);
            data.add(item);
        }
        List<HealthMallItemBean> subItems = item.getSil();
        if(subItems != null){
            for(HealthMallItemBean subItem : subItems){
                if(subItem != null){
                    subItem.setItemType(2);
                    data.add(subItem);
                }
            }
        }
        final List<HealthMallItemBean> moreItems = item.getMil();
        // With 2 sil and 3 mil entries, the list is the shop, two products and a trailer with
        // count 3. After the click it is the shop, five products and a trailer with count 0.
        moreItem = new HealthMallItemBean();
        moreItem.setItemType(3);
        if(moreItems != null){
            moreItem.setMoreNum(moreItems.size());
        }else {
            moreItem.setMoreNum(0);
        }
        data.add(moreItem);
        recyclerView = helper.getView(R.id.recommend_product_recycler_view);
        // a recycled row already carries its divider
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(createDivider(R.drawable.insert_10_divider_line));
        }
        // A fresh nested adapter and layout manager are attached on every bind, and the click
        // lambda captures this bind's data and moreItems lists.
        HealthMallShopOrProductAdapter healthMallShopOrProductAdapter = new HealthMallShopOrProductAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(healthMallShopOrProductAdapter);
        healthMallShopOrProductAdapter.setMoreClickListener(() -> {
            data.remove(data.size() - 1);
            for(HealthMallItemBean subItem : moreItems){
                if(subItem != null){
                    subItem.setItemType(2);
                    data.add(subItem);
                }
            }
            moreItem = new HealthMallItemBean();
            moreItem.setItemType(3);
            moreItem.setMoreNum(0);
            data.add(moreItem);
            healthMallShopOrProductAdapter.notifyDataSetChanged();
        });

    }
}

/*
 * Shows the mall items passed in the arguments as a horizontal list. newInstance stores the items
 * as a serializable ArrayList. initData reads them back, uses an empty list when none are given,
 * sets item type 5 on each non-null item and hands the list to HealthMallShopOrProductAdapter.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.HealthMallShopOrProductAdapter;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.HealthMallItemBean;

import java.util.ArrayList;
import java.util.List;

public class HealthMallFunFragment extends BaseFragment {
    @BindView(R.id.mall_fun_recycler_view)
    public RecyclerView mallFunRecyclerView;

    private List<HealthMallItemBean> items;

    public static HealthMallFunFragment newInstance(ArrayList<HealthMallItemBean> funList){
        HealthMallFunFragment fragment = new HealthMallFunFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("funList", funList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_mall_fun;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(null != bundle){
            // The unchecked cast throws ClassCastException if the argument under funList is not a
            // List.
            items = (List<HealthMallItemBean>) bundle.getSerializable("funList");
        }
        if(null == items){
            items = new ArrayList<>();
        }
        for (HealthMallItemBean item : items){
            // Null entries are skipped here but stay in the list handed to the adapter. The type
            // is set before the adapter is created.
            if(null != item)
                item.setItemType(5);
        }
        // The list scrolls horizontally and is not reversed.
        mallFunRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
        HealthMallShopOrProductAdapter adapter = new HealthMallShopOrProductAdapter(items);
        mallFunRecyclerView.setAdapter(adapter);
    }
}

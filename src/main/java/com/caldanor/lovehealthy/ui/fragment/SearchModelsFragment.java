/*
 * Searches app entrances by keyword, lists them as icon rows and opens the one tapped. newInstance
 * stores the keyword under searchContent. initData reads it back, sets up ModelsResultAdapter over
 * entrances and calls requestIcons, whose response goes to ModelsLoadObserver. Event 14 replaces
 * the keyword, empties the list and requests again. There is no paging.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.util.AppNavigator;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchModelsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {


    /**
     * Uses the same layout and view ID as SearchHospitalFragment, so both fragments reach their
     * list through rv_models_result.
     */
    @BindView(R.id.rv_models_result)
    public RecyclerView rvModelsResult;
    List<AppEntranceBean> entrances;
    private String searchContent;
    ModelsResultAdapter iconAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_models;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchContent = bundle.getString("searchContent");
        }
    }


    /**
     * Sends the stored selectedAdressCode preference (or a fixed code when it is unset),
     * searchContent and the fixed value HOME. The loading dialog is opened here but not closed,
     * and the result arrives on the main thread.
     */
    private void requestIcons() {
        LoadingDialogUtil.show(context);
        RetrofitManager.getInstance()
                .create(context, UserApi.class)
                .fetchAppEntranceList("https://service.example/api/v2/channel/icon/search",
                        PreferenceUtils.getConfig("selectedAdressCode", "370100").toString(), searchContent, "HOME")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelsLoadObserver(this));
    }

    /**
     * The searchContent key must match the one readArguments looks up.
     */
    public static SearchModelsFragment newInstance(String searchContent){

        SearchModelsFragment fragment = new SearchModelsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        readArguments();
        rvModelsResult.setLayoutManager(new LinearLayoutManager(context));
        entrances = new ArrayList<AppEntranceBean>();
        iconAdapter = new ModelsResultAdapter(R.layout.models_result_item, entrances);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        TextView textView =(TextView) emptyView.findViewById(R.id.tv_no_data);
        textView.setText("暂无搜索记录");
        iconAdapter.setEmptyView(emptyView);
        iconAdapter.setOnItemClickListener(this);
        rvModelsResult.setAdapter(iconAdapter);
        requestIcons();
    }


    // Event 14 carries a new search keyword
    @Override
    protected void onEvent(EventMessage t){
        if (t.getCode() == 14)
        {
            // Clearing and notifying first removes the old icons before the new request. getData()
            // must be non-null.
            entrances.clear();
            iconAdapter.notifyDataSetChanged();
            searchContent = t.getData().toString();
            requestIcons();
        }
    }



    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes entrances, the same list handed to iconAdapter in initData.
        AppNavigator.navigateToEntrance(context, entrances.get(i), true);
    }

    /**
     * Binds each AppEntranceBean to a row: the title goes into tv_models_name, and the image goes
     * into iv_models_icon, loaded by ImageLoader with the adapter's context.
     */
    public class ModelsResultAdapter extends BaseQuickAdapter<AppEntranceBean, BaseViewHolder> {

        public ModelsResultAdapter(int layoutResId, List<AppEntranceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppEntranceBean item) {
            helper.setText(R.id.tv_models_name, item.getTitle());
            ImageLoader.loadObject(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_models_icon));
        }
    }

}

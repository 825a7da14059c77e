/*
 * Searches doctors by a keyword and the configured city name and lists paged results in a
 * RecyclerView with load-more. A click opens the doctor's page in WebBrowserActivity. The keyword
 * comes from the "searchContent" argument and is replaced by the data of event code 14. Requests
 * go through loadDoctors, which sends the current page and pageSize, and DoctorSearchObserver
 * receives the replies. page starts at 0 and is raised only by load-more; a new search resets it.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.DoctorAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.SearchDoctorBean;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDocFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_models_result)
    public RecyclerView rvModelsResult;
    /**
     * The same list object is handed to the adapter, so clearing or adding to it followed by a
     * notify changes what is shown.
     */
    List<SearchDoctorBean.BdyBean> doctors;
    DoctorAdapter adapter;
    private String keyword;
    private int pageSize = 10;
    /**
     * Sent as-is, so the first request asks for page 0.
     */
    private int page = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_models;
    }

    private RequestBody buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The city name comes from config, with a fixed fallback when unset.
            jsonObject.put("cityName", PreferenceUtils.getConfig("selectedCityName", "济南").toString());
            // A null keyword removes the key under org.json's put rules, so "conditions" is then
            // left out of the body.
            jsonObject.put("conditions", keyword);
            jsonObject.put("page", page);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            keyword = arguments.getString("searchContent");
        }
    }

    /**
     * The loading dialog is shown for every request, including each load-more page.
     */
    private void loadDoctors() {
        LoadingDialogUtil.show(context);
        RetrofitManager.getInstance()
                .create(context, UserApi.class)
                .searchDoctor("https://api.example/hospital-service/api/v1/doctor/list/search", buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DoctorSearchObserver(this));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        readArguments();
        // The list, adapter and empty view are set up before the first load, so replies always
        // find an adapter to update.
        rvModelsResult.setLayoutManager(new LinearLayoutManager(context));
        //初始化适配器
        doctors = new ArrayList<>();
        adapter = new DoctorAdapter(R.layout.doctor_result_item, doctors);
        adapter.setOnLoadMoreListener(this, rvModelsResult);
        adapter.setOnItemClickListener(this);
        // Inflated with no parent; the adapter shows it while the list is empty.
        View noDataView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        TextView tvNoData = noDataView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无搜索记录");
        adapter.setEmptyView(noDataView);

        rvModelsResult.setAdapter(adapter);

        loadDoctors();

    }

    @Override
    public void onLoadMoreRequested() {
        // When connected, load-more moves to the next page; for example, after page 0 it asks for
        // page 1. When offline, page is not raised and loadMoreFail puts the footer in its failed
        // state.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            page++;
            loadDoctors();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onEvent(EventMessage event) {

        //收到新的搜索内容时重新搜索
        if (event.getCode() == 14) {
            // The old results are cleared and shown as cleared before the new search starts again
            // from page 0.
            doctors.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            // The event data's toString becomes the new search conditions.
            keyword = event.getData().toString();
            loadDoctors();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes doctors directly, so the id belongs to the clicked row.
        String url = "https://api.example/doctor_hospital/index.html#/DocIntroduct?doctorId=" + doctors.get(position).getId() + "&fromType=native";
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", "找医生");
        intent.putExtra("appCode", "zys");
        intent.putExtra("enableTitle", false);
        startActivity(intent);
    }


}

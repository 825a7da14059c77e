/*
 * Searches hospitals by keyword and shows them in a paged list, opening a hospital's web page on
 * tap. initData reads the keyword, wires the adapter and sends the first request. requestHospitals
 * builds a JSON body from the keyword, the stored city and location, pageIndex and pageSize, and
 * passes the response to HospitalListObserver. Load-more raises pageIndex, and event 14 resets it
 * to 0 with a new keyword.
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
import com.caldanor.lovehealthy.adapter.HospitalAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.SearchHospitalBean;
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

public class SearchHospitalFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.rv_models_result)
    public RecyclerView rvModelsResult;
    /**
     * Handed to the adapter in initData, cleared in onEvent and indexed by the clicked position in
     * onItemClick.
     */
    List<SearchHospitalBean.BdyBean> hospitals;
    private String searchKeyword;
    HospitalAdapter hospitalAdapter;

    /**
     * pageIndex is zero-based: 0 on the first request, 1 after the first load-more, and back to 0
     * on a new keyword.
     */
    private int pageSize =10;
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_models;
    }

    /**
     * Preferences are read on every call, so each page uses the current city and location. If
     * searchKeyword is null, JSONObject.put drops the conditions key. A JSONException is only
     * printed, and the body is still sent with the keys set so far.
     */
    private RequestBody buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityName", PreferenceUtils.getConfig("selectedCityName", "济南").toString());
            jsonObject.put("conditions", searchKeyword);
            jsonObject.put("distance", 9999);
            jsonObject.put("lat", PreferenceUtils.getConfig("Latitude", "").toString());
            jsonObject.put("lng", PreferenceUtils.getConfig("Longitude", "").toString());
            jsonObject.put("page", pageIndex);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchKeyword = bundle.getString("searchContent");
        }
    }

    /**
     * Shows the loading dialog but does not close it here. The call runs on the IO scheduler, and
     * HospitalListObserver gets the result, together with this fragment, on the main thread.
     */
    private void requestHospitals() {
        LoadingDialogUtil.show(context);
        RetrofitManager.getInstance()
                .create(context, UserApi.class)
                .searchHospital("https://service.example/hospital-service/api/v1/hospital/list/search",
                        buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HospitalListObserver(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before requestHospitals at the end of this method, or the first body goes out
        // without the keyword.
        readArguments();
        rvModelsResult.setLayoutManager(new LinearLayoutManager(context));

        hospitals = new ArrayList<SearchHospitalBean.BdyBean>();
        hospitalAdapter = new HospitalAdapter(R.layout.hospital_result_item, hospitals);
        hospitalAdapter.setOnLoadMoreListener(this, rvModelsResult);
        hospitalAdapter.setOnItemClickListener(this);

        // The adapter shows this no-results view whenever hospitals is empty, including before the
        // first response arrives.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        TextView textView =(TextView) emptyView.findViewById(R.id.tv_no_data);
        textView.setText("暂无搜索记录");
        hospitalAdapter.setEmptyView(emptyView);
        rvModelsResult.setAdapter(hospitalAdapter);
        requestHospitals();
    }



    @Override
    public void onLoadMoreRequested() {
        // Offline, loadMoreFail marks the load-more footer as failed and pageIndex stays as it is,
        // so the next attempt asks for the same page.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            pageIndex++;
            requestHospitals();
        } else {
            hospitalAdapter.loadMoreFail();
        }
    }

    // Event 14 carries a new search keyword; restart from the first page
    @Override
    protected void onEvent(EventMessage t){
        if (t.getCode() == 14){
            // The old rows are cleared and redrawn before the new request. getData() must not be
            // null, since toString() is called on it.
            hospitals.clear();
            hospitalAdapter.notifyDataSetChanged();
            pageIndex = 0;
            searchKeyword = t.getData().toString();
            requestHospitals();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes hospitals directly, and that hospital's id goes into the page address
        // as a query parameter.
        String url = "https://service.example/doctor_hospital/index.html#/HosIntroduct?hospitalId="
                +hospitals.get(i).getId()+"&fromType=native";
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // If a WebBrowserActivity is already in the task, the activities above it are closed
        // before it handles this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", "找医院");
        intent.putExtra("appCode", "zyy");
        intent.putExtra("enableTitle", false);
        startActivity(intent);
    }

}

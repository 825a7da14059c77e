/*
 * Lists the user's family members and lets a member be unbound. initViews sets up the RecyclerView
 * with a MyFamilyAdapter built over the members list. The list is fetched again on every onResume,
 * so it refreshes whenever the screen returns to the foreground. Network calls run on the io
 * scheduler and deliver on the main thread to FamilyMemberListCallback or
 * UnbindFamilyMemberCallback.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.MyFamilyAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.CustomResultBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends BaseActivity {
    MyFamilyAdapter adapter;
    /**
     * The adapter is built over this same list instance in initViews.
     */
    List<CustomResultBean.ItemBean> members = new ArrayList();
    int pageNumber;

    @BindView(R.id.rv_family_member)
    RecyclerView rvFamilyMember;

    @BindView(R.id.tv_add_familymember)
    TextView tvAddFamilymember;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    String userId;

    private void loadFamilyList() {
        RetrofitManager.getInstance().create(this, UserApi.class).fetchFamilyMemberList("api/v2/user/family/list").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FamilyMemberListCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的家人");
        // Read from preferences as a string; an absent value gives the empty string.
        this.userId = PreferenceUtils.getDefaultPreference("userid", "").toString();
        // Orientation 1 is vertical, and the list is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        this.rvFamilyMember.setLayoutManager(linearLayoutManager);
        this.adapter = new MyFamilyAdapter(R.layout.item_my_family, this.members);
        this.rvFamilyMember.setAdapter(this.adapter);
        this.tvAddFamilymember.setOnClickListener(new MyFamilyAddClickListener(this));
        // Tapping a member row goes to UnbindClickListener.
        this.adapter.setOnItemClickListener(new UnbindClickListener(this));
    }

    /**
     * Shows the loading dialog before the request. The id is appended to the delete path and also
     * passed to UnbindFamilyMemberCallback.
     */
    public void deleteRelation(String id) {
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class).fetchUnbindFamilyMember("user_service/api/v1/user/delete/relation/" + id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnbindFamilyMemberCallback(this, id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFamilyList();
    }
}

/*
 * Shows a sectioned list of key-speciality hospitals read from a bundled JSON asset, with a filter
 * popup that narrows the list to one second-level category. initViews parses the asset and keeps
 * the second categories of the first top-level category in the static secondCategories. It builds
 * the adapter only after that, because buildSections reads the list. The static sections list is
 * shared with SpecialityItemClickListener, which rebuilds it when a filter entry is picked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.ScreenUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.KeySpecialityAdapter;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.KeySpecialityBean;
import com.caldanor.lovehealthy.bean.MySection;
import com.caldanor.lovehealthy.util.AppInstallChecker;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.JsonUtil;
import com.caldanor.lovehealthy.view.popup.LocationMapPopup;
import com.caldanor.lovehealthy.view.popup.FilterPopup;

import java.util.ArrayList;
import java.util.List;

public class KeySpecialitiesActivity extends BaseActivity {
    KeySpecialityAdapter adapter;
    String address = "";

    @BindView(R.id.base_right)
    public TextView base_right;
    /**
     * Set in initViews; buildSections, categoryNames and SpecialityItemClickListener all index
     * into it, so none of them may run before it is filled.
     */
    static ArrayList<KeySpecialityBean.FirstCategoriesBean.SecondCategoryListBean> secondCategories;

    @BindView(R.id.rv_hospital)
    public RecyclerView mRecyclerView;

    @BindView(R.id.base_title)
    public RelativeLayout topBar;
    /**
     * One shared instance: buildSections clears it, refills it and returns it, so the adapter and
     * the filter listener work on this same list.
     */
    static List<MySection> sections = new ArrayList();
    double latitude = 0.0d;
    double longitude = 0.0d;
    String destinationName = "";
    public static int screenWidth2 = 0;
    public static int popupHeight = 0;
    boolean hasBaiduMap = false;
    boolean hasAmapMap = false;
    boolean hasTencentMap = false;
    FilterPopup filterPopup = null;
    LocationMapPopup mapPopup = null;
    private AdapterView.OnItemClickListener itemClickListener = new SpecialityItemClickListener(this);
    private KeySpecialityBean specialityBean;
    View.OnClickListener mapClickListener = new MapNavigationClickListener(this);

    /**
     * Flattens secondCategories into rows. Each category adds a header section with its name and
     * hospital count, then one section per hospital. Two categories with 2 and 3 hospitals give
     * 1+2+1+3 = 7 rows, with a header first in each group.
     */
    public static List<MySection> buildSections() {
        sections.clear();
        for (int i = 0; i < secondCategories.size(); i++) {
            sections.add(new MySection(true, secondCategories.get(i).getName().toString(), secondCategories.get(i).getHospitalList().size()));
            for (int i2 = 0; i2 < secondCategories.get(i).getHospitalList().size(); i2++) {
                sections.add(new MySection(secondCategories.get(i).getHospitalList().get(i2)));
            }
        }
        return sections;
    }

    /**
     * Position 0 is the all entry, followed by each category name in order, so popup position n
     * names secondCategories index n-1.
     */
    private ArrayList<String> categoryNames() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("全部");
        for (int i = 0; i < secondCategories.size(); i++) {
            arrayList.add(secondCategories.get(i).getName().toString());
        }
        return arrayList;
    }

    /**
     * A new FilterPopup is built on each tap, sized from the static popup fields and filled from
     * categoryNames. It is then shown anchored to the title bar.
     */
    @OnClick({R.id.base_right})
    public void onClick(View view) {
        if (view.getId() != R.id.base_right) {
            return;
        }
        showFilterPopup(2);
        this.filterPopup.show(this.topBar);
    }

    /**
     * Reads the device dimensions from MyApplication into the static popup size fields, taking
     * 44dp off the second. It must run before the first filter popup is built.
     */
    public void initScreenSize() {
        screenWidth2 = MyApplication.getInstance().getDeviceHeight();
        popupHeight = MyApplication.getInstance().getDeviceWidth() - ScreenUtils.dpToPx(44.0f);
    }

    /**
     * Needs secondCategories set, since buildSections reads it. The image becomes the adapter's
     * header view, and child clicks in rows go to KeySpecialitiesItemClickListener.
     */
    void initRecyclerView() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // -1 is MATCH_PARENT, so the header image spans the width. Its height comes from
        // 130dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, ScreenUtils.dpToPx(130.0f));
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.key_special_top_ad);
        this.adapter = new KeySpecialityAdapter(R.layout.speciality_hospital_item, R.layout.key_speciality_item, buildSections());
        this.adapter.addHeaderView(imageView);
        this.adapter.setOnItemChildClickListener(new KeySpecialitiesItemClickListener(this));
        this.mRecyclerView.setAdapter(this.adapter);
    }

    /**
     * ACTION_CALL dials straight away instead of opening the dialer, and so it needs the
     * phone-call permission granted.
     */
    public void callPhone(String str) {
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + str));
        startActivity(intent);
    }

    /**
     * The call confirmed in a hospital's dialog goes ahead once the phone permission it asked for
     * (10111) is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(destinationName);
        }
    }

    private void showFilterPopup(int i) {
        this.filterPopup = new FilterPopup(this, screenWidth2, popupHeight, this.itemClickListener, categoryNames(), i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_specialities;
    }

    /**
     * Order matters here: the screen size comes first, then the asset parse that fills
     * secondCategories, and only then the list, which reads it. The last three lines record in the
     * flags whether each of three map packages is installed.
     */
    @Override
    protected void initViews(Bundle bundle) {
        setTitle("重点专科");
        this.base_right.setText("筛选");
        this.base_right.setTextSize(12.0f);
        this.base_right.setTextColor(getResources().getColor(R.color.color_333333));
        this.base_right.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.key_right_select), null, null, null);
        this.base_right.setCompoundDrawablePadding(ScreenUtils.dpToPx(8.0f));
        initScreenSize();
        this.specialityBean = JsonUtil.fromJson(CommonUtils.readAssetFile("dataJson", getApplicationContext()), KeySpecialityBean.class);
        secondCategories = (ArrayList) this.specialityBean.getFirstCategories().get(0).getSecondCategoryList();
        initRecyclerView();
        this.hasBaiduMap = AppInstallChecker.isPackageInstalled(this, "com.baidu.BaiduMap");
        this.hasAmapMap = AppInstallChecker.isPackageInstalled(this, "com.autonavi.minimap");
        this.hasTencentMap = AppInstallChecker.isPackageInstalled(this, "com.tencent.map");
    }
}

/*
 * Lets the user pick a city from an A–Z indexed list, a hot-city grid, a search box or the
 * device's own located city, then returns the choice as a result intent and saves it to
 * preferences. City data comes from the server when the network is up, otherwise from the cache or
 * a bundled asset; setCities turns it into allCities (a hot-city placeholder followed by letter
 * groups), hotCities, searchableCities and a letter-to-position index. In parallel, location
 * services and permission are checked, a single AMap fix is requested, and setLocationState keeps
 * the header row's views in step with the result. The adapters hold the same list objects as the
 * activity, so those lists are changed in place and the adapters are then notified. initViews
 * builds the header before initCityList attaches it, and the list adapter exists before any data
 * load can call back into it.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.AddressUtils;
import com.caldanor.core.util.CacheManager;
import com.caldanor.core.util.ThreadPoolUtils;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.MediaUtils;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.core.view.LetterListView;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.annotation.FieldId;
import com.caldanor.lovehealthy.annotation.ViewInjector;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.CityEntityBean;
import com.caldanor.lovehealthy.bean.HotCitiesBean;
import com.caldanor.lovehealthy.bean.HotCitiesBean.CitiesBean;
import com.caldanor.lovehealthy.bean.HotCitiesBean.NormalCityBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市
 */

public class SelectCityActivity extends BaseActivity implements AbsListView.OnScrollListener, AMapLocationListener , QuickActivity.PermissionCallback{

    @BindView(R.id.search_content_et)
    public EditText        searchContentEt;
    @BindView(R.id.tool_bar_fl)
    public LinearLayout    mToolbar;
    @BindView(R.id.total_city_lv)
    public ListView        totalCityLv;
    /**
     * Main-thread handler on which hideOverlayTask is posted 700 ms after each overlay update; it
     * is created in initAdapters, and onDestroy and every re-post first remove the pending task.
     */
    private Handler        handler2;
    private HideOverlayTask hideOverlayTask;
    /**
     * Letter bubble that initOverlay adds straight to the window, not to the layout, which is why
     * onDestroy removes it through windowManager.
     */
    private TextView       overlayTv;
    private WindowManager  windowManager;
    @BindView(R.id.search_city_lv)
    public ListView        searchCityLv;
    @BindView(R.id.total_city_letters_lv)
    public LetterListView  lettersLv;
    @BindView(R.id.no_search_result_tv)
    public TextView        noSearchDataTv;
    /**
     * @describe 定位城市名称
     **/
    String locationCityName;
    /**
     * @describe 定位city对应的adCode
     **/
    String  locationAdCode;
    /**
     * @describe 定位city对应的cityCode
     **/
    String  locationCityCode;
    /**
     * Filled in initAdapters from the "selectedCityName" preference, with 济南 when nothing is
     * stored; that is the same key finishWithSelection writes.
     */
    private String  savedCityName;

    /**
     * @describe 无定位城市时的布局
     **/
    private LinearLayout noLocationLl;

    /**
     * @describe 定位城市数据布局
     **/
    private LinearLayout locationDataLl;

    /**
     * @describe 定位城市
     **/
    private TextView locationCityTv;

    /**
     * @describe 定位状态提示，点击重新定位
     **/
    protected TextView                         locationPermissionTv;
    /**
     * @describe 索引浮层是否已添加
     **/
    private   boolean                          overlayReady       = false;
    /**
     * True only while the list is in a touch scroll or a fling, as set by onScrollStateChanged;
     * the letter bar clears it so that the jump it makes does not also drive the overlay from
     * onScroll.
     */
    private   boolean                          isScrolling        = false;
    /**
     * @describe 热门城市集合
     **/
    protected List<CityEntityBean>             hotCities          = new ArrayList();
    /**
     * @describe 全部城市集合
     **/
    protected List<CityEntityBean>             allCities          = new ArrayList();
    /**
     * @describe 可搜索的城市集合
     **/
    protected List<CityEntityBean>             searchableCities   = new ArrayList();
    /**
     * @describe 搜索结果集合
     **/
    protected List<CityEntityBean>             searchResults      = new ArrayList();
    /**
     * @describe 位置存储
     **/
    private   HashMap<String, Integer>         letterPositions;
    /**
     * @describe 定位
     **/
    AMapLocationClient                         locationClient     = null;
    /**
     * @describe 定位项设置
     **/
    AMapLocationClientOption                   locationOption     = null;
    /**
     * @describe 全部城市列表适配器
     **/
    protected   SelectCityActivity.CityListAdapter cityAdapter;
    /**
     * @describe 搜索结果适配器
     **/
    protected SelectCityActivity.SearchResultAdapter searchAdapter;
    /**
     * @describe 选择的城市的Code
     **/
    private String selectedCityCode;
    /**
     * @describe 选择的城市的adCode
     **/
    private String selectedAddressCode;
    /**
     * @describe 选择的城市的name
     **/
    private String selectedCityName;

    /**
     * @describe 定位状态
     * @describe 0:定位中; 1:定位成功; 2:定位失败
     **/
    private int locationState = 0;

    /**
     * @describe 是否显示定位城市Header
     **/
    int showLocationHeader = 1;

    /**
     * @describe 定位城市HeaderView
     **/
    private View headerView;

    /**
     * @describe citiesJson解析
     **/
    private void  loadCitiesFromAssets() {
        try {
            // This returns without loading when currentActivity is null. An empty file leaves the lists
            // unchanged, and so does any parse error, which is only printed.
            if (currentActivity == null) {
                return;
            }
            // The whole asset is read as one string; setCities later calls cityAdapter, which
            // exists by now because this path is only reached from initCityList after the adapter
            // is built.
            String json = CommonUtils.readAssetFile("cities.json", currentActivity);
            if(!StringUtils.isEmpty(json)){
                // setCities ignores a null bean or one without hot cities, so JSON that parses to
                // either leaves the screen empty.
                setCities(JsonUtil.fromJson(json, HotCitiesBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the cached city bean and falls back to the bundled asset. On Android 6.0 and later
     * the cache is read only when READ_EXTERNAL_STORAGE is granted (0 is
     * PackageManager.PERMISSION_GRANTED); without it the asset is used even if a cache exists.
     */
    final void loadCitiesFromCache() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
                Object citiesObj = CacheManager.getInstance().getObject("cities");
                if (citiesObj != null) {
                    // The cached object is cast straight to HotCitiesBean, so whatever is stored
                    // under "cities" must be of that type.
                    setCities((HotCitiesBean) citiesObj);
                } else {
                    loadCitiesFromAssets();
                }
            } else {
                loadCitiesFromAssets();
            }
        } else {
            // Pre-Marshmallow
            Object citiesObj = CacheManager.getInstance().getObject("cities");
            if (citiesObj != null) {
                setCities((HotCitiesBean) citiesObj);
            } else {
                loadCitiesFromAssets();
            }
        }
    }
    /**
     * Shows a one-button notice that system location is off; it is used both when the location
     * service is disabled and when the permission callback reports a denial with the flag set.
     */
    private void showLocationDisabledDialog() {
        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setContent("定位服务未开启，请前往系统设置中开启定位服务");
        builder.setContentTextColor(R.color.color_333333);
        builder.setContentTextSize(15);
        builder.setContentMargins(0, 20);
        builder.setRightText("我知道啦");
        builder.setHideLeftButton(true);
        CommonDialogFragment openGPSFrg = builder.build();
        openGPSFrg.showIfActivity(this);
    }

    /**
     * @describe 选择城市并退出
     **/
    private void finishWithSelection() {
        // The three preferences are written on a pool thread, so the result intent below does not
        // wait for them; it reads the same fields directly.
        ThreadPoolUtils.execute(()->{
            PreferenceUtils.saveConfig("selectedAdressCode",selectedAddressCode);
            PreferenceUtils.saveConfig("selectedCityCode", selectedCityCode);
            PreferenceUtils.saveConfig("selectedCityName", selectedCityName);
        });

        // The extras use "current…" keys, while the preferences use "selected…" keys; a caller
        // reads the extras from its result callback.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("currentCityCode", selectedCityCode);
        extras.putString("currentAddressCode",selectedAddressCode);
        extras.putString("currentCityName",selectedCityName);
        intent.putExtras(extras);
        // RESULT_OK is set only on this path; the close buttons and back press finish without a
        // result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * @describe 检测当前在列表中有无当前城市
     **/
    final void checkLocationCityInList() {
        // The "addressCode" preference is written by onLocationChanged just before it moves to
        // state 1, so this compares the located city's code with the adCode of each list entry.
        // Nothing happens when the code is empty or no list has been built yet.
        String currentCityId = PreferenceUtils.getConfig("addressCode", "").toString();
        // The 热门 placeholder counts toward size, so a list holding only that entry still goes
        // through the scan, finds no match and drops the header.
        if (!StringUtils.isEmpty(currentCityId) && allCities.size() > 0) {
            boolean containCurrentCity = false;
            // The loop runs to the end even after a match; only whether any adCode matched
            // matters.
            for (CityEntityBean city : allCities) {
                if (currentCityId.equals(city.getAdCode())) {
                    containCurrentCity = true;
                }
            }
            if (!containCurrentCity) {
                // The header is removed from the list rather than hidden, and showLocationHeader
                // records that it is gone; after this the list's header count drops, and onScroll
                // and the letter bar both subtract that count.
                this.totalCityLv.removeHeaderView(headerView);
                this.showLocationHeader = 0;
            }
        }
    }

    /**
     * @describe 请求定位权限
     **/
    public void requestLocationPermission() {
        // Request code 1 is the one onPermissionRationale checks for; this activity is the
        // callback, so the outcome arrives in onPermissionGranted or onPermissionDenied.
        requestPermissionsWithCallback(1, 2000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, this);
    }

    /**
     * @describe 检查定位服务并请求定位权限
     **/
    final void checkLocationPermission() {
        // When the system location service is off, no permission is asked: the header goes
        // straight to the failed state and the notice is shown.
        boolean isLocationEnabled = MediaUtils.isLocationEnabled(this);

        if (!isLocationEnabled) {
            setLocationState(2);
            showLocationDisabledDialog();
        } else {
            requestLocationPermission();
        }
    }
    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread to a
     * HotCitiesObserver that holds this activity.
     */
    private void loadCitiesFromServer() {
        RetrofitManager.getInstance().create(currentActivity, UserApi.class)
            .fetchHotCities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HotCitiesObserver(this));
    }

    @OnClick({R.id.clear_iv, R.id.title_back_iv})
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons close the screen without setting a result.
        if (id == R.id.clear_iv || id == R.id.title_back_iv) {
            finish();
        }
    }

    /**
     * The adapter is built before any load starts, because setCities ends with
     * cityAdapter.notifyDataSetChanged. The header is added before setAdapter, so list positions
     * are offset by getHeaderViewsCount from adapter positions.
     */
    private void initCityList() {
        this.cityAdapter = new SelectCityActivity.CityListAdapter(this, this.allCities, this.hotCities);
        this.totalCityLv.addHeaderView(this.headerView);
        this.totalCityLv.setAdapter(this.cityAdapter);
        this.totalCityLv.setOnScrollListener(this);
        // Online, only the server is asked; offline, the cache is used, or the asset when the
        // cache is empty or unreadable.
        if (CaldanorNetUtil.isNetworkConnected(currentActivity)) {
            loadCitiesFromServer();
        } else {
            loadCitiesFromCache();
        }
        this.totalCityLv.setOnItemClickListener(new CityListItemClickListener(this));
        this.lettersLv.setOnTouchingLetterChangedListener(new LetterChangeListener());
        // The overlay is attached last, after the scroll listener that reads overlayReady has been
        // installed.
        initOverlay();
    }

    /**
     * Records the first index of each run of equal keys. Example: allCities [热门, A1, A2, B1] gives
     * letters {热门, A, B} and positions {热门→0, A→1, B→3}, so touching B selects adapter row 3.
     */
    private void buildLetterIndex() {
        this.letterPositions = new HashMap();
        List<String> keyTitles = new ArrayList();
        for (int i = 0; i < this.allCities.size(); i++) {
            String key = this.allCities.get(i).getKey();
            // The first entry has no predecessor, so it is compared with an empty string and
            // always starts a new group.
            if (!(i - 1 >= 0 ? this.allCities.get(i - 1).getKey() : "").equals(key)) {
                keyTitles.add(key);
                // Positions are keyed by the display title, while the letter bar gets the raw
                // keys; for the keys buildCityList sets these are the same string.
                this.letterPositions.put(getKeyTitle(key), Integer.valueOf(i));
            }
        }
        // With no entries the letter bar keeps whatever letters it had.
        if (keyTitles.size() > 0) {
            String[] titles = keyTitles.toArray(new String[keyTitles.size()]);
            if (titles != null) {
                this.lettersLv.setLetters(titles);
            }
        }
    }

    /**
     * Searching needs no button press: the text watcher and the editor-action listener both
     * receive this activity.
     */
    private void initSearchListeners() {
        this.searchCityLv.setOnItemClickListener(new CitySearchResultClickListener(this));
        this.searchContentEt.addTextChangedListener(new SearchTextWatcher(this));
        this.searchContentEt.setOnEditorActionListener(new CitySearchEditorActionListener(this));
    }

    /**
     * Builds a new AMap client each time it is called, with this activity as its listener.
     */
    private void startLocation() {
        try {
            this.locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            // AMap refuses a client until its privacy terms are shown and agreed; no fix is asked
            // for then.
            return;
        }
        this.locationOption = new AMapLocationClientOption();
        this.locationClient.setLocationListener(this);
        // High-accuracy mode with a single fix: setOnceLocation(true) stops after one result, so
        // the 2000 ms interval only matters if that flag is changed.
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        this.locationOption.setInterval(2000);
        this.locationOption.setOnceLocation(true);
        this.locationOption.setOnceLocationLatest(true);
        this.locationClient.setLocationOption(this.locationOption);
        // The fix arrives asynchronously in onLocationChanged, success or failure.
        this.locationClient.startLocation();
    }

    /**
     * overlayReady is set here and never cleared, so onScroll may show letters from now on.
     */
    private void initOverlay() {
        this.overlayReady = true;
        this.overlayTv = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        this.overlayTv.setVisibility(View.INVISIBLE);
        // Wrap-content size, an application window type, flags 24 (not focusable, 8, plus not
        // touchable, 16) and a translucent format, so the bubble floats over the screen without
        // taking touches or focus.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(this.overlayTv, params);
    }

    /**
     * Besides the search adapter, this creates the overlay handler and task that onScroll, the
     * letter bar and onDestroy all use.
     */
    private void initAdapters() {
        // From API 19 the toolbar is padded by the status bar height so its content sits below the
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            int  statusBarHeight = ScreenUtils.getStatusBarHeight();
            this.mToolbar.setPadding(0, statusBarHeight, 0, 0);
        }
        this.handler2 = new Handler();
        this.hideOverlayTask = new HideOverlayTask();
        // searchAdapter is bound to the searchResults list itself; filterCities clears and refills
        // that same list, which is why notifyDataSetChanged is enough.
        this.searchAdapter = new SearchResultAdapter(this, this.searchResults);
        this.searchCityLv.setAdapter(this.searchAdapter);
        // This clears any city name set earlier during initViews; onLocationChanged sets it again.
        this.locationCityName = "";
        this.savedCityName = PreferenceUtils.getConfig("selectedCityName", "济南").toString();
    }

    /**
     * @describe 根据数据添加定位Header
     **/
    public void addLocationHeader() {

        // Inflates a fresh header. The local variable shadows the field until the last line, so
        // the field holds the view only once it is fully set up.
        View headerView = LayoutInflater.from(currentActivity).inflate(R.layout.select_city_location_item, null);

        locationDataLl = (LinearLayout)headerView.findViewById(R.id.cur_city_data_ll);

        noLocationLl = (LinearLayout) headerView.findViewById(R.id.cur_city_no_data_ll);

        locationPermissionTv = (TextView) headerView.findViewById(R.id.tv_get_permision);
        locationCityTv = (TextView) headerView.findViewById(R.id.location_city_tv);

        // Reapplies the state stored earlier, which could not reach any view before these lookups.
        this.setLocationState(locationState);

        // A tap on the status text and a tap on the located-city row go to separate listeners that
        // each hold this activity.
        locationPermissionTv.setOnClickListener(new CitySelectClickListener(this));
        locationDataLl.setOnClickListener(new CityQueryClickListener(this));

        // An empty name shows the status row; a known name shows the city row with that name.
        if (TextUtils.isEmpty(locationCityName)) {
            noLocationLl.setVisibility(View.VISIBLE);
            locationDataLl.setVisibility(View.GONE);
        }
        else {
            noLocationLl.setVisibility(View.GONE);
            locationDataLl.setVisibility(View.VISIBLE);
            locationCityTv.setText(locationCityName);
        }
        this.headerView = headerView;
    }

    /**
     * Only the default behaviour runs, so back leaves, like the close buttons, without setting a
     * result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The client exists only if startLocation got past building it; it is stopped, detached
        // from this listener and destroyed in that order.
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.unRegisterLocationListener(this);
            this.locationClient.onDestroy();
        }
        if (this.locationOption != null) {
            this.locationOption = null;
        }
        // A pending hide is dropped first; then the overlay is taken out of the window, because it
        // was added to the WindowManager and not to this activity's layout.
        this.handler2.removeCallbacks(this.hideOverlayTask);
        this.windowManager.removeViewImmediate(this.overlayTv);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger.debug(BaseActivity.TAG, "location" + amapLocation.toString());
        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            //定位成功回调信息，设置相关消息
            PreferenceUtils.saveConfig("Latitude",""+amapLocation.getLatitude());
            PreferenceUtils.saveConfig("Longitude",""+amapLocation.getLongitude());
             // A successful fix that lacks any one of the three fields is treated exactly like a
             // failed fix.
             if(StringUtils.isEmpty(amapLocation.getAdCode())||StringUtils.isEmpty(amapLocation.getCity())||StringUtils.isEmpty(amapLocation.getCityCode())){
                setLocationState(2);
             }else {
                 // Every "市" is removed from the city name, so 济南市 is shown and saved as 济南.
                 this.locationCityName = amapLocation.getCity().replace("市", "");
                 this.locationCityCode = amapLocation.getCityCode();
                 // The adCode goes through AddressUtils.toAddressCode before it is saved, and the
                 // list check compares that value with entry adCodes.
                 this.locationAdCode   = AddressUtils.toAddressCode(amapLocation.getAdCode());
                 // Saved before setLocationState(1), whose list check reads "addressCode".
                 PreferenceUtils.saveConfig("cityCode", "" + amapLocation.getCityCode());
                 PreferenceUtils.saveConfig("cityName", this.locationCityName);
                 PreferenceUtils.saveConfig("addressCode", this.locationAdCode);
                 setLocationState(1);
             }

        } else {
            // On failure the error code and message are only logged; the header shows "点击重新定位".
            setLocationState(2);
            Logger.debug("amapError", amapLocation.getErrorCode() + amapLocation.getErrorInfo());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.isScrolling && this.overlayReady) {
            // Header rows are subtracted and the result is kept at least 0. Example: with one
            // header, row 0 (the header) and row 1 both map to index 0, the 热门 row, and row 5 maps
            // to index 4.
            int index = Math.max(0, firstVisibleItem - this.totalCityLv.getHeaderViewsCount());
            String title = getKeyTitle(this.allCities.get(index).getKey());
            // No bubble is shown over the hot-city section or for an empty title.
            if (!"热门".equals(title) && !"".equals(title)) {
                this.overlayTv.setText(title);
                this.overlayTv.setVisibility(View.VISIBLE);
                this.handler2.removeCallbacks(this.hideOverlayTask);
                // The earlier hide is cancelled and a new one posted, so the bubble stays visible
                // until 700 ms after the last letter change.
                this.handler2.postDelayed(this.hideOverlayTask, 700);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 1 || scrollState == 2) {
            this.isScrolling = true;
        } else {
            this.isScrolling = false;
        }
    }

    /**
     * @describe 根据关键词过滤更新searchCityLv
     **/
    final void filterCities(String filterStr) {
        this.searchResults.clear();
        // Empty text restores the full list. searchResults is cleared but the search adapter is
        // not notified, because its list is hidden.
        if (TextUtils.isEmpty(filterStr)) {
            this.totalCityLv.setVisibility(View.VISIBLE);
            this.lettersLv.setVisibility(View.VISIBLE);
            this.searchCityLv.setVisibility(View.GONE);
            this.noSearchDataTv.setVisibility(View.GONE);
        } else {
            this.totalCityLv.setVisibility(View.GONE);
            this.lettersLv.setVisibility(View.GONE);
            for (int i = 0; i < this.searchableCities.size(); i++) {
                CityEntityBean city = this.searchableCities.get(i);
                // Matching uses String.contains, so it is case-sensitive: "B" and "b" give
                // different results. A city is added once even if several of its fields match.
                if (city.getName().contains(filterStr) || city.getPinyin().contains(filterStr) || city.getFirst().contains(filterStr)) {
                    this.searchResults.add(city);
                }
            }
            // With no matches the "no result" text is shown in place of the search list.
            if (this.searchResults.size() == 0) {
                this.noSearchDataTv.setVisibility(View.VISIBLE);
                this.searchCityLv.setVisibility(View.GONE);
            } else {
                this.noSearchDataTv.setVisibility(View.GONE);
                this.searchCityLv.setVisibility(View.VISIBLE);
            }
            this.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        // The keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_select_city;
    }

    /**
     * Keys "0" and "1" become the labels 定位 and 热门. Any other key, including the literal 热门 that
     * buildCityList uses, is returned unchanged.
     */
    private String getKeyTitle(String key) {
        if (key.equals("0")) {
            return "定位";
        }
        if (key.equals("1")) {
            return "热门";
        }
        return key;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        SpannableString spannableString = new SpannableString("输入城市名或拼音");
        searchContentEt.setHint(spannableString);
        // At this point only the stored state and the cleared city name change, because the
        // header's views do not exist yet.
        this.setLocationState(0);
        this.addLocationHeader();
        // Asked before the list is loaded, so locating and loading the data overlap.
        this.checkLocationPermission();
        initAdapters();
        initCityList();
        initSearchListeners();
    }

    @Override
    public void onPermissionGranted(List<String> allPerms) {
        Logger.debug(BaseActivity.TAG, "allPerms:" + allPerms.toString());
        this.setLocationState(0);
        startLocation();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPerms, List<String> allPerms, Boolean isPermissionDenied) {
        Logger.debug(BaseActivity.TAG, "deniedPerms:" + deniedPerms.toString());
        this.setLocationState(2);
        if (isPermissionDenied.booleanValue()) {
            showLocationDisabledDialog();
        } else {
            ToastUtils.showToast("定位权限 被禁用");
        }
    }

    @Override
    public void onPermissionRationale(int requestCode, EasyPermissions.PermissionRationale rationale) {
        if (requestCode == 1 && rationale != null) {
            rationale.proceed();
        }
    }

    /**
     * Rebuilds allCities: one placeholder row first, then groups A to Z in that order.
     * searchableCities is only appended to here, so it gains the same entries again on each call.
     */
    private void buildCityList(CitiesBean citiesBean) {
        this.allCities.clear();
        // The placeholder has empty fields and the key 热门. CityListAdapter draws position 0 as the
        // hot-city grid, so this entry's fields are never shown as a row.
        CityEntityBean allCities = new CityEntityBean();
        allCities.setAdCode("");
        allCities.setName("");
        allCities.setCityCode("");
        allCities.setFirst("");
        allCities.setPinyin("");
        allCities.setKey("热门");
        this.allCities.add(allCities);
        // A null bean leaves only the placeholder.
        if (citiesBean != null) {

            List<NormalCityBean> tempA = citiesBean.getA();
            if(tempA != null){
                // Each source entry maps id to adCode, nam to name, tel to cityCode, first to
                // first and full to pinyin, and gets its group letter as key. The same object goes
                // to allCities and searchableCities.
                for (int i = 0; i < citiesBean.getA().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getA().get(i).getId());
                    addCities.setName(citiesBean.getA().get(i).getNam());
                    addCities.setCityCode(citiesBean.getA().get(i).getTel());
                    addCities.setFirst(citiesBean.getA().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getA().get(i).getFull());
                    addCities.setKey("A");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            // Each later letter group repeats the A mapping and is appended right after the one
            // before, so allCities stays grouped; buildLetterIndex and the row headers depend on
            // equal keys being next to each other.
            List<NormalCityBean> tempB = citiesBean.getB();
            if(tempB != null){
                for (int i = 0; i < citiesBean.getB().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getB().get(i).getId());
                    addCities.setName(citiesBean.getB().get(i).getNam());
                    addCities.setCityCode(citiesBean.getB().get(i).getTel());
                    addCities.setFirst(citiesBean.getB().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getB().get(i).getFull());
                    addCities.setKey("B");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempC = citiesBean.getC();
            if(tempC != null){
                for (int i = 0; i < citiesBean.getC().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getC().get(i).getId());
                    addCities.setName(citiesBean.getC().get(i).getNam());
                    addCities.setCityCode(citiesBean.getC().get(i).getTel());
                    addCities.setFirst(citiesBean.getC().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getC().get(i).getFull());
                    addCities.setKey("C");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempD = citiesBean.getD();
            if(tempD != null){
                for (int i = 0; i < citiesBean.getD().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getD().get(i).getId());
                    addCities.setName(citiesBean.getD().get(i).getNam());
                    addCities.setCityCode(citiesBean.getD().get(i).getTel());
                    addCities.setFirst(citiesBean.getD().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getD().get(i).getFull());
                    addCities.setKey("D");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempE = citiesBean.getE();
            if(tempE != null){
                for (int i = 0; i < citiesBean.getE().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getE().get(i).getId());
                    addCities.setName(citiesBean.getE().get(i).getNam());
                    addCities.setCityCode(citiesBean.getE().get(i).getTel());
                    addCities.setFirst(citiesBean.getE().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getE().get(i).getFull());
                    addCities.setKey("E");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempF = citiesBean.getF();
            if(tempF != null){
                for (int i = 0; i < citiesBean.getF().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getF().get(i).getId());
                    addCities.setName(citiesBean.getF().get(i).getNam());
                    addCities.setCityCode(citiesBean.getF().get(i).getTel());
                    addCities.setFirst(citiesBean.getF().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getF().get(i).getFull());
                    addCities.setKey("F");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempG = citiesBean.getG();
            if(tempG != null){
                for (int i = 0; i < citiesBean.getG().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getG().get(i).getId());
                    addCities.setName(citiesBean.getG().get(i).getNam());
                    addCities.setCityCode(citiesBean.getG().get(i).getTel());
                    addCities.setFirst(citiesBean.getG().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getG().get(i).getFull());
                    addCities.setKey("G");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            // A group whose list is null is skipped, and so is its letter in the index bar.
            List<NormalCityBean> tempH = citiesBean.getH();
            if(tempH != null){
                for (int i = 0; i < citiesBean.getH().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getH().get(i).getId());
                    addCities.setName(citiesBean.getH().get(i).getNam());
                    addCities.setCityCode(citiesBean.getH().get(i).getTel());
                    addCities.setFirst(citiesBean.getH().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getH().get(i).getFull());
                    addCities.setKey("H");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempI = citiesBean.getI();
            if(tempI != null){
                for (int i = 0; i < citiesBean.getI().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getI().get(i).getId());
                    addCities.setName(citiesBean.getI().get(i).getNam());
                    addCities.setCityCode(citiesBean.getI().get(i).getTel());
                    addCities.setFirst(citiesBean.getI().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getI().get(i).getFull());
                    addCities.setKey("I");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempJ = citiesBean.getJ();
            if(tempJ != null){
                for (int i = 0; i < citiesBean.getJ().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getJ().get(i).getId());
                    addCities.setName(citiesBean.getJ().get(i).getNam());
                    addCities.setCityCode(citiesBean.getJ().get(i).getTel());
                    addCities.setFirst(citiesBean.getJ().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getJ().get(i).getFull());
                    addCities.setKey("J");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempK = citiesBean.getK();
            if(tempK != null){
                for (int i = 0; i < citiesBean.getK().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getK().get(i).getId());
                    addCities.setName(citiesBean.getK().get(i).getNam());
                    addCities.setCityCode(citiesBean.getK().get(i).getTel());
                    addCities.setFirst(citiesBean.getK().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getK().get(i).getFull());
                    addCities.setKey("K");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempL = citiesBean.getL();
            if(tempL != null){
                for (int i = 0; i < citiesBean.getL().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getL().get(i).getId());
                    addCities.setName(citiesBean.getL().get(i).getNam());
                    addCities.setCityCode(citiesBean.getL().get(i).getTel());
                    addCities.setFirst(citiesBean.getL().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getL().get(i).getFull());
                    addCities.setKey("L");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempM = citiesBean.getM();
            if(tempM != null){
                for (int i = 0; i < citiesBean.getM().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getM().get(i).getId());
                    addCities.setName(citiesBean.getM().get(i).getNam());
                    addCities.setCityCode(citiesBean.getM().get(i).getTel());
                    addCities.setFirst(citiesBean.getM().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getM().get(i).getFull());
                    addCities.setKey("M");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempN = citiesBean.getN();
            if(tempN != null){
                for (int i = 0; i < citiesBean.getN().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getN().get(i).getId());
                    addCities.setName(citiesBean.getN().get(i).getNam());
                    addCities.setCityCode(citiesBean.getN().get(i).getTel());
                    addCities.setFirst(citiesBean.getN().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getN().get(i).getFull());
                    addCities.setKey("N");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempO = citiesBean.getO();
            if(tempO != null){
                for (int i = 0; i < citiesBean.getO().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getO().get(i).getId());
                    addCities.setName(citiesBean.getO().get(i).getNam());
                    addCities.setCityCode(citiesBean.getO().get(i).getTel());
                    addCities.setFirst(citiesBean.getO().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getO().get(i).getFull());
                    addCities.setKey("O");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempP = citiesBean.getP();
            if(tempP != null){
                for (int i = 0; i < citiesBean.getP().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getP().get(i).getId());
                    addCities.setName(citiesBean.getP().get(i).getNam());
                    addCities.setCityCode(citiesBean.getP().get(i).getTel());
                    addCities.setFirst(citiesBean.getP().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getP().get(i).getFull());
                    addCities.setKey("P");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempQ = citiesBean.getQ();
            if(tempQ != null){
                for (int i = 0; i < citiesBean.getQ().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getQ().get(i).getId());
                    addCities.setName(citiesBean.getQ().get(i).getNam());
                    addCities.setCityCode(citiesBean.getQ().get(i).getTel());
                    addCities.setFirst(citiesBean.getQ().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getQ().get(i).getFull());
                    addCities.setKey("Q");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }

            List<NormalCityBean> tempR = citiesBean.getR();
            if(tempR != null){
                for (int i = 0; i < citiesBean.getR().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getR().get(i).getId());
                    addCities.setName(citiesBean.getR().get(i).getNam());
                    addCities.setCityCode(citiesBean.getR().get(i).getTel());
                    addCities.setFirst(citiesBean.getR().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getR().get(i).getFull());
                    addCities.setKey("R");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempS = citiesBean.getS();
            if(tempS != null){
                for (int i = 0; i < citiesBean.getS().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getS().get(i).getId());
                    addCities.setName(citiesBean.getS().get(i).getNam());
                    addCities.setCityCode(citiesBean.getS().get(i).getTel());
                    addCities.setFirst(citiesBean.getS().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getS().get(i).getFull());
                    addCities.setKey("S");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempT = citiesBean.getT();
            if(tempT != null){
                for (int i = 0; i < citiesBean.getT().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getT().get(i).getId());
                    addCities.setName(citiesBean.getT().get(i).getNam());
                    addCities.setCityCode(citiesBean.getT().get(i).getTel());
                    addCities.setFirst(citiesBean.getT().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getT().get(i).getFull());
                    addCities.setKey("T");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempU = citiesBean.getU();
            if(tempU != null){
                for (int i = 0; i < citiesBean.getU().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getU().get(i).getId());
                    addCities.setName(citiesBean.getU().get(i).getNam());
                    addCities.setCityCode(citiesBean.getU().get(i).getTel());
                    addCities.setFirst(citiesBean.getU().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getU().get(i).getFull());
                    addCities.setKey("U");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempV = citiesBean.getV();
            if(tempV != null){
                for (int i = 0; i < citiesBean.getV().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getV().get(i).getId());
                    addCities.setName(citiesBean.getV().get(i).getNam());
                    addCities.setCityCode(citiesBean.getV().get(i).getTel());
                    addCities.setFirst(citiesBean.getV().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getV().get(i).getFull());
                    addCities.setKey("V");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempW = citiesBean.getW();
            if(tempW != null){
                for (int i = 0; i < citiesBean.getW().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getW().get(i).getId());
                    addCities.setName(citiesBean.getW().get(i).getNam());
                    addCities.setCityCode(citiesBean.getW().get(i).getTel());
                    addCities.setFirst(citiesBean.getW().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getW().get(i).getFull());
                    addCities.setKey("W");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempX = citiesBean.getX();
            if(tempX != null){
                for (int i = 0; i < citiesBean.getX().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getX().get(i).getId());
                    addCities.setName(citiesBean.getX().get(i).getNam());
                    addCities.setCityCode(citiesBean.getX().get(i).getTel());
                    addCities.setFirst(citiesBean.getX().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getX().get(i).getFull());
                    addCities.setKey("X");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            List<NormalCityBean> tempY = citiesBean.getY();
            if(tempY != null){
                for (int i = 0; i < citiesBean.getY().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getY().get(i).getId());
                    addCities.setName(citiesBean.getY().get(i).getNam());
                    addCities.setCityCode(citiesBean.getY().get(i).getTel());
                    addCities.setFirst(citiesBean.getY().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getY().get(i).getFull());
                    addCities.setKey("Y");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
            // Z is the last group, so after it allCities holds the placeholder plus every city in
            // A-to-Z group order.
            List<NormalCityBean> tempZ = citiesBean.getZ();
            if(tempZ != null){
                for (int i = 0; i < citiesBean.getZ().size(); i++) {
                    CityEntityBean addCities = new CityEntityBean();
                    addCities.setAdCode(citiesBean.getZ().get(i).getId());
                    addCities.setName(citiesBean.getZ().get(i).getNam());
                    addCities.setCityCode(citiesBean.getZ().get(i).getTel());
                    addCities.setFirst(citiesBean.getZ().get(i).getFirst());
                    addCities.setPinyin(citiesBean.getZ().get(i).getFull());
                    addCities.setKey("Z");
                    this.allCities.add(addCities);
                    searchableCities.add(addCities);
                }
            }
        }
    }

    /**
     * Fills hotCities, rebuilds allCities and the letter index, and redraws the list. It does
     * nothing for a null bean or one with no hot-city list, even if the bean has letter groups.
     */
    public void setCities(HotCitiesBean hotCitiesBean) {
        if(hotCitiesBean!=null&&hotCitiesBean.getHotCities()!=null){
            for (NormalCityBean s : hotCitiesBean.getHotCities()) {
                // Hot cities without a name are skipped; the others keep only adCode, name and
                // cityCode. hotCities is appended to and not cleared first.
                if (StringUtils.isEmpty(s.getNam()))
                    continue;
                CityEntityBean hotCity = new CityEntityBean();
                hotCity.setAdCode(s.getId());
                hotCity.setName(s.getNam());
                hotCity.setCityCode(s.getTel());
                this.hotCities.add(hotCity);
            }
            // The index is built after the list, because it reads allCities positions.
            buildCityList(hotCitiesBean.getCities());
            buildLetterIndex();
            // Redrawing row 0 builds a new grid from hotCities, so the hot cities added above
            // appear too.
            this.cityAdapter.notifyDataSetChanged();
        }
    }

    /** Redraws the list, whose row 0 builds the hot-city grid anew from hotCities. */
    void initHotCities() {
        this.cityAdapter.notifyDataSetChanged();
    }


    /**
     * A null city code is replaced by an empty string, and the selection is accepted only when
     * both name and adCode are non-empty. Example: a name with a null code and a non-empty adCode
     * finishes with cityCode "".
     */
    void finishWithCity(String cityName, String cityCode, String adCode) {
        if (cityCode != null) {
            this.selectedCityCode = cityCode;
        } else {
            this.selectedCityCode = "";
        }
        this.selectedCityName    = cityName;
        this.selectedAddressCode = adCode;

        // The single | evaluates both checks; either empty value shows the failure toast and the
        // screen stays open.
        if (!(StringUtils.isEmpty(this.selectedCityName) | StringUtils.isEmpty(this.selectedAddressCode)))
        {
            finishWithSelection();
        }else{
            ToastUtils.showToast("切换城市失败");
        }
    }
    /**
     * A null window token is ignored. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void hideKeyboard(IBinder binder) {
        if (binder != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder, 2);
        }
    }

    /**
     * @describe 设置定位城市状态切换
     * @describe param 0:定位中; 1:定位成功; 2:定位失败
     **/
    private void setLocationState(int state) {
        // The state is stored before the view checks, so a state set while the header views are
        // still null is applied later by addLocationHeader.
        locationState = state;
        if (state != 0) {
            if (state == 1) {
                if (this.locationPermissionTv != null) {

                    this.locationPermissionTv.setText(locationCityName);
                    noLocationLl.setVisibility(View.GONE);
                    locationDataLl.setVisibility(View.VISIBLE);
                    locationCityTv.setText(locationCityName);
                    // The list check runs only on success and only once the header views exist; it
                    // may remove the header when the located city is not in the list.
                    checkLocationCityInList();
                }
            } else if (state == 2) {
                // Failure clears the name, so a header built afterwards shows the status row.
                locationCityName = "";
                if (this.locationPermissionTv != null) {
                    this.locationPermissionTv.setText("点击重新定位");
                    noLocationLl.setVisibility(View.VISIBLE);
                    locationDataLl.setVisibility(View.GONE);
                }
            }
        } else {
            // State 0 (定位中) also clears the name until a new fix arrives.
            locationCityName = "";
            if (this.locationPermissionTv != null) {
                this.locationPermissionTv.setText("定位中");
                noLocationLl.setVisibility(View.VISIBLE);
                locationDataLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @describe 索引点击监听滚动ListView
     **/
    private class LetterChangeListener implements LetterListView.OnTouchingLetterChangedListener {
        private LetterChangeListener() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Cleared so that the onScroll caused by setSelection below leaves the overlay alone;
            // the bubble is set here instead.
            isScrolling = false;
            // Letters missing from letterPositions, or a touch before any index exists, are
            // ignored.
            if (!(s == null || letterPositions == null || letterPositions.get(s) == null)) {
                int position = letterPositions.get(s).intValue();
                // Header rows are added back. Example: B at adapter position 3 with one header
                // selects list row 4.
                totalCityLv.setSelection(position + totalCityLv.getHeaderViewsCount());
                overlayTv.setText(s);
                overlayTv.setVisibility(View.VISIBLE);
                handler2.removeCallbacks(hideOverlayTask);
                handler2.postDelayed(hideOverlayTask, 700);
            }
        }
    }

    /**
     * @describe 隐藏索引浮层
     **/
    private class HideOverlayTask implements Runnable {
        private HideOverlayTask() {
        }

        @Override
        public void run() {
            // Uses GONE, while initOverlay starts the bubble as INVISIBLE; both leave nothing on
            // screen.
            overlayTv.setVisibility(View.GONE);
        }
    }

    /**
     * @describe 热门城市网格适配器
     **/
    private class RecentCityAdapter extends BaseAdapter {
        private LayoutInflater                  inflater;
        private List<CityEntityBean> cities;

        /**
         * Holds the list it is given by reference, so later changes to that list show up on the
         * next redraw.
         */
        RecentCityAdapter(Context context, List<CityEntityBean> cities) {
            this.cities = cities;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return this.cities == null ? 0 : this.cities.size();
        }

        @Override
        public Object getItem(int position) {
            return this.cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder cValHolder;
            if (convertView == null) {
                cValHolder = new GridViewHolder();
                convertView = this.inflater.inflate(R.layout.city_list_grid_item_layout, null);
                // The holder is handed to ViewInjector.inject together with the row and stored as
                // the row's tag, so a recycled row reuses its holder without another lookup.
                ViewInjector.inject(cValHolder, convertView);
                convertView.setTag(cValHolder);
            } else {
                cValHolder = (GridViewHolder) convertView.getTag();
            }
            CityEntityBean city = this.cities.get(position);
            cValHolder.cityNameTv.setText(city.getName());
            return convertView;
        }

        private class GridViewHolder {
            @FieldId(R.id.city_list_grid_item_name_tv)
            TextView cityNameTv;

            private GridViewHolder() {
            }
        }
    }

    /**
     * @describe 搜索结果数据适配器
     **/
    private class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater                  inflater;
        private List<CityEntityBean> cities;

        /**
         * Built with searchResults, so it always shows what filterCities last put there.
         */
        SearchResultAdapter(Context context, List<CityEntityBean> cities) {
            this.cities = cities;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.cities == null ? 0 : this.cities.size();
        }

        @Override
        public Object getItem(int position) {
            return this.cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder cValHolder;
            if (convertView == null) {
                cValHolder = new SearchViewHolder();
                convertView = this.inflater.inflate(R.layout.city_list_item_layout, null);
                ViewInjector.inject(cValHolder, convertView);
                convertView.setTag(cValHolder);
            } else {
                cValHolder = (SearchViewHolder) convertView.getTag();
            }
            CityEntityBean city = this.cities.get(position);
            // Search rows share the full list's layout but always hide the letter header.
            cValHolder.cityKeyTv.setVisibility(View.GONE);
            cValHolder.cityNameTv.setText(city.getName());
            return convertView;
        }

        private class SearchViewHolder {
            @FieldId(R.id.city_key_tv)
            TextView cityKeyTv;
            @FieldId(R.id.city_name_tv)
            TextView cityNameTv;

            private SearchViewHolder() {
            }
        }
    }

    /**
     * Adapter for the full list. Position 0 is the hot-city grid; every later position is a city
     * row whose letter label appears only on the first city of each group.
     */
    class CityListAdapter extends BaseAdapter {
        final int columnCount;
        private Context context;
        /**
         * Reference to the enclosing activity stored on the adapter; the grid's click listener is
         * built from this adapter.
         */
        final SelectCityActivity activity = SelectCityActivity.this;
        private LayoutInflater                  inflater;
        private List<CityEntityBean> cities;
        /**
         * Same list object as the activity's hotCities, handed to each new grid adapter.
         */
        List<CityEntityBean> recentCities;

        CityListAdapter(Context context, List<CityEntityBean> cities, List<CityEntityBean> recentCities) {
            this.columnCount = 3;
            this.context = context;
            this.cities = cities;
            this.recentCities = recentCities;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.cities == null ? 0 : this.cities.size();
        }

        @Override
        public Object getItem(int position) {
            return this.cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three types are declared, but getItemViewType returns only 1 and 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0, the placeholder row, is type 1; every other position is type 2.
            return position >= 1 ? 2 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CityViewHolder cValHolder;

            if (getItemViewType(position) == 1) {
                // The grid row is inflated fresh on each call and never taken from convertView, so
                // each redraw binds a new grid adapter to the current hot cities.
                convertView = this.inflater.inflate(R.layout.recent_city_item, null);
                GridView gridView = (GridView) convertView.findViewById(R.id.recent_city_gv);
                gridView.setAdapter(new RecentCityAdapter(this.context, this.recentCities));
                // Grid taps go to a listener that receives this adapter.
                gridView.setOnItemClickListener(new RecentCityItemClickListener(this));
            } else {
                if (convertView == null) {
                    cValHolder = new CityViewHolder();
                    convertView = this.inflater.inflate(R.layout.city_list_item_layout, null);
                    ViewInjector.inject(cValHolder, convertView);
                    convertView.setTag(cValHolder);
                } else {
                    cValHolder = (CityViewHolder) convertView.getTag();
                }
                // Recycled rows keep a holder, so the label's visibility is set on every bind
                // before the check below.
                CityEntityBean city = this.cities.get(position);
                cValHolder.cityKeyTv.setVisibility(View.VISIBLE);
                cValHolder.cityKeyTv.setText(SelectCityActivity.this.getKeyTitle(city.getKey()));
                cValHolder.cityNameTv.setText(city.getName());
                if (position >= 1) {
                    // The label is hidden when the previous entry has the same key. Example: at
                    // position 1 the previous entry is the 热门 placeholder, so the first A city
                    // shows "A", and position 2 with another A city hides it.
                    if (this.cities.get(position - 1).getKey().equals(city.getKey())) {
                        cValHolder.cityKeyTv.setVisibility(View.GONE);
                    } else {
                        cValHolder.cityKeyTv.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Holder for city rows; it is filled by ViewInjector.inject and kept as the row's tag.
         */
        private class CityViewHolder {
            @FieldId(R.id.city_key_tv)
            TextView cityKeyTv;
            @FieldId(R.id.city_name_tv)
            TextView cityNameTv;

            private CityViewHolder() {
            }
        }
    }
}

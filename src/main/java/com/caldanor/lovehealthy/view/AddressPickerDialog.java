/*
 * Shows a full-width dialog anchored to the bottom of the screen, with three linked wheels for
 * province, city and area, built from a list of ProvinceBean. The constructor turns the beans into
 * name lists and maps, creates the dialog and finds its views. show then applies an optional
 * preset address, fills the wheels, attaches the select listeners and displays the dialog. The
 * current choices live in the package-private selected fields: the listener classes in this
 * package write them, and ConfirmClickListener reads them to build the result. A province change
 * reloads the city wheel at once and the area wheel 100 ms later, while a city change reloads the
 * area wheel.
 */
package com.caldanor.lovehealthy.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AreaBean;
import com.caldanor.lovehealthy.bean.CityBean;
import com.caldanor.lovehealthy.bean.ProvinceBean;
import com.caldanor.lovehealthy.util.TextPickerDialog;
import com.caldanor.lovehealthy.util.TextPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPickerDialog {
    private TextPickerView areaPicker;
    private Context context;
    private TextPickerView cityPicker;
    private TextView cancelView;
    private TextView confirmView;
    private TextPickerView provincePicker;
    private List<ProvinceBean> provinceBeans;
    Dialog dialog;
    /**
     * Province names keep the order of the beans. cityMap maps each province name to its city
     * names, and areaMap maps each city name to its area names. loadData fills all three once.
     */
    protected List<String> provinceNames;
    protected Map<String, List<String>> cityMap;
    protected Map<String, List<String>> areaMap;
    /**
     * Holds the current choice on each wheel. A null or empty value means the first entry of the
     * matching list is taken when the wheels are filled.
     */
    String selectedProvince;
    String selectedCity;
    String selectedArea;
    /**
     * Given to the callback as the position argument on confirm. The constructor sets it to 0.
     */
    int index;
    TextPickerDialog.OnTextChosenListener callback;
    /**
     * True only when the constructor got a non-empty list. The dialog and its views exist only
     * then, so setLoop and show do nothing otherwise.
     */
    private boolean ready = false;

    public AddressPickerDialog(Context ctx, TextPickerDialog.OnTextChosenListener callback, List<ProvinceBean> datas) {
        this.provinceNames = new ArrayList();
        this.cityMap = new HashMap();
        this.areaMap = new HashMap();
        this.index = 0;
        if (datas != null && datas.size() > 0) {
            this.ready = true;
            this.context = ctx;
            this.callback = callback;
            this.provinceBeans = datas;
            // initViews looks up views inside the dialog that initDialog creates, so those two
            // must run in this order.
            loadData();
            initDialog();
            initViews();
        }
    }

    private void reset() {
    }

    private void initViews() {
        this.provincePicker = (TextPickerView) this.dialog.findViewById(R.id.tv_province);
        this.cityPicker = (TextPickerView) this.dialog.findViewById(R.id.tv_city);
        this.areaPicker = (TextPickerView) this.dialog.findViewById(R.id.tv_area);
        this.cancelView = (TextView) this.dialog.findViewById(R.id.tv_cancle);
        this.confirmView = (TextView) this.dialog.findViewById(R.id.tv_select);
        this.provincePicker.setMaxScale(8.0f);
        this.cityPicker.setMaxScale(8.0f);
        this.areaPicker.setMaxScale(8.0f);
        this.cancelView.setOnClickListener(new CancelClickListener(this));
        this.confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    private void refreshViews() {
        populatePickers();
    }

    private void bindListeners() {
        // Called only from show, after populatePickers, so the initial setData and setSelected
        // calls run with no listener attached.
        this.provincePicker.setOnSelectListener(new ProvinceSelectListener(this));
        this.cityPicker.setOnSelectListener(new CitySelectListener(this));
        this.areaPicker.setOnSelectListener(new AreaSelectListener(this));
    }

    private void populatePickers() {
        // Fills the wheels from the top down, because each lower list is looked up by the choice
        // above it. Preset names must be present in the data, or the map lookup returns null.
        if (StringUtils.isEmpty(this.selectedProvince)) {
            // For example, with no preset the first province is chosen, then its first city, then
            // that city's first area.
            this.selectedProvince = this.provinceNames.get(0);
        }
        this.provincePicker.setData(this.provinceNames);
        this.provincePicker.setSelected(this.selectedProvince);
        animateView(this.provincePicker);
        if (StringUtils.isEmpty(this.selectedCity)) {
            this.selectedCity = this.cityMap.get(this.selectedProvince).get(0);
        }
        this.cityPicker.setData(this.cityMap.get(this.selectedProvince));
        this.cityPicker.setSelected(this.selectedCity);
        animateView(this.cityPicker);
        if (StringUtils.isEmpty(this.selectedArea)) {
            this.selectedArea = this.areaMap.get(this.selectedCity).get(0);
        }
        this.areaPicker.setData(this.areaMap.get(this.selectedCity));
        this.areaPicker.setSelected(this.selectedArea);
        animateView(this.areaPicker);
        updateScrollable();
    }

    /**
     * Called by ProvinceSelectListener after it stores the new province. Resets the city wheel and
     * selectedCity to that province's first city, and leaves the area wheel to
     * CityRefreshRunnable. A province with an empty city list makes get(0) throw.
     */
    final void onProvinceChanged(String province) {
        this.cityPicker.setData(this.cityMap.get(province));
        this.cityPicker.setSelected(0);
        animateView(this.cityPicker);
        this.selectedCity = this.cityMap.get(province).get(0);
        // The runnable reads selectedCity when it runs, 100 ms from now, so a city picked in
        // between is the one used.
        this.cityPicker.postDelayed(new CityRefreshRunnable(this), 100);
    }

    /**
     * Shared by CitySelectListener and CityRefreshRunnable. The city must be a key in areaMap,
     * with at least one area.
     */
    final void onCityChanged(String city) {
        this.selectedArea = this.areaMap.get(city).get(0);
        this.areaPicker.setData(this.areaMap.get(city));
        this.areaPicker.setSelected(0);
        animateView(this.areaPicker);
    }

    /**
     * areaMap is keyed by city name alone across all provinces, so same-named cities in two
     * provinces share one entry, and the later one overwrites the earlier. Duplicate province
     * names overwrite each other in cityMap the same way.
     */
    private void loadData() {
        for (ProvinceBean provinceBean : provinceBeans) {
            this.provinceNames.add(provinceBean.getName());
            List cityList = provinceBean.getCityList();
            List<String> cityNames = new ArrayList<>();
            for (CityBean cityBean : (List<CityBean>) cityList) {
                cityNames.add(cityBean.getName());
                List areaList = cityBean.getAreaList();
                List<String> areaNames = new ArrayList<>();
                for (AreaBean areaBean : (List<AreaBean>) areaList) {
                    areaNames.add(areaBean.getName());
                }
                this.areaMap.put(cityBean.getName(), areaNames);
            }
            this.cityMap.put(provinceBean.getName(), cityNames);
        }
    }

    /**
     * The null check means the dialog is built once per instance.
     */
    private void initDialog() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context, R.style.time_dialog);
            // Not cancelable, so the back key does not close it. The cancel and confirm views
            // dismiss it.
            this.dialog.setCancelable(false);
            // Android requires it before setContentView.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.custom_address_picker);
            Window window = this.dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Stretches the window to the display's full pixel width, so the bottom sheet spans
            // the screen edge to edge.
            android.view.WindowManager wm = (WindowManager) this.context.getSystemService("window");
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }
    }

    /**
     * A 200 ms flash: the view fades out and back while growing to 1.3x and returning. It marks a
     * wheel whose contents were just replaced.
     */
    private void animateView(View view) {
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f, 1.0f}),
                PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, 1.3f, 1.0f}),
                PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, 1.3f, 1.0f})).setDuration(200).start();
    }

    /**
     * A wheel gets setCanScroll(false) when its count is at most 1. The province count is the list
     * size, while the city and area counts are the number of keys in cityMap and areaMap.
     */
    private void updateScrollable() {
        boolean enable;
        TextPickerView textPickerView = this.provincePicker;
        if (this.provinceNames.size() > 1) {
            enable = true;
        } else {
            enable = false;
        }
        textPickerView.setCanScroll(enable);
        textPickerView = this.cityPicker;
        if (this.cityMap.size() > 1) {
            enable = true;
        } else {
            enable = false;
        }
        textPickerView.setCanScroll(enable);
        textPickerView = this.areaPicker;
        if (this.areaMap.size() > 1) {
            enable = true;
        } else {
            enable = false;
        }
        textPickerView.setCanScroll(enable);
    }

    /**
     * Applies to all three wheels, which exist from the constructor on.
     */
    public void setLoop(boolean isLoop) {
        if (this.ready) {
            this.provincePicker.setIsLoop(isLoop);
            this.cityPicker.setIsLoop(isLoop);
            this.areaPicker.setIsLoop(isLoop);
        }
    }

    /**
     * Accepts "province-city-area" or the two-part "city-area". Any other part count, or an empty
     * part, leaves the previous selection as it is. For example, "A-B-C" selects A, B and C, while
     * "A-B" selects A, A and B, which matches what ConfirmClickListener emits when province equals
     * city.
     */
    public void show(String address) {
        if (this.ready) {
            this.ready = true;
            if (!StringUtils.isEmpty(address) && address.contains("-")) {
                String[] arr = address.split("-");
                if (arr.length == 2 && !StringUtils.isEmpty(arr[0]) && !StringUtils.isEmpty(arr[1])) {
                    // two-part address: the province also serves as the city
                    this.selectedProvince = arr[0];
                    this.selectedCity = arr[0];
                    this.selectedArea = arr[1];
                } else if (arr.length == 3 && !StringUtils.isEmpty(arr[0]) && !StringUtils.isEmpty(arr[1]) && !StringUtils.isEmpty(arr[2])) {
                    this.selectedProvince = arr[0];
                    this.selectedCity = arr[1];
                    this.selectedArea = arr[2];
                }
            }
            reset();
            // The selected fields are not cleared between calls, so without a preset the dialog
            // reopens at the last choice.
            refreshViews();
            bindListeners();
            this.dialog.show();
        }
    }
}

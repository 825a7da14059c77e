/*
 * Handles the hot-cities request for SelectCityActivity, and does nothing once the activity is
 * finishing. A failure, a null result or a non-zero code makes the activity load cities from
 * cache. A success with an item sets the cities and builds the hot-city view. It then stores the
 * item in CacheManager under "cities".
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Build;

import androidx.core.content.ContextCompat;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.CacheManager;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.HotCitiesBean;

class HotCitiesObserver extends ApiSubscriber<BaseResult<HotCitiesBean>> {
    final SelectCityActivity activity;

    HotCitiesObserver(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public void onFailure(ApiException apiException) {
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.loadCitiesFromCache();
    }

    @Override
    public void onSuccess(BaseResult<HotCitiesBean> baseResult) {
        if (this.activity.isFinishing()) {
            return;
        }
        // The hot list is cleared before the result is checked, so a fallback to cache starts from
        // an empty list. A success without an item leaves the list empty.
        this.activity.hotCities.clear();
        if (baseResult == null) {
            this.activity.loadCitiesFromCache();
            return;
        }
        if (baseResult.getCode() != 0) {
            this.activity.loadCitiesFromCache();
            return;
        }
        HotCitiesBean item = baseResult.getItem();
        if (item == null) {
            return;
        }
        this.activity.setCities(item);
        this.activity.initHotCities();
        // On Android 6.0+ the cities are cached only when storage may be written
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this.activity.currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                CacheManager.getInstance().put("cities", item);
                return;
            }
            return;
        }
        CacheManager.getInstance().put("cities", item);
    }
}

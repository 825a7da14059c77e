/*
 * On a zero code with a non-null item, saves the hospital and area list sizes as one
 * comma-separated config string under recordReange. For example, 3 hospitals and 5 areas save
 * "3,5". Failures and late replies leave any earlier saved value in place.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.bean.BaseOldResult;
import com.caldanor.lovehealthy.bean.HealthRecordExplainBean;

class HealthRecordRangeCallback extends ApiSubscriber<BaseOldResult<HealthRecordExplainBean>> {
    final SplashActivity activity;

    HealthRecordRangeCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onSuccess(BaseOldResult<HealthRecordExplainBean> baseOldResult) {
        if (activity.isFinishing()) {
            return;
        }

        if (baseOldResult.getCode() == 0 && baseOldResult.getItem() != null) {
            HealthRecordExplainBean recordExplainBean = baseOldResult.getItem();
            // Only the counts are kept, not the list contents.
            PreferenceUtils.saveConfig("recordReange",
                    recordExplainBean.getHospitals().size() + "," + recordExplainBean.getAreas().size());
        }
    }

    @Override
    public void onFailure(ApiException e) {}
}

package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.HospitalListBean;

/**
 * Result handler for the hospital list request. Both callbacks do nothing once the activity's
 * activity is destroyed, so a late response never touches views that are gone.
 */
class ShowCodeHospitalCallback extends ApiSubscriber<HospitalListBean> {
    final ShowCodeActivity activity;


    ShowCodeHospitalCallback(ShowCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException apiException) {
        if (activity.isDestroyed()) {
            return;
        }
        // Handled as an empty reply: a failed later page steps pageIndex back and closes the
        // footer, and a failed first page leaves the adapter as it is.
        activity.handleHospitalList(null);
    }

    @Override
    public void onSuccess(HospitalListBean hospitalListBean) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.handleHospitalList(hospitalListBean);
    }
}

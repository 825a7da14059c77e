/*
 * Fills the nation field of FamilyMemberInfoActivity from a server reply. Failures only close the
 * loading dialog. A null body, a non-zero code, a missing item or an empty name leave the text
 * view as it was.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.bean.NationBean;
import com.caldanor.lovehealthy.bean.NationListBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class NationCallback extends ApiSubscriber<NationBean> {
    private final FamilyMemberInfoActivity activity;

    NationCallback(FamilyMemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(NationBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean == null) {
            return;
        }
        if (bean.getCode() != 0) {
            return;
        }
        NationListBean.ItemsBean data = bean.getItem();
        // Empty names are skipped, so a value already shown in familyMemberNationTv is not blanked
        // out.
        if (data != null && !StringUtils.isEmpty(data.getName())) {
            activity.familyMemberNationTv.setText(data.getName());
        }
    }
}

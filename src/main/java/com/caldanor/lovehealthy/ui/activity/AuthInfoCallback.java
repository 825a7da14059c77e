/*
 * Handles the reply to a request for the user's real-name details on AuthPassActivity. On a zero
 * code with a non-null item it copies the ID card and real name onto the activity, saves both to
 * default preferences, and then calls showMaskedInfo. Replies that arrive after the activity
 * starts finishing are dropped.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.bean.AuthBean;
import com.caldanor.lovehealthy.bean.BaseOldResult;

class AuthInfoCallback extends ApiSubscriber<BaseOldResult<AuthBean>> {
    final AuthPassActivity activity;

    AuthInfoCallback(AuthPassActivity authPassActivity) {
        activity = authPassActivity;
    }

    @Override
    public void onSuccess(BaseOldResult<AuthBean> baseOldResult) {
        if (activity.isFinishing()) {
            return;
        }

        if (baseOldResult.getCode() == 0) {
            AuthBean item = baseOldResult.getItem();
            if (item != null) {
                activity.idCard = item.getIdCard();
                activity.realName = item.getRealName();
                // Both values are saved only when both are non-empty. If either is empty, the
                // activity fields are still overwritten and showMaskedInfo still runs.
                if (!StringUtils.isEmpty(activity.idCard) && !StringUtils.isEmpty(activity.realName)) {
                    PreferenceUtils.saveDefaultPreference("ownusercardid", activity.idCard);
                    PreferenceUtils.saveDefaultPreference("ownusername", activity.realName);
                }
                activity.showMaskedInfo();
            }
        }
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {

        }
    }
}

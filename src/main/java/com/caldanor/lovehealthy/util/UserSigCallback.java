/*
 * Completes the IM login after UserUtil.fetchUserSig. A successful response passes the stored user
 * id and the returned item to UserUtil.loginIm, and failures are ignored.
 */
package com.caldanor.lovehealthy.util;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.UserSigBean;

final class UserSigCallback extends ApiSubscriber<UserSigBean> {
    final String userId;

    UserSigCallback(String userId) {
        this.userId = userId;
    }

    @Override
    public void onSuccess(UserSigBean userSigBean) {
        UserUtil.loginIm(userId, userSigBean.getItem());
    }

    @Override
    public void onFailure(ApiException e) {
    }
}

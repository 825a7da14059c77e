/*
 * Receives the reply to the forced-offline logout request. Both outcomes end without action, and
 * the reply is not used. The ImEventListener reference only serves to check whether its activity
 * is finishing.
 */
package com.caldanor.lovehealthy.base;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.BaseBean;

class LogoutCallback extends ApiSubscriber<BaseBean> {
    final ImEventListener outer;

    LogoutCallback(ImEventListener outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(ApiException e) {
        if (outer.activity.isFinishing()) {
            return;
        }
    }

    @Override
    public void onSuccess(BaseBean baseObjectBean) {
        if (outer.activity.isFinishing()) {
            return;
        }
    }
}

/*
 * Handles the reply to unbinding a family member from FamilyMemberInfoActivity. After the
 * finishing check and dialog dismissal, any non-empty server message is toasted, whether or not
 * the request succeeded. A zero code then posts event 5 carrying the member id and closes the
 * activity. Network failures show a fixed unbind-failed toast instead.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.UnbindFamilyMemberBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

class FamilyMemberUnbindCallback extends ApiSubscriber<UnbindFamilyMemberBean> {
    private final FamilyMemberInfoActivity activity;
    /**
     * Becomes the payload of event 5, so receivers can tell which member was removed.
     */
    private final String memberId;

    FamilyMemberUnbindCallback(FamilyMemberInfoActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showToast("解绑失败");
    }

    @Override
    public void onSuccess(UnbindFamilyMemberBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean == null) {
            return;
        }
        String msg = bean.getMessage();
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
        // The event is posted before finish, so it goes out even though this screen is closing.
        if (bean.getCode() == 0) {
            EventBus.getDefault().post(new EventMessage<String>(5, memberId));
            activity.finish();
        }
    }
}

/*
 * Handles the reply to unbinding a family member from MyFamilyActivity. Both paths skip work on a
 * finishing activity and dismiss the loading dialog first. A failure shows a fixed toast. A reply
 * shows its message when it is non-empty, and with code 0 it also posts event 5 carrying the
 * unbound member's id on EventBus and closes the screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.UnbindFamilyMemberBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

class UnbindFamilyMemberCallback extends ApiSubscriber<UnbindFamilyMemberBean> {
    /**
     * Kept from construction so the success event can name which member was removed.
     */
    final String familyMemberId;
    final MyFamilyActivity activity;

    UnbindFamilyMemberCallback(MyFamilyActivity activity, String familyMemberId) {
        this.activity = activity;
        this.familyMemberId = familyMemberId;
    }

    @Override
    public void onFailure(ApiException e) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        ToastUtils.showToast("解绑失败");
    }

    @Override
    public void onSuccess(UnbindFamilyMemberBean bean) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean != null) {
            String message = bean.getMessage();
            // The message is shown for any code, success or not, whenever it is non-empty.
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }

            if (bean.getCode() == 0) {
                EventBus.getDefault().post(new EventMessage<>(5, this.familyMemberId));
                this.activity.finish();
            }
        }

    }
}

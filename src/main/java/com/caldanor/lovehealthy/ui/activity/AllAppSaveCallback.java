/*
 * Handles the result of a save request started from AllAppEntranceActivity. A result code of 0
 * marks the custom grid as changed, switches both the grid adapter and the activity out of edit
 * mode and refreshes the screen. When the callback was built with save set to true, it then posts
 * event 17 on the default EventBus and closes the activity. Any other code shows a failure toast.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

class AllAppSaveCallback extends ApiSubscriber<BaseResult> {
  final AllAppEntranceActivity activity;

  final boolean save;

  AllAppSaveCallback(AllAppEntranceActivity activity,boolean save) {
    this.activity = activity;
    this.save = save;
  }

  @Override
  public void onFailure(ApiException e) {
    // Responses that arrive while the activity is finishing are dropped, so no toast or dialog
    // call reaches a closing screen.
    if (activity.isFinishing()) {
      return;
    }
    ToastUtils.showToast(e.msg);
    LoadingDialogUtil.dismiss();
  }

  @Override
  public void onSuccess(BaseResult result) {
    if (activity.isFinishing()) {
      return;
    }
    LoadingDialogUtil.dismiss();
    if (result.getCode() == 0) {
      activity.customChanged = true;
      activity.customGridAdapter.setEditMode(false);
      activity.editMode = false;
      activity.refreshEditMode();
      ToastUtils.showResultToast("保存成功", true);
      if (save) {
        EventBus.getDefault().post(new EventMessage<>(17));
        activity.finish();
      }
    } else {
      ToastUtils.showResultToast("保存失败", false);
    }
  }
}

/*
 * Shows an unbind confirmation dialog for a family member, with cancel on the left and confirm on
 * the right.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;

class UnbindDialogClickListener implements View.OnClickListener {
    final FamilyMemberInfoActivity activity;

    UnbindDialogClickListener(FamilyMemberInfoActivity familyMemberInfoActivity) {
        activity = familyMemberInfoActivity;
    }

    @Override
    public void onClick(View v) {
        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setTitle("解除绑定？");
        builder.setContent("解绑后无法用就诊人身份使用服务");
        builder.setLeftText("取消");
        builder.setRightText("确定");
        // memberInfo is read when the user confirms, not when the button is clicked.
        builder.setConfirmListener(() -> activity.deleteRelation(activity.memberInfo.getId()));
        CommonDialogFragment commonDialogFragment = builder.build();
        commonDialogFragment.showIfActivity(activity.currentActivity);
    }
}

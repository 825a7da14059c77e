/*
 * Item click handler for the family member list. A tap stores the row position in the activity's
 * pageNumber and shows a confirm dialog. Confirming calls deleteRelation with the id of the member
 * at that position.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;

class UnbindClickListener implements BaseQuickAdapter.OnItemClickListener {
    final MyFamilyActivity activity;

    UnbindClickListener(MyFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter,
                                 View view, final int position) {

        activity.pageNumber = position;
        CommonDialogFragment.Builder build = CommonDialogFragment.newBuilder();
        build.setTitle("解除绑定？");
        build.setContent("解绑后无法用就诊人身份使用服务");
        build.setLeftText("取消");
        build.setRightText("确定");
        // members.get runs only when confirm is pressed, so it reads the list as it stands at that
        // moment, not at the tap.
        build.setConfirmListener(() -> activity.deleteRelation(activity.members.get(position).getId()));
        CommonDialogFragment dialog = build.build();
        dialog.showIfActivity(activity);
    }
}

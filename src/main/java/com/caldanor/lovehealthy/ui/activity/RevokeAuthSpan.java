package com.caldanor.lovehealthy.ui.activity;

import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;

class RevokeAuthSpan extends ClickableSpan {
    final AuthPassActivity activity;

    RevokeAuthSpan(AuthPassActivity authPassActivity) {
        activity = authPassActivity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setSpannableContent(true, activity.getString(R.string.revoke_real_auth_desc), activity.getString(R.string.revoke_real_auth_desc_high_light_str));
        builder.setLeftButtonIsConfirm(true);
        builder.setContentGravity(Gravity.LEFT);
        builder.setTitle(activity.getString(R.string.revoke_real_auth_str) + "?");
        builder.setLeftText(activity.getString(R.string.confirm_revoke_str));
        builder.setRightText(activity.getString(R.string.i_think_str));
        // Confirming only calls activity.requestRealAuthInfo; the span does nothing else once the
        // dialog is shown.
        builder.setConfirmListener(() ->
                activity.requestRealAuthInfo()
        );
        CommonDialogFragment dialogFragment = builder.build();
        dialogFragment.showIfActivity(activity);
    }
}

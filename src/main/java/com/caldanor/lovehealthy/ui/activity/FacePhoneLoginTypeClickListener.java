/*
 * Butter Knife debouncing listener: repeated clicks are dropped before doClick. doClick sends the
 * clicked view directly to FacePhoneLoginActivity.viewClick, which receives every click this
 * listener handles.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FacePhoneLoginTypeClickListener extends DebouncingOnClickListener {
    final FacePhoneLoginActivity_ViewBinding binding;
    final FacePhoneLoginActivity activity;

    FacePhoneLoginTypeClickListener(FacePhoneLoginActivity_ViewBinding facePhoneLoginActivity_ViewBinding, FacePhoneLoginActivity facePhoneLoginActivity) {
        binding = facePhoneLoginActivity_ViewBinding;
        activity = facePhoneLoginActivity;
    }

    @Override
    public void doClick(View view) {
        activity.viewClick(view);
    }
}

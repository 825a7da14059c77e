/*
 * Second debounced listener for CheckPasswordActivity; like the first it passes the clicked view
 * to viewClick, so both bound views share one dispatch method.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckPasswordSecondClickListener extends DebouncingOnClickListener {
   final CheckPasswordActivity_ViewBinding binding;
   final CheckPasswordActivity activity;

   CheckPasswordSecondClickListener(CheckPasswordActivity_ViewBinding binding, CheckPasswordActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.viewClick(view);
   }
}

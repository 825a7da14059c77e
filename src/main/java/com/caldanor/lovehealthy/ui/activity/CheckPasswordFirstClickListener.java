/*
 * Debounced click listener that passes the clicked view to CheckPasswordActivity.viewClick; it
 * stores the view binding but never reads it.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckPasswordFirstClickListener extends DebouncingOnClickListener {
   final CheckPasswordActivity_ViewBinding binding;
   final CheckPasswordActivity activity;

   CheckPasswordFirstClickListener(CheckPasswordActivity_ViewBinding binding, CheckPasswordActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.viewClick(view);
   }
}

package com.caldanor.lovehealthy.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
   final SelectCityActivity activity;

   SearchEditorActionListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // 3 is the IME search action
      if (actionId == 3) {
         this.activity.hideKeyboard(this.activity.searchContentEt.getWindowToken());
         String keyword = this.activity.searchContentEt.getText().toString().trim().toLowerCase();
         this.activity.filterCities(keyword);
         return true;
      } else {
         return false;
      }
   }
}

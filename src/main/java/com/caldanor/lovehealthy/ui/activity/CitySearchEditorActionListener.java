/*
 * Runs the city search when the keyboard's search action fires: it hides the keyboard first, then
 * filters the list by the field's text.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CitySearchEditorActionListener implements TextView.OnEditorActionListener {
   final SelectCityActivity activity;

   CitySearchEditorActionListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         this.activity.hideKeyboard(this.activity.searchContentEt.getWindowToken());
         // " BeiJing " becomes "beijing", so filterCities gets a trimmed, lower-cased keyword;
         // toLowerCase here uses the default locale.
         String keyword = this.activity.searchContentEt.getText().toString().trim().toLowerCase();
         this.activity.filterCities(keyword);
         return true;
      } else {
         // Returning false leaves every other editor action to the default handling.
         return false;
      }
   }
}

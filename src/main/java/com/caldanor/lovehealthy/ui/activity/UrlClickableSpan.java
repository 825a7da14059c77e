/*
 * Span for text on AboutActivity. When tapped, it opens WebViewActivity with the stored url in a
 * bundle under the key url, using the activity's navigateWithBundle.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the given url in WebViewActivity when clicked.
 */

class UrlClickableSpan extends ClickableSpan {
   final String url;
   final AboutActivity activity;

   UrlClickableSpan(AboutActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public void onClick(@NonNull View widget) {
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      activity.navigateWithBundle(WebViewActivity.class, bundle);
   }
}

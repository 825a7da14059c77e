/*
 * Builds an intent with a "url" extra and starts WebViewActivity from the dialog fragment when the
 * link is tapped; how the span is drawn is set separately, by updateDrawState.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldanor.lovehealthy.ui.activity.WebViewActivity;

/**
 * Link span for the children's privacy policy in FirstInstallDialogFragment. It opens WebViewActivity using
 * the fragment's context.
 */
class ThirdLinkSpan extends ClickableSpan {
  final FirstInstallDialogFragment fragment;

  ThirdLinkSpan(FirstInstallDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(@NonNull View widget) {
    // Setting the highlight colour to 0, which is fully transparent, keeps the TextView from
    // tinting the tapped link's background.
    if (widget instanceof TextView) {
      ((TextView)widget).setHighlightColor(0);
    }
    Bundle bundle = new Bundle();
    bundle.putString("url", "https://app.example/young/index.html");
    Intent intent = new Intent(fragment.context, WebViewActivity.class);
    intent.putExtras(bundle);
    fragment.startActivity(intent);
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {

    // This colour replaces the text view's default link colour, and the underline is turned off.
    ds.setColor(Color.parseColor("#FB942D"));
    ds.setUnderlineText(false);
  }
}

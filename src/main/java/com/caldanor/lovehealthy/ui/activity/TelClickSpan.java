package com.caldanor.lovehealthy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the dialer with the given service number filled in when clicked. ACTION_DIAL does not
 * place the call, so no call permission is needed.
 */
class TelClickSpan extends ClickableSpan {
    final Context context;
    final String tel;

    TelClickSpan(Context context, String tel) {
        this.context = context;
        this.tel = tel;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }
}

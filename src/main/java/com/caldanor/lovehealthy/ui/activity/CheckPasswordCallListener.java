package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldanor.lovehealthy.R;

/**
 * The call button under the disclaimer: opens the dialer with the service number filled in.
 */
class CheckPasswordCallListener implements View.OnClickListener {
    final CheckPasswordActivity activity;

    CheckPasswordCallListener(CheckPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + activity.getString(R.string.service_tel_num_str)));
        activity.startActivity(intent);
    }
}

/*
 * Click listener that opens a type-1 ShareDialog with the article's share title, current URL and
 * content, read from the activity at tap time.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.caldanor.lovehealthy.util.ShareDialog;

class ShareClickListener implements View.OnClickListener {
    final HealthyInfoDetailActivity activity;

    ShareClickListener(HealthyInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareDialog.Builder builder = ShareDialog.builder(this.activity, 1);
        builder.setTitle(this.activity.titleName);
        builder.setLink(this.activity.url);
        builder.setDesc(this.activity.content);
        builder.build().show();
    }
}

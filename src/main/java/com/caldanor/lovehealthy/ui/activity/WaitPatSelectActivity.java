/*
 * Holds the title, URL and top-title flag passed in by intent while waiting for an event with code
 * 8 and sub-code 445. If that event's data is 0, it shows a dialog saying that access to the
 * patient's health record was refused. Any other value opens WebBrowserActivity with the held
 * extras and closes this screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;

public class WaitPatSelectActivity extends BaseActivity {
    /**
     * Filled from intent extras in initViews; any extra that was not passed stays null and is
     * forwarded as null.
     */
    String pageTitle;
    String showTopTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_pat_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("扫码结果");
        this.showTopTitle = getIntent().getStringExtra("isShowTopTitle");
        this.pageTitle = getIntent().getStringExtra("title");
        this.url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        super.onEventComing(eventMessage);
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getCode() == 8 && eventMessage.getSubCode() == 445) {
            // The event's data must be an Integer: other data fails the cast, and null fails the
            // unboxing.
            if (((Integer) eventMessage.getData()).intValue() == 0) {
                CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
                builder.setImageResource(R.drawable.code_fail);
                builder.setSubTitle("授权失败");
                builder.setSubTitleTextSize(19);
                builder.setContent("患者的档案可能太隐私了\n已拒绝您查看他的个人健康档案");
                builder.setRightText("知道了");
                builder.setRightTextColor(R.color.color_25A9C5);
                builder.setHideLeftButton(true);
                // The dialog has only its right-hand acknowledge button, and this screen stays
                // open afterwards.
                builder.build().showIfActivity(this);
                return;
            }
            Intent intent = new Intent(this.currentActivity, WebBrowserActivity.class);
            intent.putExtra("title", this.pageTitle);
            intent.putExtra("url", this.url);
            intent.putExtra("isShowTopTitle", this.showTopTitle);
            startActivity(intent);
            // Finishing right after the start means back navigation does not return to this
            // waiting screen.
            finish();
        }
    }
}

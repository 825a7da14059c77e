/*
 * Shows the masked phone number currently bound to the account and opens the phone-change flow.
 * The number comes from the intent extra "phone". A tap on the change row puts GetCodeFragment
 * with mode 4 into the container, but only when a number is known. Otherwise it shows an error
 * toast. The back icon closes the screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;

public class BindPhoneActivity extends BaseActivity {
    /**
     * Never null once initViews has run, because a missing extra becomes "".
     */
    String phone;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    @BindView(R.id.tv_change_phone)
    LinearLayout tv_change_phone;

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.phone = intent.getStringExtra("phone");
        }
        if (this.phone == null) {
            this.phone = "";
        }
        // Mask the middle digits; too short a number is not masked
        if (this.phone.length() >= 4) {
            TextView textView = this.tv_bind_phone;
            textView.setText(this.phone.substring(0, 3) + "****" + this.phone.substring(this.phone.length() - 4));
        }
    }

    /**
     * The back icon finishes the activity. The change row goes on only when phone is non-empty,
     * and an empty value shows a result toast with false passed as its second argument.
     */
    @OnClick({R.id.iv_back, R.id.tv_change_phone})
    void onViewClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id == R.id.tv_change_phone) {
                if (StringUtils.isEmpty(this.phone)) {
                    ToastUtils.showResultToast("\u5f53\u524d\u5df2\u7ed1\u5b9a\u624b\u673a\u53f7\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d", false);
                } else {
                    // The fragment takes the whole container, and true is passed as the last flag
                    // to FragmentUtil.replaceFragment.
                    FragmentUtil.replaceFragment(R.id.container, getSupportFragmentManager(), GetCodeFragment.newInstance(4), true);
                }
            }
        } else {
            finish();
        }
    }
}

/*
 * Hosts RealAuthFragment in the container view; initViews installs a new instance by replacing
 * whatever the container holds, and the screen's behaviour lives in that fragment.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.RealAuthFragment;

public class CheckAuthenticationActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_authentication;
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        /**
         * 判断是否已实名认证
         */
        FragmentUtil.replaceFragment(R.id.container, getSupportFragmentManager(), RealAuthFragment.newInstance(), false);
    }
}

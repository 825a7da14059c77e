package com.caldanor.lovehealthy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseFragment;

/**
 * Tells the user the account is cancelled; the button leaves the way back does (to the main
 * screen when the cancellation was opened from there).
 */
public class CancellationAccountSuccessFragment extends BaseFragment {

    public static CancellationAccountSuccessFragment newInstance() {
        return new CancellationAccountSuccessFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancellation_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.tv_back_home)
    public void viewClick(View view) {
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}

/*
 * Sets a PIN-style access password for health records. On start it places a code verification
 * fragment, given 6 and the stored account mobile number, into the container, and subscribes to
 * the password entry. The entry's full and incomplete reports switch the set button on only for a
 * PIN that CommonUtils.isStrongPin accepts. Pressing that button replaces the container with a
 * password verification fragment that carries the entered PIN.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyPwdFragment;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.view.PasswordEditText;

/**
 * SetPasswordActivity 健康档案访问口令设置界面
 */
public class SetPasswordActivity extends BaseActivity implements PasswordEditText.PasswordFullListener {

    @BindView(R.id.back)
    public ImageButton back;
    @BindView(R.id.passwordEdt)
    public PasswordEditText etPwd;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;

    private void closeActivity() {
      finish();
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_health_file_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etPwd.setPasswordFullListener(this);
        // The mobile number is read with an empty default and converted with toString before being
        // handed to the fragment.
        FragmentUtil.replaceFragment(R.id.container, getSupportFragmentManager(),
                VerifyCodeFragment.newInstance(6, PreferenceUtils.getDefaultPreference("ownusermobile", "").toString()), false);
    }

		@Override
		public void onBackPressed() {
				super.onBackPressed();
				closeActivity();
		}

		/**
		 * tv_set_pwd is enabled only while onPasswordFull accepts the PIN, so its branch runs
		 * only with a PIN that passed isStrongPin.
		 */
		@OnClick({R.id.back, R.id.tv_set_pwd})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
								closeActivity();
								break;
            case R.id.tv_set_pwd:
                // The PIN is read from the entry at click time and trimmed, then passed with 1 to
                // the new fragment. The last flag is true here, where the first placement passed
                // false.
                FragmentUtil.replaceFragment(R.id.container, getSupportFragmentManager(),
                        VerifyPwdFragment.newInstance(etPwd.getText().toString().trim(),
                                1), true);
                break;
        }
    }

    /**
     * Runs each time the entry becomes full. A rejected PIN disables the button and shows the
     * toast again every time.
     */
    @Override
    public void onPasswordFull(String content) {
        if (CommonUtils.isStrongPin(content)) {
            tvSetPwd.setEnabled(true);
        } else {
            tvSetPwd.setEnabled(false);
            ToastUtils.showResultToast("口令不允许为连续重复数字！", false);
        }
    }

    @Override
    public void onPasswordIncomplete(String content) {
        // Any edit that leaves the entry short disables the button again, so a PIN accepted
        // earlier cannot be submitted after a digit is deleted.
        tvSetPwd.setEnabled(false);
    }
}

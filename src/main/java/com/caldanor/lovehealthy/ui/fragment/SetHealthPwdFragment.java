/*
 * Collects a new health-file PIN and passes it on to the next step. newInstance packs the
 * verification code, phone number and page type. initData reads them back, disables the next
 * button, swaps the heading when the isHealthPwd preference is true and opens the keyboard. As the
 * PIN is typed, PasswordEditText calls back. Only a full PIN that CommonUtils.isStrongPin accepts
 * enables the next button, which opens VerifyPwdFragment with the PIN, phone and code.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.view.PasswordEditText;

public class SetHealthPwdFragment extends BaseFragment implements PasswordEditText.PasswordFullListener {


    @BindView(R.id.back)
    public ImageButton back;
    @BindView(R.id.passwordEdt)
    public PasswordEditText etPwd;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;
    @BindView(R.id.tv_set_text)
    public TextView tvSetText;

    private int pageType;

    private String verificationCode;
    private String phoneNumber;

    public static SetHealthPwdFragment newInstance(String code, String phone,int pageType){
        SetHealthPwdFragment retrievePasswordFragment = new SetHealthPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("phone", phone);
        bundle.putInt("type", pageType);
        retrievePasswordFragment.setArguments(bundle);
        return retrievePasswordFragment;
    }

    @Override
    public void onPasswordIncomplete(String content) {
        tvSetPwd.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_health_file_password;
    }

    @OnClick({R.id.back, R.id.tv_set_pwd})
    void viewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_set_pwd:
                // The PIN is trimmed and sent with the phone and code in mode 2. The new fragment
                // is added to the activity's container, and true is passed to FragmentUtil.
                Fragment fragment = VerifyPwdFragment.newInstanceWithPhone(etPwd.getText().toString().trim(), phoneNumber, verificationCode, 2);
                FragmentUtil.addFragment(R.id.container, getActivityFragmentManager(), fragment, true);
                break;
            case R.id.back:
                ((BaseActivity) context).finish();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvSetPwd.setEnabled(false);
        Bundle bundle = getArguments();
        if(bundle != null){
            verificationCode = bundle.getString("code");
            phoneNumber = bundle.getString("phone");
            pageType = bundle.getInt("type");
        }
        Boolean defaultPreference = (Boolean) PreferenceUtils.getDefaultPreference("isHealthPwd", false);
        if(defaultPreference)
        {
            // When isHealthPwd is false, the layout's own heading text stays.
            tvSetText.setText("重置口令");
        }
        etPwd.setPasswordFullListener(this);
        etPwd.requestFocus();
        if(etPwd != null) {
            etPwd.showKeyboard();
        }
    }



    @Override
    public void onPasswordFull(String content) {
        // A rejected PIN is cleared and a failure toast is shown, so the user must type every
        // digit again. Either way the button stays disabled until a strong PIN is complete.
        if(CommonUtils.isStrongPin(content))
        {
            tvSetPwd.setEnabled(true);
        }else {
            if (etPwd != null) {
                etPwd.setText("");
            }
            tvSetPwd.setEnabled(false);
            ToastUtils.showResultToast("口令不允许为连续重复数字！", false);
        }
    }
}

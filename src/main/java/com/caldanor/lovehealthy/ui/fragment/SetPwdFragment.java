/*
 * Lets the user enter a password, then either registers the account or resets its password.
 * newInstance packs the page type, phone number and verification code. initData reads them back,
 * disables the confirm button, hides the not-registered hint for types 1 and 3 and attaches focus
 * and text listeners. Confirm goes through onConfirmClicked, which picks the request by page type.
 * Each request shows the loading dialog and delivers its result on the main thread to an observer
 * given this fragment.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.view.CustomPwdEditText;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdFragment extends BaseFragment {



    @BindView(R.id.til_pwd)
    public TextInputLayout pwdLayout;
    @BindView(R.id.et_pwd)
    public CustomPwdEditText pwdEt;
    @BindView(R.id.tv_no_register_hint)
    public TextView tvNoRegisterHint;
    @BindView(R.id.tv_pwd_format_error_msg)
    public TextView pwdFormatErrorMsgTv;
    @BindView(R.id.tv_confirm)
    public TextView confirmTv;


    private int pageType;//0:注册,1:忘记密码
    private String phoneNumber;
    private String verificationCode;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_pwd;
    }

    /**
     * Back pops the activity's fragment back stack instead of finishing the activity.
     */
    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void viewClick(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                FragmentUtil.popBackStack(getActivityFragmentManager());
                break;
            case R.id.tv_confirm:
                onConfirmClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 2 register, and types 1 and 3 reset the password. Any other value makes the
     * click do nothing.
     */
    private void onConfirmClicked() {
        switch (pageType) {
            case 0:
                quickRegister();
                break;
            case 1:
                resetPassword();
                break;
            case 2:
                quickRegister();
                break;
            case 3:
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the phone number as account and the password exactly as typed, without trimming. A
     * JSONException is only printed.
     */
    private RequestBody buildRegisterBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", phoneNumber);
            jsonObject.put("password", pwdEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Uses a relative path, unlike the full addresses passed by the search fragments.
     */
    private void quickRegister()
    {
        LoadingDialogUtil.show(context);
        RetrofitManager.getInstance()
                .create(context, UserApi.class)
                .postLogin("sso_login/api/v1/user/quick/register", buildRegisterBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetPwdLoginCallback(this));
    }

    public void resetPassword() {

        LoadingDialogUtil.show(context);
        // The phone, the code and the trimmed password become path segments. Each goes through
        // Uri.encode so characters such as a slash or a space cannot split or break the path. For
        // example, a password a/b is sent as a%2Fb.
        RetrofitManager.getInstance().create(context, UserApi.class).fetchRetPw("user_service/api/v1/account/password/reset/mobile/" + Uri.encode(phoneNumber)
                +"/code/"+Uri.encode(verificationCode)
                +"/pwd/"+Uri.encode(pwdEt.getText().toString().trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordResetObserver(this));
    }



    public static SetPwdFragment newInstance(int pageType, String phoneNo, String verificationCode){
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("phoneNo", phoneNo);
        bundle.putString("code", verificationCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        confirmTv.setEnabled(false);
        Bundle bundle = getArguments();
        if(bundle != null){
            pageType = bundle.getInt("pageType");
            phoneNumber = bundle.getString("phoneNo");
            verificationCode = bundle.getString("code");
        }
        // Types 1 and 3 are the reset flows in onConfirmClicked, so the registration hint is
        // hidden for them. Because it is INVISIBLE rather than GONE, it keeps its layout space.
        if(pageType ==1 || pageType == 3){
            tvNoRegisterHint.setVisibility(View.INVISIBLE);
        }
        pwdEt.setOnFocusChangeListener(new SetPwdFocusListener(this));
        pwdEt.addTextChangedListener(new SetPwdTextWatcher(this));
    }

}

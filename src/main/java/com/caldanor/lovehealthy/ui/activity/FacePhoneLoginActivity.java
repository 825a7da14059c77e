/*
 * Runs a login screen that offers SMS-code, password, WeChat and face-liveness routes. loginType
 * picks the form: 0 shows the get-code action and 1 shows the password field. viewClick switches
 * between them and updateLoginTypeView redraws the labels. Requests go through Retrofit on an IO
 * thread, and their results arrive on the main thread at callback objects that hold this activity.
 * showLoading and hideLoading bracket the SMS and password requests through the shared loading
 * flag, and most click branches check that flag to ignore taps mid-request. The agreed flag must
 * be true before a login or face check starts, and from decides where leaving the screen goes.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.healthsharesdk.ShareHelper;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.api.WechatApi;
import com.caldanor.lovehealthy.baiduface.FaceLivenessExpActivity;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 人脸登录 相关
 */
public class FacePhoneLoginActivity extends BaseActivity {

    /**
     * Hosts fragments such as the GetCodeFragment that the forgot-password click adds.
     */
    @BindView(R.id.container)
    public FrameLayout container;

    @BindView(R.id.phone_input_layout)
    public TextInputLayout phoneInputLayout;

    @BindView(R.id.et_login_phone)
    public CustomClearEditText loginPhoneEt;

    /**
     * Error text under the phone field; updatePhoneLine hides it and showPhoneError shows it.
     */
    @BindView(R.id.tv_phone_error_msg)
    public TextView validatePhoneMsg;

    @BindView(R.id.pwd_input_layout)
    public TextInputLayout pwdLayout;

    @BindView(R.id.et_login_pwd)
    public CustomClearEditText loginPwdEt;


    /**
     * Serves as the main action button for the current loginType. showLoading disables it and
     * hideLoading enables it again.
     */
    @BindView(R.id.ll_login_or_get_code)
    public LinearLayout loginOrGetCodeLayout;

    @BindView(R.id.tv_login_or_get_code)
    public TextView loginOrGetCodeTv;

    @BindView(R.id.tv_phone_pwd_or_code_login)
    public TextView phonePwdOrCodeLoginTv;

    @BindView(R.id.ll_wx_login)
    public LinearLayout llWxlogin;

    @BindView(R.id.ll_forget_pwd)
    public LinearLayout forgetPwdLayout;

    @BindView(R.id.tv_new_user_hint)
    public TextView newUserHintTv;

    @BindView(R.id.tv_user_agreement)
    public TextView userAgreementTv;

    @BindView(R.id.cb_sel)
    CheckBox cbSel;
    @BindView(R.id.tv_child_private)
    TextView tvChildPrivate;

    /**
     * Shows the loading GIF while a sendSmsCode or loginByPassword request runs.
     */
    @BindView(R.id.iv_login_loading_gif)
    public ImageView loginLoadingGifIv;

    /**
     * Puts the normal phone underline back, yellow while focused and gray otherwise, and clears
     * the error text and error hint style that showPhoneError leaves.
     */
    public void updatePhoneLine(boolean focus) {
        validatePhoneMsg.setVisibility(View.GONE);

        if (focus) {
            loginPhoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_yellow_line));
        } else {
            loginPhoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line));
        }
        phoneInputLayout.setHintTextAppearance(R.style.TextInputAppTheme);
    }

    /**
     * Marks the phone field invalid with a red underline, the visible message and the error hint
     * style; updatePhoneLine undoes all three.
     */
    public void showPhoneError() {
        validatePhoneMsg.setVisibility(View.VISIBLE);
        loginPhoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_red_line));
        phoneInputLayout.setHintTextAppearance(R.style.TextInputErrorAppTheme);
    }

    @BindView(R.id.tv_user_private)
    TextView tvUserPrivate;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;


    /**
     * 0 is SMS-code login and 1 is password login; any other value makes updateLoginTypeView
     * change nothing.
     */
    public int loginType = 0;

    private ShareHelper shareSdk;

    /**
     * Created lazily by initLoadingGif and released in onDestroy.
     */
    private GifDrawable gifDrawable = null;

    /**
     * True from showLoading until hideLoading; most viewClick branches return early while it is
     * set.
     */
    boolean loading = false;

    boolean initialized = true;

    boolean ready = true;

    /**
     * Stays -1 when the launch bundle has no value. Only 0 changes the behavior of handleBack and
     * exitOrHome.
     */
    private int from = -1;

    /**
     * viewClick and loginByPassword refuse to start a login while this is false and show the
     * agreement toast instead.
     */
    boolean agreed = false;

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard, and the event still goes to super afterwards so
        // the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Uses the window token of the focused view, which shouldHideInput has already
                    // confirmed is an EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_phone_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        shareSdk = ShareHelper.getInstance(FacePhoneLoginActivity.this);

        // The action button starts disabled, so nothing can be sent before the input has been
        // checked.
        loginOrGetCodeLayout.setEnabled(false);
        updateLoginTypeView();
        initLoadingGif();
        loginPhoneEt.addTextChangedListener(new PhoneInputWatcher(this));
        loginPhoneEt.setOnFocusChangeListener(new FacePhoneFocusListener(this));
        loginPwdEt.setOnFocusChangeListener(new PasswordFocusListener(this));
        loginPwdEt.addTextChangedListener(new LoginInputWatcher(this));
        cbSel.setOnCheckedChangeListener(new LoginCheckedChangeListener(this));
        // Each SpanUtils call makes the text between 《 and 》 in the given string respond through
        // the given span object, colored with the orange color resource.
        SpanUtils.setSpanBetweenKeywords(userAgreementTv,
            getString(R.string.user_agreement_str), new UserAgreementSpan(this),
            getResources().getColor(R.color.color_F18110), "《", "》");
        SpanUtils.setSpanBetweenKeywords(tvUserPrivate,
            getString(R.string.user_private_str), new PrivacyPolicySpan(this),
            getResources().getColor(R.color.color_F18110), "《", "》");
        SpanUtils.setSpanBetweenKeywords(tvChildPrivate,
            getString(R.string.user_child_private), new ChildAgreementSpan(this),
            getResources().getColor(R.color.color_F18110), "《", "》");
        // Dims the WeChat entry to half opacity when the WeChat app is not installed.
        if (!shareSdk.isWxInstalled()) {
            llWxlogin.setAlpha(0.5f);

        } else {
            llWxlogin.setAlpha(1.0f);
        }
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        // getInt returns 0 for a missing key, so a missing loginType means SMS-code login, while
        // from falls back to -1 explicitly.
        loginType = savedInstanceState.getInt("loginType");
        from = savedInstanceState.getInt("from", -1);

    }

    public void updateLoginTypeView() {
        if (loginType == 0) {
            pwdLayout.setVisibility(View.GONE);
            forgetPwdLayout.setVisibility(View.GONE);
            newUserHintTv.setVisibility(View.VISIBLE);
            loginOrGetCodeTv.setText("获取验证码");
            phonePwdOrCodeLoginTv.setText("手机号密码登录");
        } else if (loginType == 1) {
            pwdLayout.setVisibility(View.VISIBLE);
            forgetPwdLayout.setVisibility(View.VISIBLE);
            newUserHintTv.setVisibility(View.GONE);
            loginOrGetCodeTv.setText("登录");
            phonePwdOrCodeLoginTv.setText("手机号验证码登录");
        }
    }

    /**
     * Decodes the GIF once and reuses it on later calls. If decoding throws, gifDrawable stays
     * null and the image view is left as it was.
     */
    public void initLoadingGif() {
        try {
            if (gifDrawable == null) {
                gifDrawable = new GifDrawable(getResources(), R.drawable.login_loading);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (gifDrawable != null) {
            // Limits playback to 10 loops rather than looping without end.
            gifDrawable.setLoopCount(10);
            loginLoadingGifIv.setImageDrawable(gifDrawable);
        }
    }

    @Override
    public void onBackPressed() {
        // handleBack runs only when FragmentUtil.popBackStack returns true; otherwise this press
        // does nothing more.
        if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
            handleBack();
        }
    }

    /**
     * from 0 opens MainActivity; any other value, including the -1 default, just finishes.
     * exitOrHome uses the opposite mapping.
     */
    private void handleBack() {
        if (from == 0) {
            gotoMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and frees the GIF before teardown; the isRecycled check prevents a second recycle.
        if (gifDrawable != null) {
            gifDrawable.stop();
            if (!gifDrawable.isRecycled()) {
                gifDrawable.recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        // Handles only type 22 events. Their data must be a String, because it is cast directly
        // and passed to loginByToken.
        if (event != null && event.getType() == 22) {
            String wxTokenCode = (String) event.getData();
            // This makes LoadingDialogUtil.show in loginByToken run on the main thread, whatever
            // thread delivered the event.
            runOnUiThread(() -> {
                loginByToken(wxTokenCode);
            });

        }
    }

    /**
     * Appends the phone number to the path as given, so phone 123 requests
     * sso_login/api/v2/user/quick/sms/mobile/123. SendVerifyCodeCallback also receives the number.
     */
    public void sendSmsCode(String phone) {
        showLoading();
        RetrofitManager.getInstance().create(this, UserApi.class)
            .fetchBaseResult("sso_login/api/v2/user/quick/sms/mobile/" + phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SendVerifyCodeCallback(this, phone));
    }

    void loginByPassword() {
        // Repeats the agreement check so the guard also holds when this is called outside
        // viewClick.
        if (!agreed) {
            ToastUtils.showResultToast(getString(R.string.not_agreed_user_agreement), false);
            return;
        }
        showLoading();
        RetrofitManager.getInstance().create(this, UserApi.class)
            .postLogin("sso_login/api/v1/user/password/login", buildPasswordBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoginCallback(this));
    }

    final void loginByTicket(String ticket) {
        // Uses the modal LoadingDialogUtil dialog instead of the GIF and leaves the loading flag
        // untouched.
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class)
            .authenticateToken(ticket)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FacePhoneLoginCallback(this));
    }

    /**
     * Sends the WeChat token to the login API and also hands it to FacePhoneLoginCodeCallback
     * together with this activity.
     */
    public void loginByToken(String wechatToken) {
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, WechatApi.class)
            .loginWechatClient(wechatToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FacePhoneLoginCodeCallback(this, wechatToken));
    }

    @OnClick({R.id.tv_forget_pw, R.id.tv_phone_pwd_or_code_login, R.id.ll_wx_login, R.id.ll_login_or_get_code,
              R.id.iv_face_phone_back, R.id.ll_face_login})
    void viewClick(View view) {
        // Switching modes re-checks the input for the new mode. Password mode needs a valid phone
        // and a non-empty password, while code mode needs only a valid phone. For example, a valid
        // phone with an empty password leaves the button disabled after switching to 1.
        if (view.getId() == R.id.tv_phone_pwd_or_code_login) {
            if (loading) return;
            String phone = loginPhoneEt.getText().toString().trim();
            String pwd = loginPwdEt.getText().toString();

            if (loginType == 0) {
                loginType = 1;
                if (CommonUtils.isPhoneNumber(phone) && !StringUtils.isEmpty(pwd)) {
                    loginOrGetCodeLayout.setEnabled(true);
                } else {
                    loginOrGetCodeLayout.setEnabled(false);
                }
            } else if (loginType == 1) {
                loginType = 0;
                if (CommonUtils.isPhoneNumber(phone)) {
                    loginOrGetCodeLayout.setEnabled(true);
                } else {
                    loginOrGetCodeLayout.setEnabled(false);
                }
            }
            updateLoginTypeView();

        } else if (view.getId() == R.id.tv_forget_pw) {
            if (loading) return;
            // Places GetCodeFragment.newInstance(1) into the container over the login form.
            FragmentUtil.addFragment(R.id.container,
                this.getSupportFragmentManager(), GetCodeFragment.newInstance(1), true);
        } else if (view.getId() == R.id.ll_wx_login) {
            if (loading) return;
            if (!agreed) {
                ToastUtils.showResultToast(getString(R.string.not_agreed_user_agreement), false);
                return;
            }
            // Refuses WeChat login while offline, before the SDK is called.
            if (!CaldanorNetUtil.isNetworkConnected(this)) {
                ToastUtils.showResultToast("设备当前未联网，请检查网络设置", false);
                return;
            }
            shareSdk.loginWithWx();

        } else if (view.getId() == R.id.ll_login_or_get_code) {
            // This branch has no loading check of its own; it depends on showLoading having
            // disabled the layout while a request runs.
            if (!agreed) {
                ToastUtils.showResultToast(getString(R.string.not_agreed_user_agreement), false);
                return;
            }
            if (loginType == 0) {
                sendSmsCode(loginPhoneEt.getText().toString().trim());
            } else if (loginType == 1) {
                loginByPassword();
            }
        } else if (view.getId() == R.id.iv_face_phone_back) {
            handleBack();
        } else if (view.getId() == R.id.ll_face_login) {
            if (loading) {
                return;
            }
            if (!agreed) {
                ToastUtils.showResultToast(getString(R.string.not_agreed_user_agreement), false);
                return;
            }
            // Starts liveness detection with resource "0" and the current from value.
            Bundle bundle = new Bundle();
            bundle.putString("resource", "0");
            bundle.putInt("from", from);
            navigateWithBundle(FaceLivenessExpActivity.class, bundle);

        }
    }

    /**
     * Reports whether a touch landed outside the focused EditText; on a miss it also removes that
     * field's focus.
     */
    public boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares in window coordinates, with strict bounds, so a touch exactly on an edge
            // counts as outside. For a 600x120 field at (40,300), a tap at (100,350) keeps the
            // keyboard and a tap at (100,500) hides it.
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // setFocusable(false) drops the current focus, and setFocusableInTouchMode(true)
                // makes the field focusable again so a later tap can focus it.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        // When no view has focus, or the focused view is not an EditText, the keyboard is never
        // hidden.
        return false;
    }

    /**
     * Clears the loading flag and re-enables the action button whether or not the current input is
     * valid. The null checks let this run even when the views are no longer bound.
     */
    final void hideLoading() {
        loading = false;
        if (loginLoadingGifIv != null) {
            loginLoadingGifIv.setVisibility(View.GONE);
        }
        if (loginOrGetCodeLayout != null) {
            loginOrGetCodeLayout.setEnabled(true);
        }
    }

    /**
     * Shows the GIF and disables the action button, so the button cannot start a second request
     * while loading is true.
     */
    private void showLoading() {
        loading = true;
        loginLoadingGifIv.setVisibility(View.VISIBLE);
        loginOrGetCodeLayout.setEnabled(false);
    }

    /**
     * Builds a JSON body of the form {"account": ..., "password": ...} with both values trimmed. A
     * JSONException is only logged, and the body sent is whatever was put before the failure.
     */
    private RequestBody buildPasswordBody() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("account", loginPhoneEt.getText().toString().trim());
            jsonObj.put("password", loginPwdEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        return RequestBody.create(mediaType, jsonObj.toString());
    }

    /**
     * from 为 0 时关闭当前页面，否则进入首页
     */
    public void exitOrHome() {
        if (from == 0) {
            finish();
        } else {
            gotoMain();
        }
    }

    private void gotoMain() {
        // Opens MainActivity and then finishes this screen, so pressing back does not return to
        // the login form.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On focus it only restores the yellow line. On blur, an empty field or one matching the phone
     * pattern gets the gray line, and any other text shows the error.
     */
    public void validatePhoneOnFocus(boolean hasFocus) {
        String phone = loginPhoneEt.getText().toString().trim();

        if (hasFocus) {
            updatePhoneLine(true);
        } else {
            if (StringUtils.isEmpty(phone)
                || CommonUtils.matchesPhonePattern(phone)) {
                updatePhoneLine(false);

            } else {
                showPhoneError();
            }
        }
    }

}

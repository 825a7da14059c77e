/*
 * Asks for the health file password in a PasswordEditText and submits it to the server, with a
 * disclaimer shown above the field. The submit button is enabled only while the field reports a
 * full password, and any change disables it again. Submitting posts the text as authCode and
 * passes the result to CheckPasswordCallback on the main thread; clearPassword empties the field.
 * The reset link swaps in VerifyCodeFragment with the stored mobile number, and restoreArguments
 * parses an AppEntranceBean from the "bean" argument.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.ui.fragment.WebLinkSpan;
import com.caldanor.lovehealthy.util.JsonUtil;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.view.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证密码
 *
 */
public class CheckPasswordActivity extends BaseActivity implements PasswordEditText.PasswordFullListener {
    @BindView(R.id.back)
    public ImageButton back;
    @BindView(R.id.passwordEdt)
    public PasswordEditText etPwd;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;

    @BindView(R.id.dialog_call)
    public TextView call;
    @BindView(R.id.dialog_title)
    public TextView title;
    @BindView(R.id.dialog_content01)
    public TextView content;
    @BindView(R.id.tv_reset_pwd)
    public TextView tvResetPwd;

    /**
     * Parsed from the JSON string stored under "bean" in restoreArguments.
     */
    AppEntranceBean appEntrance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_health_file_password;
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @OnClick({R.id.back, R.id.tv_reset_pwd, R.id.tv_set_pwd})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.tv_set_pwd://点击提交
                verifyAuthCode();
                break;
            case R.id.tv_reset_pwd:
                FragmentUtil.replaceFragment(R.id.container, getSupportFragmentManager(),
                        VerifyCodeFragment.newInstance(6, PreferenceUtils.getDefaultPreference("ownusermobile", "").toString()),
                        false);
                break;
        }
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        String secondyEntrance = savedInstanceState.getString("bean");
        appEntrance = JsonUtil.fromJson(secondyEntrance, AppEntranceBean.class);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered first, so the full and changed callbacks control tvSetPwd from the first
        // keystroke.
        etPwd.setPasswordFullListener(this);
        etPwd.requestFocus();
        if (etPwd != null) {
            etPwd.showSoftInput();
        }
        setupDisclaimer();
    }

    /**
     * 免责声明
     */
    private void setupDisclaimer() {
        // 隐藏顶部背景图
        findViewById(R.id.top_bg_view1).setVisibility(View.GONE);
        findViewById(R.id.top_bg_view2).setVisibility(View.GONE);
        // 顶部免责声明
        String stringTitle = "免责声明:  " + title.getText();
        SpannableStringBuilder builderTitle = new SpannableStringBuilder(stringTitle);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));

        // Styles the first six characters of the prefix at 1.1x size, bold and dark grey: the
        // four-character label, the colon and the first of the two spaces.
        builderTitle.setSpan(relativeSizeSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builderTitle.setSpan(styleSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builderTitle.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(builderTitle);

        // 内容中免责声明的内容
        String contentstr = getString(R.string.disclaimer_content02);
        // recordReange is read as two comma-separated codes, hospital first and county second. Any
        // value that does not split into exactly two parts, including an empty one, keeps the
        // defaults 45 and 12.
        String phoneStr = PreferenceUtils.getConfig("recordReange", "").toString();
        String[] strings = phoneStr.split(",");
        String hospitalCode = "45";
        String countyCode = "12";
        if (strings.length == 2) {
            hospitalCode = strings[0];
            countyCode = strings[1];
        }
        // %r takes the hospital code and %s the county code.
        contentstr = contentstr.replace("%r", hospitalCode).replace("%s", countyCode);
        SpannableStringBuilder builderContent = new SpannableStringBuilder(contentstr);
        ForegroundColorSpan foregroundColorSpan22 = new ForegroundColorSpan(Color.parseColor("#FB942D"));
        ForegroundColorSpan foregroundColorSpan33 = new ForegroundColorSpan(Color.parseColor("#FB942D"));

        WebLinkSpan countyLinkSpan = new WebLinkSpan(currentActivity, "https://records.example/emr/#/dataDomain/county?from=app");
        WebLinkSpan hospitalLinkSpan = new WebLinkSpan(currentActivity, "https://records.example/emr/#/dataDomain/hospital?from=app");
        // Offsets are positions in the substituted text, shifted by the lengths of the inserted
        // codes. With both defaults (two characters each), the county link covers 5 to 10 and the
        // hospital link covers 48 to 53. Each link is five characters long and coloured the same
        // orange. Changing the wording of the string resource means recomputing these numbers.
        builderContent.setSpan(foregroundColorSpan22, 3 + countyCode.length(), 8 + countyCode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builderContent.setSpan(foregroundColorSpan33, 44 + countyCode.length() + hospitalCode.length(), 49 + countyCode.length() + hospitalCode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builderContent.setSpan(countyLinkSpan, 3 + countyCode.length(), 8 + countyCode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builderContent.setSpan(hospitalLinkSpan, 44 + countyCode.length() + hospitalCode.length(), 49 + countyCode.length() + hospitalCode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the link spans would be drawn but would not respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(builderContent);

        call.setOnClickListener(new CheckPasswordCallListener(this));
    }

    @Override
    public void onPasswordFull(String str) {
        // Called by PasswordEditText once the field is full; enabling submit only here keeps a
        // partial password from being sent.
        tvSetPwd.setEnabled(true);
        // 确认完成
    }

    @Override
    public void onPasswordChanged(String str) {
        // Any clearing or edit disables submit until the field is full again.
        tvSetPwd.setEnabled(false);
        // 清除或更改时
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 校验健康档案查看密码
     */
    private void verifyAuthCode() {
        // The loading dialog is shown before the request starts; the result reaches
        // CheckPasswordCallback on the main thread.
        LoadingDialogUtil.show(currentActivity);
        RetrofitManager.getInstance().create(currentActivity, UserApi.class).postResetHealthPwd("api/v2/user/auth/code/token", buildAuthCodeRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckPasswordCallback(this));
    }

    private RequestBody buildAuthCodeRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The whole field text is sent as authCode; the button state is the only length check.
            jsonObject.put("authCode", etPwd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    final void clearPassword() {
        // Null-checked because unbind sets this field to null.
        if (etPwd != null) {
            etPwd.setText("");
        }
    }
}

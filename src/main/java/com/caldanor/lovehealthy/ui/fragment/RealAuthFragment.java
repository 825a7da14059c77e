/*
 * Collects a real name and ID card number and posts them as JSON, together with the stored phone
 * number and user id, to the real-name authentication path. A loading dialog is shown when the
 * request starts, and AuthSubscriber receives the reply on the main thread. The confirm button
 * starts disabled; enabling it is left to the two text watchers and the focus listener attached in
 * initData, which are built with this fragment. The skip link appears only under
 * FacePhoneLoginActivity, and both back and skip finish the host activity.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RealAuthFragment extends BaseFragment {
    @BindView(R.id.et_real_name) public CustomClearEditText realNameEt;
    @BindView(R.id.et_id_card) public CustomClearEditText idCardEt;
    @BindView(R.id.tv_confirm) public TextView confirmAndSubmit;
    @BindView(R.id.tv_auth_service_desc_1) public TextView tvAuthServiceDesc1;
    @BindView(R.id.tv_auth_service_desc_2) public TextView tvAuthServiceDesc2;
    @BindView(R.id.tv_skip) public TextView skipTv;
    boolean realNameValid = true;
    boolean idCardValid = true;

    public static RealAuthFragment newInstance() {
        return new RealAuthFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Skipping is offered only in the face/phone login flow. Every other host hides the link
        // with GONE, so it takes no space.
        if (context instanceof FacePhoneLoginActivity) {
            skipTv.setVisibility(View.VISIBLE);
        }else{
            skipTv.setVisibility(View.GONE);
        }

        // Stays disabled until the input listeners attached next enable it.
        confirmAndSubmit.setEnabled(false);

        realNameEt.addTextChangedListener(new RealAuthTextWatcher(this));
        idCardEt.setOnFocusChangeListener(new IdCardFocusListener(this));
        idCardEt.addTextChangedListener(new IdCardTextWatcher(this));

        SpanUtils.setLeadingMargin(tvAuthServiceDesc1, getString(R.string.auth_service_desc_1), 0, 10);
        SpanUtils.setLeadingMargin(tvAuthServiceDesc2, getString(R.string.auth_service_desc_2), 0, 10);

    }

    /**
     * 提交实名认证
     */
    private void submitAuth() {

        LoadingDialogUtil.show(context);
        // The request runs on the io scheduler and results come back on the main thread, so the
        // subscriber can touch views and the dialog.
        RetrofitManager.getInstance()
                .create(context, UserApi.class)
                .postAuthentication("user_service/api/v1/real/auth/user",buildAuthBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthSubscriber(this));
    }

    /**
     * bankCard is always sent as an empty string. Missing preference values for phone and user id
     * fall back to "" rather than being left out.
     */
    private RequestBody buildAuthBody(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bankCard", "");
            jsonObject.put("realName", realNameEt.getText().toString());
            jsonObject.put("idCard", idCardEt.getText().toString());
            jsonObject.put("mobile", PreferenceUtils.getDefaultPreference("userphone", ""));
            jsonObject.put("userId", PreferenceUtils.getDefaultPreference("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent with the application/json media type.
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_skip})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back and skip both finish the host, but only when it is a BaseActivity.
                if (null != context && context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
                break;
            case R.id.tv_confirm: //提交认证
                // This case runs only while tv_confirm is enabled, because Android does not
                // deliver clicks to a disabled view.
                submitAuth();
                break;
            case R.id.tv_skip:
                if (null != context && context instanceof BaseActivity) {//跳过实名认证
                    ((BaseActivity) context).finish();
                }
                break;

        }
    }
}

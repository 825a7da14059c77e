/*
 * Asks for a phone number and requests an SMS code for one of six flows chosen by pageType. The
 * type comes from the arguments bundle built by newInstance or newInstanceWithWxCode. initData
 * reads the stored own number and the type, sets the title, and attaches a text watcher and a
 * focus listener that both take this fragment. A tap on the get-code view first checks the number
 * against the stored one for some types. requestCode then builds a URL per type, shows the loading
 * image, disables the button and sends the request, and SendCodeCallback receives the phone and
 * the result.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

public class GetCodeFragment extends BaseFragment {
    @BindView(R.id.tv_title_name)
    public TextView titleTv;
    @BindView(R.id.tv_title_content)
    public TextView contentTv;
    @BindView(R.id.tv_phone_error_msg)
    public TextView phoneErrorMsg;
    @BindView(R.id.et_phone)
    public CustomClearEditText phoneEt;
    @BindView(R.id.ll_get_code)
    public LinearLayout getCodeLayout;
    @BindView(R.id.iv_loading_gif)
    public ImageView loginLoadingGifIv;
    /**
     * Created lazily by showLoadingGif and released in onDestroy; it stays null when decoding the
     * resource fails.
     */
    private GifDrawable loadingGif = null;

    //页面类型，1 忘记密码重置，2 微信登录，3 重置密码，4 绑定新手机号，5 家人手机验证，6 验证手机号
    int pageType ;

    //微信登录 返回的临时code码，用于绑定手机号
    String wxCode;
    /**
     * Number stored under ownusermobile, read in initData, or the empty string when none is
     * stored; taps on page types 4 and 6 compare the entered number with it.
     */
    private String ownMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_code;
    }

    @Override
    public void onDestroy() {
        // Stops the GIF and recycles it unless it is already recycled, before the superclass
        // teardown; nothing happens when showLoadingGif never created it.
        if (null != loadingGif) {
            loadingGif.stop();
            if (!loadingGif.isRecycled()) {
                loadingGif.recycle();
            }
        }
        super.onDestroy();
    }

    public void showLoadingGif() {
        try {
            // The GIF is decoded only once; an IOException is printed and leaves loadingGif null,
            // so the image view is then left without a drawable.
            if (loadingGif == null)
                loadingGif = new pl.droidsonroids.gif.GifDrawable(getResources(), R.drawable.login_loading);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (loadingGif != null) {
            // The animation is set to loop ten times and placed in loginLoadingGifIv; the view's
            // visibility is switched on only in requestCode.
            loadingGif.setLoopCount(10);
            loginLoadingGifIv.setImageDrawable(loadingGif);
        }
    }

    public void hideLoadingView() {
        // The null checks let this run after unbind has cleared the views; it re-enables the
        // get-code view that initData and requestCode disable.
        if (null != loginLoadingGifIv) {
            loginLoadingGifIv.setVisibility(View.GONE);
        }
        if (null != getCodeLayout) {
            getCodeLayout.setEnabled(true);
        }
    }

    /**
     * Shown when focus leaves a non-empty number that fails matchesPhonePattern;
     * setPhoneLineHighlight hides the message again.
     */
    public void showPhoneError() {
        phoneErrorMsg.setVisibility(View.VISIBLE);
        phoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_red_line));
    }


    @OnClick({R.id.iv_back, R.id.ll_get_code})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (FragmentUtil.popBackStack(getActivityFragmentManager()))
                    getActivity().finish();
                break;
            case R.id.ll_get_code:
                String phone = phoneEt.getText().toString().trim();
                //绑定新手机号时，需要校验新手机号和当前手机是否相同
                if (pageType == 4 && ownMobile.equals(phone)) {
                    ToastUtils.showResultToast("\u8f93\u5165\u624b\u673a\u53f7\u4e0e\u5f53\u524d\u5df2\u7ed1\u5b9a\u624b\u673a\u53f7\u76f8\u540c\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", false);
                    return;
                }
                //验证手机号与当前自己登录手机号是否匹配
                else if (pageType == 6 && !ownMobile.equals(phone)){
                    ToastUtils.showResultToast("\u8f93\u5165\u624b\u673a\u53f7\u4e0e\u5f53\u524d\u767b\u5f55\u8d26\u53f7\u4e0d\u5339\u914d", false);
                    return;
                }
                requestCode(phoneEt.getText().toString().trim());
                break;
        }
    }

    /**
     * Only pageType goes into the arguments; calling this with type 2 leaves wxCode empty, because
     * initData falls back to an empty string when the key is missing.
     */
    public static GetCodeFragment newInstance(int pageType) {
        GetCodeFragment fragment = new GetCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called with true when the field gains focus, and with false when focus leaves an empty or
     * valid number; the error text is hidden first either way.
     */
    public void setPhoneLineHighlight(boolean highlight) {
        phoneErrorMsg.setVisibility(View.GONE);
        if (highlight) {
            phoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_yellow_line));
        } else {
            phoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line));
        }
    }

    //请求验证码
    public void requestCode(String phone) {
        String requestUrl = "";
        switch (pageType) {
            //找回密码与重置密码，统一调用重置登录密码的验证码接口
            case 1:
                // Types 1 and 3 use the same reset URL with the phone appended to the path; type 3
                // first requires the number to match the stored own number.
                requestUrl = "user_service/api/v2/account/password/reset/sms/mobile//" + phone;
                break;
            case 2:
                //微信登录，绑定手机号
                requestUrl = "api/v2/user/wx/mobile?mobile=" + phone + "&code=" + wxCode;
                break;
            case 3:
                // Type 3 reads the stored number again rather than using ownMobile; a mismatch
                // shows a toast and returns before the loading view is touched.
                if (!phone.equals((String) PreferenceUtils.getDefaultPreference("ownusermobile",""))){
                    ToastUtils.showResultToast("\u8f93\u5165\u624b\u673a\u53f7\u4e0e\u5f53\u524d\u767b\u5f55\u8d26\u53f7\u4e0d\u5339\u914d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", false);
                    return;
                }
                requestUrl = "user_service/api/v2/account/password/reset/sms/mobile//" + phone;
                break;
            case 4:
                //申请绑定新手机号
                requestUrl = "user_service/api/v2/account/reset/sms/mobile//" + phone;
                break;
            case 5:
                //家人手机号验证
                requestUrl = "user_service/api/v2/user/relation/sms/mobile/" + phone;
                break;
            case 6:
                //验证手机号
                requestUrl = "api/v2/user/auth/code/sms" ;
                break;

        }
        // The loading image appears and the get-code view is disabled before the request goes out,
        // so a repeat tap cannot send a second request; hideLoadingView undoes both.
        loginLoadingGifIv.setVisibility(View.VISIBLE);
        getCodeLayout.setEnabled(false);
        sendCodeRequest(requestUrl, phone);
    }


    /**
     * Like newInstance but also stores wxCode; initData reads that value only when pageType is 2,
     * so other types ignore it.
     */
    public static GetCodeFragment newInstanceWithWxCode(int pageType, String wxCode) {
        GetCodeFragment fragment = new GetCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("wxCode", wxCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The own number is read before the page type. The get-code view starts disabled and the
        // GIF is prepared at once, before the layout changes for the type.
        ownMobile = (String) PreferenceUtils.getDefaultPreference("ownusermobile", "");
        getCodeLayout.setEnabled(false);
        showLoadingGif();
        Bundle bundle = getArguments();
        if (bundle != null) {
            //获取页面类型
            pageType = bundle.getInt("pageType");
            if (pageType == 2) {
                wxCode = bundle.getString("wxCode", "");
            }
        }
        //根据页面类型，展示不同页面
        switch (pageType) {
            case 1:
                //忘记重置密码
                titleTv.setText("\u5fd8\u8bb0/\u91cd\u7f6e\u5bc6\u7801");
                break;
            case 2:
                //微信登录，未绑定手机号
                titleTv.setText("\u7ed1\u5b9a\u624b\u673a\u53f7");
                break;
            case 3:
                //重置登录密码
                titleTv.setText("\u5fd8\u8bb0/\u91cd\u7f6e\u5bc6\u7801");
                break;
            case 4:
                //申请更换绑定手机
                titleTv.setText("\u7ed1\u5b9a\u65b0\u624b\u673a\u53f7");
                break;
            case 5:
                //添加家人
                titleTv.setText("\u9a8c\u8bc1\u5bb6\u4eba\u624b\u673a\u53f7");
                break;
            case 6:
                //验证手机号
                titleTv.setText("\u9a8c\u8bc1\u624b\u673a\u53f7");
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText("\u8bf7\u8f93\u5165\u5f53\u524d\u8d26\u53f7\u5bf9\u5e94\u624b\u673a\u53f7\u8fdb\u884c\u9a8c\u8bc1");
                break;
        }
        // The listeners are attached last, after the page type and title are set.
        phoneEt.addTextChangedListener(new PhoneInputWatcher(this));
        phoneEt.setOnFocusChangeListener(new GetCodeFocusChangeListener(this));

    }

    /**
     * On focus gain the underline is highlighted. On focus loss an empty or pattern-matching
     * number restores the gray line, and anything else shows the error; for example, an empty
     * field gets gray while "abc" gets the red line and message.
     */
    public void validatePhoneInput(boolean hasFocus) {
        String phone = phoneEt.getText().toString().trim();
        if (hasFocus) {
            setPhoneLineHighlight(true);
        } else {
            if (StringUtils.isEmpty(phone) || CommonUtils.matchesPhonePattern(phone)) {
                setPhoneLineHighlight(false);
            } else {
                showPhoneError();
            }
        }
    }

    /**
     * The call runs on the io scheduler and the result is delivered on the main thread, where
     * SendCodeCallback receives it.
     */
    private void sendCodeRequest(String url, String phone) {
        RetrofitManager.getInstance().create(context, UserApi.class)
                .fetchBaseResult(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCodeCallback(this, phone));
    }
}

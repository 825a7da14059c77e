/*
 * Lets the user replace the account phone number: it requests an SMS code for the new number, then
 * submits the new number, the code and the old number together. The old number comes from the
 * launch extras under "phone". Requesting a code validates the number, locks and greys the request
 * button, and starts a countdown with a one-second interval. resetCodeButton unlocks the button
 * and cancels that countdown. Both network calls run on the io scheduler and report to their
 * callback classes on the main thread.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.CountdownTimer;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.et_change_phone)
    EditText et_change_phone;//手机号
    @BindView(R.id.et_chenge_code)
    EditText et_chenge_code;//验证码
    @BindView(R.id.tv_change_code)
    TextView tv_change_code;//获取验证码
    @BindView(R.id.title)
    RelativeLayout title;//标题
    /**
     * sendVerifyCode resets this to 60 before each request and passes second - 1, that is 59, as
     * the last argument to startCountdown.
     */
    int second = 60;

    String oldPhone;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }


    @OnClick({R.id.tv_change_code, R.id.tv_change_ok})
    void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_change_code: //获取验证码
                sendVerifyCode();
                break;
            case R.id.tv_change_ok: //确定
                submitPhoneChange();
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("更换手机号");

        // Captured once when the views are set up and sent unchanged as oldAccount in the change
        // request.
        oldPhone = getIntent().getExtras().getString("phone");
        et_change_phone.addTextChangedListener(new ChangePhoneTextWatcher(this));
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // An invalid number only shows the format toast and leaves the button, countdown and
        // network untouched.
        if (!CommonUtils.isPhoneNumber(et_change_phone.getText().toString())) {
            ToastUtils.showToast(R.string.phone_format);
            return;
        }
        // The button stays unclickable until resetCodeButton runs.
        tv_change_code.setClickable(false);
        tv_change_code.setBackgroundColor(getResources().getColor(R.color.not_code));
        tv_change_code.setTextColor(getResources().getColor(R.color.user_settext));
        second = 60;
        CountdownTimer.startCountdown(1000, new ChangePhoneCountdownListener(this), second - 1);
        // The new number is appended as the last segment of the request path.
        String baseParam = "user_service/api/v2/account/reset/sms/mobile/" + et_change_phone.getText().toString();
        RetrofitManager.getInstance().create(this, UserApi.class).fetchBaseResult(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SendCodeCallback(this));
    }

    final void resetCodeButton() {
        // Cancelling first stops further countdown ticks from changing the button after it is
        // restored.
        CountdownTimer.cancelCountdown();
        tv_change_code.setClickable(true);
        tv_change_code.setText("重新获取验证码");
        tv_change_code.setBackgroundColor(getResources().getColor(R.color.yellow_color));
        tv_change_code.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 确定
     */
    private void submitPhoneChange() {
        // Only the code is checked for emptiness here; the new number is sent as it stands in the
        // field.
        if (CommonUtils.isEmpty(et_chenge_code.getText().toString())) {
            ToastUtils.showToast(R.string.write_code);//请输入验证码
            return;
        }

        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class).postChangePhone("user_service/api/v1/account/mobile/modify", buildChangeRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ChangePhoneCallback(this));
    }

    private RequestBody buildChangeRequestBody() {
        // The body carries account (the new number), code and oldAccount, and is sent with content
        // type application/json.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", et_change_phone.getText().toString());
            jsonObject.put("code", et_chenge_code.getText().toString());
            jsonObject.put("oldAccount", oldPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown still running when the screen is destroyed.
        CountdownTimer.cancelCountdown();
    }
}

/*
 * Shows the user's confirmed real-name status: a masked id card number, the real name, a tappable
 * service phone number and a link to revoke the authentication. initViews gathers the name and id
 * card from the intent and then from stored preferences. When both are empty, it asks the server
 * to locate the user, and AuthInfoCallback receives the answer. The revoke link goes through
 * RevokeAuthSpan, and requestRealAuthInfo sends the disable call, whose result
 * CancelRealAuthCallback handles.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthPassActivity extends BaseActivity {
    /**
     * Loaded by initViews and read by showMaskedInfo. These fields have package access so that
     * callbacks in this package can reach them.
     */
    String idCard;
    String realName;
    private String relationType;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_revoke_real_auth)
    TextView tvRevokeRealAuth;
    @BindView(R.id.tv_tel)
    TextView tvTel;

    /**
     * Does nothing unless a user id has been stored under "ownuserid". It then fetches on the io
     * scheduler and delivers the result on the main thread to AuthInfoCallback.
     */
    private void requestLocateUser() {
        String userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        RetrofitManager.getInstance().create(this, UserApi.class).fetchOldAuth("user_service/api/v2/real/auth/locate/user").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthInfoCallback(this));
    }

    /**
     * Checks connectivity first. With no network it only shows a toast and sends nothing.
     * Otherwise it calls disableRealUser and lets CancelRealAuthCallback deal with the outcome.
     */
    final void requestRealAuthInfo() {
        if (!CaldanorNetUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.network_error);
            return;
        }
        RetrofitManager.getInstance().create(this, UserApi.class).disableRealUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelRealAuthCallback(this));
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_pass;
    }

    public void showMaskedInfo() {
        // Only the first four and last three characters of the id card are shown
        if (!StringUtils.isEmpty(this.idCard)) {
            // Requires idCard to have at least four characters. Example: "123456789012345678"
            // becomes "1234***********678", which is four characters, eleven stars and the last
            // three.
            this.tvIdCard.setText(this.idCard.substring(0, 4) + "***********" + this.idCard.substring(this.idCard.length() - 3));
        }
        if (!StringUtils.isEmpty(this.realName)) {
            this.tvRealName.setText(this.realName);
        }
    }

    /**
     * Runs showMaskedInfo right away with whatever values are at hand. If the locate request goes
     * out, its answer comes later through AuthInfoCallback.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.realName = intent.getStringExtra("realName");
            this.idCard = intent.getStringExtra("idCard");
            this.relationType = intent.getStringExtra("relationType");
        }
        // The stored preferences override realName and idCard from the intent, even when they come
        // back empty. Only relationType keeps the value from the intent.
        this.realName = (String) PreferenceUtils.getDefaultPreference("ownusername", "");
        this.idCard = (String) PreferenceUtils.getDefaultPreference("ownusercardid", "");
        // The locate request goes out only when both values are empty. If just one is set, no
        // request is made.
        if (StringUtils.isEmpty(this.realName) && StringUtils.isEmpty(this.idCard)) {
            requestLocateUser();
        }
        setTitle("\u5b9e\u540d\u8ba4\u8bc1");
        showMaskedInfo();
        String serviceTel = getString(R.string.service_tel_num_str);
        // Only the service number inside the formatted sentence is colored and clickable, and a
        // tap on it goes to TelClickSpan with that number.
        SpanUtils.setSpanOnSubstring(this.tvTel, getString(R.string.service_tel_str_2, serviceTel), serviceTel, new TelClickSpan(this, serviceTel), getResources().getColor(R.color.color_F18110));
        String text = getString(R.string.revoke_real_auth_str);
        // The full revoke text serves as both the whole string and the span target, so the entire
        // label acts as one clickable highlight.
        SpanUtils.setHighlightSpan(this.tvRevokeRealAuth, text, text, true, new RevokeAuthSpan(this), getResources().getColor(R.color.color_666666));
    }
}

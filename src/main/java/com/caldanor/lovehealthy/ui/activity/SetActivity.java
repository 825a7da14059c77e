/*
 * Runs the account settings screen. initViews fills in the version, the cache size and the
 * security phrase label, and onResume rereads the phone, WeChat binding and face login flags from
 * the default preferences each time the screen returns. Taps go through onViewClicked, which drops
 * rapid repeats and then opens another screen, shows a confirm dialog for clearing the cache or
 * logging out, or starts WeChat login. Each network request shows a loading dialog and hands its
 * result to a callback object on the main thread. Events can update the phone, start the WeChat
 * binding request with a token, or close the screen, and the face switch either opens liveness
 * capture or asks before turning face login off.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.ThreadPoolUtils;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.healthsharesdk.ShareHelper;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.WechatApi;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.baiduface.FaceLivenessExpActivity;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.AppInfoUtil;
import com.caldanor.lovehealthy.util.CacheManager;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.suke.widget.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
	@BindView(R.id.cacheSize) TextView cacheSize;
	@BindView(R.id.ll_address) LinearLayout llAddress;
	@BindView(R.id.tv_setsecurity_password) TextView tvSetsecurityPassword;
	@BindView(R.id.tv_version_name) TextView tvVersionName;
	@BindView(R.id.tv_set_phone) TextView tv_set_phone;
	@BindView(R.id.tv_wechat_state) TextView tvWechatState;
	@BindView(R.id.ll_setsecurity_password) LinearLayout llSetsecurityPassword;
	private String phone;
	private String userId;
	@BindView(R.id.sb_open_face) SwitchButton sbOpenFace;

	// 微信绑定相关
	private ShareHelper wechatApi;
	/**
	 * Taken from the userifwechat preference in onResume; it decides whether the bind row opens
	 * unbinding or starts WeChat login.
	 */
	boolean wechatBound;
	/**
	 * Set in onResume from ifFaceUser; onCheckedChanged uses it to decide whether unchecking needs
	 * the confirm dialog.
	 */
	private Boolean faceEnabled;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		wechatApi = ShareHelper.getInstance(this);
		setTitle("账号设置");

		tvVersionName.setText(AppInfoUtil.getVersionName(this));
		// 显示缓存大小
		try {
			// A failure reading the size is only logged, so the label keeps its layout text.
			cacheSize.setText(CacheManager.getCacheSize(SetActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		userId = (String) PreferenceUtils.getDefaultPreference("ownuserid","");
		sbOpenFace.setOnCheckedChangeListener(this);

		// 设置中安全认证口令
		boolean healthPwdSet = (boolean) PreferenceUtils.getDefaultPreference("isHealthPwd",false);
		if(healthPwdSet){
			tvSetsecurityPassword.setText("重置安全认证口令");
		}else{
			tvSetsecurityPassword.setText("设置安全认证口令");
		}
	}

	private void verifyLoginToken(String authToken) {
		LoadingDialogUtil.show(SetActivity.this);

		RetrofitManager.getInstance()
				.create(this, WechatApi.class).bindWechatClient(authToken)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BindResultCallback(this));
	}

	private void clearCache() {
		// The pooled clear runs asynchronously, while CacheManager.clear runs on this thread
		// before the size is read again.
		ThreadPoolUtils.execute(() -> com.caldanor.core.util.CacheUtils.clearAll());
		CacheManager.clear(SetActivity.this);
		try {
			cacheSize.setText(CacheManager.getCacheSize(SetActivity.this));
			ToastUtils.showToast("清除成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Raised by the cancel path of the turn-off dialog so that forcing the switch back on does not
	 * open liveness capture.
	 */
	Boolean isSwitchCallback = false;

	private void disableFaceLogin() {
		LoadingDialogUtil.show(SetActivity.this);

		// Turns face login off for the userId read in initViews; CloseFaceLoginCallback receives
		// the result on the main thread.
		RetrofitManager.getInstance().create(this, UserApi.class)
				.fetchLoginRedirect("user_service/api/v1/real/auth/face/off/" + userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CloseFaceLoginCallback(this));
	}

	private void logout() {
		LoadingDialogUtil.show(SetActivity.this);
		// The stored h_token is appended to the logout path; LogoutCallback handles the result.
		String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");

		RetrofitManager.getInstance().create(this, UserApi.class)
				.logOut("https://app-service.example/sso_login/api/v1/token/logout/" + token)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LogoutCallback(this));
	}

	/**
	 * Same request pattern as logout but on the refresh path, with BindWechatCallback taking the
	 * result.
	 */
	final void refreshToken() {
		LoadingDialogUtil.show(SetActivity.this);

		String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");
		RetrofitManager.getInstance().create(this, UserApi.class)
				.fetchLoginUrl("sso_login/api/v1/token/refresh/" + token)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BindWechatCallback(this));
	}

	final void updateWechatStatus() {
		if (wechatBound) {
			tvWechatState.setText("已绑定");
		} else {
			tvWechatState.setText("未绑定");
		}
	}

	private void updatePhoneDisplay() {
		// Only an 11-character number is masked, keeping the first three and last four:
		// 12345678901 becomes 123****8901; any other value leaves the label as it was.
		if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
			String prefix = phone.substring(0, 3);
			String postfix = phone.substring(7);
			tv_set_phone.setText(prefix + "****" + postfix);
		}
	}

	@Override
	protected void onEventComing(EventMessage event) {
		super.onEventComing(event);
		// super sees the event first, even a null one, before this method returns on null.
		if (event == null) return;

		switch (event.getType()) {
			case 10: // 手机号更新
				Object o = event.getData();
				// Data that is not a String is ignored, keeping the previous phone.
				if (event.getData() instanceof String) {
					phone = (String) o;
					updatePhoneDisplay();
				}
				break;
			case 22:
				String authToken = (String) event.getData();
				// verifyLoginToken shows a loading dialog, so it is posted to the UI thread.
				runOnUiThread(() ->
						verifyLoginToken(authToken));
				break;
			case 3: // 关闭页面
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rereading on every resume picks up preference changes made while the screen was in the
		// background.
		Object o = PreferenceUtils.getDefaultPreference("ownusermobile", "");
		phone = o.toString();
		updatePhoneDisplay();

		// Refresh user's wechat bind status
		wechatBound = (Boolean) PreferenceUtils.getDefaultPreference("userifwechat", false);
		updateWechatStatus();

		faceEnabled = (Boolean) PreferenceUtils.getDefaultPreference("ifFaceUser",false);
		// The switch mirrors ifFaceUser, which defaults to false.
		if (faceEnabled) {
			sbOpenFace.setChecked(true);
		} else
			sbOpenFace.setChecked(false);
	}

	@Override
	protected boolean hasTransition() {
		return false;
	}

	@OnClick({R.id.ll_set_phone, R.id.ll_set_password,
			R.id.ll_set_clear, R.id.ll_about_us, R.id.tv_exit,R.id.ll_setsecurity_password,
			R.id.ll_cancellation_account, R.id.ll_server_protocol, R.id.ll_bind_wx,R.id.ll_address})
	void onViewClicked(View view) {
		// A rapid repeat click is dropped before any branch runs.
		if(!CommonUtils.isNotRapidClick(0))return;
		switch (view.getId()) {
			case R.id.ll_set_phone:
				Bundle b3 = new Bundle();
				b3.putString("phone", phone);
				navigateWithBundle(BindPhoneActivity.class, b3);
				break;
			case R.id.ll_set_password:
				Bundle b4 = new Bundle();
				b4.putString("phone", phone);
				navigateWithBundle(RetPasswordActivity.class, b4);
				break;
			case R.id.ll_set_clear:
				CommonDialogFragment.Builder builder2 = CommonDialogFragment.newBuilder();
				builder2.setContent("确定清除缓存吗？");
				builder2.setContentTextColor(R.color.color_333333);
				builder2.setContentTextSize(18);
				builder2.setContentMargins(0, 20);
				builder2.setLeftText("取消");
				builder2.setRightText("确认");
				// clearCache runs only from the confirm button of this dialog.
				builder2.setConfirmListener(()->clearCache());
				CommonDialogFragment dialogFragment2 = builder2.build();
				dialogFragment2.showIfActivity(this);
				break;
			case R.id.tv_exit:
				hasShownWarning = true;
				CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
				builder.setContent("确定退出登录吗？");
				builder.setContentTextColor(R.color.color_333333);
				builder.setContentTextSize(18);
				builder.setContentMargins(0, 20);
				builder.setLeftText("取消");
				builder.setRightText("确认");
				// Logout runs only after confirmation, through the same kind of dialog as clearing
				// the cache.
				builder.setConfirmListener(()->logout());
				CommonDialogFragment dialogFragment = builder.build();
				dialogFragment.showIfActivity(this);
				break;
			case R.id.ll_about_us:
				navigateTo(AboutActivity.class);
				break;
			case R.id.ll_server_protocol:
				Bundle b39 = new Bundle();
				b39.putString("url","https://app-service.example/listagre/index.html");
				navigateWithBundle(WebViewActivity.class,b39);
				break;
			case R.id.ll_cancellation_account:
				navigateTo(CancellationAccountActivity.class);
				break;
			case R.id.ll_bind_wx:
				// Uses the flag cached in onResume: bound accounts go to the unbind screen, others
				// start WeChat login.
				if (wechatBound) {
					// Jump to un-bind
					navigateTo(UnBindWechatActivity.class);
				} else {
					// Jump to authorize bind
					bindWechat();
				}
				break;
			case R.id.ll_setsecurity_password:
				navigateTo(SetPasswordActivity.class);
				break;
			case R.id.ll_address:
				Bundle b55 = new Bundle();
				b55.putString("url","https://app-service.example/ebm/#/address/list?from=app");
				b55.putBoolean("enableTitle",false);
				navigateWithBundle(WebBrowserActivity.class,b55);
				break;
		}
	}

	private void bindWechat() {
		// Login starts only with a network connection and WeChat installed; each failed check
		// shows a toast and returns.
		if (!CaldanorNetUtil.isNetworkConnected(this)) {
			ToastUtils.showResultToast("设备当前未联网，请检查网络设置", false);
			return;
		}
		if (!wechatApi.isWxInstalled()) {
			ToastUtils.showResultToast(getString(R.string.not_install_wechat_str), false);
			return;
		}

		wechatApi.loginWithWx();
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		switch(view.getId()){
			case R.id.sb_open_face:
				// Checking opens liveness capture unless the cancel path below raised
				// isSwitchCallback; unchecking asks first only when the cached flag says face
				// login is on.
				if (isChecked) {
					if (!isSwitchCallback) {
						Bundle b = new Bundle();
						b.putString("resource","1");
						navigateWithBundle(FaceLivenessExpActivity.class, b);
					}
				} else if (faceEnabled) {
					CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
					builder.setContent("关闭人脸识别登录");
					builder.setContentTextColor(R.color.color_333333);
					builder.setContentTextSize(18);
					builder.setContentMargins(0, 20);
					builder.setLeftText("取消");
					builder.setRightText("确认");
					builder.setConfirmListener(() ->
							disableFaceLogin());
					// Cancel sets the switch back on and raises isSwitchCallback, so the checked
					// callback this may trigger skips liveness capture.
					builder.setCancelListener(() -> {
						sbOpenFace.setChecked(true);
						isSwitchCallback = true;
					});
					builder.build().showIfActivity(this);
				}
				break;
		}
	}
}

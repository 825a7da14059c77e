/*
 * Screen where the user types an SMS verification code, with one integer page type from the
 * arguments choosing the flow it serves. That page type picks the URL used to request a code. It
 * also picks what happens when input completes: quick login, handing the code to SetPwdFragment,
 * WeChat binding, phone change, delegation to the host activity, or auth-code verification.
 * initData reads the arguments, masks the phone number and starts the 60-second resend countdown;
 * pages 6 and 7 first send a code. Every request runs on the io scheduler and delivers to a
 * callback object on the main thread, which receives this fragment and uses its package-private
 * members.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.api.WechatApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.ui.activity.AddCustomActivity;
import com.caldanor.lovehealthy.ui.activity.BindPhoneActivity;
import com.caldanor.lovehealthy.ui.activity.CancellationAccountActivity;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码
 */
public class VerifyCodeFragment extends BaseFragment implements CustomInputEditText.InputListener {

	/**
	 * Values of the "pageType" argument; callers of newInstance must pass one of these numbers,
	 * since every switch below compares against them.
	 */
	private static final int LOGIN_PAGE = 0;
	private static final int FORGET_PASSWORD_PAGE = 1;
	private static final int REGISTER_PAGE = 2;
	private static final int RESET_PASSWORD_PAGE = 3;
	private static final int RESET_PHONE_NO_PAGE = 4;
	private static final int ADD_FAMILY_MEMBER_PAGE = 5;
	private static final int REG_VERIFY_CODE_PAGE = 6;
	private static final int ACCOUNT_CANCELLATION_CODE_PAGE = 7;

	@BindView(R.id.tv_top_model)
	public TextView topModelTv;
	@BindView(R.id.tv_middle_text)
	public TextView middleText;
	@BindView(R.id.tv_phone_no)
	public TextView phoneNoTv;
	@BindView(R.id.tv_verify_error)
	public TextView verifyErrorInfoTv;
	@BindView(R.id.et_input_verify_code)
	public CustomInputEditText inputVerifyCodeEt;
	@BindView(R.id.tv_regain_verify_code)
	public TextView regainVerifyCodeTv;

	private CountDownTimer countDownTimer;
	/**
	 * Set to true by startCountDownTimer; nothing in this class sets it back to false.
	 */
	boolean countingDown = false;

	/**
	 * Stays 0, which is LOGIN_PAGE, when the fragment has no arguments bundle.
	 */
	int pageType;
	String phoneNo;
	/**
	 * Read from the arguments only for REGISTER_PAGE, so it is null on every other page.
	 */
	private String wxCode;
	/**
	 * Loaded from the "ownusermobile" preference in initData and sent as oldAccount in the
	 * phone-change body.
	 */
	private String oldPhone;
	String accountName;

	public interface ClearInputCallback {
		void onClear();
	}

	/**
	 * Handed to host activities so they can clear the typed code after running their own
	 * verification.
	 */
	public ClearInputCallback clearInputAction = new ClearInputCallback () {
		@Override
		public void onClear() {
			clearInputText();
		}
	};

	/**
	 * Acts only when the host is a FacePhoneLoginActivity; for any other host the call does
	 * nothing.
	 */
	final void backToFacePhoneLogin() {
		if (context != null && context instanceof FacePhoneLoginActivity) {
			((FacePhoneLoginActivity) context).exitOrHome();
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling here stops timer ticks from reaching views that the view unbinding is about
		// to null.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}


	@Override
	public void onInputCompleted() {
		// Called by the input view once the full code has been entered; the page type decides
		// which request or hand-off follows.
		switch (pageType) {
			case LOGIN_PAGE:
				quickLoginByCode();
				break;
			case FORGET_PASSWORD_PAGE:   // 忘记密码
			case RESET_PASSWORD_PAGE:   // 重置密码
				// No request is made here; the code travels with the page type and phone number to
				// SetPwdFragment, and the fragment goes on the back stack so back returns to this
				// screen.
				FragmentUtil.replaceFragment(R.id.container, getActivityFragmentManager(),
						SetPwdFragment.newInstance(pageType, phoneNo, inputVerifyCodeEt.getInputStr()), true);
				break;
			case REGISTER_PAGE:
				bindWxByCode();
				break;
			case RESET_PHONE_NO_PAGE:   // 验证原手机号
				modifyMobile();
				break;
			case ADD_FAMILY_MEMBER_PAGE:  //添加亲友验证手机号
				Logger.debug("debug", "ADD_FAMILY_MEMBER_PAGE");
				// Verification is left to AddCustomActivity, which gets clearInputAction so it can
				// empty this input when it needs to.
				if(context!=null && context instanceof AddCustomActivity){
					((AddCustomActivity)context).onVerified(phoneNo, inputVerifyCodeEt.getInputStr(), clearInputAction);
				}
				break;

			case REG_VERIFY_CODE_PAGE:
				// The keyboard is hidden before the request so the loading dialog is not covered.
				inputVerifyCodeEt.hideSoftInput();
				verifyAuthCode();
				break;

			case ACCOUNT_CANCELLATION_CODE_PAGE:
				// Cancellation is left to CancellationAccountActivity, which gets the code,
				// accountName and the clear callback.
				if(context!=null && context instanceof CancellationAccountActivity){
					((CancellationAccountActivity)context).verifyAndCancel(inputVerifyCodeEt.getInputStr(),
							accountName,
							clearInputAction);
				}
				break;
			default:
				break;
		}


	}

	private void verifyAuthCode(){
		String code = inputVerifyCodeEt.getInputStr();
		// An empty code shows a prompt toast and returns before the loading dialog is shown, so
		// there is nothing to dismiss.
		if (CommonUtils.isEmpty(code)) {
			ToastUtils.showToast(R.string.write_code);
			return;
		}

		LoadingDialogUtil.show(context);
		// The code is sent as a request argument, and the callback also keeps a copy of it.
		RetrofitManager.getInstance().create(context, UserApi.class)
				.checkMotCode("api/v2/user/auth/code/verify", code)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyCodeCheckCallback(this, code));
	}

	private void bindWxByCode() {
		String code = inputVerifyCodeEt.getInputStr();
		if (CommonUtils.isEmpty(code)) {
			ToastUtils.showToast(R.string.write_code);
			return;
		}

		LoadingDialogUtil.show(context);
		// The phone number, the typed code and the WeChat code from the arguments are sent
		// together in one registration call.
		RetrofitManager.getInstance().create(context, WechatApi.class)
				.registerWechat(phoneNo, inputVerifyCodeEt.getInputStr(), wxCode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyCodeWechatBindCallback(this));
	}

	final void clearInputText() {
		if(inputVerifyCodeEt != null){
			inputVerifyCodeEt.setInputStr("");
		}
	}

	private void quickLoginByCode(){
		String code = inputVerifyCodeEt.getInputStr();
		if (CommonUtils.isEmpty(code)) {
			ToastUtils.showToast(R.string.write_code);
			return;
		}
		LoadingDialogUtil.show(context);
		// The phone and code become path segments; for phone P and code C the path ends in
		// "mobile/P/code/C".
		RetrofitManager.getInstance().create(context, UserApi.class)
				.fetchLoginSession("sso_login/api/v1/user/quick/login/mobile/"
						+ phoneNo + "/code/" + code)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyCodeLoginSetPwdCallback(this));
	}

	// 设置请求体
	private RequestBody buildAccountRequestBody() {
		// Builds a body with the new phone as account, the typed code, and the stored old phone as
		// oldAccount. A JSONException is only printed, and whatever fields were already set are
		// still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account", phoneNo);
			jsonObject.put("code", inputVerifyCodeEt.getInputStr());
			jsonObject.put("oldAccount", oldPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
	}


	/**
	 * Shows the loading dialog, then posts the JSON body built above; ChangePhoneCallback handles
	 * the answer.
	 */
	private void modifyMobile() {
		LoadingDialogUtil.show(context);
		RetrofitManager.getInstance().create(context, UserApi.class)
				.postChangePhone("user_service/api/v1/account/mobile/modify", buildAccountRequestBody())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ChangePhoneCallback(this));
	}


	@OnClick({R.id.iv_back, R.id.tv_regain_verify_code})
	public void viewClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				// On REG_VERIFY_CODE_PAGE, back finishes the whole host activity, which must be a
				// BaseActivity for the cast to succeed. On every other page it pops this fragment
				// off the back stack.
				if (pageType == REG_VERIFY_CODE_PAGE) {
					((BaseActivity) context).finish();
				} else {
					FragmentUtil.popBackStack(getActivityFragmentManager());
				}
				break;
			case R.id.tv_regain_verify_code:
				// 7 is ACCOUNT_CANCELLATION_CODE_PAGE, which resends through its own
				// cancellation-code request instead of a URL.
				if(pageType == 7){
					requestCancelCode();
				}else{
					sendVerifyCode(phoneNo);
				}

				break;
		}
	}

	public void requestCancelCode(){
		// The countdown starts before the request, so the resend link is disabled at once whatever
		// the server answers.
		startCountDownTimer();
		RetrofitManager.getInstance().create(context, UserApi.class)
				.cancelSmsToken()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyCodeSendCallback(this));
	}



	public void startCountDownTimer() {
		// 60 × 1000 = 60000 ms in total with a tick every 1000 ms, which gives 60 ticks; the
		// resend view is disabled here.
		countDownTimer = new RegainCodeTimer(this, 60 * 1000, 1000);
		countingDown = true;
		regainVerifyCodeTv.setEnabled(false);
		countDownTimer.start();
	}

	public void sendVerifyCode(String phoneNo) {
		// Each page type from 0 to 7 has a case below; only a number outside that range leaves the
		// URL empty.
		String url = "";
		switch (pageType) {
			case LOGIN_PAGE:    // 快速登录
				url = "sso_login/api/v2/user/quick/sms/mobile/" + phoneNo;
				break;
			case FORGET_PASSWORD_PAGE:     // 忘记密码
			case RESET_PASSWORD_PAGE:
				url = "user_service/api/v2/account/password/reset/sms/mobile//" + phoneNo;
				break;
			case REGISTER_PAGE:     // 注册发送验证码
				// On the WeChat registration page, the phone and WeChat code go into query
				// parameters rather than the path.
				url = "api/v2/user/wx/mobile?mobile=" + phoneNo + "&code=" + wxCode;
				break;
			case ADD_FAMILY_MEMBER_PAGE:     // 添加亲友发送验证码
				url = "user_service/api/v2/user/relation/sms/mobile/" + phoneNo;
				break;
			case RESET_PHONE_NO_PAGE:   // 更换手机号获取短信
				url = "user_service/api/v2/account/reset/sms/mobile//" + phoneNo;
				break;
			case REG_VERIFY_CODE_PAGE:
				url = "api/v2/user/auth/code/sms";
				break;
			case ACCOUNT_CANCELLATION_CODE_PAGE:
				url = "api/v2/user/user/cancel";
				break;
			default:
				break;
		}
		// The timer starts before the request is sent, matching requestCancelCode.
		startCountDownTimer();
		RetrofitManager.getInstance().create(context, UserApi.class)
				.fetchBaseResult(url)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyCodeResultCallback(this));
	}


	@Override
	protected void initData(Bundle savedInstanceState) {
		// Derives the square size of each code cell from the device height minus 49 dp, divided by
		// 23, and makes each cell three times as tall. For example, a height of 1920 px with 49 dp
		// = 147 px gives (1920 − 147) / 23 ≈ 77.1, so the cells are 77 px wide and 231 px tall.
		int itemWidth = (int) ((MyApplication.getInstance().getDeviceHeight() - ScreenUtils.dpToPx(49.0F)) / 23.0F);
		inputVerifyCodeEt.setItemSize(itemWidth, itemWidth * 3);

		// 获取原手机号
		oldPhone = (String) PreferenceUtils.getDefaultPreference("ownusermobile", "");


		Bundle bundle = getArguments();
		if (null != bundle) {
			pageType = bundle.getInt("pageType");
			phoneNo = bundle.getString("phoneNo");
			if (pageType == REGISTER_PAGE) {
				wxCode = bundle.getString("wxCode", "");
			}
		}
		// Keeps the first 3 and last 4 characters, so "12345678901" shows as "123****8901". A
		// non-empty phoneNo must have at least 4 characters or substring throws.
		if (!StringUtils.isEmpty(phoneNo)) {
			phoneNoTv.setText(phoneNo.substring(0, 3) + "****" + phoneNo.substring(phoneNo.length() - 4));
		}

		// Pages 6 and 7 send a code as soon as the screen opens. Every other page starts only the
		// countdown and makes no request here.
		if (pageType == REG_VERIFY_CODE_PAGE){
			topModelTv.setText("验证手机号");
			middleText.setText("验证码已发送至注册账号");
			sendVerifyCode(phoneNo);
		} else if (pageType == ACCOUNT_CANCELLATION_CODE_PAGE) {
			topModelTv.setText("注销账号·验证手机号");
			middleText.setText("验证码已发送至当前登录账号");
			requestCancelCode();
		} else {
			startCountDownTimer();
		}


		inputVerifyCodeEt.setInputListener(this);
		inputVerifyCodeEt.requestFocus();
		if (inputVerifyCodeEt != null) {
			inputVerifyCodeEt.showSoftInput();
		}
	}

	/**
	 * The result is handled by VerifyCodeTicketLoginCallback.
	 */
	final void checkAccountByMobile(String code){
		// Shows the loading dialog, then exchanges the given code through authenticateToken; it is
		// package-private so the page's callbacks can call it.
		LoadingDialogUtil.show(context);
		RetrofitManager.getInstance().create(context, UserApi.class)
				.authenticateToken(code)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyCodeTicketLoginCallback(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_verify_code;
	}

	@Override
	public void onInputStarted() {

	}

	@Override
	public void onInputChanged() {
		// 隐藏错误提示并显示为之前样式
		if (verifyErrorInfoTv.getVisibility() == View.VISIBLE) {
			verifyErrorInfoTv.setVisibility(View.INVISIBLE);
			inputVerifyCodeEt.setInputError(false);
		}
	}

	/**
	 * Stores the page type and phone number under the keys that initData reads back.
	 */
	public static VerifyCodeFragment newInstance(int pageType, String phoneNo) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pageType", pageType);
		bundle.putString("phoneNo", phoneNo);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Also stores wxCode, which initData reads only when the page type is REGISTER_PAGE.
	 */
	public static VerifyCodeFragment newInstanceWithWxCode(int pageType, String phoneNo, String wxCode) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pageType", pageType);
		bundle.putString("phoneNo", phoneNo);
		bundle.putString("wxCode", wxCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stores a newly changed phone number. When "userphone" equals "ownusermobile", both are set
	 * to the new number; otherwise only "ownusermobile" changes. For example, with both set to A
	 * and a new number B, both become B. It then saves the account key, posts event 10 with the
	 * number, and finishes a BindPhoneActivity host.
	 */
	final void saveNewPhone(String phone) {

		Object user = PreferenceUtils.getDefaultPreference("userphone", "");
		Object phone2 = PreferenceUtils.getDefaultPreference("ownusermobile", "");

		if (user.equals(phone2)) {
			PreferenceUtils.saveDefaultPreference("userphone", phone);
			PreferenceUtils.saveDefaultPreference("ownusermobile", phone);
		} else {
			PreferenceUtils.saveDefaultPreference("ownusermobile", phone);
		}

		PreferenceUtils.saveDefaultPreference("useraccount ", phone);
		// Subscribers on the default EventBus receive an EventMessage carrying code 10 and the new
		// phone number.
		EventBus.getDefault().post(new EventMessage<>(10, phone));

		if (context != null && context instanceof BindPhoneActivity) {
			((BindPhoneActivity) context).finish();
		}
	}


}

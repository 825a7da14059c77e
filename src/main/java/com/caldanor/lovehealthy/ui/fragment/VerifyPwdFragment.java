/*
 * Screen where the user enters a code a second time to confirm the first one. initData reads the
 * first code and a type from the arguments, plus a phone and SMS code when the type is 2. The
 * submit button is enabled only while a full entry equals the first code; a mismatch clears the
 * field, disables the button and shows a toast. Submit posts the code and SMS code as JSON to the
 * update endpoint, with VerifyPwdCallback handling the answer.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.view.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPwdFragment extends BaseFragment implements PasswordEditText.PasswordFullListener {


	@BindView(R.id.tv_set_pwd)
	public TextView tvSetPwd;
	@BindView(R.id.passwordEdt)
	public PasswordEditText etPwd;
	@BindView(R.id.back)
	public ImageButton back;

	/**
	 * The value a full entry must match; read from the "pwd" argument.
	 */
	private String authCode;
	private int type;
	private String phone;
	/**
	 * Read only when type is 2; on other types it stays null, and then org.json leaves the
	 * mobileCode key out of the body.
	 */
	private String mobileCode;

	@OnClick({R.id.tv_set_pwd, R.id.back})
	void viewClick(View view) {
		switch (view.getId()) {
			case R.id.tv_set_pwd:
				submitPasswordUpdate();
				break;
			case R.id.back:
				FragmentUtil.popBackStack(getActivityFragmentManager());
				break;
		}
	}

	/**
	 * Builds the update body; a JSONException is only printed and the object is still sent.
	 */
	private RequestBody buildPasswordBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("authCode", authCode);
			jsonObject.put("mobileCode", mobileCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
	}

	/**
	 * Runs without checking input here; the button it hangs on is enabled only after a matching
	 * entry.
	 */
	private void submitPasswordUpdate() {
		LoadingDialogUtil.show(context);
		RetrofitManager.getInstance().create(context, UserApi.class)
				.postBooleanResult("api/v2/user/auth/code/update",
						buildPasswordBody())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VerifyPwdCallback(this));
	}

	/**
	 * With this factory no phone or SMS code is stored, so both stay null even if type is 2.
	 */
	public static VerifyPwdFragment newInstance(String authCode, int type) {
		VerifyPwdFragment fragment = new VerifyPwdFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pwd", authCode);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stores the phone and SMS code that initData reads when type is 2.
	 */
	public static VerifyPwdFragment newInstanceWithPhone(String authCode, String phone,String code, int type) {
		VerifyPwdFragment fragment = new VerifyPwdFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pwd", authCode);
		bundle.putString("code", code);
		bundle.putString("phone", phone);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Submit starts disabled and is enabled only by a matching full entry.
		tvSetPwd.setEnabled(false);
		// 获取页面传回的数据
		Bundle bundle = getArguments();
		if (null != bundle) {
			authCode = bundle.getString("pwd");
			type  = bundle.getInt("type");
			if(type == 2){
				phone = bundle.getString("phone");
				mobileCode = bundle.getString("code");
			}


		}
		etPwd.setPasswordFullListener(this);
		etPwd.requestFocus();
		if (etPwd != null) {
			etPwd.showSoftInput();
		}

	}

	@Override
	public void onPasswordFull(String pwd) {
		// Requires the "pwd" argument; with no arguments authCode is null and this call throws.
		if (authCode.equals(pwd)) {
			tvSetPwd.setEnabled(true);
		} else {
			// 清空输入框内容，密码输入不一致
			if (etPwd != null) {
				etPwd.setText("");
			}
			// The button is disabled again even if an earlier full entry had enabled it.
			tvSetPwd.setEnabled(false);
			ToastUtils.showResultToast("两次输入口令不一致！", false);
		}
	}

	@Override
	public void onPasswordChanged(String pwd) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_verify_pwd;
	}

}

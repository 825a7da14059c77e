/*
 * Runs the account cancellation flow. initViews shows the masked account from preferences and a
 * tappable service number. Tapping confirm shows a loading dialog and starts a server check whose
 * result goes to CheckAccountCallback. showConfirmDialog and showNoCancellationDialog are the two
 * prompts open to that path. Choosing to continue opens VerifyCodeFragment with mode 7 and the
 * account number, and verifyAndCancel then sends the code to cancelAccount, with
 * CancelAccountCallback receiving the outcome.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CancellationAccountActivity extends BaseActivity {
    /**
     * Starts as "" and is replaced in initViews. It is later passed to VerifyCodeFragment.
     */
    private String accountNumber = "";
    /**
     * Read only in onBackPressed, where it decides between returning to MainActivity and the
     * normal back handling.
     */
    boolean fromMain = false;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;

    /**
     * Shows the loading dialog before the request goes out. Dismissing it is left to the callback.
     */
    private void requestCancellation() {
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class).checkCancelAccount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckAccountCallback(this));
    }

    /**
     * The left button is the confirming one, so "continue" goes ahead and the right button only
     * closes the dialog.
     */
    final void showConfirmDialog() {
        CommonDialogFragment.Builder dialogBuilder = CommonDialogFragment.newBuilder();
        dialogBuilder.setTitle(getString(R.string.cancellation_account_title_str));
        dialogBuilder.setContent(getString(R.string.cancellation_account_title_desc));
        dialogBuilder.setContentGravity(3);
        dialogBuilder.setLeftText(getString(R.string.continue_cancellation_account_str));
        dialogBuilder.setRightText(getString(R.string.i_think_str));
        dialogBuilder.setLeftButtonIsConfirm(true);
        // The fragment receives this.accountNumber as it is when the button is pressed.
        dialogBuilder.setConfirmListener(() -> FragmentUtil.replaceFragment(R.id.container, getSupportFragmentManager(),
                VerifyCodeFragment.newInstance(7, this.accountNumber), true));
        dialogBuilder.build().showIfActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("\u6ce8\u9500\u8d26\u53f7");
        this.accountNumber = (String) PreferenceUtils.getDefaultPreference("useraccount ", "");
        // Needs an account of at least four characters. Example: "13812345678" becomes
        // "138****5678".
        this.tvAccount.setText(this.accountNumber.substring(0, 3) + "****" + this.accountNumber.substring(this.accountNumber.length() - 4));
        String serviceTel = getString(R.string.service_tel_num_str);
        // Only the service number inside the sentence gets the color and the TelClickSpan.
        SpanUtils.setSpanOnSubstring(this.tvServiceTel, getString(R.string.service_tel_str_1, serviceTel), serviceTel, new TelClickSpan(this, serviceTel), getResources().getColor(R.color.color_F18110));
    }

    @Override
    public void onBackPressed() {
        // When opened from the main screen, back brings MainActivity forward with
        // FLAG_ACTIVITY_SINGLE_TOP instead of closing this screen.
        if (this.fromMain) {
            Intent intent = new Intent(this.currentActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }
        // The activity's own back handling runs only when popBackStack returns true.
        if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tv_confirm})
    public void viewClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            requestCancellation();
        }
    }

    /**
     * The code is formatted into the condition text, which is then formatted into the description.
     * pendingStr is also passed as the highlighted part of that content. Only the right button is
     * shown.
     */
    void showNoCancellationDialog(int code) {
        String pendingStr = String.format(getString(R.string.no_cancellation_account_condition_str), Integer.valueOf(code));
        String content = String.format(getString(R.string.no_cancellation_account_desc_str), pendingStr);
        CommonDialogFragment.Builder dialogBuilder = CommonDialogFragment.newBuilder();
        dialogBuilder.setTitle(getString(R.string.no_cancellation_account_title_str));
        dialogBuilder.setSpannableContent(true, content, pendingStr);
        dialogBuilder.setContentGravity(3);
        dialogBuilder.setHideLeftButton(true);
        dialogBuilder.setRightText(getString(R.string.i_known_str));
        dialogBuilder.setRightTextColor(R.color.color_333333);
        dialogBuilder.build().showIfActivity(this);
    }

    /**
     * Shows the loading dialog, then submits the account id and code. CancelAccountCallback also
     * gets clearInputCallback so it can reach the fragment's input.
     */
    public void verifyAndCancel(String accountId, String code, VerifyCodeFragment.ClearInputCallback clearInputCallback) {
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class).cancelAccount(accountId, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelAccountCallback(this, clearInputCallback));
    }
}

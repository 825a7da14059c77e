/*
 * Shows a first-install agreement dialog and appends three clickable agreement titles to its first
 * paragraph when the view is created. Agreeing dismisses the dialog, stores a protocol marker in
 * config and puts WelcomeFragment into the container. Declining ends the process. Builder.build()
 * keeps the newest instance in a static field and dismisses an earlier one that is still added.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.WelcomeFragment;

public class FirstInstallDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_content01)
    TextView dialogContent01;
    @BindView(R.id.dialog_content02)
    TextView dialogContent02;
    @BindView(R.id.tv_not_agree)
    TextView tvNotAgree;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    /**
     * Never assigned, so isCancelable() always returns false.
     */
    private boolean cancelable; // 是否可以通过物理按键点击屏幕的方式取消对话框，true表示可以取消，false表示不可以取消，默认不可以取消
    private Listener listener;

    private static FirstInstallDialogFragment instance = null;


    public FirstInstallDialogFragment(Builder builder) {
        listener = builder.listener;
    }

    public FirstInstallDialogFragment() {
    }

    /**
     * 监听接口
     */
    public interface Listener {

    }


    @Override
    public boolean isCancelable() {
        return cancelable;
    }


    @OnClick({R.id.tv_agree, R.id.tv_not_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_not_agree:
                // Ends the whole process at once, so the break is never reached.
                System.exit(0);
                break;
            case R.id.tv_agree:
                dismissAllowingStateLoss();
                // The stored value is a fixed string, the same on every agreement.
                PreferenceUtils.saveConfig("currentProtocol", "1.0.0");
                // getFragmentManager() is the manager this dialog is attached to, so
                // WelcomeFragment replaces what sits in container within that host.
                FragmentUtil.replaceFragment(R.id.container, getFragmentManager(), WelcomeFragment.newInstance(), false);
                break;
        }
    }


    /**
     * Each call returns a new span object, so every range gets its own instance.
     */
    public ClickableSpan createFirstLinkSpan() {
        return new UserAgreementSpan(this);
    }

    public ClickableSpan createSecondLinkSpan() {
        return new PrivacyPolicySpan(this);
    }

    public ClickableSpan createThirdLinkSpan() {
        return new ThirdLinkSpan(this);
    }

    /**
     * 在创建fragment布局的时候调用
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);



        SpannableStringBuilder userProtocolSpan = new SpannableStringBuilder();
        userProtocolSpan.append("《爱健康用户服务协议》");
        // The text is 11 characters long; 1..10 links the nine characters between the brackets and
        // leaves both brackets unlinked.
        userProtocolSpan.setSpan(createFirstLinkSpan(), 1, 10, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        // append adds after the text the view already has, so the layout's text comes first and
        // each piece follows in order.
        dialogContent01.append(userProtocolSpan);

        dialogContent01.append("、");

        SpannableStringBuilder spanPrivacy = new SpannableStringBuilder();
        spanPrivacy.append("《爱健康隐私政策》");
        spanPrivacy.append("和");
        // Nine title characters plus 和 at index 9; 1..8 links the seven inner characters, and the
        // brackets and 和 stay plain.
        spanPrivacy.setSpan(createSecondLinkSpan(), 1, 8, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogContent01.append(spanPrivacy);

        SpannableStringBuilder thirdLinkSpan = new SpannableStringBuilder();
        thirdLinkSpan.append("《爱健康儿童隐私政策》");
        thirdLinkSpan.setSpan(createThirdLinkSpan(), 1, 10, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        // Appended after setSpan: the span ends at 10 and the new text starts at 11, after the
        // closing bracket, so it is not linked even with SPAN_EXCLUSIVE_INCLUSIVE.
        thirdLinkSpan.append("的全部内容。");
        dialogContent01.append(thirdLinkSpan);

        dialogContent01.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 获取构建者实例
     *
     * @return Builder实例
     */
    public static FirstInstallDialogFragment.Builder newBuilder() {
        return new FirstInstallDialogFragment.Builder();
    }

    /**
     * 当context为BaseActivity时显示对话框
     */
    public void showIfActivity(Context context) {
        // context is an inherited field and is set before the check, so it is stored even when
        // nothing is shown.
        this.context = context;
        if (context instanceof BaseActivity) {
            show(((BaseActivity) context).getSupportFragmentManager(), "FirstDialogFragment");
        }
    }

    @Override
    public int getDialogStyle() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.firstinstall_dialog_layout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public static class Builder {
        private Listener listener;


        /**
         * 创建首次安装协议框，已存在的实例会先被关闭
         *
         * @return 首次安装协议框
         */
        public FirstInstallDialogFragment build() {
            // An earlier instance that was built but never shown fails isAdded() and is just
            // replaced in the field.
            if (instance != null && instance.isAdded()) {
                instance.dismissAllowingStateLoss();
            }
            instance = new FirstInstallDialogFragment(this);
            return instance;
        }


    }


}

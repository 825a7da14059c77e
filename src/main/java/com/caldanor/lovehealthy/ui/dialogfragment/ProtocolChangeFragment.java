/*
 * Shows a centered dialog that asks the user to accept a protocol value, with the linked titles of
 * three documents appended to the body text. Callers go through withProtocol and build, which
 * dismisses any earlier instance still added, and then showIn. Agreeing dismisses the dialog and
 * saves the protocol in preferences; declining ends the process. The protocol travels in the
 * fragment arguments and is read back in onCreate, and onViewCreated relies on the view binding
 * having filled the annotated fields.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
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
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.activity.WebViewActivity;

public class ProtocolChangeFragment extends BaseDialogFragment {
    /**
     * Filled from the layout by ProtocolChangeFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_content01)
    TextView dialogContent01;
    @BindView(R.id.dialog_content02)
    TextView dialogContent02;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_not_agree)
    TextView tvNotAgree;

    private ProtocolCallback callback;
    /**
     * Read from the arguments in onCreate; when null or empty, agreeing saves nothing.
     */
    private String protocol;
    /**
     * Static, so it is shared by every instance: it holds the fragment most recently made by
     * build, letting the next build close that dialog.
     */
    private static ProtocolChangeFragment currentInstance;

    /**
     * The given protocol reaches the fragment arguments through the builder and the builder
     * constructor.
     */
    public static ProtocolChangeBuilder withProtocol(String protocol) {
        return new ProtocolChangeBuilder(protocol);
    }

    // never assigned, so the dialog cannot be cancelled
    private boolean cancelable;

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    public ProtocolChangeFragment() {
    }

    /**
     * Only the protocol goes into the arguments; the callback lives in a field alone and stays
     * null in a copy made with the no-argument constructor.
     */
    public ProtocolChangeFragment(ProtocolChangeBuilder builder) {
        this.callback = builder.callback;
        Bundle args = new Bundle();
        args.putString("protocol", builder.protocol);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments outlive the fragment when the system recreates it.
        this.protocol = requireArguments().getString("protocol");
    }

    public static class ProtocolChangeBuilder {
        private ProtocolCallback callback;
        private String protocol;

        public ProtocolChangeBuilder(String protocol) {
            this.protocol = protocol;
        }


        public ProtocolChangeFragment build() {
            // isAdded skips a fragment that was never shown or is already removed, and
            // dismissAllowingStateLoss still works after the host has saved its state.
            if (currentInstance != null && currentInstance.isAdded())
                currentInstance.dismissAllowingStateLoss();
            // The reference is replaced even if this new fragment is never shown, so a later build
            // only looks at this one.
            currentInstance = new ProtocolChangeFragment(this);
            return currentInstance;
        }
    }

    /**
     * Span for the user-agreement title: opens WebViewActivity with a page address under the key
     * url, using the context field that showIn assigns.
     */
    public ClickableSpan userAgreementSpan() {
        return new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                // A highlight color of 0 is transparent, hiding the press highlight the TextView
                // would otherwise draw behind the link.
                if (widget instanceof TextView) {
                    ((TextView)widget).setHighlightColor(0);
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://app.example/useragre/index.html");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                ds.setColor(Color.parseColor("#FB942D"));
                ds.setUnderlineText(false);
            }};
    }

    /**
     * Same behavior as userAgreementSpan, for the privacy-policy title and its page.
     */
    public ClickableSpan privacyPolicySpan() {
        return new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    ((TextView)widget).setHighlightColor(0);
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://app.example/privpoli/index.html");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                ds.setColor(Color.parseColor("#FB942D"));
                ds.setUnderlineText(false);

            }};
    }

    /**
     * Same behavior as userAgreementSpan, for the child-privacy title and its page.
     */
    public ClickableSpan childPrivacySpan() {
        return new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    ((TextView)widget).setHighlightColor(0);
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://app.example/young/index.html");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                ds.setColor(Color.parseColor("#FB942D"));
                ds.setUnderlineText(false);
            }};
    }

    @OnClick({R.id.tv_agree, R.id.tv_not_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                // Dismissal comes first, and a null or empty protocol is not written, so any value
                // saved earlier under this key is kept.
                dismissAllowingStateLoss();
                if (!StringUtils.isEmpty(protocol)) {
                    PreferenceUtils.saveConfig("currentProtocol", protocol);
                }
                break;
            case R.id.tv_not_agree:
                // Declining ends the whole process with status 0 rather than only closing the
                // dialog.
                System.exit(0);
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps a stray touch outside the dialog from dismissing it before the user answers.
        getDialog().setCanceledOnTouchOutside(false);


        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append("《爱健康用户服务协议》");
        // This title has 11 characters; indexes 1 to 10 skip the opening mark at 0 and stop before
        // the closing mark at 10, so only the name between them is clickable.
        builder1.setSpan(userAgreementSpan(), 1, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogContent01.append(builder1);
        dialogContent01.append("、");

        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append("《爱健康隐私政策》");
        // The conjunction is appended before the span is set, so it sits at index 9, after both
        // the span's end of 8 and the closing mark at index 8.
        builder2.append("和");
        builder2.setSpan(privacyPolicySpan(), 1, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogContent01.append(builder2);

        SpannableStringBuilder builder3 = new SpannableStringBuilder();
        builder3.append("《爱健康儿童隐私政策》");
        builder3.setSpan(childPrivacySpan(), 1, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // This trailing sentence starts at index 11, after the span's end of 10, so it stays plain
        // text.
        builder3.append("的部分条款，特向您推送本提示。");
        dialogContent01.append(builder3);

        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        dialogContent01.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Stores the context the spans later use to build their intents; the dialog is shown only when
     * that context is a BaseActivity, and otherwise nothing appears.
     */
    public void showIn(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            this.show(((BaseActivity) context).getSupportFragmentManager(), "FirstDialogFragment");
        }
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the five ids the view binding looks up, or binding throws.
        return R.layout.firstinstall_dialog_layout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public interface ProtocolCallback {

    }
}

/*
 * Shows a centered update dialog whose title, body text, forced flag and confirm listener come
 * from VersionUpdateBuilder through the builder constructor. showIn displays it only from a
 * BaseActivity, onViewCreated copies the text into the bound views and sets the close button's
 * visibility, and each button click dismisses the dialog, with confirm also calling the listener.
 * A forced dialog hides the close button and reports itself as not cancelable.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;

public class VersionUpdateDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_content)
    public TextView tvDialogContent;
    @BindView(R.id.dialog_cancel_btn)
    ImageView dialogCancelBtn;

    /**
     * Held only in fields, never in the arguments Bundle; an instance made with the no-argument
     * constructor keeps nulls and false here.
     */
    private String title;
    private String content;
    private VersionUpdateCallback listener;
    private boolean forced;

    public VersionUpdateDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy rebuilt by the system has lost its text and listener; the screen checks the
        // version again and offers a full one.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Copies the builder's values; a builder with nothing set yields null text, no listener and
     * forced false.
     */
    public VersionUpdateDialogFragment(VersionUpdateBuilder builder) {
        this.title = builder.title;
        this.content = builder.content;
        this.listener = builder.listener;
        this.forced = builder.forced;
    }

    public static VersionUpdateBuilder builder() {
        return new VersionUpdateBuilder();
    }

    public static class VersionUpdateBuilder {

        private String title;
        private String content;
        private VersionUpdateCallback listener;
        private boolean forced;


        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        public VersionUpdateBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public VersionUpdateBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VersionUpdateBuilder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public VersionUpdateBuilder setListener(VersionUpdateCallback listener) {
            this.listener = listener;
            return this;
        }

        public VersionUpdateDialogFragment build() {
            return new VersionUpdateDialogFragment(this);
        }
    }

    /**
     * Any context that is not a BaseActivity is ignored, and no dialog is shown.
     */
    public void showIn(Context context) {
        if (context instanceof BaseActivity) {
            show(((BaseActivity) context).getSupportFragmentManager(), "VersionUpdateDialogFragment");
        }
    }

    @Override
    public boolean isCancelable() {
        return !forced;
    }

    @OnClick({R.id.dialog_cancel_btn, R.id.dialog_confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_btn:
                // Closing never calls the listener.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_confirm_btn:
                // Dismissal is requested before the listener runs; with a null listener, confirm
                // behaves like closing.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        // Null or empty strings leave whatever text the layout supplies.
        if (!StringUtils.isEmpty(content)) {
            tvDialogContent.setText(content);
        }
        if (!StringUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        if (forced) {
            dialogCancelBtn.setVisibility(View.GONE);
        }else {
            dialogCancelBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        // The layout must provide the four ids the view binding looks up.
        return R.layout.dialog_fragment_version_update;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Implemented by the caller to act when the user confirms; it is called after dismissal has
     * been requested.
     */
    public interface VersionUpdateCallback {
        void onConfirm();
    }
}

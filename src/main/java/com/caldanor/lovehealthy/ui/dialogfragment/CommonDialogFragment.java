/*
 * Builds and shows a centered dialog with one or two buttons, where the text, subtitle, image,
 * colors, sizes, margins and button roles are all chosen before it is shown. Builder setters
 * collect the options, and build() passes the builder to the constructor, which copies every value
 * into fields. onViewCreated later reads those fields and pushes them into the views that
 * ButterKnife bound. A tap on either button dismisses the dialog and then calls the confirm or
 * cancel listener, picked by leftButtonIsConfirm. Every field except the two listener references
 * goes into the saved-state bundle and is read back when the view is created again.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.SpanUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;

/**
 * 仅从界面显示来说，有两种样式： <br/>
 * 1、左右两个按钮 <br/>
 * 2、右侧一个按钮 <br/>
 * <br/>
 *
 * <br/>
 * 仅从功能实现来说，有两种类型： <br/>
 * 1、确认型按钮 <br/>
 * 2、取消型按钮 <br/>
 * <br/>
 *
 * 如果需要使用左右两个按钮对话框，请将仅展示右侧按钮 {@link #hideLeftButton} 设置为false；如果需要使用仅右侧一个按钮对话框，请将仅展示右侧按钮 {@link #hideLeftButton} 设置为true；
 *
 * 确认型按钮请将左侧按钮是否起确认作用 {@link #leftButtonIsConfirm}
 * 设置为true；取消型按钮请将左侧按钮是否起确认作用 {@link #leftButtonIsConfirm} 设置为false；
 */
public class CommonDialogFragment extends BaseDialogFragment {

    /**
     * Public, unlike the other bound views. It is hidden when content is empty and otherwise gets
     * either plain or highlighted text.
     */
    @BindView(R.id.dialog_content)
    public TextView tvDialogContent;
    @BindView(R.id.dialog_left_btn)
    TextView dialogLeftBtn;
    @BindView(R.id.dialog_right_btn)
    TextView dialogRightBtn;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_sub_title)
    TextView dialogSubTitle;
    @BindView(R.id.title_bottom_divider_line)
    View titleBottomLine;
    @BindView(R.id.dialog_image)
    ImageView dialogImage;
    /**
     * Divider that onViewCreated toggles together with dialogLeftBtn, so it is gone whenever the
     * left button is gone.
     */
    @BindView(R.id.line)
    View line;

    private String title; // 标题，可不设置
    private String subTitle; // 副标题，可不设置
    /**
     * Passed to TextView.setTextSize, which reads the number as sp; a value of 0 or less keeps the
     * layout's size.
     */
    private int subTitleTextSize;  //副标题文字大小
    /**
     * A Gravity flag value, applied only when above 0, so 0 keeps the layout's gravity;
     * Gravity.CENTER (17) passes the check and is applied.
     */
    private int subTitleGravity;//副标题重力位置
    /**
     * Drawable resource id; only a value above 0 makes dialogImage visible and sets its image.
     */
    private int imageRes; // 图片
    private boolean titleBottomLineVisible; // 标题下划线是否显示
    private String content;
    private int contentTextSize;// 文字大小
    /**
     * A color resource id, not an ARGB value, because onViewCreated resolves it with
     * getResources().getColor.
     */
    private int contentTextColor;// 文字颜色
    /**
     * Both margins are in dp and converted with ScreenUtils.dpToPx. The horizontal value sets left
     * and right alike, the vertical value sets top and bottom alike, and 0 keeps the layout's
     * margins.
     */
    private int contentHorizontalMargin; // 文字横向边距，dp
    private int contentVerticalMargin; // 文字纵向边距，dp
    private int contentGravity;//文字位置
    /**
     * When true, content goes through SpanUtils.setHighlightSpan with a fixed color resource, and
     * contentTextSize and contentTextColor are not applied.
     */
    private boolean spannableContent;// 是否内部变色
    private String spannableText;//内部变色文字
    private String leftText;// 左侧按钮文字，ps：左侧按钮一般为取消按钮
    private String rightText;// 右侧按钮文字【有关右侧按钮的描述查看类注释】
    private int leftTextColor;// 左侧按钮文字颜色
    private int rightTextColor;// 右侧按钮文字颜色
    private boolean leftButtonIsConfirm; // 底部左侧按钮是否起确认作用，ps：默认为false【有关右侧按钮的描述查看类注释】
    /**
     * The confirm listener is called by the right button when leftButtonIsConfirm is false and by
     * the left button when it is true; cancelListener is called by the other button.
     */
    private ConfirmListener confirmListener;// 右侧按钮确认监听
    private CancelListener cancelListener; // 左侧按钮取消监听，ps：默认为null
    /**
     * Only returned from isCancelable(); a touch outside the dialog is refused in onViewCreated
     * whatever this holds.
     */
    private boolean cancelable; // 是否可以通过物理按键点击屏幕的方式取消对话框，true表示可以取消，false表示不可以取消，默认可以取消
    /**
     * Hides the left button and its divider but does not change which listener the right button
     * calls.
     */
    private boolean hideLeftButton; // 隐藏左边按钮，默认有左右两个按钮


    /**
     * Public no-argument constructor that the fragment manager uses when it recreates the
     * fragment. It takes every default from a fresh Builder, and onViewCreated later lays any
     * saved values over them.
     */
    public CommonDialogFragment() {
        this(new Builder());
    }

    /**
     * Values are copied once here, so later setter calls on the same builder do not reach this
     * instance. The listener objects are the same ones the builder holds.
     */
    public CommonDialogFragment(Builder builder) {
        title = builder.title;
        subTitle = builder.subTitle;
        subTitleTextSize = builder.subTitleTextSize;
        subTitleGravity = builder.subTitleGravity;
        imageRes = builder.imageRes;
        titleBottomLineVisible = builder.titleBottomLineVisible;
        content = builder.content;
        contentTextSize = builder.contentTextSize;
        contentTextColor = builder.contentTextColor;
        contentHorizontalMargin = builder.contentHorizontalMargin;
        contentVerticalMargin = builder.contentVerticalMargin;
        contentGravity = builder.contentGravity;
        spannableContent = builder.spannableContent;
        spannableText = builder.spannableText;
        leftText = builder.leftText;
        rightText = builder.rightText;
        leftTextColor = builder.leftTextColor;
        rightTextColor = builder.rightTextColor;
        leftButtonIsConfirm = builder.leftButtonIsConfirm;
        confirmListener = builder.confirmListener;
        cancelListener = builder.cancelListener;
        cancelable = builder.cancelable;
        hideLeftButton = builder.hideLeftButton;
    }


    /**
     * Returns the value from Builder.setCancelable, which is true unless set otherwise.
     */
    @Override
    public boolean isCancelable() {
        return cancelable;
    }


    /**
     * Listeners cannot be kept across re-creation; a restored dialog's buttons only close it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Each field is stored under its own name, and restoreState reads the same keys. A key
        // renamed on only one side drops that value after re-creation with no error.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("subTitle", subTitle);
        outState.putInt("subTitleTextSize", subTitleTextSize);
        outState.putInt("subTitleGravity", subTitleGravity);
        outState.putInt("imageRes", imageRes);
        outState.putBoolean("titleBottomLineVisible", titleBottomLineVisible);
        outState.putString("content", content);
        outState.putInt("contentTextSize", contentTextSize);
        outState.putInt("contentTextColor", contentTextColor);
        outState.putInt("contentHorizontalMargin", contentHorizontalMargin);
        outState.putInt("contentVerticalMargin", contentVerticalMargin);
        outState.putInt("contentGravity", contentGravity);
        outState.putBoolean("spannableContent", spannableContent);
        outState.putString("spannableText", spannableText);
        outState.putString("leftText", leftText);
        outState.putString("rightText", rightText);
        outState.putInt("leftTextColor", leftTextColor);
        outState.putInt("rightTextColor", rightTextColor);
        outState.putBoolean("leftButtonIsConfirm", leftButtonIsConfirm);
        outState.putBoolean("cancelable", cancelable);
        outState.putBoolean("hideLeftButton", hideLeftButton);
    }

    /**
     * Each read falls back to the current field, so a missing key leaves the no-arg constructor's
     * Builder default. For example, an absent contentTextSize stays 0 and the layout's text size
     * is kept.
     */
    private void restoreState(Bundle state) {
        title = state.getString("title", title);
        subTitle = state.getString("subTitle", subTitle);
        subTitleTextSize = state.getInt("subTitleTextSize", subTitleTextSize);
        subTitleGravity = state.getInt("subTitleGravity", subTitleGravity);
        imageRes = state.getInt("imageRes", imageRes);
        titleBottomLineVisible = state.getBoolean("titleBottomLineVisible", titleBottomLineVisible);
        content = state.getString("content", content);
        contentTextSize = state.getInt("contentTextSize", contentTextSize);
        contentTextColor = state.getInt("contentTextColor", contentTextColor);
        contentHorizontalMargin = state.getInt("contentHorizontalMargin", contentHorizontalMargin);
        contentVerticalMargin = state.getInt("contentVerticalMargin", contentVerticalMargin);
        contentGravity = state.getInt("contentGravity", contentGravity);
        spannableContent = state.getBoolean("spannableContent", spannableContent);
        spannableText = state.getString("spannableText", spannableText);
        leftText = state.getString("leftText", leftText);
        rightText = state.getString("rightText", rightText);
        leftTextColor = state.getInt("leftTextColor", leftTextColor);
        rightTextColor = state.getInt("rightTextColor", rightTextColor);
        leftButtonIsConfirm = state.getBoolean("leftButtonIsConfirm", leftButtonIsConfirm);
        cancelable = state.getBoolean("cancelable", cancelable);
        hideLeftButton = state.getBoolean("hideLeftButton", hideLeftButton);
    }


    /**
     * Each button requests dismissal first and then notifies, so the listener runs after the
     * dialog has been asked to close. With leftButtonIsConfirm false, left cancels and right
     * confirms; with true, the roles swap. A null listener makes that button only close the
     * dialog.
     */
    @OnClick({R.id.dialog_right_btn, R.id.dialog_left_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_left_btn:
                dismissAllowingStateLoss();
                if (leftButtonIsConfirm) {
                    if (confirmListener != null) {
                        confirmListener.confirm();
                    }
                } else {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                }
                break;
            case R.id.dialog_right_btn:
                dismissAllowingStateLoss();
                // The right button confirms exactly when the left one does not.
                if (!leftButtonIsConfirm) {
                    if (confirmListener != null) {
                        confirmListener.confirm();
                    }
                } else {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                }
                break;

        }
    }


    /**
     * 当context为BaseActivity时显示对话框
     */
    public void showIfActivity(Context context) {
        // A context that is not a BaseActivity shows nothing and raises no error.
        if (context instanceof BaseActivity) {
            show(((BaseActivity) context).getSupportFragmentManager(), "CommonDialogFragment");
        }
    }


    /**
     * 在创建fragment布局的时候调用
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State is restored before any view is filled, so the views show restored values. Until
        // this call, a recreated instance holds only Builder defaults.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // Always turned off here, whatever the cancelable field holds.
        getDialog().setCanceledOnTouchOutside(false);
        // Empty content hides the whole content view, so the gravity, size, color and margin
        // settings are then ignored.
        if (!StringUtils.isEmpty(content)) {
            if (contentGravity > 0) {
                tvDialogContent.setGravity(contentGravity);
            }
            if (spannableContent) {
                // Highlight path: the text, the part to highlight and a fixed color resource go to
                // SpanUtils, and size and color settings are skipped.
                SpanUtils.setHighlightSpan(tvDialogContent, content, spannableText, false, null, getResources().getColor(R.color.color_F18110));
            } else {
                tvDialogContent.setText(content);
                if (contentTextSize > 0) {
                    tvDialogContent.setTextSize(contentTextSize);
                }
                // contentTextColor must be a valid color resource id; 0 or a raw ARGB int fails
                // the resource lookup.
                tvDialogContent.setTextColor(getResources().getColor(contentTextColor));
            }

            if (contentHorizontalMargin > 0) {
                // The cast requires tvDialogContent to sit in a LinearLayout; any other parent
                // type throws ClassCastException. The params object is changed in place.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDialogContent.getLayoutParams();
                layoutParams.leftMargin = ScreenUtils.dpToPx(contentHorizontalMargin);
                // The right margin mirrors the left: a value of 16 gives the same dpToPx(16)
                // pixels on both sides.
                layoutParams.rightMargin = layoutParams.leftMargin;
            }

            if (contentVerticalMargin > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDialogContent.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dpToPx(contentVerticalMargin);
                // The bottom margin mirrors the top in the same way.
                layoutParams.bottomMargin = layoutParams.topMargin;
            }
        } else {
            tvDialogContent.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        // The subtitle is only ever made visible here and never hidden, so with an empty subTitle
        // its visibility comes from the layout.
        if (!StringUtils.isEmpty(subTitle)) {
            dialogSubTitle.setVisibility(View.VISIBLE);
            dialogSubTitle.setText(subTitle);
            if (subTitleTextSize > 0) {
                dialogSubTitle.setTextSize(subTitleTextSize);
            }
            if (subTitleGravity > 0) {
                dialogSubTitle.setGravity(subTitleGravity);
            }
        }
        if (titleBottomLineVisible) {
            titleBottomLine.setVisibility(View.VISIBLE);
        } else {
            titleBottomLine.setVisibility(View.GONE);
        }
        // Like the subtitle, the image is only shown here; with imageRes 0 the layout's visibility
        // is kept.
        if (imageRes > 0) {
            dialogImage.setVisibility(View.VISIBLE);
            dialogImage.setImageResource(imageRes);
        }
        // An empty leftText keeps the layout's label and color, because leftTextColor is applied
        // only together with a text.
        if (!StringUtils.isEmpty(leftText)) {
            dialogLeftBtn.setText(leftText);
            dialogLeftBtn.setTextColor(getResources().getColor(leftTextColor));
        }

        // Same rule for the right button: its color is applied only when rightText is set.
        if (!StringUtils.isEmpty(rightText)) {
            dialogRightBtn.setText(rightText);
            dialogRightBtn.setTextColor(getResources().getColor(rightTextColor));
        }

        // Visibility is set in both branches, so the result never depends on the layout default.
        if (hideLeftButton) {
            dialogLeftBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            dialogLeftBtn.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消监听接口，当取消之后会被回调
     */
    public interface CancelListener {
        /**
         * 取消监听回调
         */
        void cancel();
    }

    /**
     * 确认监听接口，当确认之后将被回调
     */
    public interface ConfirmListener {
        /**
         * 确认监听回调
         */
        void confirm();
    }

    /**
     * 获取构建者实例
     *
     * @return Builder实例
     */
    public static CommonDialogFragment.Builder newBuilder() {
        return new CommonDialogFragment.Builder();
    }


    @Override
    public int getDialogStyle() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_common;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }


    /**
     * The defaults here are used both by the Builder path and by the no-arg constructor:
     * cancelable, two buttons, left button cancels, and fixed button and content colors. Setters
     * return this for chaining, and build() can be called repeatedly, each time making a new
     * fragment from the current values.
     */
    public static class Builder {
        private String title; // 标题，可不设置
        private String subTitle; // 副标题，可不设置
        private int subTitleTextSize;  //副标题文字大小
        private int subTitleGravity = 0;//副标题重力位置
        private int imageRes; // 图片
        private boolean titleBottomLineVisible = false; // 标题下划线是否显示
        private String content;
        private int contentTextSize;// 文字大小
        private int contentTextColor = R.color.color_939393;// 文字颜色
        private int contentHorizontalMargin; // 文字横向边距，dp
        private int contentVerticalMargin; // 文字纵向边距，dp
        private int contentGravity = 0;//文字位置
        private boolean spannableContent;// 是否内部变色
        private String spannableText;//内部变色文字
        private String leftText;// 左侧按钮文字，ps：左侧按钮一般为取消按钮
        private String rightText;// 右侧按钮文字【有关右侧按钮的描述查看类注释】
        private int leftTextColor = R.color.color_333333;// 左侧按钮文字颜色
        private int rightTextColor = R.color.color_FB942D;// 右侧按钮文字颜色
        private boolean leftButtonIsConfirm = false; // 底部左侧按钮是否起确认作用，ps：默认为false【有关右侧按钮的描述查看类注释】
        private CancelListener cancelListener; // 左侧按钮取消监听，ps：默认为null
        private ConfirmListener confirmListener;// 右侧按钮确认监听
        private boolean cancelable = true; // 是否可以通过物理按键点击屏幕的方式取消对话框，true表示可以取消，false表示不可以取消，默认可以取消
        private boolean hideLeftButton = false; // 隐藏左边按钮，默认有左右两个按钮


        /**
         * 设置标题
         *
         * @param title 标题
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置副标题  在标题下边
         *
         * @param subTitle 副标题
         */
        public CommonDialogFragment.Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        /**
         * 设置副标题大小
         *
         * @param subTitleTextSize 副标题大小
         */
        public CommonDialogFragment.Builder setSubTitleTextSize(int subTitleTextSize) {
            this.subTitleTextSize = subTitleTextSize;
            return this;
        }

        /**
         * 设置副标题gravity
         *
         * @param subTitleGravity 副标题重力位置
         */
        public CommonDialogFragment.Builder setSubTitleGravity(int subTitleGravity) {
            this.subTitleGravity = subTitleGravity;
            return this;
        }

        /**
         * 设置图片
         */
        public CommonDialogFragment.Builder setImageResource(@DrawableRes int res) {
            this.imageRes = res;
            return this;
        }

        /**
         * 设置文字位置
         *
         * @param gravity 文字位置
         */
        public CommonDialogFragment.Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }


        /**
         * 设置内容
         *
         * @param content 对话框显示的内容
         */
        public CommonDialogFragment.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置是否内部变色
         */
        public CommonDialogFragment.Builder setSpannableContent(boolean spannableContent, String content, String spannableText) {
            // This also overwrites content, so whichever of setContent and setSpannableContent
            // runs last decides the text.
            this.spannableContent = spannableContent;
            this.content = content;
            this.spannableText = spannableText;
            return this;
        }

        /**
         * 设置文字大小
         */
        public CommonDialogFragment.Builder setContentTextSize(int contentTextSize) {
            // Read as sp by TextView.setTextSize; 0 keeps the layout's size, and the value is
            // ignored in highlight mode.
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * 设置文字颜色
         *
         * @param contentTextColor 颜色id
         */
        public CommonDialogFragment.Builder setContentTextColor(@ColorRes int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        /**
         * 设置内容的水平和垂直边距
         *
         * @param horizontalMargin 内容水平边距，dp
         * @param verticalMargin   内容垂直边距，dp
         */
        public CommonDialogFragment.Builder setContentMargins(int horizontalMargin, int verticalMargin) {
            // Both values are in dp; a value of 0 or less leaves the layout margins for that
            // direction untouched.
            this.contentHorizontalMargin = horizontalMargin;
            this.contentVerticalMargin = verticalMargin;
            return this;
        }

        /**
         * 设置左侧按钮文字，ps：左侧按钮一般为取消按钮
         *
         * @param leftText 左侧按钮文字
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * 设置线是否可见
         *
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setTitleBottomLineVisible(boolean titleBottomLineVisible) {
            this.titleBottomLineVisible = titleBottomLineVisible;
            return this;
        }

        /**
         * 设置右侧按钮文字【有关右侧按钮的描述查看类注释】
         *
         * @param rightText 右侧按钮文字
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * 设置底部左侧按钮是否起确认作用【有关右侧按钮的描述查看类注释】，ps：默认为false
         *
         * @param leftButtonIsConfirm 底部左侧按钮是否起确认作用
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setLeftButtonIsConfirm(boolean leftButtonIsConfirm) {
            // Example: true with setHideLeftButton(true) leaves only the right button, which then
            // calls the cancel listener.
            this.leftButtonIsConfirm = leftButtonIsConfirm;
            return this;
        }

        /**
         * 设置左侧按钮取消监听，ps：默认为null
         *
         * @param cancelListener 左侧按钮取消监听
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setCancelListener(CommonDialogFragment.CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * 设置右侧按钮确认监听，ps：默认为null
         *
         * @param confirmListener 右侧按钮确认监听
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setConfirmListener(CommonDialogFragment.ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * 设置是否可以取消，ps：默认可以取消
         *
         * @param cancelable true表示可以取消，false表示不可取消
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置隐藏左侧按钮，ps：默认不隐藏左侧按钮
         *
         * @param hideLeftButton true表示只显示右侧一个按钮，false表示都显示
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setHideLeftButton(boolean hideLeftButton) {
            this.hideLeftButton = hideLeftButton;
            return this;
        }


        /**
         * 设置左侧按钮文字颜色
         *
         * @param leftTextColor 按钮文字颜色
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setLeftTextColor(int leftTextColor) {
            // Must be a color resource id like the defaults, not an ARGB int, since onViewCreated
            // resolves it with getResources().getColor.
            this.leftTextColor = leftTextColor;
            return this;
        }

        /**
         * 设置右侧按钮文字颜色
         *
         * @param rightTextColor 按钮文字颜色
         * @return Builder实例，用于链式调用
         */
        public CommonDialogFragment.Builder setRightTextColor(int rightTextColor) {
            // Same resource-id rule as setLeftTextColor.
            this.rightTextColor = rightTextColor;
            return this;
        }

        /**
         * 创建对话框
         *
         * @return 对话框实例
         */
        public CommonDialogFragment build() {
            // Every fragment built from this builder shares its listener objects.
            return new CommonDialogFragment(this);
        }

    }


}

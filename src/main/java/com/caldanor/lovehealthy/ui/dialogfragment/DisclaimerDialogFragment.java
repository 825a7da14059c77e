/*
 * Shows a centered disclaimer whose second paragraph is built when the view is created. It starts
 * from a string resource, takes two values read from config, and colors two fixed character ranges
 * and turns them into links. The sure button dismisses the dialog and records a preference flag,
 * and a separate call view opens the phone dialer. Builder.build() keeps the newest instance in a
 * static field and dismisses an earlier one that is still added.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.WebLinkSpan;

public class DisclaimerDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_content01)
    public TextView tvDialogContent01;
    @BindView(R.id.dialog_content02)
    public TextView tvDialogContent02;
    @BindView(R.id.dialog_cancel_btn)
    TextView dialogCancelBtn;
    @BindView(R.id.dialog_sure_btn)
    TextView dialogSureBtn;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.line)
    View line;

    private String title; // 标题，可不设置
    private String subTitle; // 副标题，可不设置
    private String content;
    private String sureText; //确定按钮
    private Listener listener;
    /**
     * Returned by isCancelable(); the Builder has no setter for it, so every built dialog keeps
     * false.
     */
    private boolean cancelable; // 是否可以通过物理按键点击屏幕的方式取消对话框，true表示可以取消，false表示不可以取消，默认不可以取消

    /**
     * Shared by all builders; holds the most recently built dialog.
     */
    private static DisclaimerDialogFragment instance = null;


    /**
     * Used on re-creation, where every field stays at its Java default, so cancelable is false.
     */
    public DisclaimerDialogFragment() {
    }

    public DisclaimerDialogFragment(Builder builder) {
        title = builder.title;
        subTitle = builder.subTitle;
        content = builder.content;
        sureText = builder.sureText;
        listener = builder.listener;
        cancelable = builder.cancelable;
    }

    public interface Listener {

    }


    @Override
    public boolean isCancelable() {
        return cancelable;
    }


    @OnClick({R.id.dialog_sure_btn, R.id.dialog_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri content_url = Uri.parse("tel:400-000-0000");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.dialog_sure_btn:
                dismissAllowingStateLoss();
                // The flag is stored as the string "false", not a boolean, so readers must compare
                // the text.
                PreferenceUtils.saveDefaultPreference("isFirstOpenHealthFile", "false");
                break;
        }
    }


    /**
     * 在创建fragment布局的时候调用
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A touch outside never closes this dialog.
        getDialog().setCanceledOnTouchOutside(false);
        //格式化第二段内容
        formatContent();
    }

    private    void  formatContent(){
        // The resource text has to contain the %r and %s markers that are replaced below.
        String bodyStr= getString(R.string.disclaimer_content02);
        // The value is expected as "a,b". Anything that does not split into exactly two parts
        // falls back to 45 and 12, as does a value not stored yet.
        String[] range=PreferenceUtils.getConfig("recordReange","").toString().split(",");
        String ddStr="45";
        String mmStr="12";
        if(range.length==2){
            ddStr=range[0];
            mmStr=range[1];
        }

        // Plain String.replace, not formatting, and it replaces every occurrence. With config
        // "30,6", each %r becomes 30 and each %s becomes 6.
        bodyStr=bodyStr.replace("%r",ddStr).replace("%s",mmStr);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bodyStr);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#FB942D"));
        // A second span object is needed, because setting an already attached span again only
        // moves it to the new range.
        ForegroundColorSpan orangeSpan2 = new ForegroundColorSpan(Color.parseColor("#FB942D"));
        // The two link spans are separate objects for the same reason, and each covers the same
        // range as one of the color spans.
        WebLinkSpan countyLinkSpan= new WebLinkSpan(getActivity(),"https://records.example/emr/#/dataDomain/county?from=app");

        WebLinkSpan hospitalLinkSpan= new WebLinkSpan(getActivity(),"https://records.example/emr/#/dataDomain/hospital?from=app");

        // Offsets are fixed positions in disclaimer_content02 after substitution, shifted by the
        // substituted lengths before them. Each range is five characters. With "30,6", mmStr is
        // "6", so the first range is 4..9; both values stand before the second, so it is 47..52.
        // Changing the string, or where the values sit in it, needs new offsets. An end past the
        // text makes setSpan throw.
        spannableStringBuilder.setSpan(orangeSpan, 3+ mmStr.length(), 8+ mmStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(orangeSpan2, 44+ mmStr.length() + ddStr.length(), 49 + mmStr.length() + ddStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(countyLinkSpan, 3+ mmStr.length(), 8+ mmStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
         /* 此处设置该句 才能使超链接生效*/
        spannableStringBuilder.setSpan(hospitalLinkSpan, 44+ mmStr.length() + ddStr.length(), 49 + mmStr.length() + ddStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
         /* 此处设置该句 才能使超链接生效*/

        tvDialogContent02.setText(spannableStringBuilder);

        // Without LinkMovementMethod, the TextView does not pass taps on to clickable spans.
        tvDialogContent02.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 获取构建者实例
     *
     * @return Builder实例
     */
    public static DisclaimerDialogFragment.Builder newBuilder() {
        return new DisclaimerDialogFragment.Builder();
    }

    /**
     * 当context为BaseActivity时显示对话框
     */
    public void showIfActivity(Context context) {
        if (context instanceof BaseActivity) {
            // Shown under the tag CommonDialogFragment; a context that is not a BaseActivity shows
            // nothing.
            show(((BaseActivity) context).getSupportFragmentManager(), "CommonDialogFragment");
        }
    }


    @Override
    public int getDialogStyle() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.disclaimer_layout_dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }


    public static class Builder {
        private String title; // 标题，可不设置
        private String subTitle; // 副标题，可不设置
        private String content;
        private String sureText; //确定按钮
        private Listener listener;
        private boolean cancelable; // 是否可以通过物理按键点击屏幕的方式取消对话框，true表示可以取消，false表示不可以取消，默认不可以取消

        /**
         * 创建合规声明框，已存在的实例会先被关闭
         *
         * @return 合规声明框
         */
        public DisclaimerDialogFragment build() {
            // The isAdded() check skips an earlier instance that was built but never shown, or
            // already removed; that one is just replaced in the field.
            if (instance != null && instance.isAdded()) {
                instance.dismissAllowingStateLoss();
            }
            instance = new DisclaimerDialogFragment(this);
            return instance;
        }


    }


}

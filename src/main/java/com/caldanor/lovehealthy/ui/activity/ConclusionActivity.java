/*
 * Collects or shows a consultation's diagnosis and rehabilitation advice. With both the advice and
 * suggestion extras blank, the fields stay editable. Submitting checks that both are filled and
 * asks for confirmation, then returns them to the caller as description and suggest with
 * RESULT_OK. When either extra has text, both fields are filled and locked, and the submit button
 * and hint are hidden, so nothing is returned. In both modes loadDetail requests the diagnosis for
 * topicId, and InquiryDiagnosisCallback receives the result.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConclusionActivity extends BaseActivity {


    @BindView(R.id.et_suggest)
    EditText et_suggest;
    @BindView(R.id.et_description)
    EditText et_description;
    @BindView(R.id.tv_dialog)
    TextView tv_dialog;


    @BindView(R.id.btn_contain)
    Button btn_contain;
    @BindView(R.id.title)
    RelativeLayout title;
    /**
     * Read from the topicId int extra and defaulting to 0. It is the id that loadDetail sends.
     */
    int topicId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conclusion;
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {

    }

    /**
     * 确认后将诊断和康复建议返回会话界面
     */
    private void submitConclusion() {


        // The diagnosis is checked before the advice, so with both empty only the diagnosis toast
        // appears.
        if (CommonUtils.isEmpty(et_description.getText().toString())) {
            ToastUtils.showToast("诊断不能为空！");
            return;
        }

        if (CommonUtils.isEmpty(et_suggest.getText().toString())) {
            ToastUtils.showToast("康复建议不能为空！");
            return;
        }

        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
        builder.setTitle("注意");
        builder.setContent("此操作将给患者发送申请，患者同意后方可结束问诊");
        builder.setLeftText("取消");
        builder.setRightText("发送");
        builder.setRightTextColor(R.color.item_main_color_selected);
        // The result is set only inside confirm. Pressing 取消 closes the dialog, and the activity
        // stays open with no result set.
        builder.setConfirmListener(new CommonDialogFragment.ConfirmListener() {
                    @Override
                    public void confirm() {

                        Intent data = new Intent();
                        //把返回数据存入Intent
                        data.putExtra("description", et_description.getText().toString());
                        data.putExtra("suggest", et_suggest.getText().toString());
                        //设置返回数据
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
        CommonDialogFragment dialog = builder.build();
        dialog.showIfActivity(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String description = getIntent().getStringExtra("advice");
        String suggest = getIntent().getStringExtra("suggestion");
        topicId = getIntent().getIntExtra("topicId", 0);
        // Only when both extras are blank does the screen stay in input mode. For example, a
        // non-blank advice with a blank suggestion still gives the read-only view.
        if (StringUtils.isBlank(description) && StringUtils.isBlank(suggest)) {
            setTitle("结束问诊");

        } else {
            et_suggest.setText(suggest);
            et_suggest.setCursorVisible(false);//隐藏光标
            et_suggest.setFocusable(false);//无焦点
            et_suggest.setFocusableInTouchMode(false);//触摸时不获取焦点

            et_description.setText(description);
            et_description.setCursorVisible(false);//隐藏光标
            et_description.setFocusable(false);//无焦点
            et_description.setFocusableInTouchMode(false);//触摸时不获取焦点

            setTitle("诊断详情");
            // Hiding the button makes submitConclusion unreachable in read-only mode.
            btn_contain.setVisibility(View.GONE);
            tv_dialog.setVisibility(View.GONE);
        }

        loadDetail();
    }

    public void loadDetail() {

        // subscribeOn applies to the request wherever it is placed in the chain, so the call runs
        // on the IO scheduler and the callback on the main thread.
        RetrofitManager.getInstance().create(this, UserApi.class).fetchDiagnosis(topicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new InquiryDiagnosisCallback(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_contain})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_contain:
                submitConclusion();
                break;
        }
    }
}

/*
 * One-to-one chat screen with a doctor, built on the TUIKit C2C chat panel. initViews reads the
 * doctor, consultation and status extras, sets the panel's title, and uses the status to choose
 * between the input row and the finish area. Event-bus messages with code 8 drive the rest: action
 * 207 opens the end-of-service dialog, 99 opens the conclusion screen and 98 opens the rating view
 * page. The rating form started from the gray button returns JSON. onActivityResult posts an event
 * for it and sends it to the doctor as a custom chat message.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AdviceBean;
import com.caldanor.lovehealthy.bean.MessageBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.JsonUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PersonalChatActivity extends BaseActivity {
    @BindView(R.id.chat_panel)
    C2CChatPanel chatPanel;

    @BindView(R.id.finish_txt)
    LinearLayout llFinishTxt;

    @BindView(R.id.finish_button)
    LinearLayout llFinishBtn;

    @BindView(R.id.tv_ask_again)
    TextView tvAskAgain;

    @BindView(R.id.tv_gray)
    TextView tvGray;

    private String doctorId;

    private String doctorName;

    private String doctorTitle;

    private String consultationType;

    private String chatTitle;

    /**
     * Parsed from the string extra "topicId", and 0 when that extra is missing or empty. It is
     * passed as "id" to each web page this screen opens, and as the data of both events it posts.
     */
    private int topicId;

    private String patientId;

    /**
     * Status code from the "status" extra, and 0 when missing or empty. Only 209, 300 and 400
     * change the layout, and cancelling the end dialog sets it to 209.
     */
    int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_chat;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        llFinishBtn.setVisibility(View.GONE);
        llFinishTxt.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            doctorId = intent.getStringExtra("userId");
            doctorName = intent.getStringExtra("userName");
            doctorTitle = intent.getStringExtra("userTitle");
            consultationType = intent.getStringExtra("myType");
            // A missing name or title is joined in as the text "null".
            chatTitle = doctorName + "  " + doctorTitle;

            String topic = intent.getStringExtra("topicId");
            if (StringUtils.isEmpty(topic)) {
                topic = "0";
            }
            // Integer.parseInt throws NumberFormatException for a non-numeric value; only a
            // missing or empty extra falls back to "0".
            topicId = Integer.parseInt(topic);


            // The patient id comes from saved preferences rather than the intent. It is used in
            // the ask-again page and the rating form.
            patientId = PreferenceUtils.getDefaultPreference("userid", "").toString();

            String stat = intent.getStringExtra("status");
            if (StringUtils.isEmpty(stat)) {
                stat = "0";
            }
            status = Integer.parseInt(stat);

        }
        // With a null intent every extra stays null and status stays 0, so the default branch
        // below shows the input row.
        chatPanel.initDefault();
        chatPanel.setBaseChatId(doctorId);
        chatPanel.mTitleBar.setTitle(chatTitle, PageTitleBar.POSITION.CENTER);
        // Statuses 209, 300 and 400 hide the input row and show the finish text. 209 and 400 also
        // show the finish button, whose gray text offers rating the service (209) or viewing the
        // rating (400). 300 shows no button.
        switch (status) {
            case 209:
            case 300:
            case 400:
                chatPanel.mInputGroup.setVisibility(View.GONE);
                llFinishTxt.setVisibility(View.VISIBLE);
                if (status == 209 || status == 400) {
                    llFinishBtn.setVisibility(View.VISIBLE);
                    if (status == 209) {
                        tvGray.setText("评价服务");
                    } else {
                        tvGray.setText("查看评价");
                    }
                }
                break;
            default:
                chatPanel.mInputGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Posts code 8, action 209 with the topic id before the dialog appears, so listeners hear of
     * it whichever answer is chosen. Confirm closes the chat. Cancel switches this screen to the
     * same layout initViews builds for status 209.
     */
    public void showEndDialog() {
        EventMessage event = new EventMessage<>(8, 209, Integer.valueOf(topicId));
        EventBus.getDefault().post(event);
        CommonDialogFragment.Builder build = CommonDialogFragment.newBuilder();
        build.setTitle("注意");
        build.setContent("患者端提示内容：您的医师已经服务完毕，是否退出本次问询？");
        build.setLeftText("否");
        build.setRightText("是");
        build.setRightTextColor(R.color.item_main_color_selected);
        build.setConfirmListener(() -> finish());
        build.setCancelListener(() -> {
            status = 209;
            chatPanel.mInputGroup.setVisibility(View.GONE);
            llFinishTxt.setVisibility(View.VISIBLE);
            llFinishBtn.setVisibility(View.VISIBLE);
            tvGray.setText("评价服务");
        });
        CommonDialogFragment dialog = build.build();
        dialog.showIfActivity(this);
    }


    /**
     * Ask-again opens the consultation page for the stored type and patient, whatever the status.
     * The gray text opens the rating form for a result when status is 209, the rating view when it
     * is 400, and does nothing otherwise.
     */
    @OnClick({R.id.tv_gray, R.id.tv_ask_again})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ask_again:
                Intent intentAsk = new Intent(this, WebBrowserActivity.class);
                intentAsk.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentAsk.putExtra("url", "https://app.example/care/dist/index.html#/consultationItem/" + consultationType + "/" + patientId + "/false");
                intentAsk.putExtra("title", chatTitle);
                intentAsk.putExtra("docId", doctorId);
                intentAsk.putExtra("docName", doctorName);
                intentAsk.putExtra("docTitle", doctorTitle);
                intentAsk.putExtra("isShowTopTitle", "0");
                intentAsk.putExtra("id", topicId);
                startActivity(intentAsk);
                break;
            case R.id.tv_gray:
                if (status == 209) {
                    Intent intent = new Intent(this, WebBrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", "https://app.example/care/dist/index.html#/myEvaluation/false");
                    intent.putExtra("title", chatTitle);
                    intent.putExtra("appCode", "");
                    intent.putExtra("docId", doctorId);
                    intent.putExtra("docName", doctorName);
                    intent.putExtra("docTitle", doctorTitle);
                    intent.putExtra("patId", patientId);
                    intent.putExtra("isShowTopTitle", "0");
                    intent.putExtra("patName", PreferenceUtils.getDefaultPreference("user_name", "").toString());
                    intent.putExtra("id", topicId);
                    // Request code 0 is the one onActivityResult reads the rating for.
                    startActivityForResult(intent, 0);
                } else if (status == 400) {
                    Intent intent2 = new Intent(this, WebBrowserActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent2.putExtra("url", "https://app.example/care/dist/index.html#/lookEvaluation");
                    intent2.putExtra("title", chatTitle);
                    intent2.putExtra("docId", doctorId);
                    intent2.putExtra("docName", doctorName);
                    intent2.putExtra("docTitle", doctorTitle);
                    intent2.putExtra("isShowTopTitle", "0");
                    intent2.putExtra("id", topicId);
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String result = data.getStringExtra("data");
                    HashMap mapEva = new Gson().fromJson(result, new StringMapTypeToken(this).getType());
                    int star = Integer.parseInt(mapEva.get("star").toString());
                    String evaluateTxt = mapEva.get("content").toString();
                    // Action 400 with the topic id is posted before the rating is sent into the
                    // chat.
                    EventMessage event = new EventMessage<>(8, 400, Integer.valueOf(topicId));
                    EventBus.getDefault().post(event);
                    sendEvaluation(star, evaluateTxt);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only code 8 events act here, and only for actions 207, 99 and 98. Any other action is
     * ignored, including the 209 and 400 this screen posts.
     */
    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        if (event == null) {
            return;
        }
        if (event.getCode() == 8) {
            int eventKey = event.getAction();
            if (eventKey == 207) {
                showEndDialog();
            } else if (eventKey == 99) {
                // The event data's string form must be AdviceBean JSON. Its diagnosis and
                // suggestion go to the conclusion screen as "advice" and "suggestion".
                AdviceBean adviceBean = JsonUtil.fromJson(event.getData().toString(), AdviceBean.class);
                Intent intentToConclusion = new Intent(this, ConclusionActivity.class);
                intentToConclusion.putExtra("advice", adviceBean.getDiagnose());
                intentToConclusion.putExtra("suggestion", adviceBean.getSuggestion());
                startActivity(intentToConclusion);
            } else if (eventKey == 98) {
                // Action 98 opens the rating view page with the same extras the gray button uses
                // for status 400.
                Intent intentToEvaluate = new Intent(this, WebBrowserActivity.class);
                intentToEvaluate.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentToEvaluate.putExtra("url", "https://app.example/care/dist/index.html#/lookEvaluation");
                intentToEvaluate.putExtra("title", chatTitle);
                intentToEvaluate.putExtra("docId", doctorId);
                intentToEvaluate.putExtra("docName", doctorName);
                intentToEvaluate.putExtra("docTitle", doctorTitle);
                intentToEvaluate.putExtra("isShowTopTitle", "0");
                intentToEvaluate.putExtra("id", topicId);
                startActivity(intentToEvaluate);
            }
        }
    }

    /**
     * Puts message type 0, the content and the star count into a MessageBean and serialises it as
     * JSON bytes into a custom element with a fixed description. It then hands the element to the
     * chat panel as message type 128.
     */
    private void sendEvaluation(int star, String content) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, doctorId);
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();  //自定义消息
        MessageBean messageBean = new MessageBean();
        messageBean.setMessageType(0);
        messageBean.setContent(content);
        messageBean.setStar(star);
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        elem.setData(JsonUtil.toJson(messageBean).getBytes());
        String desc = "【评价信息】";
        elem.setDesc(desc);
        // Any non-zero return from addElement stops here, so nothing is sent.
        if (message.addElement(elem) != 0) {
            Log.d("自定义", "addElement failed");
            return;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        info.setMsgType(128);
        chatPanel.sendMessage(info);
    }
}

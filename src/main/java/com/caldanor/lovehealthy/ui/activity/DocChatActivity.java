/*
 * Doctor-side chat screen for one consultation, built on DocC2CChatPanel and driven by bus events
 * of type 8. Action 207 opens ConclusionActivity for result 4. On RESULT_OK, onActivityResult
 * stores the returned diagnosis and suggestion in fields and sends the close request, whose body
 * buildCloseBody builds from those fields. A later 209 event sends the same stored pair as a
 * custom chat message, so it depends on that result having arrived first. Other actions show a
 * refusal dialog, register a card, open the evaluation page or show a received diagnosis
 * read-only.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AdviceBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.JsonUtil;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.business.chat.c2c.view.DocC2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DocChatActivity extends BaseActivity {

    @BindView(R.id.doc_chat_panel)
    DocC2CChatPanel chatPanel;

    private String chatId;
    private String title;
    String type;
    private int topicId;
    private String patientId;
    /**
     * Set only in onActivityResult for request 4. Both buildCloseBody and sendDiagnosisMessage
     * read them, so they stay null until that result arrives.
     */
    String diagnose, suggestion;

    /**
     * The body is built from fields rather than arguments: suggestion goes under advice and
     * diagnose under diag. Android's JSONObject.put with a null value removes the key, so a
     * missing diagnosis simply leaves diag out.
     */
    private RequestBody buildCloseBody() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("advice", suggestion);//康复建议
            obj.put("diag", diagnose);//诊断
            obj.put("doctorId", doctorId);//医生id
            obj.put("inquiryOrderId", topicId);//服务id

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, obj.toString());
        return body;
    }


    private String doctorId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_chat;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        chatId = getIntent().getStringExtra("chatId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        // The topicId extra must be a decimal string. parseInt throws on null or non-numeric text,
        // which stops initViews.
        topicId = Integer.parseInt(getIntent().getStringExtra("topicId"));
        doctorId = getIntent().getStringExtra("doctorId");
        patientId = getIntent().getStringExtra("patientId");
        PreferenceUtils.saveDefaultPreference("topicId", topicId);

        chatPanel.initDefault();
        chatPanel.setBaseChatId(chatId);
        chatPanel.mTitleBar.setTitle(title, PageTitleBar.POSITION.CENTER);

    }

    public void openConclusion() {

        Intent intent = new Intent(this, ConclusionActivity.class);
        intent.putExtra("type", "0");
        intent.putExtra("topicId", topicId);
        // Request code 4 pairs with case 4 in onActivityResult. No advice or suggestion extras are
        // passed, so ConclusionActivity opens in its editable mode.
        startActivityForResult(intent, 4);

    }


    public void registerCard() {

        LoadingDialogUtil.show(this);
        PreferenceUtils.getDefaultPreference("h_token", "").toString();

        // The path ends with chatId, and DocChatQrCallback handles the reply on the main thread.
        RetrofitManager.getInstance().create(this, UserApi.class).fetchQRCode("api/v2/card/tzwy/card/register/" + chatId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DocChatQrCallback(this));


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理回调结果
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                Bundle bundle = data.getExtras(); //Bundle内含有Intent传回来的数据
                diagnose = bundle.getString("description");
                suggestion = bundle.getString("suggest");
                requestClose(diagnose, suggestion);

                break;
        }
    }

    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        if (event == null) {
            return;
        }

        // Only type 8 events are handled, and unknown actions inside it fall through with no
        // effect.
        switch (event.getType()) {
            case 8:
                switch (event.getAction()) {
                    case 207: //填写诊断以结束问诊
                        openConclusion();
                        break;
                    case 205:
                        CommonDialogFragment.Builder builder1 = CommonDialogFragment.newBuilder();
                        builder1.setContent("患者拒绝结束此次问诊， 请您继续为患者服务。");
                        builder1.setHideLeftButton(true);
                        CommonDialogFragment dialog1 = builder1.build();
                        dialog1.showIfActivity(DocChatActivity.this);
                        break;
                    case 209:
                        // The arguments go as (suggestion, diagnose) to match the parameter order
                        // (suggestion, diagnosis).
                        sendDiagnosisMessage(suggestion, diagnose);
                        break;
                    case 446:
                        registerCard();
                        break;
                    case 98: //查看评价
                        Intent intent = new Intent(DocChatActivity.this.currentActivity, WebBrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("url", "https://care.example/lovehealth_care/dist/index.html#/lookEvaluation");
                        intent.putExtra("title", title);
                        intent.putExtra("docId", chatId);
                        intent.putExtra("docName", getIntent().getStringExtra("docName"));
                        intent.putExtra("docTitle", getIntent().getStringExtra("docTitle"));
                        intent.putExtra("isShowTopTitle", "0");
                        intent.putExtra("id", topicId);
                        DocChatActivity.this.startActivity(intent);
                        break;
                    case 99: //申请查看诊断
                        // The event data is parsed as AdviceBean. Its diagnose and suggestion
                        // become the advice and suggestion extras, which put ConclusionActivity in
                        // read-only mode when either is non-blank.
                        AdviceBean bean = JsonUtil.fromJson(event.getData().toString(), AdviceBean.class);

                        Intent intent1 = new Intent(DocChatActivity.this, ConclusionActivity.class);
                        intent1.putExtra("advice", bean.getDiagnose());
                        intent1.putExtra("suggestion", bean.getSuggestion());
                        intent1.putExtra("topicId", topicId);
                        startActivity(intent1);

                        break;


                }
                break;
        }
    }


    //申请结束
    public void requestClose(String diagnose, String suggestion) {

        LoadingDialogUtil.show(this);

        // The close request carries the body from buildCloseBody, and DocChatStatusCallback
        // handles the result.
        RetrofitManager.getInstance().create(this, UserApi.class).requestYJtCode("inquiry_service/doctor/api/v1/close/request", buildCloseBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DocChatStatusCallback(this));
    }


    public void requestPatientClose(int status) {

        // The patient id, consultation id and caller-supplied status are sent to the close
        // endpoint, and DocChatFinishCallback handles the reply on the main thread.
        RetrofitManager.getInstance().create(this, UserApi.class).fetchYJtCode("inquiry_service/patient/api/v1/close", patientId, topicId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DocChatFinishCallback(this));


    }

    /**
     * 发送诊断信息
     */
    private void sendDiagnosisMessage(String suggestion, String diagnosis) {

        // 构造一条消息
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
        TIMMessage msg = new TIMMessage();

        //添加自定义消息
        TIMCustomElem elem = new TIMCustomElem();
        // The diagnosis is sent as a JSON-encoded AdviceBean in the custom element's data bytes,
        // with messageType 1 and the description 【诊断信息】 as its readable summary.
        AdviceBean bean = new AdviceBean();
        bean.setMessageType(1);
        bean.setDiagnose(diagnosis);
        bean.setSuggestion(suggestion);
        String data = JsonUtil.toJson(bean);  //自定义的数据信息
        elem.setData(data.getBytes());
        elem.setDesc("【诊断信息】");
        // A non-zero return means the element was not added. The method then stops before hiding
        // the input or sending.
        if (msg.addElement(elem) != 0) {

            Log.d("自定义", "addElement failed");
            return;
        }

        // The input row is hidden before the send, so after the diagnosis goes out the doctor can
        // no longer type in this panel.
        chatPanel.mInputGroup.setVisibility(View.GONE);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setTIMMessage(msg);
        messageInfo.setMsgType(128);
        chatPanel.sendMessage(messageInfo);


    }


}

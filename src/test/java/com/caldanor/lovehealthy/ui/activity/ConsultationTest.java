/*
 * Drives both sides of a consultation under Robolectric. Each test opens a chat screen by calling
 * a bridge method on a web page under CARE, then imitates the server by delivering custom push
 * messages addressed to the signed-in user. It then checks the screens, dialogs, started intents,
 * IM messages and bus events that follow. signIn runs before every test and must see the IM login
 * complete and the alias set before push can address the user. Every EventMessage posted meanwhile
 * is kept as a code/action/data string in events. Started screens are taken from the shadow
 * application's queue, so tests read them in the order the app started them.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A consultation on both sides, each opened from its web page: the patient's chat with the doctor,
 * the doctor's chat with the patient, the diagnosis, the doctor's wait for the patient's consent;
 * the server's pushes reach them through the push receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest extends AppTestBase {
    /**
     * Base of every web-page address the tests open or expect; the app appends routes to it, such
     * as consultationItem/tw/<user id>/false.
     */
    private static final String CARE = "https://app.example/care/dist/index.html#/";
    /**
     * Filled by onEvent; JUnit builds a new instance for each test, so the list starts empty every
     * time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The id the fake server gives the signed-in phone number; it serves as patientId, doctorId
     * and push alias.
     */
    private String userId;

    @Before
    public void signIn() {
        // Drops any IM login a previous test left, so the wait below can only pass on this test's
        // own login.
        TIMManager.getInstance().logout(null);
        userId = AppDriver.signIn(server, "13900000031");
        // Launching the main screen starts the IM login; the wait polls until the IM login user
        // equals the new id.
        AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> userId.equals(TIMManager.getInstance().getLoginUser()));
        // the alias the device registered with the push host at the login
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, userId);
        // EventBus.getDefault is a process-wide singleton, so this registration must be undone in
        // stopListening or later tests would feed a finished instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        // Catches every EventMessage whatever its type argument; code 8, action 209, data "31" is
        // stored as "8/209/31", the form the tests search for.
        events.add(event.getCode() + "/" + event.getAction() + "/" + event.getData());
    }

    /** The server pushes a consultation state to this user's device. */
    private void push(int action, String data) {
        // The action goes into the extras JSON, so 207 becomes {"action":207}, while data is the
        // message body; the call must return true.
        assertTrue(JPushInterface.deliverCustomMessage(userId, "", data, "{\"action\":" + action + "}"));
        // The condition is always true, so the call matters only for what waitUntil does before it
        // checks.
        AppDriver.waitUntil(() -> true);
    }

    private static CommonDialogFragment dialog(FragmentActivity activity) {
        // Returns null when no dialog with that tag is shown, so callers chaining getDialog() need
        // the dialog up first.
        return (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
    }

    private static String text(CommonDialogFragment dialog, int id) {
        // The id must name a TextView inside the dialog's window, or the cast fails.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    private static String url(Intent intent) {
        // Web screens here carry their page address in the "url" extra.
        return intent.getStringExtra("url");
    }

    /** The next screen the app started, past the system's (permission requests). */
    static Intent next() {
        // Each call consumes the intents it passes; implicit ones without a component, such as
        // permission requests, are skipped, and null means the queue is empty.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static String lastCustomMessage(String peer) {
        // Assumes the newest message with that peer has a custom first element; the result is its
        // summary followed by its data decoded as UTF-8.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsg();
        TIMCustomElem elem = (TIMCustomElem) last.getElement(0);
        return elem.getSummary() + new String(elem.getData(), StandardCharsets.UTF_8);
    }

    private PersonalChatActivity patientChat(String status) throws JSONException {
        // Opens a patient chat for doctor "doctor7" on topic "31" with the given status; the page
        // call starts PersonalChatActivity, which startNext returns.
        WebPage.open(CARE + "myConsultation").call("patientInquiring", new JSONObject().put("doctorId", "doctor7")
                .put("doctorName", "李明").put("doctorPosition", "主任医师").put("status", status)
                .put("patientId", userId).put("topicId", "31").put("topic", "tw").toString());
        return (PersonalChatActivity) AppDriver.startNext();
    }

    private DocChatActivity doctorChat(String topicId) throws JSONException {
        // Opens the doctor's chat with patient "10009", this user as doctor and the given topic,
        // so separate tests can use topics "41" and "42".
        WebPage.open(CARE + "doctorWorkbench").call("invokeIM", new JSONObject().put("patName", "张三")
                .put("patGender", "男").put("patAge", "30").put("doctorId", userId).put("topicId", topicId)
                .put("patientId", "10009").put("doctorName", "李明").put("doctorPosition", "主任医师").toString());
        return (DocChatActivity) AppDriver.startNext();
    }

    @Test
    public void patientChatsWithTheDoctorAndOnceClosedAsksAgain() throws JSONException {
        PersonalChatActivity chat = patientChat("200");
        // With status "200" the chat stays open: the header joins name and title with two spaces,
        // input shows and the finished bar is hidden.
        assertTrue(AppDriver.texts(chat.chatPanel).contains("李明  主任医师"));
        assertEquals(View.VISIBLE, chat.chatPanel.mInputGroup.getVisibility());
        assertEquals(View.GONE, chat.llFinishTxt.getVisibility());

        // Status "209" gives a second screen with input hidden and the gray button offering
        // evaluation; asking again opens consultationItem with "tw", the user id and false.
        PersonalChatActivity closed = patientChat("209");
        assertEquals(View.GONE, closed.chatPanel.mInputGroup.getVisibility());
        assertEquals("评价服务", closed.tvGray.getText().toString());
        AppDriver.tap(closed.tvAskAgain);
        assertEquals(CARE + "consultationItem/tw/" + userId + "/false", url(next()));
    }

    @Test
    public void patientEvaluatesTheServiceTheDoctorGetsItAndItCanBeViewed() throws JSONException {
        PersonalChatActivity chat = patientChat("209");
        AppDriver.tap(chat.tvGray);
        // The request is kept so the evaluation's result can be routed back to the chat.
        Intent request = next();
        assertEquals(CARE + "myEvaluation/false", url(request));
        WebBrowserActivity evaluation = AppDriver.launch(WebBrowserActivity.class, request);
        // The setCommontInfo bridge call hands over star and content and finishes the web screen.
        new WebPage(evaluation).call("setCommontInfo", "{\"star\":\"5\",\"content\":\"医生很耐心\"}");
        assertTrue(evaluation.isFinishing());
        // The two screens were launched separately, so the result code and intent are passed to
        // the chat through its shadow.
        shadowOf(chat).receiveResult(request, shadowOf(evaluation).getResultCode(), shadowOf(evaluation).getResultIntent());

        // The result posts code 8, action 400 for topic 31 and sends peer "7" a custom message;
        // the star arrives as the number 5 though the page sent the string "5".
        assertTrue(events.contains("8/400/31"));
        assertEquals("【评价信息】{\"messageType\":0,\"content\":\"医生很耐心\",\"star\":5}", lastCustomMessage("7"));
        // Action 98 opens lookEvaluation; later, a chat opened with status "400" sends its gray
        // button to a screen that gets the doctor's name.
        push(98, "31");
        assertEquals(CARE + "lookEvaluation", url(next()));
        PersonalChatActivity evaluated = patientChat("400");
        AppDriver.tap(evaluated.tvGray);
        assertEquals("李明", next().getStringExtra("docName"));
    }

    @Test
    public void theDoctorEndingTheServiceAsksThePatientWhetherToLeave() throws JSONException {
        PersonalChatActivity chat = patientChat("200");
        // Action 207 on an open patient chat posts code 8, action 209 and asks in a dialog whether
        // to leave.
        push(207, "31");
        assertTrue(events.contains("8/209/31"));
        assertEquals("患者端提示内容：您的医师已经服务完毕，是否退出本次问询？", text(dialog(chat), R.id.dialog_content));
        // The left button keeps the screen but turns it into the closed layout.
        dialog(chat).getDialog().findViewById(R.id.dialog_left_btn).performClick();
        AppDriver.waitUntil(() -> true);
        assertEquals(View.GONE, chat.chatPanel.mInputGroup.getVisibility());
        assertEquals("评价服务", chat.tvGray.getText().toString());

        // A second 207 brings the dialog back; the right button finishes the chat.
        push(207, "31");
        dialog(chat).getDialog().findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.waitUntil(() -> true);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void doctorEndsWithADiagnosisTheServerKeepsAndBothSidesShow() throws JSONException {
        DocChatActivity doctor = doctorChat("41");
        // The doctor's header joins name, gender and age with single spaces.
        assertTrue(AppDriver.texts(doctor.chatPanel).contains("张三 男 30"));
        // On the doctor's side action 207 starts the diagnosis entry screen rather than a dialog.
        push(207, "41");
        Intent request = next();
        ConclusionActivity entry = AppDriver.launch(ConclusionActivity.class, request);
        AppDriver.tap(entry.btn_contain);
        // An empty diagnosis is refused with a toast; once both fields are filled, submitting asks
        // for confirmation and the right button sends it.
        assertEquals("诊断不能为空！", ShadowToast.getTextOfLatestToast());
        entry.et_description.setText("上呼吸道感染");
        entry.et_suggest.setText("多喝水，注意休息");
        AppDriver.tap(entry.btn_contain);
        dialog(entry).getDialog().findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.waitUntil(() -> true);
        assertTrue(entry.isFinishing());
        // Handing the entry's result to the chat finishes the chat; the server then returns the
        // diagnosis for topic 41 through the app's own API.
        shadowOf(doctor).receiveResult(request, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        AppDriver.waitUntil(doctor::isFinishing);
        assertEquals("上呼吸道感染", RetrofitManager.getInstance().create(doctor, UserApi.class)
                .fetchDiagnosis(41).blockingFirst().getItem().getDiag());

        patientChat("209");
        // On the patient side a 99 push carries the diagnosis JSON as data and opens the same
        // entry screen filled in, with its submit button hidden.
        push(99, "{\"diagnose\":\"上呼吸道感染\",\"suggestion\":\"多喝水，注意休息\"}");
        ConclusionActivity shown = (ConclusionActivity) AppDriver.startNext();
        assertEquals("上呼吸道感染", shown.et_description.getText().toString());
        assertEquals("多喝水，注意休息", shown.et_suggest.getText().toString());
        assertEquals(View.GONE, shown.btn_contain.getVisibility());
    }

    @Test
    public void doctorSendsTheDiagnosisHearsARefusalAndOpensTheCardEvaluationAndDiagnosis() throws JSONException {
        DocChatActivity doctor = doctorChat("42");
        // Action 209 hides the doctor's input and sends the patient a custom message whose JSON
        // has messageType 1; the evaluation used 0.
        push(209, "42");
        assertEquals(View.GONE, doctor.chatPanel.mInputGroup.getVisibility());
        assertTrue(lastCustomMessage("10009").startsWith("【诊断信息】{\"messageType\":1"));

        // Action 205 shows a dialog whose left button is hidden, leaving one choice.
        push(205, "42");
        assertEquals("患者拒绝结束此次问诊， 请您继续为患者服务。", text(dialog(doctor), R.id.dialog_content));
        assertEquals(View.GONE, dialog(doctor).getDialog().findViewById(R.id.dialog_left_btn).getVisibility());

        push(446, "42");
        // The card page can start later, so the wait keeps calling next until it yields an intent;
        // the one-element array lets the lambda store it.
        Intent[] card = {null};
        AppDriver.waitUntil(() -> (card[0] = next()) != null);
        // The card's validateCode joins a fixed prefix, the doctor id and the patient id.
        assertTrue(url(card[0]).contains("validateCode=TZWY:" + userId + "/10009:"));
        // Action 98 on the doctor's side opens an evaluation screen with the name and title
        // doctorChat passed in.
        push(98, "42");
        Intent evaluation = next();
        assertEquals("李明", evaluation.getStringExtra("docName"));
        assertEquals("主任医师", evaluation.getStringExtra("docTitle"));
        push(99, "{\"diagnose\":\"急性胃炎\",\"suggestion\":\"清淡饮食\"}");
        ConclusionActivity diagnosis = (ConclusionActivity) AppDriver.startNext();
        assertEquals("急性胃炎", diagnosis.et_description.getText().toString());
        assertEquals("清淡饮食", diagnosis.et_suggest.getText().toString());
    }

    @Test
    public void doctorWaitsForThePatientsConsent() {
        // A scan result as the callback receives it: flags, a title and the records address to
        // open once the patient consents.
        String scanned = "{\"ifLegal\":\"1\",\"title\":\"健康档案\",\"url\":\"https://records.example/r\",\"isShowTopTitle\":\"1\"}";
        WebBrowserActivity web = AppDriver.launch(WebBrowserActivity.class, new Intent().putExtra("url", CARE + "doctorWorkbench"));
        new ScanResultReplyCallback(web).onCallBack(scanned);
        WaitPatSelectActivity waiting = (WaitPatSelectActivity) AppDriver.startNext();
        // Data "0" shows a failure dialog and keeps the screen waiting; "1" opens the records
        // address and finishes it.
        push(445, "0");
        assertEquals("授权失败", text(dialog(waiting), R.id.dialog_sub_title));
        assertFalse(waiting.isFinishing());

        push(445, "1");
        assertEquals("https://records.example/r", url(next()));
        assertTrue(waiting.isFinishing());
    }
}

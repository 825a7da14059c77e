/*
 * Tests WebBrowserActivity. link builds the JSON the main screen passes, WebPage.openLink opens
 * it, and loadedUrl reads the URL last loaded into the screen's WebView. The cases cover how the
 * link type shapes the final URL and the grant fragment held in R.id.container before a partner
 * page loads. They also cover the title bar, EventBus and IM events turned into page callbacks,
 * scan results returned through ScanCameraActivity, and the file chooser. The last two are the
 * toast on going to the background and downloads behind the storage permission. State within a
 * test lives in preferences, the server log and Robolectric shadows.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.ThirdPartyAuthFragment;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The web container's screen: pages opened from the main screen by their kind of link, the third-party grant
 * before a partner's page, the title bar, the app's events reaching the page, and scan results handed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest extends AppTestBase {

    private static String link(String url, String appCode, String linkType) {
        // showTitle and the title 服务 are fixed. forwardContent is the page URL, and appCode and
        // linkType choose how a code is added to it.
        return "{\"forwardContent\":\"" + url + "\",\"title\":\"服务\",\"showTitle\":true,\"appCode\":\"" + appCode
                + "\",\"linkType\":\"" + linkType + "\"}";
    }

    private static String loadedUrl(Activity web) {
        // Wraps the activity in a new WebPage on each call; the result stays null until something
        // has loaded, which is why callers wait for non-null.
        return shadowOf(new WebPage(web).view).getLastLoadedUrl();
    }

    /** The camera of the scanner the screen started for this request sees the code; the result goes back. */
    private static void scan(Activity web, int requestCode, String code) {
        // Asserts the request code, runs ScanCameraActivity on the same intent and reports the
        // code as scanned. It then hands the camera's result code and intent back to the web
        // screen as that request's result.
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        ScanCameraActivity camera = AppDriver.launch(ScanCameraActivity.class, started.intent);
        camera.onScanQRCodeSuccess(code);
        shadowOf(web).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void pageOpensByItsKindOfLinkWithTheCodeFromTheServer() {
        String userId = AppDriver.signIn(server, "13800000301");
        WebBrowserActivity joint = WebPage.openLink(link("https://h5.health-portal.example/aid.html", "yjj", "CODE_JOINT"));
        AppDriver.waitUntil(() -> loadedUrl(joint) != null);
        // CODE_JOINT appends ?code= with a value starting "aid:", then the user id and a colon.
        // The appCode is also recorded as an analytics event.
        assertTrue(loadedUrl(joint).startsWith("https://h5.health-portal.example/aid.html?code=aid:" + userId + ":"));
        assertEquals("服务", ((TextView) joint.findViewById(R.id.tv_web)).getText().toString());
        assertTrue(MobclickAgent.getEvents().toString().contains("yjj"));

        WebBrowserActivity replace = WebPage.openLink(link("https://h5.health-portal.example/register/index.html?code=xxx",
                "yygh", "CODE_REPLACE"));
        AppDriver.waitUntil(() -> loadedUrl(replace) != null);
        // CODE_REPLACE puts a server-issued code in place of "xxx"; everything after "code="
        // (index + 5) is that code, and the server log must name it.
        String code = loadedUrl(replace).substring(loadedUrl(replace).indexOf("code=") + 5);
        assertTrue(String.join("\n", server.log()).contains("code " + code + " for app yygh and account " + userId));

        WebBrowserActivity user = WebPage.openLink(link("https://h5.health-portal.example/assess/", "jkpg", "USER_ID"));
        // USER_ID appends the user id straight onto the URL, and the result is checked without
        // waiting.
        assertEquals("https://h5.health-portal.example/assess/" + userId, loadedUrl(user));
    }

    @Test
    public void partnerPageWaitsForTheUsersGrantOnce() {
        AppDriver.signIn(server, "13800000302");
        // npl true with npi names the partner app; the grant fragment shows that app's name and
        // nothing loads until it is confirmed.
        String partner = "{\"forwardContent\":\"https://his.example/book.html\",\"title\":\"挂号\",\"npl\":true,\"npi\":\"his-sdph\"}";
        WebBrowserActivity web = WebPage.openLink(partner);
        AppDriver.waitUntil(() -> web.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        ThirdPartyAuthFragment grant = (ThirdPartyAuthFragment) web.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("省立医院预约平台", ((TextView) grant.getView().findViewById(R.id.third_party_auth_name)).getText().toString());
        assertNull(loadedUrl(web));

        grant.getView().findViewById(R.id.third_party_auth_confirm).performClick();
        AppDriver.waitUntil(() -> loadedUrl(web) != null);
        assertEquals("https://his.example/book.html", loadedUrl(web));
        // Confirming loads the page URL unchanged and removes the fragment from the container.
        assertNull(web.getSupportFragmentManager().findFragmentById(R.id.container));

        // A second opening of the same partner finds the grant already given, so the page loads
        // with no fragment.
        WebBrowserActivity again = WebPage.openLink(partner);
        AppDriver.waitUntil(() -> loadedUrl(again) != null);
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void titleBarGoesBackThroughThePagesClosesAndShares() {
        WebPage page = WebPage.open("https://h5.health-portal.example/a.html");
        WebBrowserActivity web = (WebBrowserActivity) page.view.getContext();
        // Two history entries let the first back tap go back inside the WebView instead of closing
        // the screen.
        shadowOf(page.view).pushEntryToHistory("https://h5.health-portal.example/a.html");
        shadowOf(page.view).pushEntryToHistory("https://h5.health-portal.example/b.html");

        AppDriver.tap(web.findViewById(R.id.iv_web_back));
        assertEquals("https://h5.health-portal.example/a.html", page.view.getOriginalUrl());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.iv_web_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharewx) != null);
        // Now on the first page, the next back tap finishes the screen.
        AppDriver.tap(web.findViewById(R.id.iv_web_back));
        assertTrue(web.isFinishing());

        WebBrowserActivity other = (WebBrowserActivity) WebPage.open("https://h5.health-portal.example/c.html").view.getContext();
        other.findViewById(R.id.iv_web_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void longPressOnAPictureOffersItsMenu() {
        WebPage page = WebPage.open("https://h5.health-portal.example/a.html");
        WebBrowserActivity web = (WebBrowserActivity) page.view.getContext();
        // Makes the WebView report an image under the press; the long-click listener must then add
        // the menu fragment by its tag.
        shadowOf(page.view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "https://h5.health-portal.example/qr.png"));
        shadowOf(page.view).getOnLongClickListener().onLongClick(page.view);
        AppDriver.waitUntil(() -> web.getSupportFragmentManager().findFragmentByTag("BottomSelectDialogFragment") != null);
    }

    @Test
    public void loginImAndConsultationEventsReachThePage() throws Exception {
        AppDriver.signIn(server, "13800000304");
        WebPage page = WebPage.open("https://app.example/care/dist/index.html");
        AppDriver.waitUntil(() -> TIMManager.getInstance().getLoginUser() != null);

        // Event code 1 reloads the page exactly once.
        EventBus.getDefault().post(new EventMessage<>(1));
        assertEquals(1, shadowOf(page.view).getReloadInvocations());

        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("您好");
        message.addElement(text);
        // An incoming message from doctor77 plus event 21 makes the screen call
        // conversationListCallback, whose first entry is that conversation with one unread.
        TIMManager.getInstance().receiveMessage("doctor77", message);
        EventBus.getDefault().post(new EventMessage<>(21));
        JSONObject conversation = new JSONArray(page.calledWith("conversationListCallback")).getJSONObject(0);
        assertEquals("doctor77 1", conversation.getString("convId") + " " + conversation.getInt("unRead"));

        // Event 8 with 207 and 12 becomes updateStatesCallBack with topicId 12 and status 207.
        EventBus.getDefault().post(new EventMessage<>(8, 207, 12));
        JSONObject status = new JSONObject(page.calledWith("updateStatesCallBack"));
        assertEquals("12 207", status.getInt("topicId") + " " + status.getInt("status"));
    }

    @Test
    public void scanResultsGoToThePage() throws Exception {
        String userId = AppDriver.signIn(server, "13800000305");
        WebPage page = WebPage.open("https://app.example/care/dist/index.html");
        WebBrowserActivity web = (WebBrowserActivity) page.view.getContext();

        page.call("scan", "");
        scan(web, 1009, "DOC-QR-1");
        JSONObject doctor = new JSONObject(page.calledWith("ScanCallBack"));
        // The scanned code reaches the page with the signed-in user's id in doctorId.
        assertEquals("DOC-QR-1 " + userId, doctor.getString("code") + " " + doctor.getString("doctorId"));
        // answerApp plays the page's reply. ifLegal 1 starts WaitPatSelectActivity with the given
        // url, and ifLegal 0 shows the 扫码不合法 toast.
        page.answerApp("{\"ifLegal\":\"1\",\"title\":\"候诊\",\"url\":\"https://app.example/care/wait.html\",\"isShowTopTitle\":\"1\"}");
        Intent wait = shadowOf(web).getNextStartedActivity();
        assertEquals(WaitPatSelectActivity.class.getName() + " https://app.example/care/wait.html",
                wait.getComponent().getClassName() + " " + wait.getStringExtra("url"));
        page.call("scan", "");
        scan(web, 1009, "DOC-QR-2");
        // Read only to take this callback off the page before answering it.
        page.calledWith("ScanCallBack");
        page.answerApp("{\"ifLegal\":\"0\"}");
        assertEquals("扫码不合法", ShadowToast.getTextOfLatestToast());

        page.call("scan", "{\"scanCodeType\":\"hsjc\"}");
        scan(web, 1010, "HS 1&2");
        JSONObject typed = new JSONObject(page.calledWith("ScanCallBack"));
        // The hsjc code arrives form-encoded: the space becomes + and & becomes %26, so "HS 1&2"
        // gives "HS+1%262".
        assertEquals("HS+1%262 hsjc", typed.getString("code") + " " + typed.getString("scanCodeType"));
    }

    @Test
    public void fileChooserOpensForThePageAndANewOneEndsTheLastPick() {
        WebPage page = WebPage.open("https://app.example/care/upload.html");
        WebBrowserActivity web = (WebBrowserActivity) page.view.getContext();
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        List<String> picks = new ArrayList<>();
        WebChromeClient chrome = shadowOf(page.view).getWebChromeClient();
        // The handler takes the chooser and starts the picker for result with request code 5174
        // and the first accept type.
        assertTrue(chrome.onShowFileChooser(page.view, uris -> picks.add("first " + uris), images));
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(5174 + " image/*", chooser.requestCode + " " + chooser.intent.getType());

        // A second chooser while the first is pending hands null to the first callback, so picks
        // holds just "first null".
        chrome.onShowFileChooser(page.view, uris -> picks.add("second " + uris), images);
        assertEquals(Collections.singletonList("first null"), picks);
    }

    @Test
    public void safeWarningShowsOnceWhenTheAppGoesToTheBackground() {
        ActivityController<WebBrowserActivity> web = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent().putExtra("url", "https://h5.health-portal.example/a.html")).setup();
        // A process entry with background importance makes the app look backgrounded when the
        // screen stops.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                web.get().getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) web.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        // Pausing and then stopping must show exactly one toast, the safe_warning string.
        web.pause().stop();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(web.get().getString(R.string.safe_warning), ShadowToast.getTextOfLatestToast());
        web.destroy();
    }

    @Test
    public void downloadAsksForStorageThenSavesToDownloadsAndOpensTheSavedFile() throws Exception {
        AppDriver.signIn(server, "13800000306");
        WebPage page = WebPage.open("https://app.example/care/report.html");
        WebBrowserActivity web = (WebBrowserActivity) page.view.getContext();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // as on a phone, the public Downloads folder is in the shared storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // the file provider keeps the folders of the first test that used it; each test has new ones
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        String report = "{\"url\":\"app.example/files/r1.pdf\",\"type\":\"application/pdf\",\"title\":\"检验报告\"}";
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        page.call("downloadFile", report);
        // The first attempt asks for storage with request code 2000.
        assertEquals(2000, shadowOf(web).getLastRequestedPermission().requestCode);
        // denied once: the phone now lets the app explain before asking again
        shadowOf(web.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // A denial with the rationale flag set shows the 存储权限被禁用 toast.
        web.onRequestPermissionsResult(2000, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限被禁用", ShadowToast.getTextOfLatestToast());

        page.call("downloadFile", report);
        assertEquals(2000, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Once granted, one request is queued to Downloads/ihealthy/<title>.pdf, with a token
        // header holding h_token because the host is the app's.
        web.onRequestPermissionsResult(2000, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowDownloadManager downloads = shadowOf((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ihealthy/检验报告.pdf");
        assertEquals(saved.getPath(), shadowOf(request).getDestination().getPath());
        assertEquals("http://app.example/files/r1.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("token",
                PreferenceUtils.getDefaultPreference("h_token", "").toString())));

        // With the file in place, the next call queues no second request and instead opens the
        // saved file through the FileProvider content URI.
        saved.getParentFile().mkdirs();
        saved.createNewFile(); // the download has finished
        page.call("downloadFile", report);
        assertEquals(1, downloads.getRequestCount());
        Intent open = shadowOf(web).getNextStartedActivity();
        // Earlier started intents, such as the permission requests, are skipped until the
        // ACTION_VIEW one.
        while (!Intent.ACTION_VIEW.equals(open.getAction())) {
            open = shadowOf(web).getNextStartedActivity(); // past the permission requests
        }
        assertEquals(Intent.ACTION_VIEW + " application/pdf", open.getAction() + " " + open.getType());
        assertTrue(open.getData().toString().startsWith("content://com.caldanor.lovehealthy.fileprovider/"));

        // A file on another host gets no request headers, so no token is sent.
        page.call("downloadFile", "{\"url\":\"https://files.example/r2.pdf\",\"type\":\"application/pdf\",\"title\":\"r2\"}");
        assertTrue(shadowOf(downloads.getRequest(1)).getRequestHeaders().isEmpty()); // no token for another host
    }
}

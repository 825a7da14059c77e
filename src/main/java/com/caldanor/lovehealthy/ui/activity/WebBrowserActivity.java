/*
 * Hosts one web page in a CustomWebView and gives that page access to native features through
 * named JS bridge handlers. initViews reads the launch intent, sets up the top bar and registers
 * every handler. It then either starts a third-party grant check or calls loadPage. loadPage may
 * first fetch a code or exchange a token on the server, depending on linkType and appCode, before
 * the URL is loaded. Scanner results, EventBus events and IM conversation data are pushed back to
 * the page with callHandler. The show* methods share the dataMap, stateMap and resultMap fields,
 * clearing and refilling them before posting a UI-thread runnable built with this activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jalvovio.lib.MiaoApplication;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.MediaUtils;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.ThirdAppGrantApi;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.FamilyMemberListBeanWebView;
import com.caldanor.lovehealthy.util.AppInfoUtil;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.ShareDialog;
import com.caldanor.lovehealthy.view.CustomWebView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallback so that the outcome of the storage permission request decides
 * whether the download held in pendingDownloadUrl runs.
 */
public class WebBrowserActivity extends BaseActivity implements QuickActivity.PermissionCallback {
    public static final String TAG = WebBrowserActivity.class.getSimpleName();
    /**
     * Read in the 1010 scan result, where the value "hsjc" switches on URL encoding of the code;
     * it starts as "" because equals is called on it there.
     */
    public String scanCodeType = "";
    /**
     * Holds the JSON argument for downloadFile, with url, type and title keys, not a bare URL;
     * onPermissionGranted replays it.
     */
    String pendingDownloadUrl;
    /**
     * Created in initViews; it must exist before any bridge handler or callback that serializes a
     * reply runs.
     */
    Gson gson;
    @BindView(R.id.rl_web)
    RelativeLayout rl_web;
    @BindView(R.id.tv_web)
    TextView tv_webtitle;
    @BindView(R.id.iv_web_back)
    ImageView ivWebBack;
    @BindView(R.id.iv_web_close)
    ImageView ivWebClose;
    @BindView(R.id.iv_web_more)
    ImageView ivMoreIcon;
    @BindView(R.id.custom_web_view)
    CustomWebView customWebView;
    String userId;
    String versionName;
    FamilyMemberListBeanWebView memberBean;
    CallBackFunction unbindCallback;
    CallBackFunction dataSourceCallback;
    CallBackFunction shareCallback;
    CallBackFunction loginCallback;
    private String url;
    private String appCode;
    private String title;
    /**
     * "1" shows the top bar in updateTitleBar; initTopBar replaces a missing or empty value with
     * "0".
     */
    private String isShowTopTitle;
    private boolean enableTitle;
    private String linkType;
    private boolean showMore;
    /**
     * When true, registerJsHandlers calls checkThirdAppGrant with thirdAuthParam instead of
     * calling loadPage directly.
     */
    private boolean needThirdAuth = false;
    private String thirdAuthParam;

    /**
     * Back steps through the web history and finishes only when there is none; close always
     * finishes; more opens a share dialog.
     */
    @OnClick({R.id.iv_web_back, R.id.iv_web_close, R.id.iv_web_more})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_web_back:
                if (customWebView.canGoBack()) {
                    customWebView.goBackPage();
                } else {
                    finish();
                }
                break;
            case R.id.iv_web_close:
                finish();
                break;
            case R.id.iv_web_more:
                ShareDialog.Builder builder = ShareDialog.builder(WebBrowserActivity.this, 1);
                builder.setImageUrl("");
                builder.setDesc("爱健康");
                // Uses the title and url fields as they are at click time, so for the USER_ID/jkpg
                // case the shared link already has the user id appended.
                builder.setTitle(title);
                builder.setLink(url);
                ShareDialog shareDialog = builder.build();
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * When true, loadPage shows the loading dialog before it starts any load or code request.
     */
    private boolean showAppLoading = false;

    /**
     * The request runs on the io scheduler and the result is delivered on the main thread to
     * ThirdAppAuthObserver, which receives this activity.
     */
    private void checkThirdAppGrant(String searchString) {
        RetrofitManager.getInstance()
                .create(this, ThirdAppGrantApi.class)
                .checkGrant(searchString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdAppAuthObserver(WebBrowserActivity.this));
    }

    /**
     * Builds a JSON body such as {"module":"aid","idCard":"","name":…,"phone":…} from stored
     * preferences; a missing preference gives an empty string, and a JSONException is only
     * printed, so the body still holds whatever keys were put before it.
     */
    private RequestBody buildRequestBody(String module) {
        String name = PreferenceUtils.getDefaultPreference("user_name", "").toString();
        String mobile = PreferenceUtils.getDefaultPreference("userphone", "").toString();
        JSONObject params = new JSONObject();
        try {
            params.put("module", module);
            params.put("idCard", "");
            params.put("name", name);
            params.put("phone", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    /**
     * The argument is parsed as a JSON object, and each of url, type and title must be present,
     * because toString is called on every value.
     */
    private void downloadFile(String searchString) {
        Map map = gson.fromJson(searchString, Map.class);
        String url = map.get("url").toString();
        String type = map.get("type").toString();
        String title = map.get("title").toString();
        Uri resource = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            resource = Uri.parse("http://" + url);
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setMimeType(type);
        String token = PreferenceUtils.getDefaultPreference("h_token", "").toString();
        // the token goes only to the host of the page this screen opened
        if (resource.getHost() != null && resource.getHost().equals(Uri.parse(this.url).getHost())) {
            request.addRequestHeader("token", token);
        }
        request.setDescription("下载文件中...");
        // The extension comes from the MIME type, so type "application/pdf" with title "report"
        // gives "report.pdf" as both the notification title and the file name.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        request.setTitle(title + "." + extension);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // This is the same path used as the download destination below,
        // Downloads/ihealthy/<title>.<ext>, so a file fetched earlier is opened with its content
        // URI instead of being downloaded again.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ihealthy" + File.separator + title + "." + extension);
        if (file.exists()) {
            Uri uri = MediaUtils.getFileUri(WebBrowserActivity.this, file);
            Logger.debug(TAG, "UriForDownloadedFile:" + uri);
            if (uri != null) {
                MediaUtils.openFile(WebBrowserActivity.this, uri, type);
            }
        } else {
            // Connectivity is checked only for a new download, because opening an existing file
            // needs no network.
            boolean networkAvailable = CaldanorNetUtil.isNetworkConnected(this);
            if (!networkAvailable) {
                ToastUtils.showToast(R.string.network_error);
                return;
            }
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ihealthy" + File.separator + title + "." + extension);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager does the transfer in the background; with
            // VISIBILITY_VISIBLE_NOTIFY_COMPLETED its notification stays after completion.
            downloadManager.enqueue(request);

            Toast.makeText(getApplicationContext(), "正在下载文件", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browser;
    }

    /**
     * The order matters: intent data must be read before initTopBar uses showMore and
     * isShowTopTitle, and before registerJsHandlers loads the url.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.white).
                autoNavigationBarDarkModeEnable(true).
                navigationBarColor(R.color.white).
                statusBarDarkFont(true).
                init();
        gson = new Gson();
        initIntentData();
        initTopBar();
        registerJsHandlers();
    }

    /**
     * With no intent, or with extras absent, the string fields stay null and the flags stay false.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            appCode = intent.getStringExtra("appCode");
            title = intent.getStringExtra("title");
            isShowTopTitle = intent.getStringExtra("isShowTopTitle");
            enableTitle = intent.getBooleanExtra("enableTitle", false);
            linkType = intent.getStringExtra("linkType");
            needThirdAuth = intent.getBooleanExtra("isNeedThirdAuth", false);
            thirdAuthParam = intent.getStringExtra("thirdAuthParam");
            showMore = intent.getBooleanExtra("isShowMore", false);
            showAppLoading = intent.getBooleanExtra("isShowAppLoading", false);
        }
        // Keeps the text before the first space and removes every "V", so "V2.3.1 beta" becomes
        // "2.3.1".
        versionName = AppInfoUtil.getVersionName(this).split(" ")[0].replace("V", "");
        Logger.debug(TAG, "VERSION_NAME==" + versionName);
    }

    private void initTopBar() {
        if (showMore) {
            ivMoreIcon.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(isShowTopTitle)) {
            isShowTopTitle = "0";
        }
    }

    /**
     * The handler names are the contract with the page script. userId is read and a null url
     * becomes "" before loading, because later code concatenates the url and compares its host.
     */
    private void registerJsHandlers() {
        userId = PreferenceUtils.getDefaultPreference("userid", "").toString();
        if (StringUtils.isEmpty(url)) {
            url = "";
        }
        customWebView.initLongClickListener();
        customWebView.registerHandler("dhccRemoteVideo", new VideoCallBridgeHandler(this));
        customWebView.registerHandler("getUser", new GetUserInfoHandler(this));
        customWebView.registerHandler("getUserDetail", new UserDetailBridgeHandler(this));
        customWebView.registerHandler("getBindList", new RelationListBridgeHandler(this));
        customWebView.registerHandler("getLongitudeAndLatitude", new LocationBridgeHandler(this));
        customWebView.registerHandler("getDeviceInfo", new DeviceInfoBridgeHandler(this));
        customWebView.registerHandler("isHealthApp", new HealthStatusBridgeHandler(this));
        customWebView.registerHandler("getAppId", new AppIdBridgeHandler(this));
        customWebView.registerHandler("getAppVersion", new VersionBridgeHandler(this));
        customWebView.registerHandler("sendMessage", new DoctorCommentHandler(this));
        customWebView.registerHandler("patientInquiring", new PersonalChatHandler(this));
        customWebView.registerHandler("invokeIM", new DocChatHandler(this));
        customWebView.registerHandler("getTopticInfo", new PatientInfoHandler(this));
        customWebView.registerHandler("setCommontInfo", new WebBrowserResultHandler(this));
        customWebView.registerHandler("closeActivity", new WebBrowserCloseHandler(this));
        customWebView.registerHandler("callApp", new CallAppHandler(this));
        customWebView.registerHandler("openWebView", new OpenWebViewHandler(this));
        customWebView.registerHandler("getToken", new TokenBridgeHandler(this));
        customWebView.registerHandler("scan", new ScanCodeBridgeHandler(this));
        customWebView.registerHandler("login", new WebBrowserLoginHandler(this));
        customWebView.registerHandler("auth", new AuthenticationBridgeHandler(this));
        // Clears the stored identity without sending a reply to the page's callback.
        customWebView.registerHandler("refreshAccountInfo", (data, function) -> {
            clearLoginInfo();
        });
        customWebView.registerHandler("face", new FaceLivenessBridgeHandler(this));
        customWebView.registerHandler("getLoginStatus", new RunOnUiBridgeHandler(this));
        customWebView.registerHandler("getAuthStatus", new AuthBridgeHandler(this));
        customWebView.registerHandler("getShare", new ShareHandler(this));
        customWebView.registerHandler("showLoading", new HideLoadingHandler(this));
        customWebView.registerHandler("closeLoading", new JsBridgeHandler(this));
        customWebView.registerHandler("getThredCode", new ExchangeCodeHandler(this));
        customWebView.registerHandler("getDeviceList4Health", new WebBridgeDeviceHandler(this));
        customWebView.registerHandler("getMyDeviceList4Health", new FetchDeviceListHandler(this));
        customWebView.registerHandler("disconnect4Health", new DisconnectDevicesHandler(this));
        customWebView.registerHandler("bindDevice4Health", new ScanDeviceHandler(this));
        customWebView.registerHandler("setDeviceState4Health", new DeviceDataSourceHandler(this));
        customWebView.registerHandler("unbindDevice4Health", new UnbindDeviceHandler(this));
        customWebView.registerHandler("connectBLE4Health", new DeviceListBridgeHandler(this));
        customWebView.registerHandler("downloadFile", new WriteStorageBridgeHandler(this));
        // Loading starts only after every handler is registered, so the page can call any of them
        // as soon as it runs.
        if (needThirdAuth) {
            checkThirdAppGrant(thirdAuthParam);
        } else {
            loadPage();
        }
    }

    /**
     * Blanks the stored names and card ids, resets the two auth flags to false, then posts an
     * EventMessage of type 16 on the default EventBus.
     */
    private void clearLoginInfo() {
        PreferenceUtils.saveDefaultPreference("ownusercardid", "");
        PreferenceUtils.saveDefaultPreference("ownusername", "");
        PreferenceUtils.saveDefaultPreference("user_name", "");
        PreferenceUtils.saveDefaultPreference("usercardid", "");
        Boolean notSet = false;
        PreferenceUtils.saveDefaultPreference("isrealauth", notSet);
        PreferenceUtils.saveDefaultPreference("isHealthPwd", notSet);
        EventBus.getDefault().post(new EventMessage<>(16));
    }

    /**
     * Routes by linkType, then appCode. For example, CODE_JOINT with "zyy" fetches a code with
     * module "hospital", CODE_REPLACE with "yygh" exchanges the token, and any unmatched pair
     * loads url directly. appCode must be non-null whenever linkType is CODE_JOINT, CODE_REPLACE
     * or USER_ID, because equals is called on it.
     */
    public void loadPage() {
        updateTitleBar();
        if (showAppLoading) {
            LoadingDialogUtil.show(this);
        }
        if (!StringUtils.isEmpty(linkType)) {
            if (linkType.equals("CODE_JOINT")) {
                if (appCode.equals("yjj")) {
                    fetchCode("aid", url, title, appCode);
                } else if (appCode.equals("hjjk")) {
                    fetchCode("huanjing", url, title, appCode);
                } else if (appCode.equals("zyy")) {
                    fetchCode("hospital", url, title, appCode);
                } else if (appCode.equals("zys")) {
                    fetchCode("doctor", url, title, appCode);
                } else {
                    loadUrl(url);
                }
            } else if (linkType.equals("CODE_REPLACE")) {
                if (appCode.equals("yygh")) {
                    exchangeToken("yygh", url, title, appCode);
                } else {
                    loadUrl(url);
                }
            } else if (linkType.equals("USER_ID")) {
                if (appCode.equals("jkpg")) {
                    // The field itself is extended, so a url ending in "uid=" with userId "42"
                    // becomes "…uid=42", both for the load and for the share action.
                    url = url + userId;
                    loadUrl(url);
                } else {
                    loadUrl(url);
                }
            } else {
                loadUrl(url);
            }
        } else {
            loadUrl(url);
        }
    }

    final void loadUrl(String url) {
        customWebView.loadPage(url);
    }

    /**
     * Builds the JSON array by hand, one object per IM conversation with its peer id, unread count
     * and fixed subtitle and time strings. The last-message request started with
     * MessageLoadCallback does not add anything to this array.
     */
    public void sendConversationList() {
        if (customWebView == null) {
            return;
        }
        StringBuffer conversationsBuffer = new StringBuffer();
        conversationsBuffer.append("[");
        List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
        for (TIMConversation timConversation : conversationList) {
            long unReadMsgCount = timConversation.getUnreadMessageNum();
            timConversation.getMessage(0, timConversation.getLastMsg(), new MessageLoadCallback(this));
            Map conversationMap = new HashMap();
            conversationMap.put("convId", timConversation.getPeer());
            conversationMap.put("unRead", unReadMsgCount);
            conversationMap.put("subTitle", "新消息");
            conversationMap.put("time", "刚刚");
            conversationsBuffer.append(gson.toJson(conversationMap));
            conversationsBuffer.append(",");
        }
        // Drops the trailing comma, or the opening bracket when there are no conversations
        conversationsBuffer.deleteCharAt(conversationsBuffer.length() - 1).append("]");
        // With no conversations the buffer is just "]", and the page gets no call.
        if (!"]".equals(conversationsBuffer.toString())) {
            customWebView.callHandler("conversationListCallback", conversationsBuffer.toString(), new ConversationListEmptyCallBackFunction(this));
        }
        Logger.debug("mashuo", conversationsBuffer.toString());
    }

    /**
     * Handles 1008 (device scan, then checkDevice2), 1009 (code plus doctorId) and 1010 (code plus
     * scanCodeType). The last two are sent to the page's ScanCallBack, and 5173 and 5174 are
     * handed to the web view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        showErrorState(0);
                        return;
                    }
                    if (extras.getInt("result_type") == 1) {
                        // The SN code comes from the result bundle, while the SP code is read from
                        // the intent's device_sn extra.
                        String snCode = extras.getString("result_string");
                        String spCode = data.getStringExtra("device_sn");
                        checkDevice2(spCode, snCode);
                    } else if (extras.getInt("result_type") == 2) {
                        showErrorState(0);
                    }
                }
                break;
            case 1009:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        showErrorState(0);
                        return;
                    }
                    // When no ownuserid is stored, the current userId is sent as doctorId instead.
                    String doctorId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
                    Map scanCodeHp = new HashMap();
                    Logger.debug(TAG, "code====>" + extras.getString("result_string"));
                    scanCodeHp.put("code", extras.getString("result_string"));
                    if (!StringUtils.isEmpty(doctorId)) {
                        scanCodeHp.put("doctorId", doctorId);
                    } else {
                        scanCodeHp.put("doctorId", userId);
                    }
                    this.customWebView.callHandler("ScanCallBack", gson.toJson(scanCodeHp), new ScanResultReplyCallback(this));
                }
                break;
            case 1010:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            return;
                        }
                        Map scanCodeHealthy = new HashMap();
                        String code = extras.getString("result_string");
                        if (this.scanCodeType.equals("hsjc")) {
                            // For "hsjc" the code is URL-encoded as UTF-8, so "a b&c" is sent as
                            // "a+b%26c"; other types send it unchanged.
                            scanCodeHealthy.put("code", URLEncoder.encode(code, "UTF-8"));
                        } else {
                            scanCodeHealthy.put("code", code);
                        }
                        scanCodeHealthy.put("scanCodeType", this.scanCodeType);
                        this.customWebView.callHandler("ScanCallBack", gson.toJson(scanCodeHealthy), new ScanResultEmptyCallBackFunction(this));
                        Logger.debug(TAG, "code====>" + extras.getString("result_string"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5173:
                if (customWebView != null) {
                    customWebView.handleActivityResult(requestCode, resultCode, data);
                }
                break;
            case 5174:
                if (customWebView != null) {
                    customWebView.handleActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (customWebView.canGoBack()) {
            customWebView.goBackPage();
        } else {
            finish();
        }
    }

    /**
     * The web view is destroyed and the field nulled before super.onDestroy. Any exception is
     * swallowed so super still runs, and sendConversationList returns early once the field is
     * null.
     */
    @Override
    protected void onDestroy() {
        try {
            if (customWebView != null) {
                customWebView.destroyWebView();
                customWebView = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Type 8 forwards only the listed action codes to updateStatesCallBack as {topicId, status}.
     * Type 1 reloads the page for the user id now stored, and type 21 pushes the conversation
     * list; every other type is ignored.
     */
    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        if (event == null) {
            return;
        }
        if (event.getType() == 8) {
            int msgCode = event.getAction();
            if (msgCode == 207 || msgCode == 400 || msgCode == 200 || msgCode == 205 || msgCode == 209) {
                Map status = new HashMap();
                status.put("topicId", event.getTopicId());
                status.put("status", event.getAction());
                Logger.error(TAG, "gsonTojson" + gson.toJson(status));
                customWebView.callHandler("updateStatesCallBack", gson.toJson(status), new WebBridgeCallback(this));
                return;
            }
        } else if (event.getType() == 1) {
            // Re-read here so later uses of the userId field follow the new login.
            userId = PreferenceUtils.getDefaultPreference("userid", "").toString();
            LoadingDialogUtil.show(this);
            customWebView.reloadPage();
            return;
        } else if (event.getType() == 21) {
            sendConversationList();
            return;
        } else {
            return;
        }
    }


    /**
     * The back key is consumed while the web view has history; otherwise the default handling
     * runs, which reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && customWebView.canGoBack()) {
            customWebView.goBackPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The web view is paused before super.onPause, and an exception from it does not stop the
     * lifecycle call.
     */
    @Override
    protected void onPause() {
        try {
            customWebView.pauseWebView();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On every resume the page's addResumeListener is called with "onResume", and an
            // analytics event named by appCode is recorded when appCode is set.
            customWebView.resumeWebView();
            customWebView.callHandler("addResumeListener", "onResume", new ResumeEmptyCallBackFunction(this));
        } catch (Exception e) {

        }
        if (!CommonUtils.isEmpty(appCode)) {
            MobclickAgent.onEvent(this, appCode);
        }
    }

    /**
     * The bar shows when isShowTopTitle is "1" or enableTitle is true; an empty title leaves the
     * current text in place.
     */
    public void updateTitleBar() {
        if ("1".equals(isShowTopTitle) || enableTitle) {
            rl_web.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(title)) {
                tv_webtitle.setText(title);
            }
        } else {
            rl_web.setVisibility(View.GONE);
        }
    }


    /**
     * Lets callers change the bar text, ignoring empty titles so the last non-empty one stays.
     */
    public void setTitleText(String title) {
        if (!StringUtils.isEmpty(title)) {
            tv_webtitle.setText(title);
        }
    }

    /**
     * Sends a single-text C2C message to userId; if addElement returns a non-zero code, nothing is
     * sent and no error is reported.
     */
    final void sendTextMessage(String userId, String content) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(content);
        if (timMessage.addElement(textElem) != 0) {
            return;
        }
        conversation.sendMessage(timMessage, new ImSendCallback(this));
    }

    final void scanBleDevice(String mac, String productId) {
        // The productId is also given to BleScanCallback, so the callback knows which product the
        // scan was for.
        MiaoApplication.getMiaoHealthManager().scanBLEDevice(mac, productId, 10000L, new BleScanCallback(this, productId));
    }

    void bindDevice2(String spCode, String snCode) {
        MiaoApplication.getMiaoHealthManager().bindDevice(spCode, snCode, new MiaoBindCallback(this));
    }

    /**
     * Called from the 1008 scan result; CheckBindCallback receives both codes so it can act on
     * them after the check.
     */
    private void checkDevice2(String spCode, String snCode) {
        MiaoApplication.getMiaoHealthManager().checkDevice(spCode, snCode, new CheckBindCallback(this, spCode, snCode));
    }

    /**
     * Wraps the code as {"data":{"state":code}}, so showErrorState(0) yields {"data":{"state":0}},
     * then posts BindUiRunnable.
     */
    void showErrorState(int result) {
        stateMap.clear();
        dataMap.clear();
        stateMap.put("state", result);
        dataMap.put("data", stateMap);
        runOnUiThread(new BindUiRunnable(this));
    }

    /**
     * Shared by the show* methods, which clear and refill them on each call, so a call replaces
     * the previous payload.
     */
    Map dataMap = new HashMap();
    Map stateMap = new HashMap();
    Map resultMap = new HashMap();
    String latitude = "36.668998";
    String longitude = "117.134627";


    /**
     * Same {"data":{"state":…}} shape as showErrorState, but with a Boolean, and it posts
     * UnbindDeviceReplyRunnable.
     */
    void showState(Boolean state) {
        stateMap.clear();
        dataMap.clear();
        stateMap.put("state", state);
        dataMap.put("data", stateMap);
        runOnUiThread(new UnbindDeviceReplyRunnable(this));
    }

    /**
     * Posts buildRequestBody(module) to the code-fetch endpoint; YJtCodeCallback receives the
     * target url along with the response.
     */
    private void fetchCode(String module, final String url, String title, String appCode) {
        RetrofitManager.getInstance()
                .create(this, UserApi.class)
                .postYJtCodeJson("sdyjt_service/api/v1/code/fetch", buildRequestBody(module))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YJtCodeCallback(this, url));
    }

    /**
     * Same payload shape as showState, but it posts DataSourceReplyRunnable.
     */
    void showResultState(Boolean state) {
        stateMap.clear();
        dataMap.clear();
        stateMap.put("state", state);
        dataMap.put("data", stateMap);
        runOnUiThread(new DataSourceReplyRunnable(this));
    }

    /**
     * Uses resultMap instead of dataMap, giving {"data":{"result":data,"state":state}}, then posts
     * MeasureRunnable.
     */
    void showResultData(Object data, int state) {
        stateMap.clear();
        resultMap.clear();
        stateMap.put("result", data);
        stateMap.put("state", state);
        resultMap.put("data", stateMap);
        runOnUiThread(new MeasureRunnable(this));
    }

    /**
     * loadPage passes "yygh" as the first argument, so that value, not the module parameter, is
     * sent along with the stored h_token.
     */
    private void exchangeToken(String appCode, final String url, String title, String module) {
        String token = PreferenceUtils.getDefaultPreference("h_token", "").toString();
        RetrofitManager.getInstance()
                .create(this, UserApi.class)
                .fetchThirdCode("sso_login/api/v1/token/exchange/code", appCode, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdCodeLoadUrlCallback(this, url));
    }

    @Override
    public void onPermissionGranted(List<String> perms) {
        // A grant replays the download held in pendingDownloadUrl; with nothing pending, the grant
        // has no effect.
        if (!StringUtils.isEmpty(pendingDownloadUrl)) {
            downloadFile(pendingDownloadUrl);
        }
    }

    @Override
    public void onPermissionDenied(List<String> perms, List<String> grantedPerms, Boolean forever) {
        // forever is true when the user blocked the request permanently, so the message asks them
        // to enable storage manually.
        if (forever) {
            ToastUtils.showToast("请手动开启存储权限，否则将不能下载文件");
        } else {
            ToastUtils.showToast("存储权限被禁用");
        }
    }

    @Override
    public void onPermissionRationale(int requestCode, EasyPermissions.PermissionRationale rationale) {
        // Only request code 1 proceeds past the rationale; any other code leaves it without a
        // decision here.
        if (requestCode == 1) {
            if (rationale != null) {
                rationale.proceed();
            }
        }
    }
}

/*
 * Routes taps on service entries, health articles and mall items to a native screen, an in-app web
 * page or another app. navigateToEntrance is the main path: it drops rapid repeat taps and
 * unusable entries, and sends users who are not logged in or not authenticated to those screens
 * first. It then dispatches NATIVE links by app code and DYNAMIC links to the web pages. Links
 * that need an authentication code go through openAuthenticatedLink, which reads the stored token
 * and its expiry from preferences and then shows the set-password dialog, asks for the password or
 * opens the page.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.healthsharesdk.ShareHelper;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.HealthMallItemBean;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;
import com.caldanor.lovehealthy.bean.LinkBean;
import com.caldanor.lovehealthy.ui.activity.AllAppEntranceActivity;
import com.caldanor.lovehealthy.ui.activity.CheckAuthenticationActivity;
import com.caldanor.lovehealthy.ui.activity.CheckPasswordActivity;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.HealthyInfoDetailActivity;
import com.caldanor.lovehealthy.ui.activity.KeySpecialitiesActivity;
import com.caldanor.lovehealthy.ui.activity.SetPasswordActivity;
import com.caldanor.lovehealthy.ui.activity.ShowCodeActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 应用之间的引导
 */

public class AppNavigator {

    /**
     * 导航到服务入口
     */
    public static void navigateToEntrance(Context context, AppEntranceBean bean, boolean isCheckIsUse) {
        // The rapid-click guard runs before every other check, so a tap that
        // CommonUtils.isNotRapidClick rejects is dropped with no further effect.
        if (!CommonUtils.isNotRapidClick(0)) {
            return;
        }
        if (bean == null) {
            return;
        }
        // When isCheckIsUse is false, entries whose isUse() is false are ignored; passing true
        // skips that check and lets such entries through.
        if (!isCheckIsUse && !bean.isUse()) {
            return;
        }
        LinkBean link = bean.getLink();
        if (link == null) {
            return;
        }
        // Login is checked before authentication, so a user lacking both goes to the login screen
        // first; both preferences default to false when unset, which also redirects.
        if (link.isNeedLogin() && !(Boolean) PreferenceUtils.getDefaultPreference("isrealogin", false)) {
            startActivityWith(context, FacePhoneLoginActivity.class, null);
            return;
        }
        if (link.isNeedAuth() && !(Boolean) PreferenceUtils.getDefaultPreference("isrealauth", false)) {
            startActivityWith(context, CheckAuthenticationActivity.class, null);
            return;
        }
        // Only the types NATIVE and DYNAMIC lead anywhere; any other type, including null, ends
        // the call with no action.
        if ("NATIVE".equals(link.getType())) {
            // The analytics event is sent with the app code for every NATIVE link, even one whose
            // code matches none of the branches below and so opens nothing.
            MobclickAgent.onEvent(context, link.getAppCode());
            if ("dzjkk".equals(link.getAppCode())) {
                startActivityWith(context, ShowCodeActivity.class, null);
            } else if ("zdzk".equals(link.getAppCode())) {
                startActivityWith(context, KeySpecialitiesActivity.class, null);
            } else if ("jkda".equals(link.getAppCode())) {
                // The jkda and jksc codes both open MainActivity and differ only in the "index"
                // extra: 2 here, 3 below.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                startActivityWith(context, MainActivity.class, bundle);
            } else if ("jksc".equals(link.getAppCode())) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                startActivityWith(context, MainActivity.class, bundle);
            } else if ("dzsbk".equals(link.getAppCode())) {

                openSocialSecurityCard(context);
            } else if ("wx_zxyy".equals(link.getAppCode())) {
                /**
                 * 启动微信小程序
                 */
                ShareHelper.getInstance(context).shareMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/jnzx/pages/index/index.html");
            } else if ("all".equals(link.getAppCode())) {
                AllAppEntranceActivity.start(context, bean);
            } else if ("kfrx".equals(link.getAppCode())) {
                // ACTION_DIAL only puts the number into the dialer and leaves placing the call to
                // the user; the number comes from the string resource service_tel_num_str.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + context.getResources().getString(R.string.service_tel_num_str));
                intent.setData(data);
                context.startActivity(intent);
            }
        } else if ("DYNAMIC".equals(link.getType())) {
            // cszm and ymjz links need the stored authentication code appended, so they go through
            // openAuthenticatedLink, whose boolean result is not used here; every other DYNAMIC
            // link opens unchanged.
            if ("cszm".equals(link.getAppCode()) || "ymjz".equals(link.getAppCode())) {
                openAuthenticatedLink(bean, context);
            } else {
                openWebLink(context, link);
            }
        }

    }


    /**
     * Confirm dialog shown when no health password is set; only the right button gets a listener,
     * which opens SetPasswordActivity.
     */
    private static void showSetPasswordDialog(Context context) {
        CommonDialogFragment.Builder dialogBuilder = CommonDialogFragment.newBuilder();
        dialogBuilder.setTitle("设置安全口令？");
        dialogBuilder.setContent("为保证数据安全，请先验证账号并设置安全口令（用于今后查看隐私数据）。");
        dialogBuilder.setLeftText("取消");
        dialogBuilder.setRightText("确定");
        dialogBuilder.setConfirmListener(() -> {
            context.startActivity(new Intent(context, SetPasswordActivity.class));
        });
        dialogBuilder.build().showIfActivity(context);
    }

    /**
     * 打开电子社保卡
     * @param context
     */
    private static void openSocialSecurityCard(Context context) {
        // The route depends on whether the other app's package is installed: if it is, the card
        // page opens inside that app through its custom URI scheme; otherwise a download page
        // opens in a browser.
        boolean isInstallIcity = AppInstallChecker.isPackageInstalled(context,
                "com.caldanor.icity.icityapp");
        if (isInstallIcity) {
            try {
                // Every value is put as a string, including the numeric-looking ones, and the
                // whole object travels as the single data query parameter.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "app");
                jsonObject.put("id", "3315");
                jsonObject.put("isShare", "0");
                jsonObject.put("title", "电子社保卡");
                jsonObject.put("level", "2");
                jsonObject.put("isSupportShortcut", "0");
                jsonObject.put("isShowTopTitle", "1");
                jsonObject.put("url", "https://new.city-portal.example/apps/areas/jinan/social-security-cards/index.html");
                jsonObject.put("code", "370100");

                // The JSON is URL-encoded as UTF-8 so its braces, quotes and the nested address
                // stay one query value; the intent carries only this data URI, with no explicit
                // target.
                String schemeUrl = "icity://openwith?data=" + URLEncoder.encode(jsonObject.toString(), "utf-8");
                Intent intent = new Intent();
                intent.setData(Uri.parse(schemeUrl));
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent(); //包装主页的Intent
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://app.city-download.example/h5.html"));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("未安装浏览器");
            }
        }
    }

    /**
     * 打开健康资讯详情页
     */
    public static void openHealthyInfo(Context context, HealthyInfoListBean.ItemBean bean) {
        if (bean == null) {
            return;
        }
        if (!CommonUtils.isNotRapidClick(0)) {
            return;
        }
        String id = bean.getId();
        String sou = bean.getSou();
        // sou chooses how the detail page loads: CONTENT passes mode 1 with the id in the content
        // slot, URL passes mode 2 with getCou(); any other value, including null, opens nothing.
        if ("CONTENT".equals(sou)) {
            HealthyInfoDetailActivity.start(context, id, 1, id, bean.getUpt(), bean.getNam(), bean.getPla());
        } else if ("URL".equals(sou)) {
            HealthyInfoDetailActivity.start(context, id, 2, bean.getCou(), bean.getUpt(), bean.getNam(), bean.getPla());
        }

    }

    /**
     * Shared launcher for the plain screen starts above; extras are attached only when a bundle is
     * given.
     */
    private static void startActivityWith(Context context, Class<?> klass, Bundle extra) {
        Intent intent = new Intent(context, klass);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    /**
     * 打开web浏览页面
     * 携带参数
     *
     * @param context         上下文对象
     * @param url             要加载的url
     * @param title           标题
     * @param appCode         应用Code
     * @param isShowTitle     是否显示标题
     * @param forwardLinkType 跳转类型
     */
    public static void openWebBrowser(Context context,
                                      String url,
                                      String title,
                                      String appCode,
                                      boolean isShowTitle,
                                      String forwardLinkType) {

        Intent intent = new Intent(context, WebBrowserActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing WebBrowserActivity in
        // the task instead of stacking another page on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("appCode", appCode);
        intent.putExtra("enableTitle", isShowTitle);
        intent.putExtra("linkType", forwardLinkType);
        context.startActivity(intent);
    }

    /**
     * 打开web浏览页面
     * 携带参数
     *
     * @param context 上下文对象
     * @param link    跳转链接
     */
    public static void openWebLink(Context context,
                                   LinkBean link) {

        // Same launch as openWebBrowser with every value taken from the link, plus
        // isNeedThirdAuth, thirdAuthParam and isShowAppLoading from isNpl, getNpi and isLoa; link
        // must be non-null, which navigateToEntrance checks before calling.
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", link.getForwardContent());
        intent.putExtra("title", link.getTitle());
        intent.putExtra("appCode", link.getAppCode());
        intent.putExtra("enableTitle", link.isShowTitle());
        intent.putExtra("linkType", link.getLinkType());
        intent.putExtra("isNeedThirdAuth", link.isNpl());
        intent.putExtra("thirdAuthParam", link.getNpi());
        intent.putExtra("isShowAppLoading", link.isLoa());
        context.startActivity(intent);
    }

    /**
     * 打开商城商品
     */
    public static void openHealthMallItem(Context context, HealthMallItemBean item) {
        if (!CommonUtils.isNotRapidClick(0)) {
            return;
        }
        if (item == null) {
            return;
        }
        // Items with an empty link are ignored. Local items hold a relative path appended to the
        // mall base address, others a full address used as is; both open with an empty title, app
        // code and link type and with the title bar hidden.
        if (StringUtils.isEmpty(item.getLnk())) {
            return;
        }
        if (item.isLocal()) {
            openWebBrowser(context, "https://mall.health-portal.example/" + item.getLnk(), "", "", false, "");
        } else {
            openWebBrowser(context, item.getLnk(), "", "", false, "");
        }

    }

    /**
     * 打开可添加认证参数的链接：如创森、一码健康卡
     */
    public static boolean openAuthenticatedLink(AppEntranceBean appEntrance, Context context) {
        // Both values default to empty strings when unset and then go out as empty validTime and
        // authCode parameters.
        String token = PreferenceUtils.getDefaultPreference("healthAuthenticationToken", "").toString();
        String validTime = PreferenceUtils.getDefaultPreference("authenticationTokenValide", "").toString();
        // The parameters start with "?" when the link has no query part of its own. relationId is
        // always empty and relationType is always SELF.
        String url = appEntrance.getLink().getForwardContent() + (appEntrance.getLink().getForwardContent().contains("?") ? "&" : "?") + "relationId=&relationType=SELF&validTime=" + URLEncoder.encode(validTime) + "&authCode=" + URLEncoder.encode(token);
        // Three outcomes. With no health password set, the set-password dialog is shown. With a
        // password set and isPasswordTokenValid() true, CheckPasswordActivity opens with the entry
        // serialized to JSON under "bean". Otherwise the built URL opens directly, and only this
        // case returns true.
        if ((Boolean) PreferenceUtils.getDefaultPreference("isHealthPwd", false)) {
            if (isPasswordTokenValid()) {
                Bundle bundle = new Bundle();
                bundle.putString("bean", JsonUtil.toJson(appEntrance));
                Intent intent = new Intent(context, CheckPasswordActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return false;
            } else {
                openWebBrowser(context, url, appEntrance.getLink().getTitle(),
                        appEntrance.getLink().getAppCode(), appEntrance.getLink().isShowTitle(),
                        appEntrance.getLink().getLinkType());
                return true;
            }
        } else {
            showSetPasswordDialog(context);
            return false;
        }
    }

    /**
     * Parses the same stored expiry as "yyyy-MM-dd HH:mm" in the default time zone. Returns true
     * when the value is empty, cannot be parsed, or the current time is after it, and false only
     * when parsing succeeds and now is not after it. For example, a stored time one minute ahead
     * gives false, so openAuthenticatedLink opens the page without asking for the password.
     */
    private static Boolean isPasswordTokenValid() {
        Date nowDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String validTime = PreferenceUtils.getDefaultPreference("authenticationTokenValide", "").toString();
        if (!StringUtils.isEmpty(validTime)) {
            try {
                Date date = format.parse(validTime);
                if (nowDate.after(date)) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }
        } else {
            return true;
        }


    }
}

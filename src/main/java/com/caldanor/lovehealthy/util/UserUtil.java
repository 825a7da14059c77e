/*
 * Stores a login response in default preferences and starts the follow-up logins. saveUserInfo
 * copies each present field, registers the user id as push alias and calls fetchUserSig. That
 * request runs on the io scheduler and delivers on the main thread to UserSigCallback, which calls
 * loginIm to log in to TUIKit with ImLoginCallback. The IM login therefore finishes after
 * saveUserInfo has returned, and a failed signature request leaves it undone.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.tencent.qcloud.uikit.TUIKit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserUtil {
    static void loginIm(String userName, String userSig) {
        TUIKit.login(userName, userSig, new ImLoginCallback());
    }


    public static void saveUserInfo(LoginBean loginBean, Context context) {
        Logger.debugObject("UserUtil", "loginBean===>received");

        // The stored role decides which keys are written. With SELF, phone, gender and id go to
        // both the plain and the own-prefixed keys. Any other role updates only the own-prefixed
        // keys and leaves the plain ones as they were.
        String userrole = (String) PreferenceUtils.getDefaultPreference("usertype", "SELF");
        //正常登录
        if (null != loginBean.getItem()) {

            // Each field is written only when present, so a missing value keeps whatever an
            // earlier login stored instead of being cleared.
            LoginBean.ItemBean item = loginBean.getItem();
            if (null != item.getDetail()) {
                LoginBean.ItemBean.DetailBean detail = item.getDetail();

                if (!CommonUtils.isEmpty(detail.getNickName())) {
                    PreferenceUtils.saveDefaultPreference("usernickname", detail.getNickName());
                }

                if (!CommonUtils.isEmpty(detail.getMobile())) {

                    if (userrole.equals("SELF")) {
                        PreferenceUtils.saveDefaultPreference("userphone", detail.getMobile());
                        PreferenceUtils.saveDefaultPreference("ownusermobile", detail.getMobile());
                    } else {
                        PreferenceUtils.saveDefaultPreference("ownusermobile", detail.getMobile());
                    }
                }

                if (!CommonUtils.isEmpty(detail.getGender())) {
                    if (userrole.equals("SELF")) {
                        PreferenceUtils.saveDefaultPreference("gender", detail.getGender());
                        PreferenceUtils.saveDefaultPreference("owngender", detail.getGender());
                    } else {
                        PreferenceUtils.saveDefaultPreference("owngender", detail.getGender());
                    }
                }

                if (null != detail.getRealAuth()) {
                    PreferenceUtils.saveDefaultPreference("isrealauth", detail.getRealAuth());
                }
                if (!CommonUtils.isEmpty(detail.getAccount())) {
                    PreferenceUtils.saveDefaultPreference("useraccount ", detail.getAccount());
                }
                if (null != detail.getIfFaceUser()) {
                    PreferenceUtils.saveDefaultPreference("ifFaceUser", detail.getIfFaceUser());
                }
                if (!CommonUtils.isEmpty(detail.getImagePath())) {
                    PreferenceUtils.saveDefaultPreference("userheadportrait", detail.getImagePath());
                }
                if (!CommonUtils.isEmpty(detail.getBirthDay())) {
                    PreferenceUtils.saveDefaultPreference("userbirthday", detail.getBirthDay());
                }
                if (!CommonUtils.isEmpty(detail.getAddress())) {
                    PreferenceUtils.saveDefaultPreference("useraddress", detail.getAddress());
                }
                // Only true is written, so a false flag leaves any earlier stored value in place.
                if (detail.isIfWechat()) {
                    PreferenceUtils.saveDefaultPreference("userifwechat", detail.isIfWechat());
                }
            }


            // The signature request and the push alias happen only when the response carries an
            // id.
            if (!CommonUtils.isEmpty(item.getId())) {

                if (userrole.equals("SELF")) {
                    PreferenceUtils.saveDefaultPreference("userid", item.getId());
                    PreferenceUtils.saveDefaultPreference("ownuserid", item.getId());
                } else {
                    PreferenceUtils.saveDefaultPreference("ownuserid", item.getId());
                }
                fetchUserSig(item.getId(), context);
                JPushInterface.setAlias(context, 0, item.getId());
            }

            if (!CommonUtils.isEmpty(item.getToken())) {
                PreferenceUtils.saveDefaultPreference("h_token", item.getToken());
            }
        }
        // This flag is set even when the response had no item, so it does not depend on any field
        // being saved.
        PreferenceUtils.saveDefaultPreference("isrealogin", true);
    }

    public static void clearLoginState() {
        // Only the flag is reset; the stored profile, id and token remain.
        PreferenceUtils.saveDefaultPreference("isrealogin", false);
    }


    private static void fetchUserSig(String userId, Context context) {

        // Nothing is returned to the caller. Success or failure reaches only UserSigCallback.
        RetrofitManager.getInstance().create(context, UserApi.class).generateUserSig(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSigCallback(userId));
    }
}

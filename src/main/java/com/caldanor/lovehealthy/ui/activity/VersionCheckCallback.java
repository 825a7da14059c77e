/*
 * Handles the result of the about screen's version check. Both outcomes dismiss the loading dialog
 * unless the activity is finishing. On success, it acts only when the code is 0 and the server's
 * version code is newer and has a package path. It then shows the update dialog, stores the
 * version on the application and asks the activity to refresh its update button.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.bean.VersionBean;
import com.caldanor.lovehealthy.util.AppVersionHelper;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class VersionCheckCallback extends ApiSubscriber<VersionBean> {
    final AboutActivity activity;

    final int currentVersionCode;

    final String versionName;

    VersionCheckCallback(AboutActivity activity, int currentVersionCode, String versionName) {
        this.activity = activity;
        this.currentVersionCode = currentVersionCode;
        this.versionName = versionName;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(VersionBean versionBean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (versionBean.getCode() == 0) {
            if (versionBean.getItem() == null) {
                return;
            }
            VersionBean.Version version = versionBean.getItem();
            // Example: installed code 12 against server code 13 with a package path shows the
            // dialog. 13 against 13, or an empty path, does nothing.
            if (version != null
                    && currentVersionCode < version.getVersionCode()
                    && !StringUtils.isEmpty(version.getPackagePath())) { //升级
                String s = "";
                AppVersionHelper.showUpdateDialog(
                        activity,
                        version.getDescription(),
                        version.getPackagePath(),
                        versionName, s,
                        version.isNecessary());
                // The version is saved on the application before the activity refreshes its
                // button, so any read of it during the refresh sees this version.
                MyApplication.getInstance().version = version;
                activity.refreshUpdateButton();
            }
        }
    }
}

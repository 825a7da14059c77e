/*
 * Reads the app's display label and shows the version-update dialog, whose confirm action starts
 * an ApkDownloadTask for the given package URL. On Android M and above the download starts only if
 * WRITE_EXTERNAL_STORAGE is already granted. Otherwise the permission is requested and no download
 * begins from that tap. ApkDownloadTask calls showUpdateDialog again after a failed download, so
 * the two classes form a retry loop.
 */
package com.caldanor.lovehealthy.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caldanor.lovehealthy.ui.dialogfragment.VersionUpdateDialogFragment;

public class AppVersionHelper {
    /**
     * External-storage path constant; ApkDownloadTask builds its own package-named directory
     * rather than reading this.
     */
    public final static String downloadDir = Environment.getExternalStorageDirectory() + "/VersionChecker/";
    private final static String TAG = AppVersionHelper.class.getSimpleName();
    public static AlertDialog alertDialog = null;

    public static String getAppLabel(Context pContext) {
        try {
            // The label is resolved through its resource id. If labelRes is 0 (a literal label) or
            // the lookup throws, the method returns an empty string.
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            return pContext.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showUpdateDialog(Context pContext, final String pMessage, final String pDownloadUrl, final String pAppName, final String saveName, final boolean forced) {
        VersionUpdateDialogFragment.VersionUpdateBuilder builder = VersionUpdateDialogFragment.builder();
        builder.setTitle("新版本特性");
        builder.setContent(pMessage);
        // When forced is true the builder is told the update is mandatory.
        builder.setForced(forced);
        builder.setListener(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ContextCompat.checkSelfPermission(pContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // The cast requires pContext to be an Activity; the host's permission-result
                    // callback receives request code 0x101.
                    ActivityCompat.requestPermissions((Activity) pContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x101);
                } else {
                    ApkDownloadTask downloadTask = new ApkDownloadTask(pContext);
                    downloadTask.execute(new String[]{pDownloadUrl});
                }
            } else {
                ApkDownloadTask downloadTask = new ApkDownloadTask(pContext);
                downloadTask.execute(new String[]{pDownloadUrl});
            }
        });
        VersionUpdateDialogFragment dialogFragment = builder.build();
        dialogFragment.showIn(pContext);
    }

}

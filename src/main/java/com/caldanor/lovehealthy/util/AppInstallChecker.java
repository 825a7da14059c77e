/*
 * Reports whether an app with a given package name is installed, by collecting the package names
 * of all installed packages into a list and checking whether the name is in it.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppInstallChecker {

    /**
     * 判断应用是否已安装
     *
     * @param context 上下文对象
     * @param pkgName 应用包名
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only; a null result is treated as an empty list, so
        // the check then returns false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkgName);        //判断pName中是否有目标程序的包名，有则true，没有则false
    }

}

/*
 * Holds the face SDK's license id and license file name as mutable statics.
 */
package com.caldanor.lovehealthy.baiduface;

/**
 * license配置
 */
public class LicenseConstants {

    public static String licenseName = "YOUR_LICENSE_ID"; // 授权id
    public static String licenseFileName = "idl-license.face-android"; // 授权文件名

}

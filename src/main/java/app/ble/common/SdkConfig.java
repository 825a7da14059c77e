package app.ble.common;

import app.ble.model.FileData;

/**
 * SDK 的授权配置：本 SDK 授权给的 appId、数据文件的最低版本，以及校验通过的数据文件
 */
public class SdkConfig {
    /** The appId this copy of the SDK is licensed to: none is known here, so no appId passes the check. */
    public static String appId = "";
    public static int version = 1;
    private static FileData fileData;

    public static void setFileData(FileData data) {
        fileData = data;
    }
}

/*
 * An immutable holder of the data file's fields, built by FileDataParser from the file's JSON and
 * kept in SdkConfig. packageNames stays one comma-separated string and is not split here, and
 * toString prints all four fields.
 */
package app.ble.model;

/**
 * SDK 数据文件的内容：授权的 appId、文件版本、允许的包名（逗号分隔）和校验方式（0 联网校验）
 */
public class FileData {
    private final String appId;
    private final int version;
    private final String packageNames;
    private final int checkMode;

    /**
     * When the JSON has no checkMode, FileDataParser passes 0 here.
     */
    public FileData(String appId, int version, String packageNames, int checkMode) {
        this.appId = appId;
        this.version = version;
        this.packageNames = packageNames;
        this.checkMode = checkMode;
    }

    public String getAppId() {
        return appId;
    }

    public int getVersion() {
        return version;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public int getCheckMode() {
        return checkMode;
    }

    @Override
    public String toString() {
        return "FileData{appId=" + appId + ", version=" + version + ", packageNames=" + packageNames + ", checkMode="
                + checkMode + "}";
    }
}

/*
 * Holds a version-check response as plain accessors: an int code, a status string and one nested
 * Version record with the release details. Each setter stores its argument as given and each
 * getter returns it, with no checks or conversion. AboutActivity reads the cached MyApplication
 * version for its description, package path and necessary flag, and passes them into the update
 * dialog.
 */
package com.caldanor.lovehealthy.bean;

public class VersionBean {

    /**
     * Primitive, so it reads as 0 when never set, and a caller cannot tell a missing code from a
     * real 0.
     */
    private int code;
    /**
     * Stays null until set, so a response without a record leaves it null.
     */
    private Version item;
    private String status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Version getItem() {
        return item;
    }

    public void setItem(Version item) {
        this.item = item;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One release record; cacheCode and versionCode default to 0 and necessary to false when they
     * are never set.
     */
    public static class Version {

        private String appName;
        private int cacheCode;
        private String createTime;
        private String description;
        private String id;
        /**
         * AboutActivity passes this flag as the last argument of
         * AppVersionHelper.showUpdateDialog.
         */
        private boolean necessary;
        /**
         * Typed as Object, so a caller must check or cast its runtime type before using it as
         * text.
         */
        private Object packageMd5;
        /**
         * AboutActivity hands this path, with the description, to showUpdateDialog.
         */
        private String packagePath;
        private String platform;
        private String protocol;
        private int versionCode;
        private String versionName;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public int getCacheCode() {
            return cacheCode;
        }

        public void setCacheCode(int cacheCode) {
            this.cacheCode = cacheCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isNecessary() {
            return necessary;
        }

        public void setNecessary(boolean necessary) {
            this.necessary = necessary;
        }

        public Object getPackageMd5() {
            return packageMd5;
        }

        public void setPackageMd5(Object packageMd5) {
            this.packageMd5 = packageMd5;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public void setPackagePath(String packagePath) {
            this.packagePath = packagePath;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}

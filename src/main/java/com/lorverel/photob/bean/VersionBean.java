/*
 * Latest version reported by the server. UpdateChecker compares versionCode with this build's
 * code, and when the server's is higher it shows versionName and opens downloadUrl.
 */
package com.lorverel.photob.bean;

/**
 * sys/app/version 的返回内容: 服务端最新版本
 */
public class VersionBean {
    /**
     * Compared with a plain greater-than, so an equal code offers no update.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;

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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}

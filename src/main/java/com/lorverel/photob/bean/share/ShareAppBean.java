/*
 * Share information from the server: title, summary, url and icon. These mirror ShareContent's
 * title, summary, linkUrl and icon, with url in place of linkUrl.
 */
package com.lorverel.photob.bean.share;

/**
 * sys/app/shareInfo 的返回内容
 */
public class ShareAppBean {
    private String title;
    private String summary;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

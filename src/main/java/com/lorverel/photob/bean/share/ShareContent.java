/*
 * What to share: a title, a summary, a link and an icon, plus two switches that choose the kind of
 * share.
 */
package com.lorverel.photob.bean.share;

/**
 * 分享内容: isShareAPP 为 true 时分享应用卡片, 否则分享网页; flashShare 为闪屏分享 (固定用应用图标)
 */
public class ShareContent {
    /**
     * A public field with no accessor, read and written directly. It defaults to false, so a new
     * ShareContent shares a web page unless this field is set to true.
     */
    public boolean isShareAPP;
    private boolean flashShare;
    private String title;
    private String summary;
    private String linkUrl;
    private String icon;

    public boolean isFlashShare() {
        return flashShare;
    }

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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

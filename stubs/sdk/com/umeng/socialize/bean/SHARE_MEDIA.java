// Stand-in for the umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA: the share platforms the
// app uses, each with the package name of its client app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** Package name of the platform's client app. */
    public String getPackageName() {
        return packageName;
    }
}

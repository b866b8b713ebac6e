// Stand-in for the umeng share SDK's com.umeng.socialize.PlatformConfig: keeps the platform keys
// the app sets. The stand-in shares through the clients' own ACTION_SEND screens, which need no
// keys.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;
    private static String weixinSecret;
    private static String qqZoneAppId;
    private static String qqZoneAppKey;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneAppId = appId;
        qqZoneAppKey = appKey;
    }
}

/* Stand-in for the share service's platform keys. */
package com.umeng.socialize;

public final class PlatformConfig {
    private static String sWeixinAppId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
    }
}

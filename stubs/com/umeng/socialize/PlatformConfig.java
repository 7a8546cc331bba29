/* Stand-in for the share service's platform keys. */
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {
    }

    /** The platform is never reached by the stand-in, so its keys are not kept. */
    public static void setWeixin(String appId, String appSecret) {
    }
}

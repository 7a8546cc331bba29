/* Stand-in for the ad SDK's log: info lines go to logcat while the SDK is in debug. */
package com.xmiles.sceneadsdk.base.utils.log;

import android.util.Log;

import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;

public final class LogUtils {
    private LogUtils() {
    }

    public static void logi(String tag, String message) {
        if (SceneAdSdk.isDebug()) {
            Log.i(tag, message);
        }
    }
}

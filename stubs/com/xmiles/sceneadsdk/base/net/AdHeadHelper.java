/* Stand-in for the ad SDK's ad request head: the device and app the ad requests come from. */
package com.xmiles.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmiles.sceneadsdk.base.utils.device.Machine;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdHeadHelper {
    private AdHeadHelper() {
    }

    public static JSONObject getAdHead(Context context) {
        try {
            return new JSONObject()
                    .put("prdid", SceneAdSdk.getPrdid())
                    .put("deviceid", SceneAdSdk.getDeviceId(context))
                    .put("android_id", DeviceUtils.getAndroidID())
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("sys", Build.VERSION.RELEASE)
                    .put("app_version", AppUtils.getAppVersionName())
                    .put("net", Machine.buildNetworkState(context));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

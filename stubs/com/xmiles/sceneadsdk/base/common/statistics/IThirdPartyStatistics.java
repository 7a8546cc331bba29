/* Stand-in for the ad SDK's hook that hands its events to the app's own statistics. */
package com.xmiles.sceneadsdk.base.common.statistics;

import android.content.Context;

import org.json.JSONObject;

public interface IThirdPartyStatistics {
    void execUpload(Context context, String eventName, JSONObject properties);
}

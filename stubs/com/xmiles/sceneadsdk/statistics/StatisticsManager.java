/* Stand-in for the ad SDK's statistics: each event goes to the app's IThirdPartyStatistics. */
package com.xmiles.sceneadsdk.statistics;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void doStatistics(String eventName, JSONObject properties) {
        SceneAdSdk.statistics(eventName, properties);
    }
}

/*
 * Passes ad statistics from the ad SDK to the app's AnalyticsTracker, under new event names.
 */
package com.tornetra.animal_elimination.xmad

import android.content.Context
import com.xmiles.sceneadsdk.base.common.statistics.IThirdPartyStatistics
import com.tornetra.animal_elimination.common.AnalyticsTracker
import org.json.JSONObject

/**
 * 埋点统计
 */
class ThirdPartyStatistics : IThirdPartyStatistics {

    /**
     * Only ad_show and ad_click are passed on, as scene_ad_show and scene_ad_click with the same
     * JSONObject; every other event name is dropped.
     */
    override fun execUpload(context: Context, eventName: String, jsonObject: JSONObject) {
        // 这里对接第三方数据上报
        if (eventName == "ad_show") {
            AnalyticsTracker.trackEvent("scene_ad_show", jsonObject)
        } else if (eventName == "ad_click") {
            AnalyticsTracker.trackEvent("scene_ad_click", jsonObject)
        }
    }
}

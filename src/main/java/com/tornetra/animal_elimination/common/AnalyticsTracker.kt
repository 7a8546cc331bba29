package com.tornetra.animal_elimination.common

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tornetra.animal_elimination.utils.ChannelInfo
import com.tornetra.animal_elimination.utils.DeviceInfo
import org.json.JSONObject

/**
 * 神策埋点
 */
object AnalyticsTracker {

    /**
     * 公共属性
     */
    fun registerCommonProperties(context: Context) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject()
                .put("prdid", "15770")
                .put("channel", ChannelInfo.channel())
                .put("app_version", DeviceInfo.versionName())
                .put("package_name", context.packageName))
    }

    fun profileSetUserInfo(isUserTypeA: Boolean, eightUserType: Int, isLogin: Boolean) {
        SensorsDataAPI.sharedInstance().profileSet(JSONObject()
                .put("ab_user_type", if (isUserTypeA) "A" else "B")
                .put("eight_user_type", eightUserType)
                .put("is_login", isLogin))
    }

    fun trackInstall(context: Context) {
        SensorsDataAPI.sharedInstance().trackAppInstall(JSONObject()
                .put("channel", ChannelInfo.channel())
                .put("package_name", context.packageName))
    }

    fun enableAutoTrack() {
        SensorsDataAPI.sharedInstance().enableAutoTrack(SensorsDataAPI.AutoTrackEventType.values().toList())
    }

    /**
     * 新用户漏斗
     */
    fun trackNewOneFunnel(step: String) {
        trackEvent("new_one_funnel", JSONObject().put("step", step))
    }

    fun trackBackToForeground() {
        trackEvent("back_to_foreground", JSONObject())
    }

    fun trackSceneAdResult(adType: Int, page: String, position: String, result: Int) {
        trackEvent("scene_ad_result", JSONObject()
                .put("ad_type", adType)
                .put("page", page)
                .put("ad_position", position)
                .put("result", result))
    }

    fun trackExposure(name: String, title: String, adType: Int, position: String, count: Int) {
        trackEvent("ad_exposure", adProperties(name, title, adType, position, count))
    }

    fun trackExposureClick(name: String, title: String, adType: Int, position: String, count: Int) {
        trackEvent("ad_exposure_click", adProperties(name, title, adType, position, count))
    }

    fun trackAppClick(page: String, element: String, content: String) {
        trackEvent("app_click", JSONObject()
                .put("page", page)
                .put("element", element)
                .put("content", content))
    }

    fun trackEvent(eventName: String, properties: JSONObject) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    private fun adProperties(name: String, title: String, adType: Int, position: String, count: Int): JSONObject {
        return JSONObject()
                .put("name", name)
                .put("title", title)
                .put("ad_type", adType)
                .put("ad_position", position)
                .put("count", count)
    }
}

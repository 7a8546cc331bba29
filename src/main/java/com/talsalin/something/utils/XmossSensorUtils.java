package com.talsalin.something.utils;

import com.talsalin.something.common.XmossManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's Sensors events.
 */
public final class XmossSensorUtils {
    private XmossSensorUtils() {
    }

    public static void trackOutDialogShown(int type) {
        track("xmoss_dialog_show", "type", type, "type_name", XmossManager.formatAdType(type));
    }

    public static void trackClicked(String adType, String element, String content) {
        track("xmoss_click", "ad_type", adType, "element", element, "content", content);
    }

    public static void trackCSAppDialogClick(String title, int dialogId, String element) {
        track("cs_app_dialog_click", "title", title, "dialog_id", dialogId, "element", element);
    }

    public static void trackCSAppExposure(String page, int adType, int count, String position, int pageId,
                                          String content) {
        track("cs_app_exposure", "page", page, "ad_type", adType, "count", count, "ad_position", position,
                "page_id", pageId, "content", content);
    }

    public static void trackCSAppExposureClick(String page, int adType, int count, String position, int pageId,
                                               String content) {
        track("cs_app_exposure_click", "page", page, "ad_type", adType, "count", count, "ad_position", position,
                "page_id", pageId, "content", content);
    }

    public static void trackCSAppSceneAdResult(int pageId, String page, String title, String position, int result) {
        track("cs_app_scene_ad_result", "page_id", pageId, "page", page, "title", title, "ad_position", position,
                "result", result);
    }

    /** Tracks the event with its properties given as name, value, name, value... */
    private static void track(String eventName, Object... properties) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < properties.length; i += 2) {
                json.put((String) properties[i], properties[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SensorsDataAPI.sharedInstance().track(eventName, json);
    }
}

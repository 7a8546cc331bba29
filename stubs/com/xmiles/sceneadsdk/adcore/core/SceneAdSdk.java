/*
 * Stand-in for the ad SDK's entry point (SceneAdSdk). The real SDK and its servers are not
 * available; this keeps what the app hands in (params, handlers, classes) and computes what it
 * returns from the device and those inputs.
 */
package com.xmiles.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.xmiles.sceneadsdk.base.net.AdHeadHelper;

import net.keep.NotificationConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class SceneAdSdk {

    private static Application sApplication;
    private static SceneAdParams sParams = SceneAdParams.builder().do__17();
    private static boolean sLoggedOut;
    private static final LockScreen LOCK_SCREEN = new LockScreen();

    private SceneAdSdk() {
    }

    /** Keep-alive set-up: the notification channel the keep notification posts in. */
    public static void applicationAttach(Application application, NotificationConfig config) {
        sApplication = application;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(config.getChannelId(),
                    config.getTitle(), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void preInit(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
    }

    public static void init(Application application, SceneAdParams params) {
        preInit(application, params);
        sLoggedOut = false;
    }

    /** The channel picks the ads on the ad server, which is not here. */
    public static void updateActivityChannel(String channel) {
    }

    public static LockScreen lockScreen() {
        return LOCK_SCREEN;
    }

    public static MdidInfo getMdidInfo() {
        return new MdidInfo(EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID()).toLowerCase());
    }

    public static boolean checkUserLogoutOffline() {
        return sLoggedOut;
    }

    /** The user logs out: the app's IBeforeLogoutHint runs first. */
    public static void logout() {
        if (sParams.beforeLogoutHint != null) {
            newInstance(sParams.beforeLogoutHint).run();
        }
        sLoggedOut = true;
    }

    public static String getPrdid() {
        return sParams.prdid;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getUniqueDeviceId();
    }

    /** The request header as the app's header handler builds it, else the SDK's own ad head. */
    public static JSONObject getRequestHeader() {
        if (sParams.headerHandler != null) {
            return sParams.headerHandler.getRequestHeader();
        }
        return AdHeadHelper.getAdHead(sApplication);
    }

    public static String createRequestHeaderStr(Context context) {
        return Base64.encodeToString(getRequestHeader().toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String signRequestBody(String data) {
        return EncryptUtils.encryptSHA256ToString(sParams.appKey + data).toLowerCase();
    }

    public static boolean isDebug() {
        return sParams.debug;
    }

    public static boolean isTest() {
        return sParams.netMode == 0;
    }

    /** The SDK's pages are not here: the app's launch activity opens with the page params. */
    public static void launch(Activity activity, String params) {
        if (sParams.launchActivity != null) {
            activity.startActivity(new Intent(activity, sParams.launchActivity).putExtra("params", params));
        }
    }

    /** Ads are made on the device when loaded, so there is nothing to fetch ahead. */
    public static void preLoadAd() {
    }

    /** Hands an SDK event to the app's IThirdPartyStatistics. */
    public static void statistics(String eventName, JSONObject properties) {
        if (sParams.statistics != null && sApplication != null) {
            newInstance(sParams.statistics).execUpload(sApplication, eventName, properties);
        }
    }

    /** Account service answer: the token goes to the app's account handler. */
    public static void onAccessToken(String token) {
        if (sParams.accountHandler != null) {
            sParams.accountHandler.onAccessToken(token);
        }
    }

    private static <T> T newInstance(Class<? extends T> clazz) {
        try {
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class LockScreen {
        private boolean mEnable = true;

        public void setEnable(boolean enable) {
            mEnable = enable;
        }

        public boolean isEnable() {
            return mEnable;
        }
    }

    public static final class MdidInfo {
        public final String cdid;

        MdidInfo(String cdid) {
            this.cdid = cdid;
        }
    }

    /** What the app answers when the SDK needs its request header. */
    public interface IHeaderHandler {
        JSONObject getRequestHeader();
    }

    /** What the app is told when the account service hands out an access token. */
    public interface IAccountHandler {
        void onAccessToken(String token);
    }
}

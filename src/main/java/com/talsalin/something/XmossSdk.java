package com.talsalin.something;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up pages module: its settings, the app's handlers that lead back into the app, and the
 * app's live activities.
 */
public final class XmossSdk {

    private static Application sApplication;
    private static XmossAdParams sAdParams;
    private static boolean sInitialized;
    private static boolean sTestMode;
    private static boolean sXmossEnabled = true;
    private static boolean sWriteLogFile;
    private static boolean sLogcatEnabled;
    private static boolean sSysShowFlowAD;
    private static boolean sSysShowSplashAd;
    private static IAutoStartHandler sAutoStartHandler;
    private static ITimeTaskHandler sTimeTaskHandler;
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private XmossSdk() {
    }

    /** Keeps the application and follows its activities. */
    public static void registerCallbacks(Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static void init(Application application, String channel, String prdid, XmossAdParams adParams,
                            boolean testMode) {
        sApplication = application;
        sAdParams = adParams;
        sTestMode = testMode;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean isTestMode() {
        return sTestMode;
    }

    public static void updateTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static XmossAdParams getAdParams() {
        return sAdParams;
    }

    /** The app's live activities, oldest first. */
    public static List<Activity> getActivities() {
        return new ArrayList<>(ACTIVITIES);
    }

    /** While disabled, the module opens no pages. */
    public static void setXmossEnabled(boolean enabled) {
        sXmossEnabled = enabled;
    }

    public static boolean isXmossEnabled() {
        return sXmossEnabled;
    }

    public static void setWriteLogFile(boolean writeLogFile) {
        sWriteLogFile = writeLogFile;
    }

    public static boolean isWriteLogFile() {
        return sWriteLogFile;
    }

    public static void setLogcatEnabled(boolean logcatEnabled) {
        sLogcatEnabled = logcatEnabled;
    }

    public static boolean isLogcatEnabled() {
        return sLogcatEnabled;
    }

    /** Whether the system pages show a flow ad under their content. */
    public static void setSysShowFlowAD(boolean show) {
        sSysShowFlowAD = show;
    }

    public static boolean isSysShowFlowAD() {
        return sSysShowFlowAD;
    }

    /** Whether XmossManager.showSysSplash opens the system pages. */
    public static void setSysShowSplashAd(boolean show) {
        sSysShowSplashAd = show;
    }

    public static boolean isSysShowSplashAd() {
        return sSysShowSplashAd;
    }

    public static void setAutoStartHandler(IAutoStartHandler handler) {
        sAutoStartHandler = handler;
    }

    public static IAutoStartHandler getAutoStartHandler() {
        return sAutoStartHandler;
    }

    public static void setTimeTaskHandler(ITimeTaskHandler handler) {
        sTimeTaskHandler = handler;
    }

    public static ITimeTaskHandler getTimeTaskHandler() {
        return sTimeTaskHandler;
    }

    /** Leads from a system page into the app. */
    public interface IAutoStartHandler {
        void autoStart(String param);
    }

    /** Leads from a time task page to the app's page. */
    public interface ITimeTaskHandler {
        void gotoPage(int pageId, String param);
    }
}

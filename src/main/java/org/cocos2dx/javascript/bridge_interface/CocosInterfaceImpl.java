/*
 * Bridges calls from the Cocos game layer to native Android services: feed, banner and video ads,
 * device and SDK details, analytics, notification and calendar permissions, calendar reminders,
 * toasts and screen metrics. Ad requests go through support objects that are created on first
 * load, kept in fields for later show and hide calls, and released in destroy. Their results are
 * pushed back to the game through the ICocosBridgeView page. A boolean "isStoreCheckHide" in
 * SPUtils short-circuits the load paths and showAd with a synthetic status reply. Navigation and
 * app-level requests are not handled here; they are posted as CocosEvent or DownloadEvent objects
 * on the default EventBus. Results come back either as return values or, when asynchronous,
 * through a CocosCompletionHandler.
 */
package org.cocos2dx.javascript.bridge_interface;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmiles.sceneadsdk.base.common.account.UserInfoBean;
import com.xmiles.sceneadsdk.base.net.AdHeadHelper;
import com.xmiles.sceneadsdk.base.net.RequestListener;
import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;
import com.tornetra.animal_elimination.utils.NotchHelper;
import com.tornetra.animal_elimination.utils.PermissionDenyListener;
import com.tornetra.base.qmui.QMUIDisplayHelper;
import com.tornetra.base.utils.ApkDownloader;
import com.tornetra.base.utils.ApkUtils;
import com.tornetra.base.utils.CalendarReminderUtils;
import com.tornetra.base.utils.PermissionUtils;

import java.util.Calendar;
import java.util.Objects;

import kotlin.Unit;

import org.cocos2dx.R;
import org.cocos2dx.event.CocosEvent;
import org.cocos2dx.feed_display_support.BannerAdDisplaySupport;
import org.cocos2dx.feed_display_support.FeedAdDisplaySupport;
import org.cocos2dx.feed_display_support.VideoAdSupport;
import org.cocos2dx.javascript.bridge.CocosCompletionHandler;
import org.cocos2dx.javascript.bridge.ICocosBridgeView;
import org.cocos2dx.javascript.utils.LogRecordUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadEvent;
import unnamed.NotificationUtils;
import unnamed.ThreadExecutor;
import me.drakeet.support.toast.ToastCompat;
import unnamed.UserInfoRequester;

/**
 * Nearly every method takes a JSONObject, even when it ignores it, so the methods share one
 * signature. Context comes from getActivity, getApplication and getBridgePage of
 * BaseCocosInterface, and each may be absent at call time.
 */
public class CocosInterfaceImpl extends BaseCocosInterface {

    /**
     * Static and public, so one value is shared by every instance. getSplashEcpm returns whatever
     * was last assigned, or 0 if nothing ever assigned it.
     */
    public static int ecpm;
    /**
     * Built by the first loadAdView and reused by showAdView and hideAdView, which do nothing
     * while it is still null.
     */
    private FeedAdDisplaySupport mFeedAdDisplaySupport;
    /**
     * Built by the first loadAdSdk; showAd returns early until it exists.
     */
    private VideoAdSupport mVideoAdSupport;
    /**
     * Built by the first loadBannerAdView and used by showBannerAdView and hideBannerAdView.
     */
    private BannerAdDisplaySupport mBannerAdDisplaySupport;


    public CocosInterfaceImpl(ICocosBridgeView bridgeView) {
        super(bridgeView);
    }

    /**
     * Cocos 获取 prdId
     * @param params 参数
     * @return prdId
     */
    public String getPrdid(JSONObject params) {
        return SceneAdSdk.getPrdid();
    }

    /**
     * Cocos 获取 当前应用的name
     * @return 当前应用的name
     */
    public String getAppName(JSONObject params) {
        // With no attached activity there is no context to read the string resource from, so an
        // empty name is returned.
        if (getActivity() == null) {
            return "";
        }
        return getActivity().getString(R.string.app_name);
    }

    /**
     * Cocos 获取deviceId
     * @param params 参数
     * @return deviceId
     */
    public String getDeviceid(JSONObject params) {
        return SceneAdSdk.getDeviceId(getApplication());
    }

    public String createRequestHeaderStr(JSONObject params) {
        return SceneAdSdk.createRequestHeaderStr(getApplication());
    }

    /**
     * Cocos 获取 Phead
     * @param params 参数
     * @return Phead
     */
    public String getPhead(JSONObject params) {
        return SceneAdSdk.getRequestHeader().toString();
    }

    /**
     * Cocos 获取 Ahead
     * @param params 参数
     * @return Ahead
     */
    public String getAdheadString(JSONObject params) {
        return AdHeadHelper.getAdHead(getApplication()).toString();
    }

    /**
     * Cocos 签名
     * @return 签名值
     */
    public String signRequestBody(JSONObject params) {
        // Only the "data" field is signed. If "data" is missing, optString supplies "", and that
        // empty string is signed; null params skip the SDK and return "".
        if (null != params) {
            return  SceneAdSdk.signRequestBody(params.optString("data"));
        } else
            return "";
    }

    //请求广告位
    public void loadAdView(JSONObject settings) {
        // The bridge page supplies the container the feed ad is placed in, so nothing can load
        // without it.
        if (settings == null || getBridgePage() == null){
            return;
        }

        // While this flag is set, no ad is requested. The game still gets a reply for the same
        // position, with status 2, through the same callLoadAdView channel a real load would use.
        if (SPUtils.getInstance().getBoolean("isStoreCheckHide")){
            String position = settings.optString("position");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 2);
                jsonObject.put("position",position);

                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadAdView(jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // The support is bound to the container and activity present on the first call; later
        // calls reuse it even if those have changed since.
        if (mFeedAdDisplaySupport == null) {
            mFeedAdDisplaySupport = new FeedAdDisplaySupport(getBridgePage().getFeedAdContainer(), getActivity());
        }

        try {
            // The result string comes back asynchronously and is forwarded unchanged to the game.
            mFeedAdDisplaySupport.loadAdView(settings, result -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle", "loadAdView " + result);
                }

                // The page is looked up again inside the callback because it may have been
                // detached while the ad was loading.
                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadAdView(result);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * 展示广告位
     * @param showAdViewNative 展示广告
     */
    public void showAdView(JSONObject showAdViewNative){

        // Showing is only possible after loadAdView has created the support; before that the call
        // is ignored.
        if (mFeedAdDisplaySupport == null || showAdViewNative == null) {
            return;
        }

        try {
            mFeedAdDisplaySupport.showAdView(showAdViewNative);
        } catch (JSONException e) {
        }
    }

    /**
     * 隐藏广告
     */
    public void hideAdView(JSONObject params){
        if (mFeedAdDisplaySupport == null || params == null) {
            return;
        }

        try {
            mFeedAdDisplaySupport.hideAdView(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadBannerAdView(JSONObject settings){
        if (settings == null || getBridgePage() == null){
            return;
        }

        // Unlike loadAdView, the support object is built before the flag check, so it exists even
        // when the load is short-circuited. Banner ads use the same feed container.
        if (mBannerAdDisplaySupport == null) {
            mBannerAdDisplaySupport = new BannerAdDisplaySupport(getBridgePage().getFeedAdContainer(), getActivity());
        }

        if (SPUtils.getInstance().getBoolean("isStoreCheckHide")){
            String position = settings.optString("position");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 2);
                jsonObject.put("position",position);

                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadAdView(jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // Banner results are reported through callLoadAdView, the same channel as feed ads, so
            // the game tells them apart only by the result content.
            mBannerAdDisplaySupport.loadAdView(settings, result -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle", "loadAdView " + result);
                }

                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadAdView(result);
                }
            });
        } catch (Exception e) {
        }

    }

    public void showBannerAdView(JSONObject settings){
        if (mBannerAdDisplaySupport == null || settings == null) {
            return;
        }

        try {
            mBannerAdDisplaySupport.showAdView(settings);
        } catch (Exception e) {
        }
    }

    public void hideBannerAdView(JSONObject settings){
        if (mBannerAdDisplaySupport == null || settings == null) {
            return;
        }

        try {
            mBannerAdDisplaySupport.hideAdView(settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAdSdk(JSONObject settings) {
        // The video support needs an activity, so loading stops without one; no reply is sent in
        // that case.
        if (getActivity() == null) {
            return;
        }

        if (settings == null) {
            return;
        }

        if (SPUtils.getInstance().getBoolean("isStoreCheckHide")){
            String position = settings.optString("position");
            JSONObject jsonObject = new JSONObject();
            try {
                // The synthetic reply for SDK ads uses status 1 and goes through callLoadSdkAd,
                // unlike the view-ad paths that report status 2.
                jsonObject.put("status", 1);
                jsonObject.put("position",position);

                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadSdkAd(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if (mVideoAdSupport == null) {
            mVideoAdSupport = new VideoAdSupport(getActivity());
        }

        try {
            // Results are delivered asynchronously to callLoadSdkAd; showAd later relies on the
            // support created here.
            mVideoAdSupport.loadAdSdk(settings, result -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle", "loadAdSdk " + result);
                }

                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadSdkAd(result);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示广告
     * @param jsonObject 广告参数
     */
    public void showAd(JSONObject jsonObject) {
        // This branch runs before any null check, so it also answers null input. It reports status
        // 2 for the position and shows a fixed toast through toast(), which switches to the UI
        // thread.
        if (SPUtils.getInstance().getBoolean("isStoreCheckHide")){
            try {
                // A null request still produces a reply, with an empty position.
                String position = jsonObject == null ? "" : jsonObject.optString("position");
                JSONObject json = new JSONObject();
                    json.put("status", 2);
                json.put("position",position);

                ICocosBridgeView bridgePage = getBridgePage();
                if (null != bridgePage) {
                    bridgePage.callLoadSdkAd(json.toString());
                }

                JSONObject jsonObjectToast = new JSONObject();
                jsonObjectToast.put("text","暂无广告，请稍后再试");

                toast(jsonObjectToast);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // Outside the flag branch, a show needs both a request and a support created by an earlier
        // loadAdSdk.
        if (mVideoAdSupport == null || jsonObject == null) {
            return;
        }

        try {
            // The tip is applied only when "showAdTips" is true. In that case a missing "adTips"
            // falls back to the built-in default text, and it is set before showAd so it applies
            // to this show.
            boolean isShowAdTips = jsonObject.optBoolean("showAdTips", false);
            String adTips = jsonObject.optString("adTips", "观看完整视频领取奖励");
            if (isShowAdTips) {
                mVideoAdSupport.setAdTip(adTips);
            }
            mVideoAdSupport.showAd(jsonObject);
        } catch (JSONException e) {
        }
    }

    public void retryToken(JSONObject params) {
        // The reply is not returned; it goes out as one of two CocosEvent codes, depending on
        // NetworkUtils.isConnected at call time.
        if (NetworkUtils.isConnected()){
            EventBus.getDefault().post(new CocosEvent(3,"retryToken"));
        }else{
            EventBus.getDefault().post(new CocosEvent(5,"retryTokenFaild"));//请求网络异常 点击重试的时候 网络还没有好
        }
    }


    /**
     * 触发震动
     * @param jsonObject 震动参数
     */
    public void setVibrator(JSONObject jsonObject) {
        Activity activity = getActivity();

        if (jsonObject == null || activity == null) {
            return;
        }

        Vibrator vibrator = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern means wait 0 ms, then vibrate for "time" ms. The repeat index -1 plays it
        // once. For example, time=300 gives one 300 ms buzz, and a missing "time" gives 0 ms.
        long[] pattern = {0, jsonObject.optInt("time")};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 当前是否是正式服还是测试服
     */
    public boolean isTestServer(JSONObject params) {
        return SceneAdSdk.isTest();
    }


    /**
     * 埋点统计
     * @param jsonObject 埋点参数
     */
    public void doStatistics(JSONObject jsonObject, String info, String upLoadType) {
        if (jsonObject == null) {
            return;
        }
        // Only "eventName" and "content" are read. A missing name is sent as "" and a missing or
        // non-object content as null.
        StatisticsManager.getInstance(getApplication())
                .doStatistics(jsonObject.optString("eventName"), jsonObject.optJSONObject("content"));
    }

    public void trackUserProperties(JSONObject params) {
    }

    /**
     * 获取刘海屏的高度
     * @return 刘海屏的高度
     */
    public int getLiuHaiHeight(JSONObject params) {
        return NotchHelper.notchHeight(getActivity());
    }

    /**
     *  给 Cocos 提供底部Banner的高度
     */
    public int getBottomBannerHeight(JSONObject params) {
        // A fixed 45 dp converted to pixels for the current screen. At density 3.0 this is about
        // 135 px.
        return SADisplayUtil.dip2px(getActivity(), 45);
    }

    /**
     * 获取网络状态
     * @return 网络状态
     */
    public String getNetworkState(JSONObject params) {
        return Machine.buildNetworkState(getApplication());
    }

    /**
     * 注销账号
     */
    public void cancelAccount(JSONObject params) {
        // Like the other event-posting methods, this returns at once. Any effect depends on
        // whichever EventBus subscriber handles that CocosEvent code.
        EventBus.getDefault().post(new CocosEvent(17));
    }

    public String decryptAndroidId(JSONObject params) throws Exception {
        try {
            // Returns the androidId field of ApkUtils as it is; the catch falls back to "".
            return ApkUtils.androidId;
        } catch (Exception e) {
            return "";
        }
    }

    public void updateHealthValue(JSONObject params) {
    }

    /**
     * 跳转到SceneSDK的page
     * @param params
     */
    public void launchSceneSdkPage(JSONObject params) {
        if (getActivity() != null && params != null) {
            // The whole params object is passed to the SDK as a JSON string.
            SceneAdSdk.launch(getActivity(), params.toString());
        }
    }

    public void authWechat(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(6,"authWechat"));
    }

    public void toast(JSONObject params) {
        if (params == null) {
            return;
        }
        ICocosBridgeView bridgePage = getBridgePage();
        if (null != bridgePage) {
            // The toast is posted to the UI thread, since Android toasts need a Looper thread. It
            // uses the application context so it does not depend on the activity, and nothing is
            // shown when the bridge page is gone.
            bridgePage.runOnUiThread(() -> {
                try {
                    ToastCompat.makeText(getApplication(), params.optString("text"), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }
    }

    public void recordLog(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The write runs on ThreadExecutor so logging does not block the caller. A missing "tag"
        // or "content" is recorded as "".
        ThreadExecutor.execute(() -> {
            LogRecordUtils.record(getApplication(), jsonObject.optString("tag"), jsonObject.optString("content"));
        });
    }

    public boolean isDebug(JSONObject params) {
        return SceneAdSdk.isDebug();
    }


    public void enableOnResumeOnPause(JSONObject params) {
        if (params == null || getBridgePage() == null) {
            return;
        }
        // A missing "enable" key turns the forwarding off rather than leaving it unchanged.
        boolean enableOnResume = params.optBoolean("enable", false);
        getBridgePage().enableOnResumeOnPause(enableOnResume);
    }

    public void finishCocosLaunch(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(1,"finish"));
    }

    public void toNewIdiomAnswer(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(9));
    }

    public void exitGame(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(2));//退出游戏退出
    }

    public void notifyConfig(JSONObject params) {
        // The params object itself travels with the event, so subscribers read the config fields
        // directly.
        EventBus.getDefault().post(new CocosEvent(8,params));//config
    }

    public void showCustomerService(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(11));//客服页面
    }

    public void showPrivacyPolicy(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(18));//隐私协议
    }

    public void showUserProtocol(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(19));
    }

    public void showWithdrawRule(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(23));
    }

    public void showSharePage(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(22));
    }

    public boolean isNotificationEnabled(JSONObject params) {
        Activity activity = getActivity();
        if (activity != null) {
            // Without an activity the answer is false, the same as when notifications are off.
            return NotificationUtils.isNotificationEnabled(activity.getApplicationContext());
        }
        return false;
    }

    public void startNotificationSetting(JSONObject params) {
        Activity activity = getActivity();
        if (activity != null) {
            NotificationUtils.openNotificationSetting(activity);
        }
    }

    public boolean isNetworkConnected(JSONObject jsonObject){
        // Only the currently active network is checked. No active network gives false, and an
        // active but unavailable one also gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if(netInfo != null){
            return netInfo.isAvailable();
        }
        return false;
    }

    public void ReqUserInfo(JSONObject params, CocosCompletionHandler cocosCompletionHandler) {
        // The answer arrives asynchronously through the handler, not as a return value.
        UserInfoRequester.getInstance(getApplication()).requestUserInfo(new RequestListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // The bean is serialized with fastjson, so the game receives its fields as a JSON
                // string.
                cocosCompletionHandler.complete(JSON.toJSONString(userInfoBean));
            }

            @Override
            public void onFail(String s) {
                // On failure the handler completes with no value, and the failure message is
                // dropped.
                cocosCompletionHandler.complete();
            }
        });
    }

    public void track(JSONObject jsonObject) {
        // Both keys must be present. If "props" is not a JSON object, getJSONObject throws and the
        // event is dropped without a trace.
        if (jsonObject != null && jsonObject.has("eventName") && jsonObject.has("props")){
            try {
                SensorsDataAPI.sharedInstance().track(jsonObject.getString("eventName"),jsonObject.getJSONObject("props"));
            } catch (JSONException e) {
            }
        }



    }

    public void enableOnBackpressed(final JSONObject params) {
        // Null params or a missing "enable" switch back-press handling off.
        boolean enableOnBackPressed = params != null && params.optBoolean("enable", false);

        if (getBridgePage() != null) {
            getBridgePage().enableOnBackPressed(enableOnBackPressed);
        }
    }

    public void downloadNewVersionApk(final JSONObject params) {
        // The params are forwarded untouched; the event subscriber performs the download.
        EventBus.getDefault().post(new CocosEvent(12,params));//更新vesion
    }

    public void setKeyIsEnergyFull(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(21,params));
    }

    public int justActivityType(JSONObject params) {
        // The value is read and then reset to -1, so it works as a one-shot flag. A first call
        // might return 2; a second call then returns -1 until something stores a new value.
        SharedPreferences sp= getApplication().getSharedPreferences("share_data",Context.MODE_PRIVATE);
        int justActivityType = sp.getInt("justActivityType",-1);
        sp.edit().putInt("justActivityType",-1).apply();
        LogUtils.e("BannerDialog","通知cocos跳转类型："+justActivityType);
        return justActivityType;
    }

    public void executeDownloadTask(JSONObject params) {
        // Download requests use DownloadEvent rather than CocosEvent, so a different subscriber
        // type receives them.
        EventBus.getDefault().post(new DownloadEvent(1,params));
    }

    public boolean isAppDownloading(JSONObject params) {
        if (params != null) {
            // A missing "taskId" becomes 0. If ApkDownloader has no instance, requireNonNull
            // throws NullPointerException instead of returning false.
            int taskId = params.optInt("taskId");
            return Objects.requireNonNull(ApkDownloader.Companion.getInstance(getApplication()))
                    .containsTask(taskId);
        }
        return false;
    }

    public boolean isAppInstall(JSONObject params) {
        String packageName = "";
        if (params != null) {
            packageName = params.optString("packageName");
        }
        // With null params the check still runs, using an empty package name.
        return ApkUtils.INSTANCE.isPackageInstalled(getApplication(), packageName);
    }

    public void jumpArticleSharePage(JSONObject params) {
        EventBus.getDefault().post(new CocosEvent(24, params));
    }

    public boolean isCalendarPermissionGranted(JSONObject params) {
        return PermissionUtils.INSTANCE.hasCalendarPermissions(getApplication());
    }

    public void requestCalendarPermission(JSONObject params, CocosCompletionHandler handler) {
        // Calendar access is a runtime permission only from Android 6.0 (M). Below that it is
        // granted at install time, so "0" is reported at once.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            com.tornetra.animal_elimination.utils.PermissionRequest
                    .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .onResult(granted -> {
                        // The handler is sent "0" for granted and "1" for denied, and the outcome
                        // is also tracked as a "New_calendar" analytics event.
                        handler.complete(granted ? "0" : "1");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("activity",granted ? "用户接受" : "用户拒绝");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsDataAPI.sharedInstance().track("New_calendar", jsonObject);
                        // The result listener is a Kotlin function type, so the lambda must return
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    })
                    .onDeny(new PermissionDenyListener() {
                        @Override
                        public void onAlwaysDeny(String[] permissions, Activity activity) {
                            // An always-deny is reported as "2", which lets the game tell it apart
                            // from an ordinary denial.
                            handler.complete("2");
                        }
                    })
                    .request(getActivity());
        } else {
            handler.complete("0");
        }
    }

    public void addCalendarRemind(JSONObject params) {
        // The reminder is set for today at 19:30:00 local time. Milliseconds are not cleared, so
        // they keep the current clock's value.
        Calendar calendar = Calendar.getInstance();//此处可用getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 19);//时
        calendar.set(Calendar.MINUTE, 30);//分
        calendar.set(Calendar.SECOND, 0);//秒
        long timeInMillis = calendar.getTimeInMillis();

        // "PT1H" is an ISO 8601 duration of one hour.
        CalendarReminderUtils.addCalendarEvent(getApplication(), timeInMillis,
                "PT1H", "【西瓜爱消除pro】提醒你，可以来领取存钱罐里的红包啦",
                "在【西瓜爱消除pro】答题闯关，提现大额现金！");
    }

    public void deleteCalendarRemind(JSONObject params) {
        // Uses the same title text that addCalendarRemind writes, so the two literals must stay
        // identical.
        CalendarReminderUtils.deleteCalendarEvent(getApplication(), "【西瓜爱消除pro】提醒你，可以来领取存钱罐里的红包啦");
    }

    /**
     * Null params or a missing "value" convert 0. For example, value=10 at density 2.0 gives 20 px.
     */
    public int dp2px(JSONObject params) {
        int dpValue = params == null ? 0 : params.optInt("value", 0);
        return  QMUIDisplayHelper.dp2px(getActivity(), dpValue);
    }

    public int px2dp(JSONObject params) {
        // The inverse of dp2px; for example, value=20 at density 2.0 gives 10 dp, and null params
        // or a missing "value" give 0.
        int pxValue = params == null ? 0 : params.optInt("value", 0);
        return QMUIDisplayHelper.px2dp(getActivity(), pxValue);
    }

    public int getScreenWidth(JSONObject params) {
        return QMUIDisplayHelper.getScreenWidth(getActivity());
    }

    public int getScreenHeight(JSONObject params) {
        return QMUIDisplayHelper.getScreenHeight(getActivity());
    }

    public boolean isInstallWeChat(JSONObject params) {
        // Asks the share library whether the SHARE_MEDIA.WEIXIN target app is installed, using the
        // current activity.
        return UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
    }

    /**
     * The parent is torn down first, then the feed, banner and video supports are released.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (mFeedAdDisplaySupport != null) {
            mFeedAdDisplaySupport.destroy();
        }

        if (mBannerAdDisplaySupport != null) {
            mBannerAdDisplaySupport.destroy();
        }

        if (mVideoAdSupport != null) {
            mVideoAdSupport.destroy();
        }
    }

    public int getSplashEcpm(JSONObject params) {
        // Returns the static ecpm field shared across instances; the params are not read.
        return ecpm;
    }

}

package com.tornetra.animal_elimination

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.talsalin.something.XmossSdk
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.didichuxing.doraemonkit.DoraemonKit
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.xmiles.sceneadsdk.adcore.core.SceneAdParams
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk
import com.tornetra.animal_elimination.bannerdialog.BannerDialogHelper
import com.tornetra.animal_elimination.bannerdialog.BannerState
import com.tornetra.animal_elimination.common.AnalyticsTracker
import com.tornetra.animal_elimination.common.BackstageStarter
import com.tornetra.animal_elimination.common.NoOpInstrumentation
import com.tornetra.animal_elimination.common.ServerUrls
import com.tornetra.animal_elimination.http.header.RequestHeader
import com.tornetra.animal_elimination.push.PushService
import com.tornetra.animal_elimination.push.bean.PushInfo
import com.tornetra.animal_elimination.ui.activity.TransferActivity
import com.tornetra.animal_elimination.utils.ChannelHelper
import com.tornetra.animal_elimination.utils.ChannelInfo
import com.tornetra.animal_elimination.utils.DebugUtils
import com.tornetra.animal_elimination.utils.DeviceInfo
import com.tornetra.animal_elimination.utils.MainHandler
import com.tornetra.animal_elimination.utils.NotchHelper
import com.tornetra.animal_elimination.utils.PrefsStore
import com.tornetra.animal_elimination.xmad.BeforeLogoutHint
import com.tornetra.animal_elimination.xmad.ThirdPartyStatistics
import com.tornetra.base.utils.ApkUtils
import io.reactivex.Observable
import java.util.ArrayList
import java.util.UUID
import net.keep.NotificationConfig
import org.cocos2dx.lib.Cocos2dxLocalStorage
import com.orhanobut.logger.Logger
import com.orhanobut.logger.AndroidLogAdapter
import unnamed.DefaultPushService
import com.orhanobut.logger.LogStrategy
import com.orhanobut.logger.PrettyFormatStrategy
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

class AppContext : MultiDexApplication() , Application.ActivityLifecycleCallbacks {
    companion object {
        var isAgreePolicy: Boolean = false
        lateinit var instance: AppContext
        private var mAccessToken: String? = null
        var mOaId: String? = null
        @JvmField
        var isLiveing = false

        fun buildRequestHeader(): RequestHeader {
            //适配
            PrefsStore.getString("phoneId")
            val phoneId = DeviceInfo.phoneId()
            if (phoneId != null) {
                ApkUtils.phoneId = phoneId
            }

            val oaid = if (TextUtils.isEmpty(mOaId)) PrefsStore.getString("oaid") else mOaId
            val requestHeader = RequestHeader()
            requestHeader.access_token = mAccessToken
            requestHeader.pversion = 1
            requestHeader.phoneid = phoneId
            requestHeader.cversion = DeviceInfo.versionCode()
            requestHeader.cversionname = DeviceInfo.versionName()
            requestHeader.channel = ChannelInfo.channel()
            requestHeader.lang = DeviceInfo.language()
            requestHeader.imei = DeviceInfo.imei()
            requestHeader.dpi = DeviceInfo.dpi()
            requestHeader.sys = DeviceInfo.sys()
            requestHeader.phone = DeviceInfo.phone()
            requestHeader.platform = "android"
            requestHeader.brand = DeviceInfo.brand()
            requestHeader.prdid = "15770"
            requestHeader.phoneNumber = ""
            requestHeader.deviceid = DeviceInfo.deviceId()
            requestHeader.oaid = oaid ?: ""
            requestHeader.shumeng_query_id = SceneAdSdk.getMdidInfo().cdid
            requestHeader.ab_user_type = if (instance.isUserTypeA()) "A" else "B"
            requestHeader.eight_user_type = instance.getEightUserType()
            if (instance.mPushList.size > 0) {
                requestHeader.gt_cid = instance.mPushList[0].cid() ?: ""
                requestHeader.gt_type = instance.mPushList[0].type()
            }

            return requestHeader
        }
    }

    private var mIServicePush: PushService? = null

    private var mIsHandlerMessagePush = false

    private var mForegroundActivityCount = 0
    private var mLastActivity: Activity? = null
    //是否在前台
    var isForeground = false

    private var nEightUserType = 0
    private var needShowAd = false
    //商店审核接口
    private var mIsStoreCheckHide = true
    private val mPushList: MutableList<PushInfo> = ArrayList()
    //是否可以启动启动页
    private var mCanShowStart = true

    //用户分组列表
    private val mUserTypeList = arrayOf("08", "19", "2a", "3b", "4c", "5d", "6e", "7f")

    override fun onCreate() {
        super.onCreate()
        //隐私协议之前初始化OutSideSDK
        preInitOutsideSdk()

        MainHandler.postDelayed(LiveFlagSetter, 10000)
        instance = this
        isAgreePolicy = PrefsStore.getBoolean("isAgreePrivacyAgreement")
        registerActivityLifecycleCallbacks(this)
        if (shouldInit()) {
            AnalyticsTracker.trackNewOneFunnel("APP启动")

            mAccessToken = PrefsStore.getString("access_token")
            var isFirstOpenApp = false
            if (PrefsStore.getLong("firstOpenAppTime") <= 0) {
                PrefsStore.putLong("firstOpenAppTime", System.currentTimeMillis())
                isFirstOpenApp = true
            }
            ChannelInfo.init(this)
            initLogger()
            initSensorsAnalyticsSDK(isFirstOpenApp)
            initCocosLocalStorage()
            //初始化oaid
            initMiitSdk()
            //隐私协议之后初始化
            initDangerSDK()
            //初始化DoKit
            DoraemonKit.install(this, "15770")
            BannerDialogHelper.init()
        } else {
            webviewSetPath()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //Keep初始化操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val targetIntent = Intent(this, TransferActivity::class.java)
            targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val pendingIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notificationConfig = NotificationConfig.builder()
                    .title(getString(R.string.text_notification_title))
                    .content(getString(R.string.text_notification_content))
                    .icon(R.mipmap.ic_launcher)
                    .channelId("keep_channel_id")
                    .intent(pendingIntent)
                    .build()
            SceneAdSdk.applicationAttach(this, notificationConfig)

            if (ChannelHelper.needsChannelCleanup() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //删除通道
                ThreadUtils.runOnUiThreadDelayed(object : Runnable {
                    override fun run() {
                        try {
                            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.deleteNotificationChannel("keep_channel_id")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, 2000)
            }
        }
    }

    /**
     * 判断进程是否是主进程
     */
    private fun shouldInit(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE)
        if (am != null) {
            val runningAppProcesses = (am as ActivityManager).runningAppProcesses
            if (runningAppProcesses != null && runningAppProcesses.size > 0) {
                val mainProcessName = packageName
                val myPid = Process.myPid()
                for (info in runningAppProcesses) {
                    if (info.pid == myPid && mainProcessName == info.processName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun getEightUserType(): Int {
        try {
            val phoneId = DeviceInfo.phoneId()
            var phoneLast = if (phoneId == null) "" else phoneId
            if (TextUtils.isEmpty(phoneLast)) {
                phoneLast = UUID.randomUUID().toString()
            }
            val lastChar = phoneLast[phoneLast.length - 1]
            return getGroup(lastChar)
        } catch (e: Exception) {
            LogUtils.e("8组用户分群解析错误")
        }
        return 0
    }

    /**
     * 按末位字符分为8组
     */
    private fun getGroup(suffix: Char): Int {
        return if ('0' <= suffix && '9' >= suffix) {
            //数字范围
            (suffix - '0') % 8
        } else if ('a' <= suffix && 'z' >= suffix) {
            //小写字母
            (suffix - 'a' + 10) % 8
        } else if ('A' <= suffix && 'Z' >= suffix) {
            //大写字母
            (suffix - 'A' + 10) % 8
        } else {
            0
        }
    }

    fun isUserTypeA(): Boolean {
        try {
            val phoneId = DeviceInfo.phoneId()
            var phoneLast =
                if (phoneId == null) "" else phoneId
            if (TextUtils.isEmpty(phoneLast)) {
                phoneLast = UUID.randomUUID().toString()
            }
            val lastChar = phoneLast[phoneLast.length - 1]
            val last = lastChar.toInt()
            return last % 2 != 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    private fun canJumpStartActivity(activity: Activity?): Boolean {
        var canShowStartAd = false
        if (activity != null) {
            val curActivityName = activity.localClassName
            if (!BannerState.isBannerShowing && shouldInit()
                    && !SceneAdSdk.checkUserLogoutOffline() && needShowAd
                    && mCanShowStart && !mIsStoreCheckHide
                    && mForegroundActivityCount == 1) {
                canShowStartAd = !(curActivityName.contains("Xmoss")
                        || curActivityName.contains("StartActivity")
                        || curActivityName.contains("OnePixelActivity"))
            }
        }
        return canShowStartAd
    }

    private fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .logStrategy(LogcatStrategy())
            .showThreadInfo(true)
            .methodCount(0)
            .methodOffset(7)
            .tag("AnimalElimination")
            .build()

        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    private fun preInitDangerSDK() {
        val channel = ChannelInfo.channel()
        //友盟统计初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel)
        UMConfigure.setLogEnabled(false)

        SceneAdSdk.preInit(this, getSceneAdParams())
    }

    fun initDangerSDK() {
        if (!isAgreePolicy && ChannelInfo.isPreInit()) {
            preInitDangerSDK()
            return
        }

        initPushService()
        initBugly()
        initXmilesAdSDK()
        val channel = ChannelInfo.channel()
        SceneAdSdk.updateActivityChannel(channel)
        initUMengSDK()
        initOutsideSdk()
    }

    /**
     * 初始化广告SDK
     */
    private fun initXmilesAdSDK() {
        SceneAdSdk.init(this, getSceneAdParams())

        SceneAdSdk.lockScreen().setEnable(false)
        //预先实例化WebView
        WebView(this)
    }

    private fun getSceneAdParams(): SceneAdParams {
        val channel = ChannelInfo.channel()
        return SceneAdParams.builder()
            .do__16(DebugUtils.isDebug())
            .do__4(if (DebugUtils.isDebug()) 0 else 1)
            .for__5("YOUR_AD_APP_ID_1")
            .if__5("YOUR_AD_APP_ID_2")
            .int__5("YOUR_AD_APP_ID_1")
            .return__2("YOUR_AD_APP_ID_3")
            .private__2("YOUR_AD_APP_ID_4")
            .import__2("YOUR_AD_APP_ID_5")
            .implements__2("YOUR_AD_PUBLIC_KEY")
            .break__2(channel)
            .this__2("15770")
            .void__2(channel)
            .const__2("2.0.0")
            .if__3(2000)
            .class__2(resources?.getString(R.string.app_name))
            .do__7(SceneAdHandler.INSTANCE)
            .final__2("YOUR_WECHAT_APP_ID")
            .throw__2("元")
            .byte__4(false)
            .char__3(false)
            .new__5(false)
            .do__10(SceneAdCoreHandler.INSTANCE)
            .if__4(BeforeLogoutHint::class.java)
            .for__4(TransferActivity::class.java)
            .do__13(ThirdPartyStatistics::class.java)
            .do__17()
    }

    private fun initCocosLocalStorage() {
        val status = Cocos2dxLocalStorage.init(this)
        Logger.d("local storage init status = $status")
    }

    private fun initSensorsAnalyticsSDK(isFirstOpenApp: Boolean) {
        val configOptions = SAConfigOptions(ServerUrls.sensorsUrl)
        configOptions.enableHeatMap(false)
        configOptions.enableLog(false)
        //初始化SDK
        SensorsDataAPI.startWithConfigOptions(this, configOptions)
        val distinctId = "15770" + DeviceInfo.phoneId()
        SensorsDataAPI.sharedInstance().identify(distinctId)
        AnalyticsTracker.registerCommonProperties(this)

        if (isFirstOpenApp) {
            AnalyticsTracker.profileSetUserInfo(isUserTypeA(), getEightUserType(), false)
        }
        AnalyticsTracker.trackInstall(this)
        AnalyticsTracker.enableAutoTrack()
    }

    private fun webviewSetPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if ("com.jumai.tchbq" != processName) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }

    private fun initPushService() {
        //初始化推送
        initJPush()
        mIServicePush = DefaultPushService()
        mIServicePush?.start(this)
    }

    private fun initJPush() {
        val channel = ChannelInfo.channel()
        if ("2940004" == channel) return

        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
    }

    private fun initBugly() {
        // 初始化Bugly
        val strategy = CrashReport.UserStrategy(this)
        strategy.appChannel = ChannelInfo.channel()
        strategy.appVersion = DeviceInfo.versionName()
        strategy.appPackageName = packageName
        CrashReport.setIsDevelopmentDevice(this, false)

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    private fun initUMengSDK() {
        //友盟统计初始化
        UMConfigure.setLogEnabled(ChannelInfo.isLogEnabled())
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelInfo.channel(), UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        MobclickAgent.setCatchUncaughtExceptions(true)
    }

    private fun preInitOutsideSdk() {
        XmossSdk.registerCallbacks(this)
    }

    private fun initOutsideSdk() {
        XmossSdk.setWriteLogFile(false)
        XmossSdk.setLogcatEnabled(false)
        XmossSdk.setAutoStartHandler(AutoStartHandler)
        XmossSdk.setTimeTaskHandler(object : XmossSdk.ITimeTaskHandler {
            override fun gotoPage(pageId: Int, param: String?) {
                val intent = Intent(this@AppContext, TransferActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
        XmossSdk.setSysShowFlowAD(true)
        XmossSdk.setSysShowSplashAd(true)
        XmossSdk.init(this, ChannelInfo.channel(), "15770", null, false)
    }

    private fun initMiitSdk() {
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<Int?> {
                override fun accept(integer: Int?) {
                    mOaId = PrefsStore.getString("oaid")
                    if (TextUtils.isEmpty(mOaId)) {
                        try {
                            val nres = MdidSdkHelper.InitSdk(this@AppContext, true, OaidListener.INSTANCE)
                            Log.e("aaa", "nres = $nres")
                        } catch (e: Exception) {
                            Log.e("crash error :", e.toString())
                        }
                    }
                }
            })
    }

    fun isHandlerMessagePush(isHandlerMessagePush: Boolean) {
        mIsHandlerMessagePush = isHandlerMessagePush
    }

    fun setToken(token: String?) {
        mAccessToken = token ?: ""
    }

    fun setPushId(pushId: PushInfo) {
        try {
            for (item in mPushList) {
                if (item.cid() == pushId.cid()) {
                    return
                }
            }
            mPushList.add(pushId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPushId(): String? {
        if (mPushList.size > 0) {
            return mPushList[mPushList.size - 1].cid()
        }
        return null
    }

    fun setStoreCheckHide(isStoreCheckHide: Boolean) {
        mIsStoreCheckHide = isStoreCheckHide
    }

    fun isStoreCheckHide(): Boolean {
        return mIsStoreCheckHide
    }

    fun canShowStart(): Boolean {
        return mCanShowStart
    }

    fun setCanShowStart(canShowStart: Boolean) {
        mCanShowStart = canShowStart
    }

    fun getNotchHeight(): Int {
        return if (mLastActivity != null) {
           NotchHelper.notchHeight(mLastActivity!!)
        } else {
            0
        }
    }

    private fun setIgnoreInstrumentation() {
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod =
                clazz.getDeclaredMethod("currentActivityThread", null)
            val thatInstance = currentActivityThreadMethod.invoke(null, null)
            val field = thatInstance.javaClass.getDeclaredField("mInstrumentation")
            field.isAccessible = true
            field.set(thatInstance, NoOpInstrumentation())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class LogcatStrategy : LogStrategy {

        private var index: Int = 0
        private val separators = arrayOf(". ", " .")

        override fun log(priority: Int, tag: String?, message: String) {
            index = index xor 1
            Log.println(priority, separators[index] + tag!!, message)
        }
    }

    private object AutoStartHandler :
        XmossSdk.IAutoStartHandler {
        override fun autoStart(param: String?) {
            MainHandler.post(BackstageStarter())
        }
    }

    private object LiveFlagSetter : Runnable {
        override fun run() {
            isLiveing = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (shouldInit()) {
            MainHandler.removeCallbacks(adRunable)
            needShowAd = false
            AnalyticsTracker.trackBackToForeground()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        mLastActivity = activity
        mForegroundActivityCount++
        isForeground = true
        BannerState.isForeground = isForeground
    }

    override fun onActivityStopped(activity: Activity) {
        mForegroundActivityCount--
        if (mForegroundActivityCount == 0) {
            BannerState.lastBackgroundTime = System.currentTimeMillis()
            isForeground = false
            BannerState.isForeground = isForeground
            MainHandler.removeCallbacks(adRunable)
            MainHandler.postDelayed(adRunable, 10000)
            PrefsStore.putInt("justActivityType", -1)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private val adRunable = Runnable {needShowAd = true}
}

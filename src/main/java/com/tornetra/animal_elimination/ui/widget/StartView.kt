/*
 * Hosts a splash-screen ad in a container and reports through FinishCallback when the splash
 * should close. loadAd stores the activity and starts the ad request. A 5 s timeout and the ad
 * listener's failure, close and video-finish callbacks set adFinished and route to scheduleFinish
 * or tryFinish. Closing waits until onResumeState marks the view resumed; until then adFinished or
 * pendingFinish stays set, and a later onResumeState(true) closes it. All delayed work shares one
 * Handler, and each scheduling step clears every pending post first, so only the latest timer
 * survives.
 */
package com.tornetra.animal_elimination.ui.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.xmiles.sceneadsdk.adcore.ad.listener.if_
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk
import com.xmiles.sceneadsdk.adcore.core.do_
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest
import com.tornetra.animal_elimination.R
import com.tornetra.animal_elimination.common.AnalyticsTracker
import com.tornetra.animal_elimination.http.ApiClient
import com.tornetra.animal_elimination.http.bean.UploadEcpmRequest
import org.cocos2dx.javascript.bridge_interface.CocosInterfaceImpl
import unnamed.LogUtils

class StartView : FrameLayout {
    private var activity: Activity? = null
    private var paused = false
    private var resumed = false
    private var windowReady = false
    /**
     * It is created during view construction, so it posts to that thread's Looper; the timeout and
     * the delayed finish both run through it.
     */
    private val handler = Handler()
    private var adFinished = false
    private var adLoaded = false
    private var adClicked = false
    /**
     * These are milliseconds: the ad has 5000 ms to fail or show before the splash tries to close,
     * and finishDelay is the pause used by scheduleFinish.
     */
    private val adTimeout: Long = 5000
    private val finishDelay: Long = 100
    private var finishCallback: FinishCallback? = null

    /**
     * 是否正在等待广告恢复之后关闭
     */
    var pendingFinish: Boolean = false
        /**
         * It is set when the ad closes or its video ends while the view is not resumed, and
         * cleared only once tryFinish passes its guard.
         */
        private set
    private var firstLoad: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView()
    }

    private var adContainer: FrameLayout? = null
    private var adWorker: do_? = null
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adWorker?.native__2()
    }

    private fun initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_start, this, true)
        adContainer = findViewById(R.id.fl_ad_container)
    }

    /**
     * This must run before any close can happen, because tryFinish returns early while activity is
     * null.
     */
    fun loadAd(activity: Activity) {
        this.activity = activity
        showAd(activity)
        SceneAdSdk.preLoadAd()
    }


    /**
     * 设置启动页关闭回调
     */
    fun setFinishStartViewCallback(callback: FinishCallback) {
        this.finishCallback = callback
    }


    fun onResumeState(resumeState: Boolean) {
        this.resumed = resumeState
        // This catches an ad that timed out or failed while the view was not resumed, since
        // scheduleFinish leaves adFinished set in that case.
        if (resumed && adFinished) {
            tryFinish()
        }
    }

    /**
     * 设置启动页是否第一次启动
     */
    fun setFirstInto(isFirstLoad: Boolean) {
        this.firstLoad = isFirstLoad
    }


    fun onPause() {
        paused = false
    }

    fun onResume() {
        // While the view is visible, the first resume sets windowReady and a later one closes it.
        if (visibility == View.VISIBLE) {
            finishWhenReady()
        }
        paused = true
    }

    private fun showAd(activity: Activity) {
        // A hidden view requests no ad, so no timeout is posted either.
        if (visibility != View.VISIBLE) {
            LogUtils.log("*** 启动页已隐藏，无法展示广告")
            return
        }
        // 广告超时后尝试关闭启动页
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            adFinished = true
            scheduleFinish()
        }, adTimeout)

        // Clears views left from a previous ad before the new request fills the container.
        adContainer?.removeAllViews()
        val position = getStartAdPosition()
        adWorker = do_(
                activity,
                SceneAdRequest(position),
                AdWorkerParams().apply {
                    setBannerContainer(adContainer)
                }, object : if_() {
            override fun onAdFailed(errorMessage: String) {
                LogUtils.log("*** onAdFailed = $errorMessage")
                adFinished = true
                scheduleFinish()
                AnalyticsTracker.trackSceneAdResult(1, "启动页", position, 0)
            }

            override fun onAdShowed() {
                LogUtils.log("*** onAdShowed")
                adLoaded = true
                // Cancels the timeout once the ad is on screen, so the splash stays until the ad
                // closes or its video ends.
                handler.removeCallbacksAndMessages(null)
                if (adWorker != null && adWorker!!.boolean__2() != null) {
                    val ecpm = adWorker!!.boolean__2().for__3()
                    // A negative value is skipped; otherwise it is truncated to Int for
                    // CocosInterfaceImpl and sent unchanged in the upload request.
                    if (ecpm >= 0) {
                        CocosInterfaceImpl.ecpm = ecpm.toInt()
                        ApiClient.instance.uploadEcpm("/callshow-account/api/user/openScreenECPM", UploadEcpmRequest(ecpm))
                    }
                }

                AnalyticsTracker.trackNewOneFunnel("开屏")
                AnalyticsTracker.trackExposure("启动页开屏广告", "", 5, position, 1)
                AnalyticsTracker.trackSceneAdResult(1, "启动页", position, 1)
            }

            override fun onAdLoaded() {
                LogUtils.log("*** onAdLoaded")
                adLoaded = true
                // The callback hears of the load before the ad worker is called with the activity
                // passed to showAd.
                finishCallback?.onAdLoaded()
                adWorker?.do__15(activity)
            }

            override fun onAdClicked() {
                LogUtils.log("*** onAdClicked")
                adClicked = true
                AnalyticsTracker.trackExposureClick("启动页开屏广告", "", 5, position, 1)
            }

            override fun onAdClosed() {
                LogUtils.log("*** onAdClosed")
                adFinished = true
                // When resumed it closes at once, without finishDelay; otherwise the close waits
                // for onResumeState(true).
                if (resumed) {
                    tryFinish()
                } else {
                    pendingFinish = true
                }
            }

            override fun onVideoFinish() {
                LogUtils.log("*** onVideoFinish")
                adFinished = true
                if (resumed) {
                    tryFinish()
                } else {
                    pendingFinish = true
                }
            }
        })
        adWorker?.const__2()
    }

    private fun finishWhenReady() {
        // windowReady is never reset, so after the first visible resume, every later visible one
        // calls tryFinish.
        if (windowReady) {
            tryFinish()
        } else {
            windowReady = true
        }

    }

    /**
     * Does nothing unless resumed, so a timeout while in the background leaves adFinished set and
     * the view closes on the next onResumeState(true).
     */
    private fun scheduleFinish() {
        if (!resumed) {
            return
        }
        // Cleared so that onResumeState(true) does not start a second close on top of the delayed
        // one.
        adFinished = false
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ tryFinish() }, finishDelay)
    }

    private fun tryFinish() {
        // If any check fails, nothing is reported and pendingFinish keeps its value.
        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing || visibility != VISIBLE) {
            return
        }
        pendingFinish = false
        finishCallback?.finishStartView()
    }

    private fun getStartAdPosition(): String {
        // One fixed position, which is also passed to every tracking call in showAd.
        return "20010"
    }

    //-------------------------------------------findViewById 缓存相关-------------------------------------------------
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // Only found views are stored, so a missing id is looked up again on each call.
        return viewCache!![id] ?: findViewById<View>(id)?.apply {
            viewCache!![id] = this
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 启动页接口
     */
    interface FinishCallback {
        /**
         * Called from tryFinish once the activity is alive and the view is visible.
         */
        fun finishStartView()
        fun onAdLoaded()
    }
}

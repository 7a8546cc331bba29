/*
 * Bridges ad requests to the ad SDK's `do_` workers, keeping one worker per position string.
 * `loadAdSdk` creates a worker for a position, or reuses the cached one, and then calls `const__2`
 * on it. The worker's listener reports each lifecycle event to the caller's handler as a JSON
 * string holding the position and a numeric status from 1 to 9, and drops the cached worker after
 * a failure or a show. `showAd` later hands the cached worker the activity on the UI thread,
 * unless `destroy` has been called. A tip text set through `setAdTip` is overlaid once after an ad
 * shows, then cleared.
 */
package org.cocos2dx.feed_display_support;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.core.do_;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.tornetra.base.widget.AdTipsView;

import java.util.HashMap;

import org.cocos2dx.event.CocosEvent;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdSupport {
    private static final String TAG = "VideoAdSupport";
    /**
     * All three maps are keyed by the position string from the request JSON; a worker stays here
     * from creation until its load fails, its show fails or it is shown.
     */
    HashMap<String, do_> mAdWorkers = new HashMap<>();
    HashMap<String, Boolean> mAdLoaded = new HashMap<>();
    /**
     * Holds an eCPM only for reward-video loads; `onAdClosed` consumes and removes it, so each
     * load posts it at most once.
     */
    HashMap<String, Double> mEcpmMap = new HashMap<>(6);
    private Activity mContext;
    /**
     * Set by `destroy` and checked only inside the UI-thread task of `showAd`.
     */
    private boolean isDestory;
    /**
     * A blank value means no tip is pending; `showATip` resets it to empty after a tip is
     * displayed.
     */
    private String adTip = "";

    public VideoAdSupport(Activity activity) {
        mContext = activity;
    }

    public void loadAdSdk(JSONObject param, IFeedAdCallBack handler) throws JSONException {
        if (param == null) {
            return;
        }
        if (mAdWorkers == null) {
            return;
        }
        // `optString` returns an empty string when the key is missing, so every such request
        // shares the "" position.
        String position = param.optString("position");

        // A single result object is shared by all callbacks of a new worker; each callback
        // overwrites "status", while "ecpm" stays once set. A reused worker keeps the listener,
        // handler and result object from the call that created it.
        JSONObject result = new JSONObject();
        result.put("position", position);
        do_ adWorker = mAdWorkers.get(position);
        // Marks the position as not loaded before every load, including reloads of a cached
        // worker.
        mAdLoaded.put(position, false);
        if (adWorker == null) {
            adWorker = new do_(mContext, new SceneAdRequest(position), null, new IAdListener() {
                @Override
                public void onAdLoaded() {
                    mAdLoaded.put(position, true);
                    LogUtils.logi(TAG, "onAdLoaded");
                    try {
                        result.put("status", 1);
                        do_ worker = mAdWorkers.get(position);
                        // Only a REWARD_VIDEO source reports an eCPM, both in the callback JSON
                        // and in `mEcpmMap`.
                        if (null != worker && worker.boolean__2() != null && worker.boolean__2().do__4() == AdSourceType.REWARD_VIDEO) {
                            result.put("ecpm", worker.boolean__2().for__3());
                            mEcpmMap.put(position, worker.boolean__2().for__3());
                        }
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    LogUtils.logi(TAG, "onAdFailed " + s);
                    try {
                        result.put("status", 2);
                        handler.call(result.toString());
                        mAdLoaded.put(position, false);
                        // Dropping the worker makes the next `loadAdSdk` for this position build a
                        // fresh worker and listener.
                        mAdWorkers.remove(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtils.logi(TAG, "onAdClicked");
                    EventBus.getDefault().post(new CocosEvent(10));
                    try {
                        result.put("status", 3);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShowed() {
                    LogUtils.logi(TAG, "onAdShowed");
                    // `isSpace` is true for null or whitespace-only text, so only a real tip
                    // triggers the overlay.
                    if (!StringUtils.isSpace(adTip)) {
                        showATip();
                    }
                    try {
                        result.put("status", 4);
                        handler.call(result.toString());
                        mAdLoaded.put(position, false);
                        // After a show, `showAd` for this position does nothing until `loadAdSdk`
                        // runs again.
                        mAdWorkers.remove(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShowFailed() {
                    LogUtils.logi(TAG, "onAdShowFailed");
                    try {
                        result.put("status", 5);
                        handler.call(result.toString());
                        mAdLoaded.put(position, false);
                        mAdWorkers.remove(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtils.logi(TAG, "onAdClosed");
                    try {
                        result.put("status", 6);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The eCPM event is posted after the close status has been sent to the
                    // handler. For example, a reward video that loaded with an eCPM of 12.5 posts
                    // `CocosEvent(25, 12.5)` here.
                    if (mEcpmMap.containsKey(position)) {
                        double ecpm = mEcpmMap.get(position);
                        EventBus.getDefault().post(new CocosEvent(25, ecpm));
                        mEcpmMap.remove(position);
                    }
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoFinish() {
                    LogUtils.logi(TAG, "onVideoFinish");
                    try {
                        result.put("status", 7);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    LogUtils.logi(TAG, "onStimulateSuccess");
                    try {
                        result.put("status", 8);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardFinish() {
                    LogUtils.logi(TAG, "onRewardFinish");
                    try {
                        result.put("status", 9);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            mAdWorkers.put(position, adWorker);
        }

        // Runs for both newly created and cached workers.
        adWorker.const__2();
    }

    public void showAd(JSONObject param) throws JSONException {
        if (mAdWorkers == null) {
            return;
        }
        String position = param.optString("position");
        do_ adWorker = mAdWorkers.get(position);
        if (adWorker != null) {
            // `isDestory` is read when the task runs on the UI thread, not when it is posted, so a
            // `destroy` call in between still cancels the show.
            ThreadUtils.runOnUiThread(() -> {
                if (isDestory) {
                    return;
                }
                if (mContext != null) {
                    adWorker.do__15(mContext);
                }
            });
        }
    }

    public void showATip() {
        // Waits 600 ms and then checks the current top activity, because the ad screen may change
        // in the meantime.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null && topActivity.getWindow() != null &&
                    !topActivity.isDestroyed() && !topActivity.isFinishing()) {
                ViewGroup viewroot = ActivityUtils.getTopActivity().getWindow().findViewById(android.R.id.content);
                AdTipsView adTipsView = new AdTipsView(ActivityUtils.getTopActivity().getApplicationContext());
                adTipsView.setContent(adTip);
                // The tip view is added to the activity's content root with wrap-content size,
                // above its existing children.
                viewroot.addView(adTipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                SensorsDataAPI.sharedInstance().track("ad_tips_show", new JSONObject());
                // Clearing the tip makes each `setAdTip` value display at most once.
                adTip = "";
            }
        },600L);
    }

    public void destroy() {
        // Only blocks later `showAd` tasks; cached workers, pending callbacks and loads are not
        // touched.
        isDestory = true;
    }

    public String getAdTip() {
        return adTip;
    }

    public void setAdTip(String adTip) {
        this.adTip = adTip;
    }
}

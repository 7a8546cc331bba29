/*
 * Stand-in for the ad SDK's ad worker. No ad network is reached: a load answers on the main
 * thread from the device's connection, and the ad is made on the device for its position. A
 * worker with a container is a splash shown there for a short while, one with params but no
 * container a native ad that the app binds itself, one without params a full-screen video.
 */
package com.xmiles.sceneadsdk.adcore.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.xmiles.sceneadsdk.adcore.ad.data.AdInfo;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class do_ {
    static final long SPLASH_SHOW_MILLIS = 3000;
    static final long VIDEO_PLAY_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPosition;
    private final AdWorkerParams mParams;
    private final IAdListener mListener;
    private final AdInfo mAdInfo;
    private boolean mLoaded;
    private NativeAd mNativeAd;
    private TextView mSplashView;

    public do_(Activity activity, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        mActivity = activity;
        mPosition = request.getPosition();
        mParams = params;
        mListener = listener;
        AdSourceType type = params == null ? AdSourceType.REWARD_VIDEO
                : params.getBannerContainer() != null ? AdSourceType.SPLASH : AdSourceType.FEED;
        mAdInfo = new AdInfo(type, Math.abs(mPosition.hashCode() % 10000) / 100.0);
    }

    /** Load. */
    public void const__2() {
        mHandler.post(() -> {
            if (!NetworkUtils.isConnected()) {
                mListener.onAdFailed("network unavailable");
                return;
            }
            mLoaded = true;
            if (mAdInfo.do__4() == AdSourceType.FEED) {
                mNativeAd = new NativeAd(mActivity, mPosition, this::showed, this::clicked);
            }
            mListener.onAdLoaded();
        });
    }

    /** Show. */
    public void do__15(Activity activity) {
        if (!mLoaded || activity.isFinishing()) {
            mListener.onAdShowFailed();
            return;
        }
        mLoaded = false;
        if (mAdInfo.do__4() == AdSourceType.SPLASH) {
            mSplashView = new TextView(activity);
            mSplashView.setText("广告位 " + mPosition);
            mSplashView.setGravity(Gravity.CENTER);
            mSplashView.setTextColor(Color.WHITE);
            mSplashView.setBackgroundColor(Color.DKGRAY);
            mSplashView.setOnClickListener(v -> clicked());
            mParams.getBannerContainer().addView(mSplashView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showed();
            mHandler.postDelayed(() -> {
                removeSplashView();
                mListener.onAdClosed();
            }, SPLASH_SHOW_MILLIS);
        } else if (mAdInfo.do__4() == AdSourceType.REWARD_VIDEO) {
            showed();
            mHandler.postDelayed(() -> {
                mListener.onVideoFinish();
                mListener.onStimulateSuccess();
                mListener.onRewardFinish();
                mListener.onAdClosed();
            }, VIDEO_PLAY_MILLIS);
        } else {
            showed();
        }
    }

    /** Destroy: pending callbacks are dropped and a shown splash goes. */
    public void native__2() {
        mHandler.removeCallbacksAndMessages(null);
        removeSplashView();
        mLoaded = false;
        mNativeAd = null;
    }

    /** Ad info. */
    public AdInfo boolean__2() {
        return mAdInfo;
    }

    /** The native ad, once loaded. */
    public NativeAd double__2() {
        return mNativeAd;
    }

    private void removeSplashView() {
        if (mSplashView != null && mSplashView.getParent() != null) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
        }
        mSplashView = null;
    }

    private void showed() {
        mListener.onAdShowed();
        SceneAdSdk.statistics("ad_show", properties());
    }

    private void clicked() {
        mListener.onAdClicked();
        SceneAdSdk.statistics("ad_click", properties());
    }

    private JSONObject properties() {
        try {
            return new JSONObject().put("ad_position", mPosition)
                    .put("ad_source_type", mAdInfo.do__4().name()).put("ecpm", mAdInfo.for__3());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package org.cocos2dx.javascript.bridge;

import android.view.ViewGroup;

/**
 * The page that hosts the game, as the bridge sees it.
 */
public interface ICocosBridgeView {
    /** Answers a feed or banner ad request. */
    void callLoadAdView(String result);

    /** Answers a video ad request. */
    void callLoadSdkAd(String result);

    ViewGroup getFeedAdContainer();

    void runOnUiThread(Runnable action);

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);
}

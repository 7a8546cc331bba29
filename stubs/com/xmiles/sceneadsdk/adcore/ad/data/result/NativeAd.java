/*
 * Stand-in for the ad SDK's native ad: the data the app binds into its own views. The creative
 * is made on the device: a line naming the ad position and the app's icon as its image.
 */
package com.xmiles.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String mDescription;
    private final List<String> mImageUrlList;
    private final Runnable mOnShowed;
    private final Runnable mOnClicked;

    public NativeAd(Context context, String position, Runnable onShowed, Runnable onClicked) {
        mDescription = "广告位 " + position;
        mImageUrlList = Collections.singletonList("android.resource://" + context.getPackageName()
                + "/" + context.getApplicationInfo().icon);
        mOnShowed = onShowed;
        mOnClicked = onClicked;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    /** The ad network's tag image: the stand-in has none, so the app keeps its own. */
    public int getAdTag() {
        return 0;
    }

    /** The ad counts as shown once bound; a click on clickView is the ad's click. */
    public void registerView(ViewGroup container, View clickView) {
        clickView.setOnClickListener(v -> mOnClicked.run());
        mOnShowed.run();
    }
}

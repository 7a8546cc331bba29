/* Stand-in for the ad SDK's worker params: a container makes the ad a splash shown inside it. */
package com.xmiles.sceneadsdk.adcore.core;

import android.view.ViewGroup;

public class AdWorkerParams {
    private ViewGroup mBannerContainer;

    public void setBannerContainer(ViewGroup bannerContainer) {
        mBannerContainer = bannerContainer;
    }

    public ViewGroup getBannerContainer() {
        return mBannerContainer;
    }
}

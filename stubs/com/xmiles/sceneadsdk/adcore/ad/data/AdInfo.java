/* Stand-in for the ad SDK's loaded-ad info: the kind of ad and its eCPM. */
package com.xmiles.sceneadsdk.adcore.ad.data;

import com.xmiles.sceneadsdk.adcore.global.AdSourceType;

public class AdInfo {
    private final AdSourceType mSourceType;
    private final double mEcpm;

    public AdInfo(AdSourceType sourceType, double ecpm) {
        mSourceType = sourceType;
        mEcpm = ecpm;
    }

    /** Source type. */
    public AdSourceType do__4() {
        return mSourceType;
    }

    /** eCPM. */
    public double for__3() {
        return mEcpm;
    }
}

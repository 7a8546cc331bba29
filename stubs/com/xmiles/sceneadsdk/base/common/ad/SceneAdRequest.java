/* Stand-in for the ad SDK's ad request: the ad position asked for. */
package com.xmiles.sceneadsdk.base.common.ad;

public class SceneAdRequest {
    private final String mPosition;

    public SceneAdRequest(String position) {
        mPosition = position;
    }

    public String getPosition() {
        return mPosition;
    }
}

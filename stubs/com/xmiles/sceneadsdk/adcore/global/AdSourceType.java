/* Stand-in for the ad SDK's kinds of ad. */
package com.xmiles.sceneadsdk.adcore.global;

public enum AdSourceType {
    SPLASH, FEED, REWARD_VIDEO
}

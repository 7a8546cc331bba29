/* Stand-in for the ad SDK's hook that runs before the user is logged out. */
package com.xmiles.sceneadsdk.adcore.logout;

public interface IBeforeLogoutHint {
    void run();
}

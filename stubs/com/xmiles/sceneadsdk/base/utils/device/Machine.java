/* Stand-in for the ad SDK's device helper: the network state as the SDK reports it. */
package com.xmiles.sceneadsdk.base.utils.device;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;

public final class Machine {
    private Machine() {
    }

    /** "wifi", "4g", ... or "no" without a connection. */
    public static String buildNetworkState(Context context) {
        return NetworkUtils.getNetworkType().name().replace("NETWORK_", "").toLowerCase(Locale.ROOT);
    }
}

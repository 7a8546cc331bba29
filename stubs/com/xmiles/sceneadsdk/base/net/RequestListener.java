/* Stand-in for the ad SDK's request callback. */
package com.xmiles.sceneadsdk.base.net;

public interface RequestListener<T> {
    void onSuccess(T result);

    void onFail(String message);
}

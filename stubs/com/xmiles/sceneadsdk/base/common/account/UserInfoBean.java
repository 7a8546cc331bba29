/* Stand-in for the ad SDK's account: the user's id and access token. */
package com.xmiles.sceneadsdk.base.common.account;

public class UserInfoBean {
    private final String mUserId;
    private final String mAccessToken;

    public UserInfoBean(String userId, String accessToken) {
        mUserId = userId;
        mAccessToken = accessToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}

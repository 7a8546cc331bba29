/*
 * Stand-in for the ad SDK's init params and their builder. Only what the stand-in SDK uses is
 * kept; the ad networks' app ids and the UI switches have nothing to act on here.
 */
package com.xmiles.sceneadsdk.adcore.core;

import android.app.Activity;

import com.xmiles.sceneadsdk.adcore.logout.IBeforeLogoutHint;
import com.xmiles.sceneadsdk.base.common.statistics.IThirdPartyStatistics;

public final class SceneAdParams {

    boolean debug;
    int netMode = 1;
    String appKey = "";
    String prdid = "";
    SceneAdSdk.IHeaderHandler headerHandler;
    SceneAdSdk.IAccountHandler accountHandler;
    Class<? extends IBeforeLogoutHint> beforeLogoutHint;
    Class<? extends Activity> launchActivity;
    Class<? extends IThirdPartyStatistics> statistics;

    private SceneAdParams() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final SceneAdParams mParams = new SceneAdParams();

        /** Debug build. */
        public Builder do__16(boolean debug) {
            mParams.debug = debug;
            return this;
        }

        /** Server: 0 test, 1 production. */
        public Builder do__4(int netMode) {
            mParams.netMode = netMode;
            return this;
        }

        /** Ad network app ids: no ad network is reached by the stand-in. */
        public Builder for__5(String id) {
            return this;
        }

        public Builder if__5(String id) {
            return this;
        }

        public Builder int__5(String id) {
            return this;
        }

        public Builder return__2(String id) {
            return this;
        }

        public Builder private__2(String id) {
            return this;
        }

        public Builder import__2(String id) {
            return this;
        }

        /** The key request bodies are signed with. */
        public Builder implements__2(String key) {
            mParams.appKey = key;
            return this;
        }

        /** Channels and app version pick the ads on the ad server, which is not here. */
        public Builder break__2(String channel) {
            return this;
        }

        public Builder this__2(String prdid) {
            mParams.prdid = prdid;
            return this;
        }

        public Builder void__2(String activityChannel) {
            return this;
        }

        public Builder const__2(String appVersion) {
            return this;
        }

        /** Splash timeout in ms: the stand-in answers at once. */
        public Builder if__3(int timeout) {
            return this;
        }

        public Builder class__2(String appName) {
            return this;
        }

        public Builder do__7(SceneAdSdk.IHeaderHandler handler) {
            mParams.headerHandler = handler;
            return this;
        }

        /** WeChat app id, currency name and UI switches: the SDK's own pages are not here. */
        public Builder final__2(String wxAppId) {
            return this;
        }

        public Builder throw__2(String currencyName) {
            return this;
        }

        public Builder byte__4(boolean value) {
            return this;
        }

        public Builder char__3(boolean value) {
            return this;
        }

        public Builder new__5(boolean value) {
            return this;
        }

        public Builder do__10(SceneAdSdk.IAccountHandler handler) {
            mParams.accountHandler = handler;
            return this;
        }

        public Builder if__4(Class<? extends IBeforeLogoutHint> hint) {
            mParams.beforeLogoutHint = hint;
            return this;
        }

        public Builder for__4(Class<? extends Activity> launchActivity) {
            mParams.launchActivity = launchActivity;
            return this;
        }

        public Builder do__13(Class<? extends IThirdPartyStatistics> statistics) {
            mParams.statistics = statistics;
            return this;
        }

        public SceneAdParams do__17() {
            return mParams;
        }
    }
}

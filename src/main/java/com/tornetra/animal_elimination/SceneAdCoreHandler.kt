package com.tornetra.animal_elimination

import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk

/**
 * 广告SDK账号回调
 */
enum class SceneAdCoreHandler : SceneAdSdk.IAccountHandler {
    INSTANCE;

    override fun onAccessToken(token: String?) {
        AppContext.instance.setToken(token)
    }
}

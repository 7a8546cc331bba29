/*
 * Implements the ad SDK's before-logout hook: run switches off Xmoss and the SDK's lock-screen
 * feature.
 */
package com.tornetra.animal_elimination.xmad

import com.talsalin.something.XmossSdk
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk
import com.xmiles.sceneadsdk.adcore.logout.IBeforeLogoutHint

class BeforeLogoutHint : IBeforeLogoutHint {

    override fun run() {
        // 关闭Xmoss
        XmossSdk.setXmossEnabled(false)
        // 关闭锁屏
        SceneAdSdk.lockScreen().setEnable(false)
    }

}

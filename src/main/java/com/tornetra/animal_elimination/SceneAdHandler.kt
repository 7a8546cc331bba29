package com.tornetra.animal_elimination

import com.alibaba.fastjson.JSON
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk
import org.json.JSONObject

/**
 * 广告SDK获取请求头
 */
enum class SceneAdHandler : SceneAdSdk.IHeaderHandler {
    INSTANCE;

    override fun getRequestHeader(): JSONObject {
        return JSONObject(JSON.toJSONString(AppContext.buildRequestHeader()))
    }
}

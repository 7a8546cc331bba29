package com.tornetra.animal_elimination

import android.text.TextUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.tornetra.animal_elimination.utils.PrefsStore

/**
 * 获取oaid
 */
enum class OaidListener : MdidSdkHelper.IIdentifierListener {
    INSTANCE;

    override fun onSupport(supported: Boolean, oaid: String?) {
        if (supported && !TextUtils.isEmpty(oaid)) {
            AppContext.mOaId = oaid
            PrefsStore.putString("oaid", oaid!!)
        }
    }
}

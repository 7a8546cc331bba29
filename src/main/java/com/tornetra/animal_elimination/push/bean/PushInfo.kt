/*
 * Immutable pair of a push registration id, which may be null, and a type code.
 */
package com.tornetra.animal_elimination.push.bean

/**
 * 推送注册信息：注册id与推送类型
 */
class PushInfo(private val cid: String?, private val type: Int) {

    fun cid(): String? {
        return cid
    }

    fun type(): Int {
        return type
    }
}

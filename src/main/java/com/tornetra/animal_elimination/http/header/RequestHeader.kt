/*
 * Mutable holder for the common request header fields: token, app and device identifiers, channel
 * data and user-type flags. Each String field starts as null and each Int field as 0, and nothing
 * here sets or checks them.
 */
package com.tornetra.animal_elimination.http.header

/**
 * 公共请求头
 */
class RequestHeader {
    var access_token: String? = null
    var pversion: Int = 0
    var phoneid: String? = null
    var cversion: Int = 0
    var cversionname: String? = null
    var channel: String? = null
    var lang: String? = null
    var imei: String? = null
    var dpi: String? = null
    var sys: String? = null
    var phone: String? = null
    var platform: String? = null
    var brand: String? = null
    var prdid: String? = null
    var phoneNumber: String? = null
    var deviceid: String? = null
    var oaid: String? = null
    var shumeng_query_id: String? = null
    var ab_user_type: String? = null
    var eight_user_type: Int = 0
    var gt_cid: String? = null
    var gt_type: Int = 0
}

/*
 * Keeps app-wide flags in a single MMKV store opened with the id "system" in multi-process mode.
 * get() exposes the store, and callers read and write the key constants through it. The
 * first-publish flag is the only value kept per user: its key is the current user id with the flag
 * name appended.
 */
package com.cytetro.cytetro.util

import com.tencent.mmkv.MMKV

object SystemKVUtil {

    private var systemKV: MMKV = MMKV.mmkvWithID("system", MMKV.MULTI_PROCESS_MODE)

    const val key_has_show_publish_work_tips = "key_has_show_publish_work_tips"

    const val key_has_show_drag_delete_tips = "key_has_show_drag_delete_tips"

    const val key_has_show_buy_success_share_tips = "key_has_show_buy_success_share_tips"
    // 域名切换
    const val key_domain_switch = "key_domain_switch"

    // 调整商品发布时间的抖动
    const val key_sale_time_delay_hour = "key_sale_time_delay_hour"

    private const val first_pub_work = "already_first_pub_work"

    fun get(): MMKV {
        return systemKV
    }

    // 会员id + first_pub_work 作为key,每个用户对应唯一的
    fun setFirstPubWork(first: Boolean) {
        val key = MMKVUtil.getUserId() + first_pub_work
        get().encode(key, first)
    }

    fun getFirstPubWork(): Boolean {
        val key = MMKVUtil.getUserId() + first_pub_work
        return get().decodeBool(key)
    }


}

/*
 * Gathers a work's full detail: author, chain, sale and wish info, labels, reposts, the author's
 * post and edit counters.
 */
package com.cytetro.cytetro.home.bean

import com.cytetro.cytetro.publish.bean.LabelTagBean

/**
 * is_like is nullable with a default of 0, and edit_last_status is the only var, so it can be
 * reassigned after construction.
 */
data class WorksDetailBean(
    val author: Creator,
    val chain_info: ChainInfo,
    val ips_info: List<IPInfoBean>,
    val is_like: Int? = 0,
    val labels_info: List<LabelTagBean>,
    val relation: Int,
    val sale_info: SaleInfo,
    val wish_info: WishInfo,
    val work_info: WorkItemBean,
    val work_posts: List<ForwardListInBean>,
    val works_author_say: WorksAuthorSayBean,
    val edit_limit:Int,
    val edit_current_count:Int,
    var edit_last_status:Int
)

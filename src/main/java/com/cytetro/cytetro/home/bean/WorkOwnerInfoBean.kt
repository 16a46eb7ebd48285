package com.cytetro.cytetro.home.bean

/**
 * 作品归属查看
 */
data class WorkOwnerInfoBean(
    var owner: Creator,
    var work_info: WorkItemBean,
    var record_id: String
)

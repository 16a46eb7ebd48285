package com.cytetro.cytetro.util

object Constant {
    // WorksDetailActivity 读取的作品 id 参数名
    const val KEY_WORKS_ID = "work_id"
}

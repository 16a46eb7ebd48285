/*
 * Groups two nullable lists of ReportObjBean, each defaulting to empty.
 */
package com.cytetro.cytetro.home.bean

data class ReportReasonListBean(
    val report_obj: MutableList<ReportObjBean>? = ArrayList(),
    val report_reason: MutableList<ReportObjBean>? = ArrayList(),
)

/*
 * Handles taps in a list of IPs. It logs an "ip_info_click" statistic event for the IP at
 * position, then opens that IP's detail page.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.statistic.StatisticManager

class IpClickListener(
    private val worksDetailBean: WorksDetailBean,
    private val activity: WorksDetailActivity
) :
    OnItemClickListener {
    /**
     * position indexes ips_info of the bean given at construction; o is not read.
     */
    override fun onItemClick(o: Any?, position: Int) {
        StatisticManager.onEvent("ip_info_click", contentType = "IP", contentID = worksDetailBean.ips_info[position].ip_id)
        val ipId = worksDetailBean.ips_info[position].ip_id
        IntentUtils.intentToIPDetail(activity, ipId)
    }
}

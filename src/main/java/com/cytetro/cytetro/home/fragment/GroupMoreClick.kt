/*
 * Click handler for a sale-calendar group header. It opens the date-detail screen for that group's
 * hour and passes along the fragment's navBean. It only acts when the group's total is above two.
 */
package com.cytetro.cytetro.home.fragment

import android.content.Intent
import android.view.View
import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.util.statistic.StatisticManager

internal class GroupMoreClick(
    private val saleCalendarBean: SaleCalendarBean,
    private val groupIndex: Int,
    private val fragment: SaleDateListFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        // A total of 2 or less does nothing. A total of 3 logs the event, then starts the activity
        // with the "hour" and "NAV_BEAN" extras.
        if (saleCalendarBean.list[groupIndex].total > 2) {
            StatisticManager.onEvent("onsale_more", null, null, "更多")
            val intent = Intent(fragment.activity, SaleCalendarDateDetailActivity::class.java)
            intent.putExtra("hour", saleCalendarBean.list[groupIndex].hour)
            intent.putExtra("NAV_BEAN", fragment.navBean)
            fragment.startActivity(intent)
        }
    }
}

/*
 * Click handler for a work card. At click time it reads the work at groupIndex and index from the
 * bean and opens that work's detail screen by work_id. It does nothing once the fragment has no
 * activity.
 */
package com.cytetro.cytetro.home.fragment

import android.view.View
import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.util.IntentUtils

internal class WorkDetailClick(
    private val fragment: SaleDateListFragment,
    private val saleCalendarBean: SaleCalendarBean,
    private val groupIndex: Int,
    private val index: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        val activity = fragment.activity
        if (activity != null) {
            IntentUtils.intentToWorkDetailActivity(activity, saleCalendarBean.list[groupIndex].works[index].work_id.toString())
        }
    }
}

/*
 * Fills the bottom sheet's menu container with one centered, 52dp-high row per extend_menu entry.
 * Each row shows the entry's key, and a tap closes the sheet and opens the entry's value as a url.
 * An empty extend_menu leaves only the cancel button.
 */
package com.cytetro.cytetro.home.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * "More" sheet of the IP page: one row per extend_menu entry (key shown, value opened as a url).
 */
internal class MoreDialogBinder(
    private val ipInfoBean: IPInfoBean,
    private val activity: IPDetailActivity
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_ip_more) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        removeImageTab(dialog)
        // If the bound view or the container is missing, binding stops and no rows or cancel
        // action are set.
        val menu = v?.findViewById<LinearLayout>(R.id.ll_ip_more_menu) ?: return
        // Clears earlier rows so binding again does not duplicate the menu.
        menu.removeAllViews()
        ipInfoBean.extend_menu.forEach { item ->
            val row = TextView(activity)
            row.text = item.key
            row.gravity = Gravity.CENTER
            row.textSize = 16f
            row.setTextColor(activity.getColor(R.color.textPrimary))
            row.setOnClickListener {
                // Closes the sheet before navigating to the url.
                dialog?.dismiss()
                RouterUtils.intentToUrlActivity(activity, item.value)
            }
            menu.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayManagerUtil.dip2px(52f)))
        }
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog?.dismiss() }
    }
}

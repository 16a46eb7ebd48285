/*
 * Shows a full-width dark popup with a caller-supplied title above an anchor view, with an arrow
 * placed relative to the anchor's horizontal centre. The constructor inflates the layout and keeps
 * references to the title and arrow views. show fills the title, measures the content, moves the
 * arrow, then positions the window. The Context is held weakly, and show returns early if it is
 * gone or its activity is finishing. A tap anywhere on the root layout dismisses the popup.
 */
package com.cytetro.cytetro.home.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DisplayManagerUtil

import java.lang.ref.WeakReference

class DarkTopTips(context: Context) {
    var mWeakContextRef //以弱引用的方式持有Context。
            : WeakReference<Context>? = null
    var mPopWindow //显示的Popwindow。
            : PopupWindow? = null
    private var tvTitle: TextView? = null
    private var arrowView: View? = null

    init {
        mWeakContextRef = WeakReference(context)
        val dialogView =
            LayoutInflater.from(mWeakContextRef!!.get())
                .inflate(R.layout.dialog_dark_top_tip, null)
        mPopWindow = PopupWindow(
            dialogView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopWindow!!.isOutsideTouchable = true
        mPopWindow!!.isFocusable = true
        mPopWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopWindow?.update()
        // The click listener covers the whole ll_all container, so any tap inside the tip closes
        // it.
        dialogView.findViewById<LinearLayout>(R.id.ll_all).setOnClickListener{
            dismiss()
        }
        tvTitle = dialogView.findViewById(R.id.tv_title)
        arrowView = dialogView.findViewById(R.id.view_arrow)

    }

    fun show(v:View, title:String){
        if (mWeakContextRef == null || mWeakContextRef!!.get() == null) {
            return
        }
        val activity: Activity? = mWeakContextRef?.get() as Activity?
        if (activity != null && activity.isFinishing) {
            return
        }
        // The title is set before measuring, so measuredHeight reflects the text's line count.
        tvTitle?.text = title
        try {
            mPopWindow?.contentView?.measure(
                View.MeasureSpec.makeMeasureSpec(
                    DisplayManagerUtil.getScreenWidth(),
                    View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val loc = IntArray(2)
            v.getLocationOnScreen(loc)
            val params = arrowView?.layoutParams
            (params as RelativeLayout.LayoutParams).marginStart = (loc[0] + v.width*0.5 - DisplayManagerUtil.dip2px(5f)).toInt()
            // Same placement as the measure step implies, but with a 4dp gap between the popup's
            // bottom and the anchor's top.
            mPopWindow?.showAtLocation(
                v, Gravity.NO_GRAVITY, loc[0],
                loc[1] - (mPopWindow?.contentView?.measuredHeight
                    ?: 0) - DisplayManagerUtil.dip2px(4f)
            )
        } catch (e: Exception) {
        }
    }

    fun dismiss() {
        try {
            mPopWindow?.dismiss()
        } catch (e: Exception) {
        }
    }


}

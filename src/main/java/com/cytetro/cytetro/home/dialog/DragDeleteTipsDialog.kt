/*
 * Shows a full-width tip popup dropped below an anchor view, built once from a layout when the
 * object is created. The constructor inflates the content, sets the PopupWindow to close on
 * outside touches, and makes a tap anywhere on the root layout dismiss it. show then measures the
 * content to screen width and drops it below the anchor. The context is held weakly, so show does
 * nothing once it is gone or its activity is finishing.
 */
package com.cytetro.cytetro.home.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DisplayManagerUtil
import java.lang.ref.WeakReference

class DragDeleteTipsDialog(context: Context) {
    var mWeakContextRef: WeakReference<Context>? = null
    var mPopWindow: PopupWindow? = null

    init {
        mWeakContextRef = WeakReference(context)
        val inflate = LayoutInflater.from(mWeakContextRef?.get())
            .inflate(R.layout.dialog_drag_del_tip, null)
        mPopWindow = PopupWindow(inflate).apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            update()
        }
        val llAll = inflate.findViewById<LinearLayout>(R.id.ll_all)
        llAll.setOnClickListener { dismiss() }
    }

    fun show(v: View) {
        val context = mWeakContextRef?.get() ?: return
        // The context passed to the constructor must be an Activity, or this cast throws.
        val activity = context as Activity
        if (activity.isFinishing) {
            return
        }
        try {
            // Width is measured exactly at screen width and height is unbounded, so measuredHeight
            // gets the content's full natural height.
            mPopWindow?.contentView?.measure(View.MeasureSpec.makeMeasureSpec(DisplayManagerUtil.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val commentHeight = mPopWindow?.contentView?.measuredHeight
            mPopWindow?.showAsDropDown(v)
        } catch (ignored: Exception) {
        }
    }

    fun dismiss() {
        try {
            mPopWindow?.dismiss()
        } catch (ignored: Exception) {
        }
    }
}

/*
 * Shows a full-width popup tip just above an anchor view. The constructor inflates the layout and
 * configures the PopupWindow once, then show positions it and dismiss closes it. The Context is
 * held through a WeakReference, and show returns early if that Context is gone or its activity is
 * finishing. Tapping the close icon stores a persistent true flag under a fixed key before
 * dismissing.
 */
package com.cytetro.cytetro.home.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.SystemKVUtil

import java.lang.ref.WeakReference

class BuySuccessTips(context: Context) {
    var mWeakContextRef //以弱引用的方式持有Context。
            : WeakReference<Context>? = null
    var mPopWindow //显示的Popwindow。
            : PopupWindow? = null

    init {
        mWeakContextRef = WeakReference(context)
        val dialogView =
            LayoutInflater.from(mWeakContextRef!!.get())
                .inflate(R.layout.dialog_buy_success_share_tips, null)
        mPopWindow = PopupWindow(
            dialogView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Making the popup focusable and touchable outside lets taps elsewhere or the back key
        // close it.
        mPopWindow!!.isOutsideTouchable = true
        mPopWindow!!.isFocusable = true
        // A fully transparent background keeps the popup invisible behind its own layout while
        // still giving it a background drawable.
        mPopWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        val btClose = dialogView.findViewById<ImageView>(R.id.view_close)
        btClose.setOnClickListener{
            // The flag is written before dismiss, so it is stored even when dismissing throws and
            // the exception is swallowed.
            SystemKVUtil.get().encode("key_has_show_buy_success_share_tips", true)
            dismiss()
        }
    }

    fun show(v:View){
        if (mWeakContextRef == null || mWeakContextRef!!.get() == null) {
            return
        }
        val activity: Activity? = mWeakContextRef?.get() as Activity?
        if (activity != null && activity.isFinishing) {
            return
        }
        try {
            // Measures the content at exactly screen width with unbounded height, so
            // measuredHeight is known before showing and the popup can be lifted above the anchor.
            mPopWindow?.contentView?.measure(
                View.MeasureSpec.makeMeasureSpec(
                    DisplayManagerUtil.getScreenWidth(),
                    View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val loc = IntArray(2)
            v.getLocationOnScreen(loc)
            // The popup's top goes at the anchor's top minus the popup height minus 5dp, so its
            // bottom sits 5dp above the anchor. Example: anchor top 800px, popup 200px tall, 5dp =
            // 15px gives y = 585.
            mPopWindow?.showAtLocation(
                v, Gravity.NO_GRAVITY, loc[0],
                loc[1] - (mPopWindow?.contentView?.measuredHeight
                    ?: 0) - DisplayManagerUtil.dip2px(5f)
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

/*
 * Wraps a focusable PopupWindow that closes on outside touch and holds three rows, and each row
 * reports its work type to the one listener set through setOnItemClickListener. Callers set the
 * listener and then call show with an anchor. A pick does not close the popup, so the caller must
 * call dismiss.
 */
package com.cytetro.cytetro.publish.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorkItemBean

/**
 * Pop-up under the "引用作品" row: picks the type of work to quote (WorkItemBean.WORK_TYPE_*).
 */
class QuoteWorkDialog(context: Context) {

    private val mPopWindow: PopupWindow
    /**
     * Null until setOnItemClickListener is called, so a tap before then does nothing.
     */
    private var mOnItemClickListener: ((type: Int) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_quote_work, null)
        mPopWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopWindow.isOutsideTouchable = true
        mPopWindow.isFocusable = true
        // The background is fully transparent. PopupWindow needs a background drawable to dismiss
        // on outside touches on older platform versions.
        mPopWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        view.findViewById<View>(R.id.tv_quote_normal).setOnClickListener {
            mOnItemClickListener?.invoke(WorkItemBean.WORK_TYPE_WORK)
        }
        view.findViewById<View>(R.id.tv_quote_group_buy).setOnClickListener {
            mOnItemClickListener?.invoke(WorkItemBean.WORK_TYPE_GROUP_BUY)
        }
        view.findViewById<View>(R.id.tv_quote_comic).setOnClickListener {
            mOnItemClickListener?.invoke(WorkItemBean.WORK_TYPE_COMIC)
        }
    }

    fun show(anchor: View) {
        mPopWindow.showAsDropDown(anchor)
    }

    fun setOnItemClickListener(listener: (type: Int) -> Unit) {
        mOnItemClickListener = listener
    }

    fun dismiss() {
        mPopWindow.dismiss()
    }
}

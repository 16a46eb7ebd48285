/*
 * Shows a full-width tip popup dropped below an anchor view, which closes when touched outside.
 * The constructor sets up the PopupWindow, then swaps in an inflated layout as its content. show
 * returns early when the weakly held context is gone or its activity is finishing. Both show and
 * dismiss swallow any exception.
 */
package com.cytetro.cytetro.home.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.cytetro.cytetro.R
import java.lang.ref.WeakReference

class IPAuthTipsDialog(context: Context, v: View) {
    var mWeakContextRef: WeakReference<Context>? = null
    var mPopWindow: PopupWindow? = null

    init {
        mWeakContextRef = WeakReference(context)
        mPopWindow = PopupWindow(v).apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val contentView =
            View.inflate(mWeakContextRef?.get(), R.layout.dialog_ip_auth_tips_dialog, null)
        // Replacing the content here drops the view given to the constructor, so the popup shows
        // only this layout.
        mPopWindow?.contentView = contentView
    }

    fun show(v: View?) {
        val context = mWeakContextRef?.get() ?: return
        val activity = context as Activity
        if (activity.isFinishing) {
            return
        }
        try {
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

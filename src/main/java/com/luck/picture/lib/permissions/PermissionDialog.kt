/*
 * Dialog fragment that shows a single title line in a full-width window pinned to the top of the
 * screen. Callers use show with an activity or a fragment. This stores the title and commits the
 * fragment to the matching manager. onCreateView and onViewCreated then put the title on the
 * inflated TextView, and onStart sizes and positions the window. Failures in showing or dismissing
 * are swallowed.
 */
package com.luck.picture.lib.permissions

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.luck.picture.lib.R

class PermissionDialog : DialogFragment() {

    var tvTitle: TextView? = null

    /**
     * Must be set before the view is created, since onViewCreated copies it once; changing it
     * later does not update the text.
     */
    var title: String = ""

    override fun onStart() {
        super.onStart()
        if (isAdded) {//存在添加到到容器中
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setCancelable(true)
            // Top gravity with MATCH_PARENT width and WRAP_CONTENT height lays the dialog out as a
            // banner across the top.
            dialog?.window?.setGravity(Gravity.TOP)
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View.inflate(context, R.layout.dialog_permission, null)
        tvTitle = view.findViewById(R.id.tv_title)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle?.text = title
    }

    override fun getTheme(): Int {
        return R.style.permission_dialog_style //通过重写getTheme 设置dialog样式
    }

    /**
     * Nothing is shown if the activity is finishing.
     */
    fun show(ac: FragmentActivity, title: String) {
        try {
            if (!ac.isFinishing) {
                val manager = ac.supportFragmentManager
                this.showInner(manager, title)
            }
        } catch (e: Exception) {
            //忽略异常
        }
    }

    /**
     * Uses the child fragment manager, so the dialog's lifetime follows the host fragment; nothing
     * is shown if the fragment is not added.
     */
    fun show(fg: Fragment, title: String) {
        try {
            if (fg.isAdded) {
                val manager = fg.childFragmentManager
                this.showInner(manager, title)
            }
        } catch (e: Exception) {
            //忽略异常
        }
    }


    override fun dismiss() {
        try {
            // Skips dismissal when the dialog was never created or is already hidden.
            if (dialog != null && dialog!!.isShowing)
                super.dismiss()
        } catch (e: Throwable) {
            //忽略异常
        }

    }

    private fun showInner(manger: FragmentManager, title: String) {
        this.title = title
        // The guard avoids adding the fragment twice and avoids committing on a destroyed manager
        // or after state was saved, where a commit would throw.
        if (!isAdded && manger.findFragmentByTag(tag) == null && !manger.isDestroyed && !manger.isStateSaved) {
            manger.beginTransaction().remove(this).commit()
            // Shows under an empty tag, so the findFragmentByTag check on later calls looks up
            // that tag.
            show(manger, "")
        }
    }

}

/*
 * Binds the bottom share dialog layout. It finds the horizontal RecyclerView and fills it through
 * a DslAdapter with one share icon item for each entry in sns. Each item is bound by
 * ShareImageItemBinder, which gets the whole list, the file and the dialog. Finally the dismiss
 * icon is wired to close the dialog.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.removeImageTab
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.io.File

class ShareDialogBinder( private val sns:List<ShareItemBean>,
                         private val context: Context,
                         private val file: File) : OnBindView<BottomDialog>(R.layout.dialog_bottom_share) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        removeImageTab(dialog)
        // The !! throws if the view is null or has no recycle_view child.
        val recyclerView:RecyclerView = v?.findViewById(R.id.recycle_view)!!
        val dslAdapter = DslAdapter()
        recyclerView.layoutManager = LinearLayoutManager(v?.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(DslItemDecoration())
        // Turned off so the horizontal list does not dispatch nested scroll events to its
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        dslAdapter.render {
            sns.forEach { value ->
                dslAdapter.dslItem(R.layout.item_share_icon_more_view) {
                    ShareImageItemBinder(sns,context,file, dialog).invoke(this)
                }

            }
        }

        recyclerView.adapter = dslAdapter
        v?.findViewById<ImageView>(R.id.share_dismiss)?.setOnClickListener { dialog?.dismiss()?:null }
    }

}

/*
 * Adds share icon items to the DslAdapter given at construction, one for each entry in sns. Each
 * item is bound by ShareImageItemBinder with the whole list, the file and the dialog. The adapter
 * passed to invoke is not read, so items always go to the stored dslAdapter.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import com.kongzue.dialogx.dialogs.BottomDialog
import java.io.File

class ShareDialogRenderer(
    private val sns:List<ShareItemBean>,
    private val dslAdapter: DslAdapter,
    private val context: Context,
    private val file: File,
    private val dialog: BottomDialog?
) : (DslAdapter) -> Unit {
    override fun invoke(p1: DslAdapter) {
        (0 until sns.size).forEach { value ->
                dslAdapter.dslItem(R.layout.item_share_icon_more_view) {
                    ShareImageItemBinder(sns, context, file, dialog).invoke(this)
                }
            }


    }
}

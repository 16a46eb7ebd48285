/*
 * Binds the loading layout by writing msg into dialog_content. The dialog argument is unused, and
 * a null view leaves nothing to fill.
 */
package com.cytetro.cytetro.util

import android.view.View
import android.widget.TextView
import com.cytetro.cytetro.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class LoadingDialogBind(private val msg: String) :
    OnBindView<CustomDialog>(R.layout.dialog_loading) {


    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.findViewById<TextView>(R.id.dialog_content)?.text = msg
    }
}

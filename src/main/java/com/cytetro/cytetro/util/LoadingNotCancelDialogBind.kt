/*
 * Binds the same loading layout as LoadingDialogBind and sets dialog_content to msg. Nothing in
 * this binder makes it behave differently.
 */
package com.cytetro.cytetro.util

import android.view.View
import android.widget.TextView
import com.cytetro.cytetro.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class LoadingNotCancelDialogBind(private val msg: String) :
    OnBindView<CustomDialog>(R.layout.dialog_loading) {


    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.findViewById<TextView>(R.id.dialog_content)?.text = msg

    }
}

/*
 * Binds the sale-calendar bottom dialog layout; binding only removes the dialog's image tab, and
 * the SaleCalendarBean passed in is kept as a public property.
 */
package com.cytetro.cytetro.dialog

import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.removeImageTab
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class SaleCalendarMoreDialogBindView(val saleCalendarBean: SaleCalendarBean):
        OnBindView<BottomDialog>(R.layout.dialog_bottom_sale_calendar) {

    override fun onBind(dialog: BottomDialog?, v: View?) {
        dialog.removeImageTab()
    }
}

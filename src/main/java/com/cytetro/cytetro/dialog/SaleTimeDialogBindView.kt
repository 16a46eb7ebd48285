/*
 * Sets up a bottom dialog's view: the close icon dismisses the dialog, the title is set, and a
 * wheel is filled with three fixed items. Picking an item on the wheel shows a toast with that
 * item's text. A confirm callback can be stored through setConfirmListener, and getTime formats a
 * date as text.
 */
package com.cytetro.cytetro.dialog

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.IntListBean
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SaleTimeDialogBindView : OnBindView<BottomDialog>(R.layout.dialog_bottom_sale_time_bv) {


    /**
     * Starts as a no-op lambda and is replaced by setConfirmListener.
     */
    var mListener : (IntListBean) -> Unit = { }

    override fun onBind(dialog: BottomDialog?, v: View?) {

        v?.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener {
            dialog?.dismiss()
        }

        v?.findViewById<TextView>(R.id.tv_dialog_title)?.text = "发售时间"

        Calendar.getInstance()

        val startDate = Calendar.getInstance()
        // Calendar months start at zero, so this sets 23 February 2014 (year 2014, month index 1,
        // day 23).
        startDate[2014, 1] = 23

        val endDate = Calendar.getInstance()
        // Month index 2 makes this 28 March 2027.
        endDate[2027, 2] = 28

        val wheelView = v!!.findViewById<WheelView>(R.id.wv_month)
        wheelView.isCyclic = false
        var mOptionsItems: MutableList<String> = arrayListOf()
        mOptionsItems.add("item0")
        mOptionsItems.add("item1")
        mOptionsItems.add("item2")

        wheelView.adapter = ArrayWheelAdapter(mOptionsItems)

        wheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The wheel passes a position in mOptionsItems, so index 1 shows "item1".
                Toast.makeText(v.context, "" + mOptionsItems[index], Toast.LENGTH_SHORT).show();}
        })

    }

    fun setConfirmListener(listener: (IntListBean) -> Unit) {
        this.mListener = listener
    }

    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        // HH means a 24-hour clock, so 3 pm is written as 15:00:00.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

}

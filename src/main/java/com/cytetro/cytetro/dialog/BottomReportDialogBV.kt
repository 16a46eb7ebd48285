/*
 * Binds a bottom report dialog where the user picks a report object and a reason from tag flow
 * layouts, then confirms. onBind chooses a mode by type: 2 fills both layouts, 3 hides the object
 * section and fills only the reason layout, and any other value binds nothing. setLabelView runs
 * once for each layout. Each call installs an adapter and a selection listener for its own list
 * and writes the chosen text into result1 or result2, and the done button's enabled state depends
 * on those two fields. setDoneListener must be called before the enabled done button is tapped.
 */
package com.cytetro.cytetro.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ReportObjBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.setQinquanText
import com.cytetro.cytetro.widget.PrimaryButton
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class BottomReportDialogBV (
    var title: String = "",
    var reportReasonListBean: ReportReasonListBean,
    var type: Int
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_report) {

    /**
     * Receives result1 and result2 on a done tap; because it is lateinit, reading it before
     * setDoneListener has run throws UninitializedPropertyAccessException.
     */
    lateinit var mDoneListener: (result1: String, result2: String) -> Unit

    /**
     * Selected text from the object layout (result1) and the reason layout (result2); an empty
     * string means nothing is chosen.
     */
    var result1 = ""
    var result2 = ""

    override fun onBind(dialog: BottomDialog?, v: View?) {
        when(type) {
            2 -> {
                reportReasonListBean.report_obj?.run {
                    setLabelView(dialog, v, this, R.id.id_flowlayout_result_1, type)
                }
                reportReasonListBean.report_reason?.run {
                    setLabelView(dialog, v, this, R.id.id_flowlayout_result_2, type)
                }
            }
            // Only the reason is asked for here, so result1 stays empty and is passed as empty to
            // the done listener.
            3 -> {
                v?.findViewById<TagFlowLayout>(R.id.id_flowlayout_result_1)?.visibility = View.GONE
                v?.findViewById<TextView>(R.id.tv_obj_title)?.visibility = View.GONE
                v?.findViewById<View>(R.id.include_line_2)?.visibility = View.GONE
                reportReasonListBean.report_reason?.run {
                    setLabelView(dialog, v, this, R.id.id_flowlayout_result_2, type)
                }
            }
        }
    }

    /**
     * Shared by both layouts: each call resets the done button to disabled and sets the close and
     * done handlers again. In mode 2 the second call's handlers replace the first's, and both read
     * the same fields.
     */
    fun setLabelView(dialog: BottomDialog?, v: View?, report_obj : List<ReportObjBean>, resoureId: Int, type: Int) {
        val btnDone = v?.findViewById<PrimaryButton>(R.id.btn_done)
        btnDone?.setBtnUnEnableStyle()
        val flowLayout = v?.findViewById<TagFlowLayout>(resoureId)
        // An empty title keeps whatever title text the layout already holds.
        if (title.isNotEmpty()) v?.findViewById<TextView>(R.id.tv_title_name)?.text = title
        v?.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener {
            dialog?.dismiss()
        }
        // getView inflates one item per entry showing its text; onSelected and unSelected swap the
        // text color and background to mark the pick.
        flowLayout?.adapter = object : TagAdapter<ReportObjBean?>(report_obj) {
            override fun getView(parent: FlowLayout?, position: Int, t: ReportObjBean?): View {
                val view = LayoutInflater.from(v?.context).inflate(R.layout.item_report_text, parent as ViewGroup, false)
                view.findViewById<TextView>(R.id.tv_report_text).text = t?.text
                return view
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                view?.findViewById<TextView>(R.id.tv_report_text)?.setTextColor(view.context.getColor(R.color.textPrimary))
                view?.findViewById<TextView>(R.id.tv_report_text)?.setBackgroundResource(R.drawable.bg_btn_label_selected)
            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                view?.findViewById<TextView>(R.id.tv_report_text)?.setTextColor(view.context.getColor(R.color.textSecondary))
                view?.findViewById<TextView>(R.id.tv_report_text)?.setBackgroundResource(R.drawable.bg_btn_second_gray_border)
            }
        }

        v?.findViewById<TextView>(R.id.tv_super_jyzy)?.run {
            setQinquanText(v.context, this)
        }

        // The listener receives the set of selected positions and reads only its first element.
        // For example, picking position 1 in layout 1 sets result1 to report_obj[1].text, and
        // clearing the pick sets result1 back to empty.
        flowLayout?.setOnSelectListener {
            when (resoureId) {
                R.id.id_flowlayout_result_1 -> {
                    if (it.iterator().hasNext()) {
                        val currentPosition = it.iterator().next()
                        result1 = "${report_obj[currentPosition as Int].text}"
                    } else {
                        result1 = ""
                    }
                }
                R.id.id_flowlayout_result_2 -> {
                    if (it.iterator().hasNext()) {
                        val currentPosition = it.iterator().next()
                        result2 = "${report_obj[currentPosition as Int].text}"
                    } else {
                        result2 = ""
                    }
                }
            }

            // Mode 2 needs both picks and mode 3 needs only the reason; for example, in mode 2
            // with result1 set and result2 empty, the button stays disabled.
            when(type) {
                2 -> {
                    if (result1.isNotEmpty() && result2.isNotEmpty()) {
                        btnDone?.setBtnEnableStyle()
                    } else {
                        btnDone?.setBtnUnEnableStyle()
                    }
                }
                3 -> {
                    if (result2.isNotEmpty()) {
                        btnDone?.setBtnEnableStyle()
                    } else {
                        btnDone?.setBtnUnEnableStyle()
                    }
                }
            }
        }

        // The done callback runs only while the button's isTheEnable flag is true, so a tap is
        // ignored until the required picks are made.
        btnDone?.setOnClickListener {
            if (btnDone.isTheEnable) {
                mDoneListener.invoke(result1, result2)
            }
        }

    }

    fun setDoneListener(listener: (String, String) -> Unit) {
        mDoneListener = listener
    }
}

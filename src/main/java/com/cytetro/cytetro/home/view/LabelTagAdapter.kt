/*
 * Supplies one inflated label view per LabelTagBean to a FlowLayout tag layout. Each view shows
 * the label name and an icon chosen by label_type.
 */
package com.cytetro.cytetro.home.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter

class LabelTagAdapter(tags: List<LabelTagBean>) : TagAdapter<LabelTagBean>(tags) {
    override fun getView(parent: FlowLayout?, position: Int, t: LabelTagBean?): View {

        // A fresh view is inflated on each call with attachToRoot false, so the caller is left to
        // add it to parent.
        val tv: View =
            LayoutInflater.from(parent?.context).inflate(R.layout.btn_label_item_flow, parent, false)
        (tv.findViewById<View>(R.id.tv_label) as TextView).text = t?.label_name

        // label_type 2 selects zpxq_ai; a null tag, a null type or any other value falls through
        // to fbpage_label_icon03.
        if (t?.label_type != null && t?.label_type == 2) {
            tv.findViewById<ImageView>(R.id.img_ip_label).setImageResource(R.drawable.zpxq_ai)
        } else {
            tv.findViewById<ImageView>(R.id.img_ip_label).setImageResource(R.drawable.fbpage_label_icon03)
        }
        return tv
    }
}

/*
 * Adapts the base dialog binding to free-form labels, with at most ten selections. onBind restyles
 * the shared dialog layout's icon, texts and search hint for labels and limits the search field to
 * 15 characters. Recommendation chips start plain. getLabelOnSelectedView and
 * getLabelUnSelectedView switch a tapped chip between selected and unselected styling, and a
 * selection adds the item to tagResult and ipAdapter.mData. No combine rules or removal on
 * overflow happen here; the only cap applied is the setMaxSelectCount call.
 */
package com.cytetro.cytetro.dialog

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.LimitTagFlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import com.kongzue.dialogx.dialogs.FullScreenDialog
import java.util.stream.Collectors

class LabelDialogBindView( mtagLabelResult: MutableList<LabelTagBean>) :
    IPLabelBaseDialogBindView<LabelTagBean>(mtagLabelResult){

    /**
     * The limit string in onBind hardcodes the same ten, so the two must change together.
     */
    override var maxCount = 10

    /**
     * These calls run after super.onBind, so they overwrite anything the base binding set on the
     * same views.
     */
    override fun onBind(dialog: FullScreenDialog?, v: View?) {
        super.onBind(dialog, v)

        v?.findViewById<ImageView>(R.id.img_ip)?.setImageResource(R.drawable.fbpage_label_icon01)
        v?.findViewById<TextView>(R.id.tv_find)?.setText("为你推荐以下相关标签～")
        v?.findViewById<TextView>(R.id.ip_no_result)?.setText("未查询到相关标签，可以创建为标签哦～")
        v?.findViewById<EditText>(R.id.edt_ip_name)?.setHint("搜索或创建新标签")
        v?.findViewById<LimitTagFlowLayout>(R.id.id_flowlayout)
            ?.setShowLimitString("最多选择10个标签~")

        v?.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.setMaxSelectCount(maxCount)

        val edt_content = v?.findViewById<EditText>(R.id.edt_ip_name)

        // Assigning a new array replaces any filters already on the field. LengthFilter truncates
        // typed or pasted input past 15 characters.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        edt_content?.filters = filters

    }

    override fun getSelectedTagLayoutView(v: View,  parent: FlowLayout, position: Int, t: LabelTagBean?, tagLabelResult: MutableList<LabelTagBean>): View {

        val textLabel = LayoutInflater.from(v.context)
            .inflate(R.layout.btn_label_item_flow, parent, false)
        val tv: TextView = textLabel.findViewById(R.id.tv_label)
        tv.text = t?.label_name

        // Selected chips use textPrimary, icon04 and the selected background, the same styling
        // getLabelOnSelectedView applies to a tapped chip.
        textLabel?.findViewById<TextView>(R.id.tv_label)?.setTextColor(v.context.getResources().getColor(R.color.textPrimary))
        val img: ImageView = textLabel.findViewById(R.id.img_ip_label)
        img.run { setImageResource(R.drawable.fbpage_label_icon04) }

        val ll_ip_label: RelativeLayout = textLabel.findViewById(R.id.rl_ip_label)

        ll_ip_label.run { setBackgroundResource(R.drawable.bg_btn_label_selected) }
        val img_close: ImageView = textLabel.findViewById(R.id.img_close)
        img_close.visibility = View.VISIBLE
        // Appends to mtagResult, not to tagLabelResult, only when not yet present. t must be
        // non-null or !! throws.
        if (tagLabelResult.isNotEmpty()) {
            v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.visibility = View.VISIBLE
            if (!mtagResult.contains(t)) mtagResult.add(t!!)
            val adapter = v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.adapter
            adapter?.notifyDataSetChanged()
        }
        // Unlike the tap path, closing removes t only from tagLabelResult and passes that list to
        // the listener without distinct().
        img_close.setOnClickListener {
            tagLabelResult.remove(t)
            v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.adapter?.notifyDataSetChanged()
            // indexOf returns -1 when t is not in recommendList.
            v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.setChildUnChecked(recommendList.indexOf(t))

            if (tagLabelResult.isEmpty()) {
                v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.visibility = View.GONE
            }

            mUPCloseListener.invoke(tagLabelResult)
        }
        textLabel.isClickable = false
        return textLabel
    }

    override fun getRecommendTagLayoutView(
        v: View,
        parent: FlowLayout,
        position: Int,
        t: LabelTagBean?,
        tagResult: MutableList<LabelTagBean>
    ): View {
        // Recommendation chips keep the layout's own icon and colours until getLabelOnSelectedView
        // restyles them.
        val textLabel = LayoutInflater.from(v.context)
            .inflate(R.layout.btn_label_item_flow, parent, false)
        val img_close: ImageView = textLabel.findViewById(R.id.img_close)
        img_close.visibility = View.GONE
        val tv: TextView = textLabel.findViewById(R.id.tv_label)
        tv.text = t?.label_name
        return textLabel
    }

    override fun getLabelOnSelectedView(
        v: View, view: View, position: Int, tagResult: MutableList<LabelTagBean>
    ) {
        v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.setMaxSelectCount(maxCount)
        v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.visibility = View.VISIBLE

        // view is the tapped chip. The null checks skip styling when the chip lacks these
        // children.
        val textLabel: ImageView? = view.findViewById(R.id.img_ip_label)
        if (textLabel != null) {
            textLabel.setImageResource(R.drawable.fbpage_label_icon04)
        }
        val ll_ip_label: RelativeLayout? = view.findViewById(R.id.rl_ip_label)
        if (ll_ip_label != null) {
            ll_ip_label.setBackgroundResource(R.drawable.bg_btn_label_selected)
        }
        view.findViewById<TextView>(R.id.tv_label)?.setTextColor(v.context.getResources().getColor(R.color.textPrimary))

        // On a duplicate tap both lists stay unchanged, but the adapter and the listener are still
        // notified.
        if (!tagResult.contains(recommendList[position])) {
            tagResult.add(recommendList[position])
            ipAdapter.mData.add(recommendList[position])
        }

        ipAdapter.notifyDataSetChanged()

        mUPCloseListener.invoke(tagResult.stream().distinct().collect(Collectors.toList()))

    }

    override fun getLabelUnSelectedView(
        v: View,
        view: View,
        position: Int,
        tagResult: MutableList<LabelTagBean>
    ) {
        // The base handling runs first. The lines after it restore icon03, the gray border and
        // textSecondary, which reverses the styling from getLabelOnSelectedView.
        super.getLabelUnSelectedView(v, view, position, tagResult)
        v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.setMaxSelectCount(maxCount)

        val textLabel: ImageView? = view.findViewById(R.id.img_ip_label)
        if (textLabel != null) {
            textLabel.setImageResource(R.drawable.fbpage_label_icon03)
        }
        val ll_ip_label: RelativeLayout? = view.findViewById(R.id.rl_ip_label)
        if (ll_ip_label != null) {
            ll_ip_label.setBackgroundResource(R.drawable.bg_btn_second_gray_border)
        }
        view.findViewById<TextView>(R.id.tv_label)?.setTextColor(v.context.getResources().getColor(R.color.textSecondary))
    }

    /**
     * Only delegates to the base class.
     */
    override fun initSearchTagList(s: List<LabelTagBean>, type: Int){
        super.initSearchTagList(s, type)
    }
}

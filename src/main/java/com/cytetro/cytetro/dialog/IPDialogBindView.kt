/*
 * Builds the chip views and handles chip taps for the IP-picking dialog on top of
 * IPLabelBaseDialogBindView, with at most five IPs selected. getRecommendTagLayoutView builds
 * plain chips for the recommendation flow layout. getSelectedTagLayoutView builds chips that carry
 * a close button. getLabelOnSelectedView adds the tapped recommendList entry to both tagResult and
 * ipAdapter.mData, then removes it from both again if the cap or a combine rule rejects it. The
 * tap path and the close path both end by passing a de-duplicated copy of tagResult to
 * mUPCloseListener.
 */
package com.cytetro.cytetro.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.LimitTagFlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import java.util.stream.Collectors

class IPDialogBindView(mtagResult: MutableList<IPTagBean>, is_sale: Int) :
    IPLabelBaseDialogBindView<IPTagBean>(mtagResult, is_sale){

    /**
     * Upper bound on selections. It is pushed to the flow layout each time a chip is built and
     * checked in getLabelOnSelectedView after the provisional add.
     */
    override var maxCount = 5

    override fun getSelectedTagLayoutView(
        v: View,
        parent: FlowLayout,
        position: Int,
        t: IPTagBean?,
        tagResult: MutableList<IPTagBean>
    ): View {

        val tag = v.findViewById<TagFlowLayout>(R.id.id_flowlayout)
        tag?.setMaxSelectCount(maxCount)

        val tagLimit = v.findViewById<LimitTagFlowLayout>(R.id.id_flowlayout)
        tagLimit?.setShowLimitString("最多选择$maxCount"+"个IP~")

        // The chip is returned unattached, and parent only supplies its layout params.
        val textLabel = LayoutInflater.from(v.context)
            .inflate(R.layout.btn_ip_label_flow, parent, false)
        val tv: TextView = textLabel.findViewById(R.id.tv_label)
        tv.text = t?.ip_name

        // auth_type 1 selects icon01, while any other value or a null t selects icon02.
        if (t != null && t.auth_type == 1){
            val img: ImageView = textLabel.findViewById(R.id.img_ip_label)
            img.run { setImageResource(R.drawable.fbpage_ip_icon01) }
        }else{
            val img: ImageView = textLabel.findViewById(R.id.img_ip_label)
            img.run { setImageResource(R.drawable.fbpage_ip_icon02) }
        }

        val ll_ip_label: RelativeLayout = textLabel.findViewById(R.id.rl_ip_label)
        ll_ip_label.run { setBackgroundResource(R.drawable.bg_btn_ip_selected) }
        val img_close: ImageView = textLabel.findViewById(R.id.img_close)
        img_close.visibility = View.VISIBLE
        // If results already exist, t is appended only when not yet present. t must be
        // non-null here or !! throws.
        if (tagResult.isNotEmpty()) {
            v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.visibility = View.VISIBLE
            if (!tagResult.contains(t)) tagResult.add(t!!)
            val adapter = v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.adapter
            adapter?.notifyDataSetChanged()
        }
        // Closing removes t from tagResult, unchecks its recommendation chip by its index in
        // recommendList (-1 when t is not there) and hides the result list once it is empty.
        img_close.setOnClickListener {
            tagResult.remove(t)
            v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.adapter?.notifyItemRemoved(position)
            v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.setChildUnChecked(recommendList.indexOf(t))

            v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.adapter?.notifyDataChanged()

            if (tagResult.isEmpty()) {
                v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.visibility = View.GONE
            }
            // distinct() drops repeats by equals, so [A, B, A] is reported as [A, B].
            mUPCloseListener.invoke(tagResult.stream().distinct().collect(Collectors.toList()))
        }
        textLabel.isClickable = false
        return textLabel
    }

    override fun getRecommendTagLayoutView(
        v: View,
        parent: FlowLayout,
        position: Int,
        t: IPTagBean?,
        tagResult: MutableList<IPTagBean>
    ): View {
        val tag = v.findViewById<TagFlowLayout>(R.id.id_flowlayout)
        tag?.setMaxSelectCount(maxCount)

        val tagLimit = v.findViewById<LimitTagFlowLayout>(R.id.id_flowlayout)
        tagLimit?.setShowLimitString("最多选择$maxCount"+"个IP~")

        val textLabel = LayoutInflater.from(v.context)
            .inflate(R.layout.btn_ip_label_flow, parent, false)
        val img_close: ImageView = textLabel.findViewById(R.id.img_close)
        img_close.visibility = View.GONE
        val tv: TextView = textLabel.findViewById(R.id.tv_label)
        tv.text = t?.ip_name
        // Same icon rule as the selected chip, so a chip looks the same in both layouts.
        if (t != null && t.auth_type == 1){
            val img: ImageView = textLabel.findViewById(R.id.img_ip_label)
            img.run { setImageResource(R.drawable.fbpage_ip_icon01) }
        }else{
            val img: ImageView = textLabel.findViewById(R.id.img_ip_label)
            img.run { setImageResource(R.drawable.fbpage_ip_icon02) }
        }
        return textLabel
    }

    override fun getLabelOnSelectedView(
        v: View, view: View, position: Int, tagResult: MutableList<IPTagBean>
    ) {
        LogUtils.e("getLabelOnSelectedView","getLabelOnSelectedView"+position)
        v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.setMaxSelectCount(maxCount)
        v.findViewById<RecyclerView>(R.id.id_flowlayout_result)?.visibility = View.VISIBLE
        // A repeat tap on an already selected IP skips every change and goes straight to the
        // listener.
        if (!tagResult.contains(recommendList[position])) {
            tagResult.add(recommendList[position])
            ipAdapter.mData.add(recommendList[position])
            // Example: with maxCount 5 and five IPs already chosen, the sixth add gives size 6, so
            // the item is taken out of both lists again and a toast names the limit.
            if (tagResult.size > this.maxCount) {
                tagResult.remove(recommendList[position])
                ipAdapter.mData.remove(recommendList[position])
                ToastUtils.showToast(v.context, "最多选择${this.maxCount}个IP~")
                // Unchecks this position once the layout has recorded the tap.
                v.findViewById<LimitTagFlowLayout>(R.id.id_flowlayout)?.let { fl -> fl.post { fl.setChildUnchecked(position) } }
            }else{
                // Combine rules apply only once more than one IP is chosen, so a single pick is
                // always kept.
                if(tagResult.size>1){
                    // Drop the new selection as soon as one selected IP disallows combining
                    for (item in tagResult) {
                        // The loop also visits the new pick. For example, with [A(can_combine 1),
                        // B(can_combine 2)] after tapping B, A passes and B is removed. The break
                        // right after each remove ends the iteration, so the list is not changed
                        // under a running iterator.
                        if (item.can_combine == 2) {
                            LogUtils.e("aaaa移除啊","aaaa移除啊")
                            ToastUtils.showToast(v.context,"IP "+item.ip_name+" 不允许组合创作~")
                            v.findViewById<LimitTagFlowLayout>(R.id.id_flowlayout)?.let { fl -> fl.post { fl.setChildUnchecked(position) } }
                            tagResult.remove(recommendList[position])
                            ipAdapter.mData.remove(recommendList[position])
                            break
                        }
                        // can_combine 4 rejects the pick only when is_sale is 0 or 2.
                        if (is_sale?.toInt() == 0 || is_sale == 2) {
                            if (item.can_combine == 4) {
                                ToastUtils.showToast(v.context,"IP "+item.ip_name+" 只支持售卖的组合创作~")
                                v.findViewById<LimitTagFlowLayout>(R.id.id_flowlayout)?.let { fl -> fl.post { fl.setChildUnchecked(position) } }
                                tagResult.remove(recommendList[position])
                                ipAdapter.mData.remove(recommendList[position])
                                break
                            }
                        }

                        LogUtils.e("ipAdapter.addItemData",recommendList[position].ip_name)
                        ipAdapter.notifyDataSetChanged()
                    }

                }
                ipAdapter.notifyDataSetChanged()
            }
        }
        // Runs on every tap, including rejected ones, with the list as it stands after any
        // removal.
        mUPCloseListener.invoke(tagResult.stream().distinct().collect(Collectors.toList()))
    }

    /**
     * Only delegates to the base class.
     */
    override fun initSearchTagList(s: List<IPTagBean>, type: Int){
        super.initSearchTagList(s, type)
    }
}

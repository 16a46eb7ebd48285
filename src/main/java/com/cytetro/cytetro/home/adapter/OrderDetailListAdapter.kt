/*
 * Lays out the key-value rows of an order detail from `WorkShowBean` entries. `getItemType` makes
 * a divider row when `show_name` is "hr", a price row when `show_style` is "price", and a normal
 * row otherwise. Price and normal rows share `item_order_detail_list`, and `convert` switches
 * which of its two value views is visible. The price row's value is also passed through
 * `setPriceView`.
 */
package com.cytetro.cytetro.home.adapter

import android.view.View
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.WorkShowBean
import com.cytetro.cytetro.setPriceView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderDetailListAdapter :
    BaseDelegateMultiAdapter<WorkShowBean, BaseViewHolder>() {
    companion object {
        const val TYPE_PRICE = 0
        const val TYPE_NORMAL = 1
        const val TYPE_LINE = 2
        const val TYPE_DELETE = 5
    }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<WorkShowBean>() {
            override fun getItemType(data: List<WorkShowBean>, position: Int): Int {
                val workShowBean = data[position]
                return when {

                    // "hr" is tested first, so a divider entry stays a divider even if its
                    // `show_style` is "price".
                    workShowBean.show_name == "hr" -> TYPE_LINE
                    workShowBean.show_style != null && workShowBean.show_style == "price" -> TYPE_PRICE
                    else -> TYPE_NORMAL

                }
            }
        })
        // `TYPE_DELETE` gets no layout, and `getItemType` never returns it.
        getMultiTypeDelegate()
            ?.addItemType(TYPE_LINE, R.layout.line_gray_16_with_top_bottom)
            ?.addItemType(TYPE_PRICE, R.layout.item_order_detail_list)
            ?.addItemType(TYPE_NORMAL, R.layout.item_order_detail_list)
    }


    override fun convert(holder: BaseViewHolder, item: WorkShowBean) {
        // `TYPE_LINE` has no branch, so divider rows show their layout unchanged.
        when (holder.itemViewType) {
            TYPE_PRICE -> {
                // All three views get an explicit visibility, so the result does not depend on the
                // layout's defaults.
                holder.getView<TextView>(R.id.tv_item_title).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_order_no_price).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_order_no).visibility = View.GONE
                holder.setText(R.id.tv_item_title, item.show_name)
                holder.setText(R.id.tv_order_no_price, item.show_val)
                // The value is set as plain text first, then passed to `setPriceView` with 16 for
                // both sizes.
                setPriceView(
                    context,
                    holder.getView<TextView>(R.id.tv_order_no_price),
                    item.show_val,
                    16,
                    16
                )
            }
            TYPE_NORMAL -> {
                holder.getView<TextView>(R.id.tv_item_title).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_order_no).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_order_no_price).visibility = View.GONE
                holder.setText(R.id.tv_item_title, item.show_name)
                holder.setText(R.id.tv_order_no, item.show_val)
            }

        }
    }
}

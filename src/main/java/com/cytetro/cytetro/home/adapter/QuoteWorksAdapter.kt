/*
 * Binds WorkItemBean rows for choosing works to quote, marking each work found in selectWorks with
 * a mask and its 1-based order number. convert fills in the price, title, author text, like count,
 * multi-picture icon and tag image. setImage sizes a square thumbnail from a cached width and
 * draws the selection state. selectWorks is read on every bind, so changes in that list appear
 * once the rows are rebound. Setting isMaxSelect dims every unselected row to half opacity.
 */
package com.cytetro.cytetro.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.NumberUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QuoteWorksAdapter(private val selectWorks: List<WorkItemBean>) :
    BaseLoadMoreListAdapter<WorkItemBean>(
        R.layout.item_quote_work,
    ) {
    var imageWidth = 0
    var padding = 0
    var imageHeight = 0.0
    var screenWidth: Int = 0
    var isMaxSelect = false
    private var selectMax = 4
    private var list: List<WorkItemBean> = ArrayList()

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    override fun convert(holder: BaseViewHolder, item: WorkItemBean) {
        /** 为图片指定长宽  */
        setImage(holder, item)

        // 只有是售卖中，或者 work_type 为 1 的才展示价格
        if (item.is_sale == 1 || item.work_type == 1) {
            holder.setText(R.id.tv_price, item.price_show.toString())
            setPriceView(
                context, holder.getView(R.id.tv_price), item.price_show.toString(), 12, 16
            )
            holder.setViewVisibility(R.id.tv_price, View.VISIBLE)
        } else {
            holder.setViewVisibility(R.id.tv_price, View.GONE)
        }
        /** 设置标题  */
        holder.setText(R.id.tv_des, item.work_title.toString())

        /** 设置左下角 */
        val leftBottom = item.left_bottom
        // left_bottom wins when present. Null or empty falls back to the author's nickname, or to
        // "" when there is no author.
        if (leftBottom == null || leftBottom.isEmpty()) {
            val user = item.author
            holder.setText(
                R.id.tv_author, user?.nickname?.toString() ?: ""
            )
        } else {
            holder.setText(R.id.tv_author, leftBottom)
        }

        /** 设置喜欢 */
        holder.setText(R.id.tv_like_num, NumberUtils.transToString(item.likes_num))

        /** 设置多图 */
        holder.setViewVisibility(R.id.img_mul, if (item.is_multi_pic == 1) View.VISIBLE else View.GONE)
        /** 设置ip标识 */
        val tag = item.tag
        // The tag view is hidden for empty tags, so a recycled row does not keep the previous
        // work's tag image.
        if (tag == null || tag.isEmpty()) {
            holder.setViewVisibility(R.id.img_work_tag, View.GONE)
        } else {
            holder.setViewVisibility(R.id.img_work_tag, View.VISIBLE)
            ImageLoadUtils.loadImage(
                context, item.tag, holder.getView(R.id.img_work_tag)
            )
        }

    }

    private fun setImage(holder: BaseViewHolder, data: WorkItemBean) {
        if (screenWidth == 0) {
            val wid: Int? = DisplayManagerUtil.getScreenWidth(context)
            if (wid != null) {
                screenWidth = wid
            }
        }
        if (padding == 0) {
            padding = DisplayManagerUtil.dip2px(context, 42f)
        }
        if (imageWidth == 0) {
            // Example: a 1080 px screen at density 3 gives padding 126 px, so imageWidth = (1080 -
            // 126) / 2 = 477. The height then equals the width, making the thumbnail square.
            imageWidth = (screenWidth - padding) / 2
        }
        imageHeight = imageWidth.toDouble()
        val imageView = holder.getView<ImageView>(R.id.img_on_sale)
        val imgQuoteMask = holder.getView<ImageView>(R.id.img_quote_mask)
        val cbx = holder.getView<TextView>(R.id.cbx_quote)
        if (imageWidth != 0) {
            val mLayoutParams = imageView.layoutParams
            mLayoutParams.height = imageHeight.toInt()
            mLayoutParams.width = imageWidth
            imageView.layoutParams = mLayoutParams
            // The mask gets the same layoutParams object, so it covers exactly the thumbnail's
            // area.
            imgQuoteMask.layoutParams = mLayoutParams
        }
            ImageLoadUtils.loadImage12Corners(
                context,
                data.pic_thumb,
                holder.getView(R.id.img_on_sale)
            )

        // Cleared first so that an unselected recycled row never keeps a number from a selected
        // one.
        cbx.text = ""

        // A selected work shows its position plus one; for example, the second entry in
        // selectWorks shows "2". Alpha is reset to 1 because recycled rows may have been dimmed.
        if (getSelectIndex(data) != -1) {
            imgQuoteMask.visibility = View.VISIBLE
            cbx.setBackgroundResource(R.drawable.bg_quote_work_select)
            cbx.text = "" + (getSelectIndex(data) + 1)
            holder.itemView.alpha=1f
        } else {
            // Once the maximum is reached, unselected rows are drawn at half opacity; otherwise
            // they stay fully opaque.
            if (isMaxSelect) {

                imgQuoteMask.visibility = View.GONE
                cbx.setBackgroundResource(R.drawable.fbpage_gallery_choose_icon05)
                holder.itemView.alpha=0.5f
            } else {
                imgQuoteMask.visibility = View.GONE
                cbx.setBackgroundResource(R.drawable.fbpage_gallery_choose_icon05)
                holder.itemView.alpha=1f
            }

        }
    }

    //返回索引，显示时需要+1
    private fun getSelectIndex(item: WorkItemBean): Int {
        // Linear scan comparing work_id case-sensitively. The first match wins if a work appears
        // twice, and -1 means the work is not selected.
        for (i in selectWorks.indices) {
            val currentWork = selectWorks[i]
            if (currentWork.work_id.equals(item.work_id, ignoreCase = false)) {
                return i
            }
        }

        //没有添加
        return -1
    }

    /**
     * Passes null to setList, leaving the adapter with no rows.
     */
    fun clearData() = setList(null)
}

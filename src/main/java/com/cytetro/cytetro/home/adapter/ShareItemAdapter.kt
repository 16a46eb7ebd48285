/*
 * Sets each item_share_icon row's image from the drawable resource id in ShareItemBean.img; unlike
 * ShareAdapter, it shows no label and ignores url.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.ShareItemBean
import java.util.ArrayList

class ShareItemAdapter(val context: Context, dataList: ArrayList<ShareItemBean>) :
    CommonAdapter<ShareItemBean>(context, dataList, R.layout.item_share_icon) {
    override fun bindData(holder: ViewHolder, data: ShareItemBean, position: Int) {
        holder.getView<ImageView>(R.id.img_share_icon).setImageResource(data.img)
    }
}

/*
 * Binds IP search results, showing a cover with 4f rounded corners, the IP name and its intro.
 */
package com.cytetro.cytetro.home.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 搜索IP adapter
 */
class IPSearchAdapter : BaseListAdapter<IPInfoBean>(R.layout.item_ip_search) {

    override fun convert(holder: BaseViewHolder, item: IPInfoBean) {
        ImageLoadUtils.loadImageCorners(
            context,
            item.pic_thumb,
            holder.getView<ImageView>(R.id.iv_cover),
            4f
        )
        holder.setText(R.id.tv_ip_name, item.ip_name)
        // The verify badge that follows is hidden for any auth_type other than 1, including 0.
        holder.setText(R.id.tv_description, item.intro)
        //是否官方认证IP
        holder.setGone(R.id.iv_verify, !(item.auth_type == 1))
    }
}

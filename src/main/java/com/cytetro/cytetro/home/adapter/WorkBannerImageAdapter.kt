/*
 * Supplies the pages of an image banner: each page inflates item_work_banner and loads its
 * PicThumbBean's pic_url. The holder looks up its views once, when it is created, and binding
 * changes only the cover image.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.PicThumbBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.youth.banner.adapter.BannerAdapter

class WorkBannerImageAdapter(var context: Context, mDatas: List<PicThumbBean>) :
    BannerAdapter<PicThumbBean, WorkBannerImageAdapter.BannerViewHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_work_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder, data: PicThumbBean, position: Int, size: Int) {
        // If the layout has no banner_cover view, findViewById gives null and the image load is
        // skipped.
        holder.coverView?.let {
            ImageLoadUtils.loadImage(context, data.pic_url, it)
        }
    }

    inner class BannerViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var coverView: ImageView? = view.findViewById(R.id.banner_cover)
        var coverParent: FrameLayout? = view.findViewById(R.id.cover_parent)
    }

}

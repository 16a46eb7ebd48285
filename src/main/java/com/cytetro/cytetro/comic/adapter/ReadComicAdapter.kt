/*
 * Drives a comic reader list with two row kinds: full-width comic pages and a closing card with
 * the IP's info and subscription state. Each item's type field picks its layout through the
 * delegate registered in init. Image rows are sized from the screen width and page ratio before
 * Glide loads the picture. Placeholder and error views are toggled as the load progresses, and
 * recycled image rows have their request cleared. The up-fetch and load-more modules let the list
 * grow at both ends.
 */
package com.cytetro.cytetro.comic.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.comic.bean.ComicImageBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.SelfGlideUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ReadComicAdapter : BaseDelegateMultiAdapter<ComicImageBean, BaseViewHolder>(), UpFetchModule,
    LoadMoreModule {

    companion object {
        //漫画图片
        const val TYPE_IMAGE = 0

        //结尾展示
        const val TYPE_BOTTOM = 1
    }

    //当前ip是否订阅
    var isIpFollow: Int = 2

    /**
     * Computed once, on first use while binding, and reused for every image row. When it is null,
     * rows fall back to wrap-content height.
     */
    private val screenWidth: Int? by lazy { DisplayManagerUtil.getScreenWidth(context) }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<ComicImageBean>() {
            override fun getItemType(data: List<ComicImageBean>, position: Int): Int {
                // The row type is whatever each bean's type field holds. It must equal TYPE_IMAGE
                // or TYPE_BOTTOM to match a registered layout.
                return data[position].type
            }
        })
        getMultiTypeDelegate()?.addItemType(TYPE_IMAGE, R.layout.item_read_comic_image)?.addItemType(
            TYPE_BOTTOM, R.layout.item_read_comic_bottom
        )
    }

    override fun convert(holder: BaseViewHolder, item: ComicImageBean) {
        when (holder.itemViewType) {
            TYPE_IMAGE -> {
                val layoutComic = holder.getView<FrameLayout>(R.id.layout_comic)
                val layoutParams = layoutComic.layoutParams
                // pic_scale works as width over height. With a 1080 px screen and pic_scale 0.75,
                // the frame is 1440 px tall, truncated by toInt. This reserves the frame's space
                // before the image arrives.
                layoutParams.height = if (screenWidth != null) (screenWidth!! / item.pic_scale).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
                layoutComic.layoutParams = layoutParams
                //漫画图片
                loadComicImage(item, holder)
            }
            TYPE_BOTTOM -> {
                //IP信息
                holder.setText(R.id.txt_ip_name, item.ip_info?.ip_name)
                holder.setText(R.id.txt_ip_intro, item.ip_info?.intro)
                ImageLoadUtils.loadImageCorners(context, item.ip_info?.pic_thumb, holder.getView(R.id.iv_ip_cover), 4f)


                //订阅
                if (isIpFollow==1){
                    // isIpFollow is read at bind time. A value of 1 gives the subscribed look, and
                    // any other value, including the default 2, gives the subscribe prompt.
                    // Changing it affects only rows bound afterwards.
                    holder.setImageResource(R.id.iv_subscribe,R.drawable.m_card_icon_02)
                    holder.setTextColor(R.id.tv_subscribe,context.getColor(R.color.textWeak))
                    holder.setText(R.id.tv_subscribe, "已订阅")


                }else {
                    holder.setImageResource(R.id.iv_subscribe,R.drawable.m_card_icon_01)
                    holder.setTextColor(R.id.tv_subscribe,context.getColor(R.color.textNormal))
                    holder.setText(R.id.tv_subscribe, "订阅")
                }

            }
        }
    }

    private fun loadComicImage(item: ComicImageBean, holder: BaseViewHolder) {
        val imgComic = holder.getView<ImageView>(R.id.image_comic)
        val ivPlaceholder = holder.getView<ImageView>(R.id.iv_placeholder)
        val layoutError = holder.getView<ViewGroup>(R.id.layout_comic_error)

        // Each callback calls super first, so the target still sets its drawable, and then adjusts
        // the overlays. On start the placeholder shows, on failure the error layout replaces it,
        // and on success both are hidden. Images cross-fade in over 100 ms and are disk-cached as
        // both source and transformed data.
        Glide.with(context)
            .load(SelfGlideUrl(item.pic_url))
            .transition(DrawableTransitionOptions.withCrossFade(100))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : DrawableImageViewTarget(imgComic) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    layoutError.visibility = View.GONE
                    ivPlaceholder.visibility = View.VISIBLE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    layoutError.visibility = View.VISIBLE
                    ivPlaceholder.visibility = View.GONE
                }

                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    layoutError.visibility = View.GONE
                    ivPlaceholder.visibility = View.GONE
                }
            })
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Only image rows carry a Glide request. Clearing it cancels any pending load, so a late
        // result is not shown in a view now bound to another item.
        if (holder.itemViewType == TYPE_IMAGE) {
            val imageComic = holder.getView<ImageView>(R.id.image_comic)
            imageComic?.let {
                Glide.with(it.context).clear(it)
            }
        }
    }
}

/*
 * Builds a comic share poster and hands it to the share channels inherited from
 * `WorkShareActivity`. The cover comes from the static `comicBitmap`, which must be set before
 * this activity starts. The title and channel data come from intent extras. A QR code for the
 * share link is generated on a background thread and shown on the main thread. `getShareBitmap`
 * renders the finished poster layout into a bitmap for sharing.
 */
package com.cytetro.cytetro.comic.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.view.WorkShareActivity
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ShareUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComicShareActivity : WorkShareActivity() {

    override fun initData() {
        shareListInfoBean =
            intent.getParcelableExtra<ShareListInfoBean>("key_share_channel")
        val title = intent.getStringExtra("key_work_title")
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.share_view_comic).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.parent_layout).setBackgroundColor(getColor(R.color.textPrimary))
        findViewById<TextView>(R.id.tv_comic_title).text = title
        comicBitmap?.let { bitmap ->
            val ratio = bitmap.width.toFloat() / bitmap.height
            val layoutParams = findViewById<ImageView>(R.id.iv_comic_cover).layoutParams
            layoutParams.width = DisplayManagerUtil.getScreenWidth() - DisplayManagerUtil.dip2px(this, 50f)
            layoutParams.height = (layoutParams.width / ratio).toInt()
            findViewById<ImageView>(R.id.iv_comic_cover).layoutParams = layoutParams
            ImageLoadUtils.loadImageCorners(this@ComicShareActivity, comicBitmap, findViewById<ImageView>(R.id.iv_comic_cover), 1f)
        }
        shareListInfoBean?.let { bean ->
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmapQR = ShareUtils.saveQrcodeView(this@ComicShareActivity, bean.share_info.jump_url)
                withContext(Dispatchers.Main) {
                    ImageLoadUtils.loadImageCorners(
                        this@ComicShareActivity,
                        bitmapQR,
                        findViewById<ImageView>(R.id.iv_comic_qr),
                        4f
                    )
                }
            }
            // Share channels are set up at once, without waiting for the QR code to finish.
            initShareChannel(bean)
        }
    }

    override fun getShareBitmap(): Bitmap {
        // The bitmap takes the layout's current size, so the layout must already be measured; a
        // zero width or height makes `createBitmap` throw.
        val bitmap = Bitmap.createBitmap(
            findViewById<LinearLayout>(R.id.share_view_comic).width,
            findViewById<LinearLayout>(R.id.share_view_comic).height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        findViewById<LinearLayout>(R.id.share_view_comic).draw(canvas)
        return bitmap
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static bitmap outlives this instance, so it is recycled and cleared here unless the screen is being recreated.
        if (!isChangingConfigurations) {
            comicBitmap?.recycle()
            comicBitmap = null
        }
    }

    companion object {
        /**
         * This field is static, so it is shared by every instance and survives recreation;
         * `onDestroy` recycles it only when the activity is finishing for good.
         */
        var comicBitmap: Bitmap? = null
    }
}

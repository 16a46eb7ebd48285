/*
 * Builds a share screen for a group-buy work from intent extras: a card with avatar, cover, title,
 * author, price and group-buy state, a QR code generated off the main thread, and a horizontal row
 * of share channels. initData reads `groupBuyInfo` and `shareListInfoBean` first, because
 * `initGroupBuyState` and `initShareChannel` read them afterwards. Tapping a channel snapshots the
 * card into a bitmap on the main thread and saves it as a JPEG. The saved file then goes either to
 * the gallery (the "下载" entry) or to `DialogUtil.shareImageClick` with the tapped item.
 */
package com.cytetro.cytetro.home.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.ShareAdapter
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.PicThumbBean
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ShareUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.Utils
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.hoverdecoration.LinearItemDecoration
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open so subclasses can override `getShareBitmap` and change what is captured for sharing.
 */
open class WorkShareActivity: BaseActivity() {
    private var groupBuyInfo: GroupBuyInfo? = null
    /**
     * Stays null when the intent has no channel extra; in that case neither the QR code nor the
     * channel list is built.
     */
    var shareListInfoBean: ShareListInfoBean? = null
    /**
     * Intent extra keys: group info, channel list and cover are read as Parcelables, title and
     * user name as strings.
     */
    companion object {
        const val KEY_GROUP_INFO = "key_group_info"
        const val KEY_SHARE_CHANNEL = "key_share_channel"
        const val KEY_WORK_TITLE = "key_work_title"
        const val KEY_WORK_USER_NAME = "key_work_user_name"
        const val KEY_WORK_COVER_BEAN = "key_work_cover_bean"
    }

    override fun layoutId(): Int {
        return R.layout.activity_work_share
    }

    override fun initData() {
        // A missing extra yields null, and later reads use safe calls or `?: 0` / `?: ""`
        // defaults.
        groupBuyInfo = intent.getParcelableExtra(KEY_GROUP_INFO)
        shareListInfoBean = intent.getParcelableExtra(KEY_SHARE_CHANNEL)
        val shareWorkTitle = intent.getStringExtra(KEY_WORK_TITLE)
        val shareWorkUserName = intent.getStringExtra(KEY_WORK_USER_NAME)
        val shareWorkCover = intent.getParcelableExtra<PicThumbBean>(KEY_WORK_COVER_BEAN)

        findViewById<FrameLayout>(R.id.share_view_group).visibility = View.VISIBLE
        val headPhoto = MMKVUtil.getHeadPhoto()
        ImageLoadUtils.loadHeadImage(
            this,
            headPhoto,
            findViewById(R.id.iv_avatar_user)
        )

        // Must run after `groupBuyInfo` is assigned above, since it reads that field.
        initGroupBuyState()

        shareWorkCover?.apply {
            // Width is the screen width minus 51dp on each side, and height keeps the cover's
            // `pic_scale` as width/height. Example: a 1080px screen at density 3 gives 1080 - 306
            // = 774px; with pic_scale 0.75 the height is 1032px.
            val width = DisplayManagerUtil.getScreenWidth() - DisplayManagerUtil.dip2px(51f * 2)
            val cardLayoutParams = findViewById<ImageView>(R.id.share_cover).layoutParams
            cardLayoutParams.width = width
            cardLayoutParams.height = (width / pic_scale).toInt()
            // Reassigning the modified params makes the view lay out again at the new size.
            findViewById<ImageView>(R.id.share_cover).layoutParams = cardLayoutParams
            ImageLoadUtils.loadImageCorners(
                this@WorkShareActivity,
                pic_url,
                findViewById(R.id.share_cover),
                4f
            )
        }
        findViewById<TextView>(R.id.tv_share_work_title).text = shareWorkTitle
        findViewById<TextView>(R.id.tv_share_user_name).text = "作者：$shareWorkUserName"
        // A missing group-buy price is passed on as an empty string.
        setPriceView(this, findViewById<PriceTextView>(R.id.tv_group_buy_price),groupBuyInfo?.price_show ?: "",12,24)

        shareListInfoBean?.let {
            // The QR bitmap is built on the IO dispatcher and handed to the ImageView on Main,
            // because views may only be touched there. The lifecycleScope cancels the work if the
            // activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmap = ShareUtils.saveQrcodeView(this@WorkShareActivity, it.share_info.jump_url)
                withContext(Dispatchers.Main) {
                    ImageLoadUtils.loadImageCorners(
                        this@WorkShareActivity,
                        bitmap,
                        findViewById(R.id.iv_share_qrcode),
                        4f
                    )
                }
            }
            // Runs right away, without waiting for the QR code.
            initShareChannel(it)
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

    }

    private fun initGroupBuyState() {
        findViewById<TextView>(R.id.tv_group_buy_count).text =
            "${groupBuyInfo?.gb_num}人团"

        findViewById<TextView>(R.id.tv_group_buy_deposit).visibility = View.GONE

        // The default text, which the in-progress branch may replace below.
        findViewById<TextView>(R.id.tv_share_total_user).text = "共拼到${groupBuyInfo?.gb_num_success ?: 0}人"
        // Statuses with no branch leave the state icon, state text and QR caption as the layout
        // defines them.
        when (groupBuyInfo?.gb_status) {
            //拼团中
            1 -> {
                findViewById<TextView>(R.id.tv_group_buy_state).text = "拼团中"
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_ing)
                // Remaining slots are the group size minus the joined count: gb_num 5 and
                // gb_num_success 3 give "还差2人".
                val limitUserCount = (groupBuyInfo?.gb_num ?: 0) - (groupBuyInfo?.gb_num_success ?: 0)
                findViewById<TextView>(R.id.tv_share_limit_user).text = "还差${limitUserCount}人，成团发货"
                // When `user_gb_status` is 2, the total-user line set above is overwritten with
                // this user's rank.
                if (groupBuyInfo?.user_gb_status == 2) {
                    findViewById<TextView>(R.id.tv_share_total_user).text = "我是第${groupBuyInfo?.user_rank}个参与者"
                }
                findViewById<TextView>(R.id.tv_qrcode_content).text = "立即参与拼团"
            }
            //拼团成功
            2,3 -> {
                // The empty-avatar placeholder is hidden only in the finished states.
                findViewById<ImageView>(R.id.iv_avatar_empty).visibility = View.GONE
                findViewById<TextView>(R.id.tv_group_buy_state).text = "拼团成功"
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_success)
                findViewById<TextView>(R.id.tv_share_limit_user).text = "拼团成功！"
                findViewById<TextView>(R.id.tv_qrcode_content).text = "探索更多好物"
            }
            //拼团失败
            99 -> {
                findViewById<ImageView>(R.id.iv_avatar_empty).visibility = View.GONE
                findViewById<TextView>(R.id.tv_group_buy_state).text = "已流团"
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_failed)
                findViewById<TextView>(R.id.tv_share_limit_user).text = "好可惜，拼团失败了"
                findViewById<TextView>(R.id.tv_qrcode_content).text = "探索更多好物"
            }
        }
    }

    /**
     * Puts a fixed "下载" entry first; its fourth argument, "下载", is the id that the click handler
     * compares. The server channels follow in their given order.
     */
    fun initShareChannel(bean: ShareListInfoBean) {
        val shareChannel = arrayListOf<ShareItemBean>()
        shareChannel.add(
            ShareItemBean(
                R.drawable.pop_more_icon07,
                "下载",
                "",
                "下载"
            )
        )
        bean.channel_list.forEach {
            if (it.platform == "copylink" || it.platform == "gen_poster" || it.platform == "chat_author"){
                // Skips only this channel, like `continue`, so copy-link, poster and chat-author
                // never show here.
                return@forEach
            }
            shareChannel.add(
                ShareItemBean(
                    0, it.name, it.icon, it.platform
                )
            )
        }

        findViewById<RecyclerView>(R.id.rv_share).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val shareAdapter = ShareAdapter(false)
        findViewById<RecyclerView>(R.id.rv_share).adapter = shareAdapter
        // The decoration is given the item count at this moment, and each call adds one more
        // decoration, so this method is meant to run once per list.
        findViewById<RecyclerView>(R.id.rv_share).addItemDecoration(
            LinearItemDecoration(
                shareChannel.size,
                DisplayManagerUtil.dip2px(36f),
                startSpacing = DisplayManagerUtil.dip2px(16f),
                endSpacing = DisplayManagerUtil.dip2px(16f)
            )
        )
        shareAdapter.setNewInstance(shareChannel)

        // Each tap shows a loading dialog, which both callbacks below hide.
        shareAdapter.setOnItemClickListener { adapter, view, position ->
            DialogUtil.showLoading()
            lifecycleScope.launch(Dispatchers.IO) {
                // `getShareBitmap` reads and draws views, so it runs on Main; the bitmap then
                // comes back to the IO coroutine for saving.
                val bitmap: Bitmap = withContext(Dispatchers.Main) { getShareBitmap() }
                ShareUtils.savePicture(
                    this@WorkShareActivity,
                    bitmap,
                    "share_${System.currentTimeMillis()}.jpg",
                    object : ShareUtils.Listener {
                        override fun onSuccess(path: File?) {
                            DialogUtil.hideLoading()
                            path?.let {
                                // The tapped item is read inside the callback by matching its id
                                // against the fixed "下载" entry.
                                if (shareAdapter.data[position].id == "下载") {
                                    ToastUtils.showToast(this@WorkShareActivity, "下载成功")
                                    // The toast is shown before the gallery copy is requested.
                                    ShareUtils.saveToGallery(this@WorkShareActivity, path)
                                } else {
                                    DialogUtil.shareImageClick(
                                        shareAdapter.data[position],
                                        this@WorkShareActivity,
                                        it,
                                        null
                                    )
                                }
                            }
                        }

                        // Hides the loader and shows a save-failed toast; no share is attempted.
                        override fun onFail() {
                            DialogUtil.hideLoading()
                            ToastUtils.showToast(this@WorkShareActivity, "保存失败")
                        }

                    })
            }
        }

    }

    /**
     * Renders `parent_share_info` at its current laid-out size into an ARGB_8888 bitmap at 4 bytes
     * per pixel, so 900x1600 takes about 5.76 MB. The view must already be measured, because a
     * zero width or height makes `createBitmap` throw.
     */
    open fun getShareBitmap(): Bitmap {
        val bm_main = Bitmap.createBitmap(
            findViewById<LinearLayout>(R.id.parent_share_info).width,
            findViewById<LinearLayout>(R.id.parent_share_info).height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bm_main);

        // `draw` paints the view hierarchy onto the canvas backed by `bm_main`, which fills the
        // returned bitmap.
        findViewById<LinearLayout>(R.id.parent_share_info).draw(canvas)
        return bm_main;
    }

    override fun initView() {
        // 设置状态栏
        Utils.setStatusBarTransparent(this)
        // Makes the status bar transparent and switches it to dark icons for a light background.
        Utils.setAndroidNativeLightStatusBar(this, true)
    }

    override fun start() {

    }

}

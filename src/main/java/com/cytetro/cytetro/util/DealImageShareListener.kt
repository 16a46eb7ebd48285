/*
 * Receives the outcome of preparing a share image and routes it to the channel the user picked.
 * The ShareItemBean at itemPosition in sns is chosen, and its id label selects the branch: a
 * social platform share of the file, publishing a dynamic with the first bought work, or copying
 * the share jump_url. A label that matches no case does nothing.
 */
package com.cytetro.cytetro.util

import android.app.Activity
import android.content.Context
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

class DealImageShareListener(
    private val sns: List<ShareItemBean>,
    private val itemPosition: Int,
    private val context: Context,
    private val buySuccessShowBean: BuySuccessShowBean,
    private val shareListInfoBean: ShareListInfoBean
) : ShareUtils.Listener {

    override fun onSuccess(file: File?) {

        // A null file ends handling, so even the copy and publish branches run only after the
        // image was produced.
        if (file == null) return
        // itemPosition must be a valid index into sns, and the platform branches require context
        // to be an Activity for the cast.
        when (sns[itemPosition].id) {
            "分享到微信" -> ShareUtils.shareToMediaWithImg(
                (context as Activity),
                SHARE_MEDIA.WEIXIN,
                file,
            )
            "分享到朋友圈" -> ShareUtils.shareToMediaWithImg(
                (context as Activity),
                SHARE_MEDIA.WEIXIN_CIRCLE,
                file,
            )
            "分享到QQ" -> ShareUtils.shareToMediaWithImg(
                (context as Activity),
                SHARE_MEDIA.QQ,
                file
            )
            "分享到微博" -> ShareUtils.shareToMediaWithImg(
                (context as Activity),
                SHARE_MEDIA.SINA,
                file
            )
            "分享到动态" -> IntentUtils.intentToPublishDynamic(
                context,
                buySuccessShowBean.list?.firstOrNull()?.work_info
            )
            "复制作品链接" -> {
                CopyUtil.copyToBoard(context, shareListInfoBean.share_info.jump_url)
            }
            "复制链接" -> {
                CopyUtil.copyToBoard(context, shareListInfoBean.share_info.jump_url)
            }
            "下载" -> {

            }
        }

    }

    override fun onFail() {

    }

}

/*
 * Fills a custom dialog shown after a comic purchase from one WorksDetailBean: cover thumbnail,
 * work title, owner nickname and trade hash. Read-now opens the comic reader for that work, and
 * the close icon dismisses the dialog. The cover is loaded only when the view has a context.
 */
package com.cytetro.cytetro.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class BuyComicSuccessDialogBV(var mWorksDetailBean:WorksDetailBean):OnBindView<CustomDialog>(R.layout.dialog_buy_comic_success) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.context?.let {
            // The outer `it` is the view's context, which the image loader needs alongside the
            // thumbnail URL and the ImageView.
            v.findViewById<ImageView>(R.id.img_comic_head)?.let {img_comic_head->
                ImageLoadUtils.loadImage12Corners(it, mWorksDetailBean.work_info.pic_thumb, img_comic_head)
            }
        }

        v?.findViewById<TextView>(R.id.tv_dialog_content)?.text = mWorksDetailBean.work_info.work_title
        // A fixed label is put in front of the author's nickname.
        v?.findViewById<TextView>(R.id.tv_owner_name)?.text = "持有者：${mWorksDetailBean.author.nickname}"
        v?.findViewById<TextView>(R.id.tv_trade_hash)?.text = mWorksDetailBean.chain_info.trade_hash
        v?.findViewById<TextView>(R.id.tv_read_now)?.setOnClickListener {
            v.context?.let {
                // This does not dismiss the dialog. The numeric work id is passed as a string,
                // with an empty second argument.
                IntentUtils.intentToReadComicActivity(it,mWorksDetailBean.work_info.work_id.toString(),"")
            }
        }
        v?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
        }
        v?.findViewById<ImageView>(R.id.img_close)?.setOnClickListener {
            dialog?.dismiss()
        }
    }
}

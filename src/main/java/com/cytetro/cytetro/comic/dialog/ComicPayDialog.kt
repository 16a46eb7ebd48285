/*
 * Binds a bottom payment sheet for one comic chapter. onBind clears the padding of an ancestor of
 * the custom box, then fills the cover, chapter title and two price buttons from comicBean, and
 * wires the close and purchase clicks. comicBean must be set before the dialog binds, because
 * onBind reads it only at that point. If comicBean is null, the title is empty and both prices are
 * blank. setBtnTextSpan builds each button label from three styled pieces: a small yen sign, a
 * larger price and the action text.
 */
package com.cytetro.cytetro.comic.dialog

import android.content.Context
import android.os.Build
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.comic.bean.ReadComicBean
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.showToast
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TypeFaceUtil
import com.drake.spannable.addSpan
import com.drake.spannable.setSpan
import com.drake.spannable.span.ColorSpan
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class ComicPayDialog : OnBindView<BottomDialog>(R.layout.dialog_comic_pay) {

    var comicBean: ReadComicBean? = null

    override fun onBind(dialog: BottomDialog?, v: View?) {
        // Climbs three parents above boxCustom and zeroes that ancestor's padding only if it is a
        // ViewGroup; a null anywhere in the chain skips the step.
        dialog?.dialogImpl?.boxCustom?.parent?.parent?.parent?.let {
            if (it is ViewGroup) {
                it.setPadding(0, 0, 0, 0)
            }
        }
        removeImageTab(dialog)
        v?.run {
            val ctx = context
            findViewById<View>(R.id.img_dialog_close)?.setOnClickListener {
                // Closing goes through the dialog's back-press listener, so it gets the same
                // handling as a back press instead of a direct dismiss.
                dialog?.onBackPressedListener?.onBackPressed(dialog)
            }

            val ivCover: ImageView = findViewById(R.id.iv_pay_cover)
            val tvTitle: TextView = findViewById(R.id.tv_pay_title)
            val tvPayAll: TextView = findViewById(R.id.tv_pay_all)
            val tvPayChapter: TextView = findViewById(R.id.tv_pay_chapter)

            ImageLoadUtils.loadImageCorners(ctx, comicBean?.cover_img, ivCover, 4f)

            tvTitle.text = comicBean?.chapter_name


            // A missing price becomes an empty string, so the button shows only the yen sign and
            // the action text.
            val priceText1 = comicBean?.book_price_show ?: ""
            setBtnTextSpan(ctx, tvPayAll, priceText1, " 全本购买")


            val priceText2 = comicBean?.chapter_price_show ?: ""
            setBtnTextSpan(ctx, tvPayChapter, priceText2, " 解锁本话")


            tvPayAll.setOnClickListener {
                showToast("全本购买")

            }

            tvPayChapter.setOnClickListener {
                showToast("解锁本话")

            }

        }
    }

    private fun setBtnTextSpan(
        ctx: Context,
        textView: TextView,
        price: String,
        content: String
    ) {
        // Any yen sign already in price is stripped so it is not doubled. For example, "¥12"
        // becomes "¥" at 12dp, "12" at 20dp and " 全本购买" at 16dp, since true makes AbsoluteSizeSpan
        // use dip units. The bold TypefaceSpan(Typeface) constructor needs API 28, so on older
        // devices Unit takes its place in the span array.
        textView.text = "¥".setSpan(
            arrayOf(
                ColorSpan(ctx.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(12, true),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(
                    TypeFaceUtil.getBold700TypeFace()
                ) else Unit
            )
        )
            .addSpan(
                price.replace("¥", ""),
                arrayOf(
                    ColorSpan(ctx.getColor(R.color.textPrimary)),
                    AbsoluteSizeSpan(20, true),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(
                        TypeFaceUtil.getBold700TypeFace()
                    ) else Unit
                )
            )
            .addSpan(
                content,
                arrayOf(
                    ColorSpan(ctx.getColor(R.color.textPrimary)),
                    AbsoluteSizeSpan(16, true)
                )
            )
    }
}

/*
 * Binds a title-less message dialog layout. It fills the content text, optional confirm and cancel
 * labels, the content gravity and the confirm button styling. It can also swap the two-button row
 * for a single button that runs the confirm callback too. Colors and background set through the
 * setters are read only inside onBind, so they must be set before the dialog binds its view. The
 * click handlers read the listener fields when tapped, so a listener set after binding still takes
 * effect. In single-button mode the passed content is overwritten by a fixed notice whose two
 * bracketed titles are clickable links.
 */
package com.cytetro.cytetro.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DialogUtil
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpanFirst
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 *描述：系统协议等不写标题类型弹窗UI绑定
 */
class NoTitleMsgDialogBindView(
    var content: String,
    var confirmString: String = "",
    var cancelString: String = "",
    var isPrimaryColor :Boolean = false,
    var gravity: Int = Gravity.LEFT,
    var singleButton:Int = 0,
):
    OnBindView<CustomDialog>(R.layout.dialog_message_no_title){
    /**
     * Resolved color int handed to setTextColor; 0 means unset, so a color value of 0 can never be
     * applied.
     */
    private var confirmTextColor:Int = 0

    /**
     * Drawable resource id handed to setBackgroundResource, with 0 meaning no custom background.
     */
    private var confirmBgColor:Int = 0
    /**
     * Defaults to a no-op, so tapping cancel before a listener is set does nothing.
     */
    var  mCancelListener: () -> Unit = {}

    var mConfirmListener: () -> Unit = {}

    override fun onBind(dialog: CustomDialog?, view: View?) {
        view?.findViewById<TextView>(R.id.tv_dialog_content)?.text = content
        view?.findViewById<TextView>(R.id.tv_dialog_title)?.visibility = View.GONE
        // An empty string leaves the layout's own label in place.
        if(confirmString.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.tv_dialog_confirm)?.text = confirmString
        }
        if(cancelString.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.tv_dialog_cancel)?.text = cancelString
        }
        // The lambda reads mConfirmListener at click time rather than capturing its current value.
        view?.findViewById<TextView>(R.id.tv_dialog_confirm)?.setOnClickListener {
            mConfirmListener.invoke()
        }
        view?.findViewById<TextView>(R.id.tv_dialog_cancel)?.setOnClickListener {
            mCancelListener.invoke()
        }
        view?.findViewById<TextView>(R.id.tv_dialog_content)?.gravity = gravity

        if(isPrimaryColor){
            view?.findViewById<TextView>(R.id.tv_dialog_confirm)?.setBackgroundResource(R.drawable.bg_btn_primary_12)
        }
        // This runs after the primary-color step, so a custom background overrides the primary one
        // when both are set.
        if(confirmBgColor != 0){
            view?.findViewById<TextView>(R.id.tv_dialog_confirm)?.setBackgroundResource(confirmBgColor)
        }

        if(confirmTextColor != 0){
            view?.findViewById<TextView>(R.id.tv_dialog_confirm)?.setTextColor(confirmTextColor)
        }
        // Only the value 1 selects single-button mode; any other value keeps the confirm/cancel
        // row.
        if(singleButton == 1) {
            view?.findViewById<LinearLayout>(R.id.ll_bottom_btn)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_i_know)?.visibility = View.VISIBLE

            view?.findViewById<TextView>(R.id.tv_i_know)?.setOnClickListener {
                mConfirmListener.invoke()
            }
            // This replaces the content text set at the start of onBind with the fixed protocol
            // notice.
            setProtocolView(view?.context!!, view!!)
        }
    }

     fun setConfirmBackGround(bgColor:Int){
        confirmBgColor = bgColor
    }



     fun setCancelListener(listener: () -> Unit){
        mCancelListener = listener
    }

    fun setConfirmListener(listener: () -> Unit){
        mConfirmListener =  listener
    }

    /**
     * Puts clickable agreement links into the content view by turning two bracketed titles in a
     * fixed notice into highlighted spans.
     */
    fun setProtocolView(context: Context, view: View) {
        val v = view.findViewById<TextView>(R.id.tv_dialog_content)

        v.movementMethod = LinkMovementMethod()

        // This assignment replaces the one above; without this movement method the highlighted
        // spans would not react to taps.
        v.movementMethod = ClickableMovementMethod.getInstance()

                val text = "    尊敬的用户，您需要同意《星语隐私政策》和《儿童个人信息保护规则》才能继续使用星语，若您不同意，很遗憾我们将无法为您提供服务，您需要手动关闭后台运行程序。"
                // Each replaceSpanFirst call wraps only the first match of its title, coloring it
                // and opening the matching agreement page in a web dialog when tapped.
                v.text = text.replaceSpanFirst("《星语隐私政策》") {
                    // 设置前景、背景、其他文本属性(可类似TextView)
                    HighlightSpan(color = "#74BDC2") {
                        // 点击事件
                        DialogUtil.showWebDialog(
                            "http://pub.cdn.example/agreements/20230330/yinsizhengce.html"
                        )
                    }
                }.replaceSpanFirst("《儿童个人信息保护规则》") {
                    // 设置前景、背景、其他文本属性(可类似TextView)
                    HighlightSpan(color = "#74BDC2") {
                        // 点击事件
                        DialogUtil.showWebDialog(
                            "http://pub.cdn.example/agreements/20230330/ertongxinxibaohu.html"
                        )
                    }
                }
    }

    /**
     * Takes a color value, not a resource id.
     */
    fun setConfirmTextColor(color:Int){
        confirmTextColor = color
    }
}

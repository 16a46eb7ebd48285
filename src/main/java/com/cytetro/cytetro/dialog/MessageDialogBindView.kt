/*
 * Fills the dialog_message layout of a custom dialog with a title, a message and confirm and
 * cancel buttons, and runs the caller's lambdas on taps. The constructor fixes the texts and style
 * flags, and the setters for listeners, background and text color must be called before the dialog
 * binds, because onBind reads all of them once. In single-button mode the body text is replaced
 * with fixed agreement text whose two titles are clickable and open web dialogs.
 */
package com.cytetro.cytetro.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.LogUtils
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpanFirst
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Only a singleButton value of 1 changes anything, and only a non-null true isRedText turns the
 * confirm text red.
 */
class MessageDialogBindView(
    var title: String,
    var content: String,
    //确定按钮文字
    var confirmString: String = "",
    //取消按钮文字
    var cancelString: String = "",
    //确定按钮背景是否主题色
    var isPrimaryColor: Boolean = false,
    //确定按钮字体是否红色
    var isRedText: Boolean? = false,
    var gravity: Int = Gravity.CENTER,
    var singleButton: Int = 0
) :
    OnBindView<CustomDialog>(R.layout.dialog_message) {


    /**
     * Both listeners default to no-ops, so a tap without a listener does nothing and does not
     * dismiss the dialog.
     */
    var mCancelListener: (CustomDialog) -> Unit = {}
    var mConfirmListener: (CustomDialog) -> Unit = {}
    /**
     * Zero means unset. Any other value is used as a color int, not as a resource id.
     */
    private var confirmTextColor: Int = 0

    /**
     * Zero means unset. Any other value is passed to setBackgroundResource.
     */
    @ColorRes
    private var confirmBgColor: Int = 0

    /**
     * Each view lookup is null-safe, so a missing id skips that step. The one exception is the
     * single-button branch, which throws if v is null.
     */
    override fun onBind(dialog: CustomDialog, v: View?) {
        v?.findViewById<TextView>(R.id.tv_dialog_content)?.text = content

        //如果标题为空
        if (title.isEmpty()) {
            //隐藏标题
            v?.findViewById<TextView>(R.id.tv_dialog_title)?.visibility = View.GONE
            //设置内容为大字
            v?.findViewById<TextView>(R.id.tv_dialog_content)
                ?.setTextAppearance(R.style.text_content_black_18_bold)
        } else {
            //设置标题
            v?.findViewById<TextView>(R.id.tv_dialog_title)?.text = title
            //显示标题
            v?.findViewById<TextView>(R.id.tv_dialog_title)?.visibility = View.VISIBLE
        }

        // 设置确定和取消按钮文字
        if (confirmString.isNotEmpty()) v?.findViewById<TextView>(R.id.tv_confirm)?.text =
            confirmString
        // An empty string keeps whatever text the layout already gives the button.
        if (cancelString.isNotEmpty()) v?.findViewById<TextView>(R.id.tv_cancel)?.text =
            cancelString

        // 设置点击事件
        v?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            mConfirmListener(dialog)
        }
        v?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            mCancelListener(dialog)
        }

        v?.findViewById<TextView>(R.id.tv_dialog_content)?.gravity = gravity

        // The explicit background is applied after the primary one, so it wins when both are set.
        // Likewise confirmTextColor overrides the red text.
        if (isPrimaryColor) {
            v?.findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(R.drawable.bg_btn_primary_12)
        }
        if (confirmBgColor != 0) {
            v?.findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(confirmBgColor)
        }
        if (isRedText == true) {
            val colorValue = v?.context?.getColor(R.color.alert)
            if (colorValue != null) {
                v.findViewById<TextView>(R.id.tv_confirm)?.setTextColor(colorValue)
            }
            LogUtils.e("aaaa", "R.color.alert")
        }
        if (confirmTextColor != 0) {
            v?.findViewById<TextView>(R.id.tv_confirm)?.setTextColor(confirmTextColor)
        }

        // The I-know button reuses the confirm listener, and the agreement text overwrites the
        // content set earlier.
        if (singleButton == 1) {
            v?.findViewById<LinearLayout>(R.id.ll_bottom_btn)?.visibility = View.GONE
            v?.findViewById<TextView>(R.id.tv_i_know)?.visibility = View.VISIBLE
            v?.findViewById<TextView>(R.id.tv_i_know)?.setOnClickListener { mConfirmListener(dialog) }
            setProtocolView(v?.context!!, v!!)
        }

    }

    fun setConfirmBackGround(bgColor: Int) {
        confirmBgColor = bgColor
    }

    /**
     * 设置取消监听
     */
    fun setCancelListener(listener: (CustomDialog) -> Unit) {
        mCancelListener = listener
    }

    /**
     * 设置确定监听
     */
    fun setConfirmListener(listener: (CustomDialog) -> Unit) {
        mConfirmListener = listener
    }

    fun setProtocolView(context: Context, view: View) {
        val textView = view.findViewById<TextView>(R.id.tv_dialog_content)
        textView.movementMethod = LinkMovementMethod()
        // ClickableMovementMethod is the last one assigned, so it is the method that dispatches
        // taps to the spans.
        textView.movementMethod = ClickableMovementMethod.getInstance()

        val content =
            "        尊敬的用户，您需要同意《嘎哩隐私政策》、《嘎哩儿童个人信息保护政策》才能继续使用嘎哩，若您不同意，很遗憾我们将无法为您提供服务，您需要手动关闭后台运行程序。"
        // Each replaceSpanFirst call works on the result of the one before it and wraps only the
        // first match of its title in a clickable span.
        textView.text = content.replaceSpanFirst(
            "《嘎哩隐私政策》",
        ) {
            HighlightSpan(
                "#74BDC2",
                onClick = {
                    DialogUtil.showWebDialog(
                        "http://pub.cdn.storyapp.example/agreements/20230330/yinsizhengce.html"
                    )
                }
            )
        }.replaceSpanFirst("《嘎哩儿童个人信息保护政策》") {
            HighlightSpan(
                "#74BDC2",
                onClick = {
                    DialogUtil.showWebDialog(
                        "http://pub.cdn.storyapp.example/agreements/20230330/ertongxinxibaohu.html"
                    )


                }
            )
        }
    }

    /**
     * The value is read only in onBind, so it must be set before the dialog is shown.
     */
    fun setConfirmTextColor(confirmTextColor: Int) {
        this.confirmTextColor = confirmTextColor
    }
}

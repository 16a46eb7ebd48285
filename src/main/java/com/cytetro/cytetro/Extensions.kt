/*
 * Top-level helpers shared by the UI screens. They show toasts, strip a dialog's image tab,
 * convert dp and px, format durations and byte sizes, style the picture selector, build a
 * horizontal list of creators with follow buttons, render price and label spans, wire agreement
 * and complaint links, and check whether IP tags may be combined. Most functions stand alone; the
 * functions whose twins use @JvmName take a Context or nullable receiver and only delegate to the
 * parameter form. In the creator list, follow clicks change the relation on beans in the caller's
 * list in place. The link spans read their URLs from MMKVUtil.configAgreeBean when tapped, not
 * when the text is built.
 */
package com.cytetro.cytetro

import android.content.Context
import android.graphics.Rect
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.home.bean.UserHotBean
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.WorkRightBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.FollowButton
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dp
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.isFirstPosition
import com.angcyo.dsladapter.isLastPosition
import com.drake.spannable.addSpan
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpan
import com.drake.spannable.replaceSpanFirst
import com.drake.spannable.setSpan
import com.drake.spannable.span.CenterImageSpan
import com.drake.spannable.span.ColorSpan
import com.drake.spannable.span.GlideImageSpan
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.luck.picture.lib.style.AlbumWindowStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle

/**
 * Uses the application context, so it can be called without an Activity; the shown Toast is
 * returned so the caller can cancel it.
 */
fun showToast(content:String): Toast {
    val toast = Toast.makeText(BaseApplication.context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * The dialog must be non-null: `!!` throws a NullPointerException, and that includes calls through
 * the nullable-receiver form below. The tab is only removed from its parent when the dialog has
 * one.
 */
fun removeImageTab(dialog: BottomDialog?) {
    if (dialog!!.dialogImpl.imgTab != null) {
        (dialog.dialogImpl.imgTab.getParent() as ViewGroup).removeView(dialog.dialogImpl.imgTab)
    }
}

/**
 * Without a distinct JVM name, this extension and the function above would both compile to
 * removeImageTab(BottomDialog) in the same file class and clash.
 */
@JvmName("removeImageTabOf")
fun BottomDialog?.removeImageTab() = removeImageTab(this)

/**
 * Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at density 2.75
 * is 27.5 + 0.5, which gives 28.
 */
fun View.dip2px(dipValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (dipValue * scale + 0.5f).toInt()
}

/**
 * Rounds the same way in reverse: 28px at density 2.75 is 10.18 + 0.5, which gives 10dp.
 */
fun View.px2dip(pxValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}


/**
 * Takes seconds and zero-pads minutes and seconds to two digits, so 125 gives "02' 05''" and 754
 * gives "12' 34''". Minutes are never folded into hours, so 3725 gives "62' 05''". A null duration
 * throws at `!!`.
 */
fun durationFormat(duration: Long?): String {
    val minute: Long = duration!! / 60L
    val second: Long = duration % 60L
    var result = ""
    if (minute <= 9L) {
        result = if (second <= 9L) "0" + minute + "' 0" + second + "''" else "0" + minute + "' " + second + "''"
    } else {
        result = if (second <= 9L) minute.toString() + "' 0" + second + "''" else minute.toString() + "' " + second + "''"
    }
    return result
}

/**
 * Takes a byte count. Whole kilobytes come from integer division, so 500 bytes shows "0 KB". From
 * 512 KB up, the value is shown in MB rounded to two decimals: 3,000,000 bytes is 2929 KB, 2.8603
 * MB, and prints "2.86 MB". Trailing zeros are dropped, as in "2.5 MB".
 */
fun Context.dataFormat(total: Long): String {
    val speedReal = (total / 1024).toInt()
    var result = ""
    if (speedReal < 512) {
        result = speedReal.toString() + " KB"
    } else {
        var mSpeed = speedReal / 1024.0
        result = (Math.round(mSpeed * 100) / 100.0).toString() + " MB"
    }
    return result
}

/**
 * Builds new sub-styles and attaches them to selectorStyle, replacing any already set there. The
 * album window keeps its default style.
 */
fun setSelectorStyle(context: Context, selectorStyle: PictureSelectorStyle) {
    //标题栏样式
    val titleBarStyle = TitleBarStyle()
    titleBarStyle.isHideCancelButton = true //是否隐藏右侧取消按钮
    titleBarStyle.titleTextColor = ContextCompat.getColor(context, R.color.textPrimary)
    titleBarStyle.titleCancelTextColor = ContextCompat.getColor(context, R.color.white)

    //主体样式
    val selectMainStyle = SelectMainStyle()
    selectMainStyle.mainListBackgroundColor =
        ContextCompat.getColor(BaseDialog.getContext(), R.color.white)
    selectMainStyle.statusBarColor =
        ContextCompat.getColor(BaseDialog.getContext(), R.color.white)
    selectMainStyle.previewBackgroundColor =
        ContextCompat.getColor(BaseDialog.getContext(), R.color.background)
    selectMainStyle.selectNormalText = "下一步"
    selectMainStyle.selectText = "下一步"
    selectMainStyle.selectTextColor =
        ContextCompat.getColor(BaseDialog.getContext(), R.color.textPrimary)
    selectMainStyle.selectNormalTextColor =
        ContextCompat.getColor(BaseDialog.getContext(), R.color.textSecondary)
    selectMainStyle.isSelectNumberStyle = true //是否开启数字式选择风格
    //相册列表样式
    val albumWindowStyle = AlbumWindowStyle()

    //底部按钮样式
    val bottomNavBarStyle = BottomNavBarStyle()
    // The bottom bar is 59dp, converted to pixels with the given context.
    bottomNavBarStyle.bottomNarBarHeight = DisplayManagerUtil.dip2px(context, 59f)
    bottomNavBarStyle.bottomPreviewNormalTextColor =
        ContextCompat.getColor(context, R.color.primary)
    bottomNavBarStyle.bottomPreviewSelectTextColor =
        ContextCompat.getColor(context, R.color.primary)
    bottomNavBarStyle.bottomSelectNumTextColor =
        ContextCompat.getColor(context, R.color.textPrimary)
    // Drawable behind the selection number that isSelectNumberStyle turns on.
    bottomNavBarStyle.setBottomSelectNumResources(R.drawable.circle_primary)

    //窗口动画样式
    val animationStyle = PictureWindowAnimationStyle()
    animationStyle.activityEnterAnimation = R.anim.ps_anim_up_in
    animationStyle.activityExitAnimation = R.anim.ps_anim_down_out

    // These assignments are the only effect on selectorStyle; nothing is returned.
    selectorStyle.windowAnimationStyle = animationStyle
    selectorStyle.titleBarStyle = titleBarStyle
    selectorStyle.selectMainStyle = selectMainStyle
    selectorStyle.albumWindowStyle = albumWindowStyle
    selectorStyle.bottomBarStyle = bottomNavBarStyle
}

/**
 * Distinct JVM name for the same clash as removeImageTabOf: both forms would otherwise compile to
 * setSelectorStyle(Context, PictureSelectorStyle).
 */
@JvmName("setSelectorStyleOf")
fun Context.setSelectorStyle(selectorStyle: PictureSelectorStyle) = setSelectorStyle(this, selectorStyle)

/**
 * 处理 挑的 横向列表
 */
fun dealHorList(recyclerView: RecyclerView, context: Context) {
    //设置布局管理器
    if (recyclerView.getItemDecorationCount() == 0) {
        // Having no decorations counts as "not yet set up". The first call sets a horizontal
        // manager and adds one DslItemDecoration, and later calls on the same view skip both, so
        // decorations don't stack. A view that already carries another decoration gets no layout
        // manager here.
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

        //设置分割线孔ItemDecoration
        recyclerView.addItemDecoration(DslItemDecoration())
        // Keeps the horizontal list from dispatching nested scrolls to its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false)
    }

}


/**
 * Each call builds a new adapter with one item per bean and attaches it. Follow taps write the new
 * relation into the bean in `list` before clickFollow runs.
 */
fun dealHotCreatorHorList(
    recyclerView: RecyclerView,
    context: Context,
    list: List<UserHotBean>,
    clickFollow: (UserHotBean) -> Unit
) {
    val dslAdapter = DslAdapter()
    dealHorList(recyclerView, context)
    dslAdapter.render {
        // The bind lambda's own itemIndex parameter shadows this loop variable. Binding uses the
        // adapter position, which matches the list index because the adapter holds only these
        // items.
        for (itemIndex in 0 until (list?.size!!)) {
            dslAdapter.dslItem(R.layout.item_hot_creator) {
                // 调整偏移
                onSetItemOffset = { rect: Rect ->
                    val params = itemGroupParams
                    if (params.isFirstPosition()) {
                        // Spacing: the first item gets a 16dp left inset, the last gets 10dp left
                        // and 16dp right, and the others get 10dp left. A single item counts as
                        // first, so it gets no right inset.
                        rect.left = (16 * params.dp).toInt()
                    } else if (params.isLastPosition()) {
                        rect.right = (16 * params.dp).toInt()
                        rect.left = (10 * params.dp).toInt()
                    } else {
                        rect.left = (10 * params.dp).toInt()
                    }
                }

                // Runs on every bind, so the follow listener is set or cleared again from the
                // bean's current relation each time.
                itemBindOverride = { itemHolder, itemIndex, adapterItem, payloads ->

                    if (context != null) {
                        // The layout must contain img_author; the `!!` throws otherwise.
                        val head_photo = list.get(itemIndex).user_info.head_photo

                        ImageLoadUtils.loadHeadImage(
                            context,
                            head_photo,
                            itemHolder.img(R.id.img_author)!!
                        )
                    }

                    itemHolder.tv(R.id.txt_nickname)?.text =
                        list.get(itemIndex).user_info.nickname

                    val btnFollow = itemHolder.tv(R.id.btn_follow) as FollowButton
                    btnFollow.setButtonType(list.get(itemIndex).relation, false)

                    if (list.get(itemIndex).relation == 0 || list.get(itemIndex).relation == 2) {
                        // Only relations 0 and 2 get a follow listener; any other value falls
                        // through to the cleared listener below.
                        itemHolder.tv(R.id.btn_follow)?.setOnClickListener {
                            // When this check returns false, nothing changes and clickFollow is
                            // not called.
                            if (LoginUtils.isLoginingOrIntentLogin(context)) {
                                // relation before following decides whether it becomes mutual
                                val oldRelation = list.get(itemIndex).relation
                                val btnFollow = itemHolder.tv(R.id.btn_follow) as FollowButton
                                // The button first shows type 1, then switches to 3 when the old
                                // relation was 2, so 0 becomes 1 and 2 becomes 3.
                                btnFollow.setButtonType(1, false)

                                list.get(itemIndex).relation = 1
                                if (oldRelation == 2) {
                                    list.get(itemIndex).relation = 3
                                    val btnFollow =
                                        itemHolder.tv(R.id.btn_follow) as FollowButton
                                    btnFollow.setButtonType(3, false)
                                }

                                // Stops repeat follows on this view. On the next bind the relation
                                // is 1 or 3, so the else branch keeps the listener cleared.
                                it.setOnClickListener(null)
                                // The callback receives the bean already updated to 1 or 3.
                                clickFollow.invoke(list.get(itemIndex))

                            }
                        }
                    } else {
                        itemHolder.tv(R.id.btn_follow)?.setOnClickListener(null)
                    }

                    itemHolder.clickItem {
                        // Tapping anywhere on the item opens that creator's user page by user_id.
                        IntentUtils.intentToUserActivity(
                            context,
                            list.get(itemIndex).user_info.user_id
                        )
                    }

                }

            }
        }
    }

    // Replaces any adapter set earlier on this view.
    recyclerView.adapter = dslAdapter
}


/**
 * Joins right_name values with " | " and appends the total count after the last one, so rights A
 * and B give "A | B等2项权益". An empty list gives "". If the last entry is null, the result ends in "
 * | " and the count is left off.
 */
fun getRightsTextView(rights: List<WorkRightBean>): String {
    val sb = StringBuilder()
    for (i in rights.indices) {
        if (rights[i] != null) {
            sb.append(rights[i].right_name)
            if (i == rights.size - 1) {
                sb.append("等" + rights.size + "项权益")
            } else {
                sb.append(" | ")
            }
        }
    }
    return sb.toString()
}

// 设置价值~
fun setPriceViewDouble(context: Context, textView: TextView, price: Double,unitSize:Int,MoneySize:Int) {
    // Formats to two decimals, so 12.5 becomes "12.50". String.format uses the default locale, so
    // the decimal separator follows the device locale.
    var pri = String.format("%.2f", price)

    setPriceView(context, textView, pri, unitSize, MoneySize)

}

/**
 * A "¥" in unitSize is followed by the price, with any "¥" stripped, in MoneySize. The `true` flag
 * makes both sizes dp values. An empty price leaves the TextView's text unchanged.
 */
fun setPriceView(context: Context, textView: TextView, price: String, unitSize:Int, MoneySize:Int) {
    if (price.length > 0) {
        var sp: CharSequence? = "¥".setSpan(
            arrayOf(
                ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(unitSize, true)
            )
        )
        sp = sp?.addSpan(
            price.replace("¥", ""),
            arrayOf(
                ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(MoneySize, true)
            )
        )
        textView.text = sp
    }
}

/**
 * Distinct JVM name so this receiver form does not clash with setPriceView(Context, TextView,
 * String, Int, Int).
 */
@JvmName("setPriceViewOf")
fun Context.setPriceView(textView: TextView, price: String, unitSize: Int, MoneySize: Int) =
    setPriceView(this, textView, price, unitSize, MoneySize)

/**
 * Same layout as setPriceView, plus a fixed label at 14dp after the amount.
 */
fun setPriceViewComic(context: Context, textView: TextView, price: String, unitSize:Int, MoneySize:Int) {
    if (price.length > 0) {
        var sp: CharSequence? = "¥".setSpan(
            arrayOf(
                ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(unitSize, true)
            )
        )
        sp = sp?.addSpan(
            price.replace("¥", ""),
            arrayOf(
                ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(MoneySize, true)
            )
        )
        // The label size is fixed and does not follow unitSize or MoneySize.
        sp = sp?.addSpan(
            "全本购买",
            arrayOf(
                ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(14, true)
            )
        )
        textView.text = sp
    }
}

//设置 单品 限定数量
fun setLimitNumImageTextView(context: Context, textView: TextView, num: Int,textSize:Int) {
    // Appends 份 to the number and applies all three spans to the whole string. setTextVisibility
    // keeps the text drawn over the card_label_05 image.
    textView.text = "${num}份".setSpan(
        listOf(
            CenterImageSpan(context, R.drawable.card_label_05)
                .setDrawableSize(-1)
                .setTextVisibility(),
            ColorSpan(context.getColor(R.color.textPrimary)),
            AbsoluteSizeSpan(textSize, true)
        )
    )
}

//设置 单品 限定数量
fun setLimitNumImageTextView(context: Context, textView: TextView, num: String,textSize:Int) {
    // The string is used as given; no unit is appended.
    textView.text = num.setSpan(
        listOf(
            CenterImageSpan(context, R.drawable.card_label_05)
                .setDrawableSize(-1)
                .setTextVisibility(),
            ColorSpan(context.getColor(R.color.textPrimary)),
            AbsoluteSizeSpan(textSize, true)
        )
    )
}




/**
 * Tapping the protocol text toggles the checkbox, while tapping either highlighted title opens its
 * web page.
 */
fun setProtocolView(context: Context, view: View) {
    view.findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
        view.findViewById<CheckBox>(R.id.cbx_protocol)?.apply {
            setChecked(!isChecked)
        }
    }
    view.findViewById<TextView>(R.id.tv_protocol).setMovementMethod(LinkMovementMethod())
    // The ClickableMovementMethod, assigned last, lets the highlight spans receive taps.
    view.findViewById<TextView>(R.id.tv_protocol).movementMethod = ClickableMovementMethod.getInstance()
    // replaceSpanFirst styles only the first match of each bracketed title.
    view.findViewById<TextView>(R.id.tv_protocol).text = "我已同意《嘎哩用户协议》《嘎哩隐私政策》"
        .replaceSpanFirst("《嘎哩用户协议》") {
            HighlightSpan("#74BDC2") {
                // The config is read on each tap, so an updated agreement URL applies without
                // rebuilding the text. If the bean is null, the URL passed on is the string
                // "null".
                var configAgreeBean  = MMKVUtil.configAgreeBean

                // The same web view intent is used for both links, with a different URL field and
                // title.
                IntentUtils.intentToWebViewActivity(context,configAgreeBean?.user_agree.toString() , "嘎哩用户协议")
            }
        }
        .replaceSpanFirst("《嘎哩隐私政策》") {
            HighlightSpan("#74BDC2") {
                var configAgreeBean  = MMKVUtil.configAgreeBean

                IntentUtils.intentToWebViewActivity(context,configAgreeBean?.privacy_policy.toString() , "嘎哩隐私政策")
            }
        }
}

fun setQinquanText(context: Context, textView: TextView) {
    // Required for the highlight span below to react to taps.
    textView.movementMethod = ClickableMovementMethod.getInstance()
    textView.text = "若您合法拥有的知识产权或人身权益受到侵害，您可以点此进入提交侵权投诉>"
        .replaceSpan("提交侵权投诉>") {
            HighlightSpan("#74BDC2") {
                // Reads the complaint URL at tap time, with the same "null" string outcome when
                // the config is missing.
                var configAgreeBean = MMKVUtil.configAgreeBean
                IntentUtils.intentToWebViewActivity(context,configAgreeBean?.tort_report.toString(), "提交侵权投诉")
            }
        }
        .replaceSpan(">") {
            // Runs on the already-spanned text and replaces each ">" with a 16dp arrow image.
            GlideImageSpan(textView, R.drawable.icon_protocol_arrow)
                .setDrawableSize(DisplayManagerUtil.dip2px(16f))
        }
}

/**
 * Only codes 1 to 3 have fixed labels; any other value uses the string_ai_no resource.
 */
fun getAiText(context: Context, ai_type: Int): String {
    return when (ai_type) {
        1 -> "AI生成"
        2 -> "AI辅助创作"
        3 -> "未使用AI技术"
        else -> context.getString(R.string.string_ai_no)
    }
}

/**
 * Only 2 gives the derivative label; 1 and any unknown code give the original label.
 */
fun getCreateTypeText(create_type: Int): String {
    return when (create_type) {
        1 -> "原创"
        2 -> "二次创作"
        else -> "原创"
    }
}


//自定义来源创建 跳转发布
fun setCustomerStylePost(context: Context, selectorStyle: PictureSelectorStyle) {
    //主体样式
    val selectMainStyle: SelectMainStyle = selectorStyle.selectMainStyle
    // Changes the sub-styles already attached to selectorStyle. When called after
    // setSelectorStyle, this turns off numbered selection and replaces the confirm labels set
    // there.
    selectMainStyle.setSelectNumberStyle(false) //是否开启数字式选择风格

    //底部按钮样式
    val bottomNavBarStyle: BottomNavBarStyle = selectorStyle.bottomBarStyle
    // Same 59dp height that setSelectorStyle applies.
    bottomNavBarStyle.setBottomNarBarHeight(DisplayManagerUtil.dip2px(context, 59f))

    selectMainStyle.setSelectNormalText("完成")
    selectMainStyle.setSelectText("完成")
}


/**
 * True only when every tag has auth_type 1; an empty list also gives true.
 */
fun getAuthType(tagSelectedResult : List<IPTagBean>) : Boolean{

    tagSelectedResult.forEach {
        if (it.auth_type != 1) {
            return false
        }
    }
    return true
}

/**
 * Checks whether obj may join the selected tags and stops at the first conflict, showing a toast
 * with the offending IP's name. An empty list with obj at 2 passes. Selected [A(4)] with obj(1)
 * passes when is_sale is 1 and fails naming A otherwise.
 */
fun clickIPCombineStatus(context: Context, mtagResult : List<IPTagBean>, obj : IPTagBean, is_sale :Int? = 0) : Boolean {

   //说明  mtagResult 只要有一个不能组合创作， 就 是不能组合创作~！
    if (mtagResult.size > 0 && obj.can_combine == 2) {
        // A can_combine value of 2 on the new tag blocks it as soon as any tag is already
        // selected, whatever the sale mode.
        ToastUtils.showToast(context,"IP " +  obj.ip_name + " 不允许组合创作~")

        return false
    }

    if (is_sale != null && is_sale == 1 ){
        // In sale mode, any selected tag with 2 also blocks the new one.
        for (value in mtagResult){
            if (value.can_combine == 2){
                ToastUtils.showToast(context,"IP " +  value.ip_name + " 不允许组合创作~")
                return false
            }
        }
    }

    if (is_sale != null && is_sale == 1){

    }else{
        // These value-4 checks run whenever is_sale is not 1, including null. Selected tags with 2
        // are not rechecked in this branch.
        if (mtagResult.size > 0 && obj.can_combine == 4) {
            ToastUtils.showToast(context,"IP " +  obj.ip_name + " 只支持售卖的组合创作~")

            return false
        }
        for (value in mtagResult){
            if (value.can_combine == 4){
                ToastUtils.showToast(context,"IP " +  value.ip_name + " 只支持售卖的组合创作~")
                return false
            }
        }
    }
    // Reached only when no rule above rejected the combination.
    return true
}

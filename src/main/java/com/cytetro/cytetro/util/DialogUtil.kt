/*
 * Builds and shows the app's DialogX dialogs: centred message and protocol popups, bottom sheets
 * for copy/delete, payment, sharing, reporting and protocol links, a full-screen web view, and a
 * loading spinner. Most helpers create a bind view, pass it to CustomDialog, BottomDialog or
 * FullScreenDialog, and then set the mask colour, background or corner radius. Taps in several
 * sheets go through shared listener fields that callers fill with the setters, and those fields
 * are read when the tap happens. Sharing runs through showShareDialog, which builds the items,
 * setShareView, which renders them, and then routes each tap. Payment taps go through setClick to
 * WorkDetailPresenter.getPrePayWx.
 */
package com.cytetro.cytetro.util

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.dialog.BottomIPTextDialogBV
import com.cytetro.cytetro.dialog.BottomPlainTextDialogBV
import com.cytetro.cytetro.dialog.BottomReportDialogBV
import com.cytetro.cytetro.dialog.BottomTextDialogBV
import com.cytetro.cytetro.dialog.BuyComicSuccessDialogBV
import com.cytetro.cytetro.dialog.DeleteCommentDialogBV
import com.cytetro.cytetro.dialog.MessageDialogBindView
import com.cytetro.cytetro.dialog.MsgProtocolDialogBindView
import com.cytetro.cytetro.dialog.NoTitleMsgDialogBindView
import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ComicDetailBean
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.SaleIntroBean
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorkListChainInfoBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.contract.WorkDetailContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.home.presenter.WorkDetailPresenter
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.publish.bean.PayChannelListBean
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.google.gson.Gson
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

/**
 * Because this is an object, every field is shared by the whole process: a listener stays in place
 * until it is replaced, and loadingDialog refers only to the loading dialog created most recently.
 */
@SuppressLint("StaticFieldLeak")
object DialogUtil {

    //加载的弹窗
    @SuppressLint("StaticFieldLeak")
    private var loadingDialog: CustomDialog? = null

    private var listData1: List<Map<String, String>>? = null

    // 由于属性赋值不能为空，故给该属性赋了kotlin提供的空实现 实际上是给该属性提供了一个空的赋值方式
    var mCopyListener: () -> Unit = {}

    /**
     * The delete tap of showBottomCopyOrDeleteDialog runs this shared callback. It does nothing by
     * default, and the most recent setDeleteListener2 applies to every copy/delete sheet.
     */
    var mDeleteListener: () -> Unit = {}

    /**
     * Shows a centred title-and-content dialog with confirm and cancel buttons. Confirm calls
     * clickConfirm with confirmString, which is "" when left at its default, and then dismisses.
     * Cancel only dismisses. cancelable controls whether the user can close the dialog without
     * pressing a button.
     */
    fun showDialog(
        context: Context,
        title: String,
        content: String,
        confirmString: String = "",
        cancelString: String = "",
        isPrimaryColor: Boolean = false,
        cancelable: Boolean = true,
        isRedText:Boolean? = false,
        clickConfirm: (String?) -> Unit,
    ) {
        // d is lateinit because the listeners below refer to the dialog before CustomDialog.show
        // returns it. They run only on taps, which come after d has been assigned.
        lateinit var d: CustomDialog

        val dialogBV =
            MessageDialogBindView(title, content, confirmString, cancelString, isPrimaryColor,isRedText)
        dialogBV.setCancelListener {
            d.dismiss()
        }
        dialogBV.setConfirmListener { name ->
            if (confirmString === "") {
                clickConfirm(confirmString)
            } else {
                clickConfirm(confirmString)
            }
            d.dismiss()
        }
        d = CustomDialog.show(dialogBV as OnBindView<CustomDialog>)
            .setMaskColor(context.getColor(R.color.black30))
        d.setCancelable(cancelable)
        d.show()

    }

    /**
     * Uses the same pattern as showDialog but has no title, and confirm always passes null to
     * clickConfirm.
     */
    fun showDialogWithoutTitle(
        context: Context,
        content: String,
        confirmString: String = "",
        cancelString: String = "",
        isPrimaryColor: Boolean = false,
        cancelable: Boolean = true,
        clickConfirm: (String?) -> Unit,
    ) {
        lateinit var d: CustomDialog

        val dialogBV =
            NoTitleMsgDialogBindView(content, confirmString, cancelString, isPrimaryColor)
        dialogBV.setCancelListener {
            d.dismiss()
        }
        dialogBV.setConfirmListener {
            clickConfirm(null)
            d.dismiss()
        }
        d = CustomDialog.show(dialogBV as OnBindView<CustomDialog>)
            .setMaskColor(context.getColor(R.color.black30))
        d.setCancelable(cancelable)
        d.show()

    }

    /**
     * The copy and delete taps call mCopyListener and mDeleteListener when tapped, so callers may
     * set those listeners before or after this call, as long as it is before the user taps. The
     * sheet is not dismissed here; the caller has to dismiss the returned BottomDialog.
     */
    fun showBottomCopyOrDeleteDialog(
        context: Context,
        text: String,
        author_id: String,
        text2: String? = "",
        copyText: String? = "",
    ): BottomDialog {

        var bv = DeleteCommentDialogBV(text, text2)
        // The lambda reads the field at tap time, so a listener replaced after the sheet opens
        // still takes effect.
        bv.setCopyListener1 {
            mCopyListener()
        }
        bv.setDeleteListener2 {
            mDeleteListener()
        }
        val dialog = BottomDialog.show((bv as OnBindView<BottomDialog>))
        // The 24 dp radius is converted to pixels for this screen's density.
        dialog.setBackgroundColor(context.getColor(R.color.background))
            .setRadius(
                DisplayManagerUtil.dip2px(context, 24f).toFloat()
            )
        return dialog
    }

    // 对 copyListener 进行事件回调 拷贝
    fun setCopyListener1(listener: () -> Unit) {
        this.mCopyListener = listener
    }

    // 对 deleteListener 进行事件回调 取消评论
    fun setDeleteListener2(listener: () -> Unit) {
        this.mDeleteListener = listener
    }

    /**
     * 底部支付弹窗
     * @param context Activity
     * @param mPresenter WorkDetailPresenter
     * @param worksDetailBean WorksDetailBean
     * @param payChannelListBean PayChannelListBean
     * @param buy_way Int
     * @param address AddressBean?
     */
    fun showBottomPayDialog(
        context: Activity,
        mPresenter: WorkDetailPresenter,
        worksDetailBean: WorksDetailBean,
        payChannelListBean: PayChannelListBean,
        buy_way: Int,
        address: AddressBean?,
    ) {
        // BottomPayDialogBind receives every purchase input. The sheet is styled the same way as
        // the copy/delete sheet.
        BottomDialog.show(BottomPayDialogBind(payChannelListBean, context, worksDetailBean, mPresenter, buy_way, address))
            .setBackgroundColor(context.getColor(R.color.background))
            .setRadius(
                DisplayManagerUtil.dip2px(context, 24f).toFloat()
            )
    }


    /**
     * Attaches a tap handler to view. For any work_type 1 group buy in gb_status 3 without an
     * address, the tap only shows a toast. Otherwise, when text is "微信", the handler dismisses
     * dialog, attaches mPresenter to context and requests a prepay order. Any other text makes the
     * tap do nothing more. The price depends on work_type: 0 uses sale_info.price, 2 parses the
     * work content as ComicDetailBean, and 1 parses it as GroupBuyInfo.
     */
    internal fun setClick(
        context: Context,
        view: View?,
        text: String,
        dialog: BottomDialog?,
        worksDetailBean: WorksDetailBean,
        mPresenter: WorkDetailPresenter,
        buy_way: Int,
        address: AddressBean?,
    ) {
        view?.setOnClickListener {
            if (worksDetailBean.work_info.work_type ==1){
                val bean: WorkItemBean = worksDetailBean.work_info
                val groupBuyInfo = Gson().fromJson(bean.content, GroupBuyInfo::class.java)
                // A group buy in gb_status 3 needs a delivery address, so the tap stops at this
                // toast before the sheet is dismissed or any request is made.
                if (groupBuyInfo.gb_status == 3 && address==null){
                    ToastUtils.showToast(context,"请先补充收货地址哦～")
                    return@setOnClickListener
                }
            }

            if (text == "微信") {
                if (dialog != null) {
                    dialog.dismiss()
                }
                var works: ArrayList<String> = arrayListOf()
                works.add(worksDetailBean.work_info.work_id.toString())

                // The cast means the caller's Activity must implement WorkDetailContract.View;
                // otherwise this throws ClassCastException.
                mPresenter.attachView(context as WorkDetailContract.View)
                var attach = ""
                // attach records the environment by exact comparison of RetrofitManager.base_url
                // with three known base URLs. Any other base URL leaves attach as "".
                when (RetrofitManager.base_url) {
                    "https://api-test.example/" -> {
                        attach = "env=dev"
                    }
                    "https://api-v0.example/" -> {
                        attach = "env=pro"
                    }
                    "https://api-v2.example/" -> {
                        attach = "env=pro"
                    }
                }
                // For work_type 0, a null sale_info means no request is sent.
                if (worksDetailBean.sale_info != null && worksDetailBean.work_info.work_type==0){
                    mPresenter.getPrePayWx(
                        works,
                        worksDetailBean.sale_info.price,
                        "CNY",
                        attach,
                        "aphone",
                        worksDetailBean.work_info.work_title.toString(),
                        worksDetailBean.work_info.work_title.toString(),
                        buy_way,
                    )

                }else if(worksDetailBean.work_info.work_type==2){
                    val bean: WorkItemBean = worksDetailBean.work_info
                    val mComicDetailBean = Gson().fromJson(bean.content, ComicDetailBean::class.java)
                    mPresenter.getPrePayWx(
                        works,
                        mComicDetailBean.price,
                        "CNY",
                        attach,
                        "aphone",
                        worksDetailBean.work_info.work_title.toString(),
                        worksDetailBean.work_info.work_title.toString(),
                        buy_way,
                    )
                }
                else if(worksDetailBean.work_info.work_type==1){
                    val bean: WorkItemBean = worksDetailBean.work_info
                    val groupBuyInfo = Gson().fromJson(bean.content, GroupBuyInfo::class.java)
                    // gb_status 1 pays the deposit. gb_status 3 pays the price minus the deposit,
                    // for example 5000 − 1000 = 4000, with a null deposit counted as 0 and a null
                    // price giving 0. Any other status sends a price of 0.
                    var price = 0
                    if (groupBuyInfo.gb_status == 1)
                        price = groupBuyInfo.deposit?:0
                    else if (groupBuyInfo.gb_status == 3){
                        price = groupBuyInfo.price?.let { it - (groupBuyInfo.deposit ?: 0) } ?: 0
                        // At this point attach is either "" or "env=…", and neither ends with "&",
                        // so "&" is always added: "env=pro" becomes "env=pro&record_id=42", and ""
                        // becomes "&record_id=42".
                        if (!attach.endsWith("&")) {
                            attach += "&"
                        }
                        attach +="record_id=${groupBuyInfo.record_id}"
                    }
                    // Only the group-buy request passes the address id, and it sends "" when there
                    // is no address.
                    mPresenter.getPrePayWx(
                        works,
                        price,
                        "CNY",
                        attach,
                        "aphone",
                        worksDetailBean.work_info.work_title.toString(),
                        worksDetailBean.work_info.work_title.toString(),
                        buy_way,
                        address?.address_id?:"",
                    )
                }
            }
        }
    }


    /**
     * @param dialogHeight 富文本的高
     * */
    fun showWebDialog(
        url: String,
        showBtn: Boolean = false,
        needDismiss: Boolean = false,
        showBottomContent: Boolean = false,
        textBottomBtn: String? = "",
        dialogHeight: Int? = 0,
        context: Context? = null,
        clickConfirm: () -> Unit = {},
    ) {

        // dialogHeight chooses the mode. When it is null, url is loaded behind a spinning logo.
        // When it is not null, including the default 0, no URL is loaded; mask_back is shown at
        // that height, and setHideZoomBackground is turned on.
        var dialog = FullScreenDialog.build(
            object : OnBindView<FullScreenDialog?>(R.layout.dialog_web_pop_document) {
                override fun onBind(
                    dialog: FullScreenDialog?,
                    view: View?,
                ) {
                    view.let {
                        val topDialog = view?.findViewById<ConstraintLayout>(R.id.layout)
                        var web_view = view?.findViewById<WebView>(R.id.web_view)
                        val icon_back = view?.findViewById<ImageView>(R.id.icon_back)
                        val iv_all_screen = view?.findViewById<ImageView>(R.id.iv_all_screen)
                        val btn_view: View? = view?.findViewById<TextView>(R.id.btn_view)
                        val btn_confirm: View? = view?.findViewById<TextView>(R.id.btn_confirm)
                        val iv_load_logo = view?.findViewById<ImageView>(R.id.iv_load_logo)
                        val progress = view?.findViewById<ProgressBar>(R.id.progress)
                        val mask_back = view?.findViewById<View>(R.id.mask_back)

                        // tag is compared with the Int 1. The full-screen toggle below sets it to
                        // 0 or 1, and on the first bind it holds whatever tag the layout gives it.
                        if (iv_all_screen?.tag==1){
                            iv_all_screen?.setImageResource(R.drawable.icon_half_screen_30)
                        }else{
                            iv_all_screen?.setImageResource(R.drawable.icon_full_screen_30)
                        }
                        if (!showBtn) {
                            btn_view?.visibility = View.GONE
                            btn_confirm?.visibility = View.GONE
                        } else {
                            btn_view?.visibility = View.VISIBLE
                            btn_confirm?.visibility = View.VISIBLE
                            // The confirm label changes only when a non-empty text is passed;
                            // otherwise the layout's label is kept.
                            if (!textBottomBtn.isNullOrEmpty()) {
                                (btn_confirm as? TextView)?.text = textBottomBtn
                            }
                        }


                        if (dialogHeight == null) {
                            // loadUrl returns Unit, so this block runs as soon as loading starts.
                            // The WebView is hidden, and after a fixed 500 ms it is shown again
                            // and the progress bar and logo are hidden, whether or not the page
                            // has finished.
                            web_view?.loadUrl(url)?.let {
                                web_view?.alpha = 0f
                                web_view?.let {
                                    Handler().postDelayed({
                                        web_view?.alpha = 1f
                                        progress?.visibility = View.GONE
                                        iv_load_logo?.visibility = View.GONE

                                    }, 500)

                                }

                                // The logo turns once every 2100 ms at a steady rate and repeats
                                // without end.
                                ObjectAnimator.ofFloat(iv_load_logo, "rotation", 0f, 360f).apply {
                                    repeatCount = ObjectAnimator.INFINITE
                                    duration = 2100
                                    interpolator = android.view.animation.LinearInterpolator()
                                    start()

                                }
                            }

                        } else {
                            mask_back?.visibility = View.VISIBLE

                            // The cast requires mask_back's parent to be a ConstraintLayout.
                            // dialogHeight is in dp and is converted to pixels here.
                            val params = mask_back?.getLayoutParams() as ConstraintLayout.LayoutParams
                            params.height = DisplayManagerUtil.dip2px(dialogHeight.toFloat())
                            mask_back.setLayoutParams(params)
                        }
                        // isFull is local to this bind, so every bind starts in full mode whatever
                        // the icon's tag says.
                        var isFull =true

                        icon_back?.setOnClickListener {
                            dialog?.dismiss()
                        }
                        iv_all_screen?.setOnClickListener {
                            // The toggle needs a non-null context; with the default null, the !!
                            // throws on the first tap.
                            var width = DisplayManagerUtil.getScreenWidth(context!!)
                            var height = DisplayManagerUtil.getScreenHeight(context!!)
                            // The first tap shrinks the layout to the screen height minus 45.5 dp
                            // and shows the half-screen icon; the next tap restores the full
                            // screen height. The width is always the screen width.
                            if (isFull) {

                                isFull=false
                                iv_all_screen.setImageResource(R.drawable.icon_half_screen_30)
                                iv_all_screen.tag =0
                                var layoutParams= ConstraintLayout.LayoutParams(width , height-DisplayManagerUtil.dip2px(context!!,45.5f))
                                topDialog?.layoutParams=layoutParams



                            } else {
                                iv_all_screen.setImageResource(R.drawable.icon_full_screen_30)
                                iv_all_screen.tag =1

                                var layoutParams= ConstraintLayout.LayoutParams(width , height)
                                topDialog?.layoutParams=layoutParams
                                isFull=true
                            }
                        }
                        // btn_view closes the dialog only when needDismiss is set. btn_confirm
                        // below calls clickConfirm and never dismisses, so that is left to the
                        // caller.
                        btn_view?.setOnClickListener {
                            if (needDismiss) {
                                dialog?.dismiss()
                            }
                        }
                        btn_confirm?.setOnClickListener {
                            clickConfirm()
                        }
                    }
                }

            }
        ).setHideZoomBackground(dialogHeight != null)
        dialog.show()
    }

    /**
     * The user owns the work when user_id equals MMKVUtil.getUserId(). For group buys (work_type
     * 1), the owner sees by status: 1 shows the channels except system and copy, 3 shows delete,
     * 4–6 show edit and delete. Everyone else sees the channels and report. For other works every
     * user sees the channels, and the owner also gets edit/delete according to type, while others
     * get report.
     */
    fun showShareDialog(
        context: Context,
        user_id: String,
        work_id: String,
        work_title: String,
        type: Int? = 0,
        status: Int? = 0,
        is_sale: Int? = 0,
        reportReasonListBean: ReportReasonListBean,
        shareListInfoBean: ShareListInfoBean,
        worksDetailBean: WorksDetailBean? = null,
        edit_last_status: Int? = 0,
        onItemClick: ((ShareItemBean) -> Unit)? = null,
        clickDelete: () -> Unit,
    ) {

        // When worksDetailBean is null, the work is treated as work_type 0.
        val work_type = worksDetailBean?.work_info?.work_type ?: 0
        val sns: MutableList<ShareItemBean> = ArrayList()
        var reportItem: ShareItemBean =
            ShareItemBean(R.drawable.pop_more_icon05, "举报", "", "举报")
        val editItem: ShareItemBean =
            ShareItemBean(R.drawable.nav_bottom_dt_icon08, "编辑", "", "编辑")
        val deleteItem: ShareItemBean = ShareItemBean(R.drawable.pop_more_icon08, "删除", "", "删除")
        if (work_type == 1){
            if (user_id == MMKVUtil.getUserId()) {
                when (status) {
                    1 -> {
                        // removeIf changes the caller's channel_list in place, so later uses of
                        // the same bean also lack the system and copy channels.
                        shareListInfoBean.channel_list.removeIf {
                            it.platform =="system"||it.platform =="copy" }

                        addShareChannel(shareListInfoBean, sns)
                    }

                    3 -> {
                        sns.add(deleteItem)

                    }
                    4,5,6 -> {
                        sns.add(editItem)
                        sns.add(deleteItem)

                    }
                }
            } else {
                addShareChannel(shareListInfoBean, sns)
                sns.add(reportItem)

            }
        }else {
            addShareChannel(shareListInfoBean, sns)
            if (user_id == MMKVUtil.getUserId()) {
                when (type) {
                    1 -> {
                        // This condition reduces to status == 1 && is_sale != 1: status 1 with
                        // is_sale 2 or 0 adds edit, and status 1 with is_sale 1 does not.
                        if ((status == 1 && is_sale == 2 || status == 1) && is_sale != 1) {
                            sns.add(editItem)


                        }
                        // Statuses 4–6 add edit. Every type 1 owner then gets delete, type 2
                        // owners get only delete, and owners of any other type see only the
                        // channels.
                        if (status == 4 || status == 5 || status == 6) {
                            sns.add(editItem)

                        }
                        sns.add(deleteItem)

                    }
                    2 -> {
                        sns.add(deleteItem)
                    }
                }

            } else {
                sns.add(reportItem)

            }
        }


        BottomDialog.show(
            object : OnBindView<BottomDialog?>(R.layout.activity_share_dialog) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    val rv_share_info = v?.findViewById<RecyclerView>(R.id.rv_share_info)
                    // Taps are routed by item.id. The edit and delete items depend on their ids
                    // staying "编辑" and "删除". Every other id (the channels and "举报") goes to
                    // ShareItemClickListener, which calls onItemClick first.
                    setShareView(
                        context,
                        rv_share_info!!,
                        sns,
                        BuySuccessShowBean()
                    ) { index, item ->
                        when (item.id) {
                            "编辑" -> {
                                // intentToModifyWork decides whether to navigate, warn or ask for
                                // confirmation, and it dismisses the sheet only when it navigates.
                                intentToModifyWork(
                                    dialog,
                                    context,
                                    user_id,
                                    work_id,
                                    work_title,
                                    type,
                                    status,
                                    is_sale,
                                    reportReasonListBean,
                                    shareListInfoBean,
                                    worksDetailBean, edit_last_status
                                )
                            }
                            "删除" -> {
                                dialog?.dismiss()
                                clickDelete()
                            }
                            else -> {
                                ShareItemClickListener(
                                    onItemClick, sns, index, context, shareListInfoBean, type, work_title, worksDetailBean,
                                    edit_last_status, status, work_type, work_id, dialog, clickDelete, reportReasonListBean, user_id, is_sale
                                ).invoke(rv_share_info)
                            }
                        }
                    }
                    val icon_close = v?.findViewById<ImageView>(R.id.icon_close)
                    icon_close?.setOnClickListener {
                        dialog?.dismiss()
                    }
                    val cl_dialog = v?.findViewById<ConstraintLayout>(R.id.cl_dialog)
                    // The cast requires cl_dialog's parent to be a LinearLayout. The sheet content
                    // is stretched to the full screen width.
                    val layoutParams = cl_dialog?.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = DisplayManagerUtil.getScreenWidth(context)
                    cl_dialog.layoutParams = layoutParams
                }
            }).setAllowInterceptTouch(false)
            .setBackgroundColor(context.getColor(R.color.white))
            .setRadius(DisplayManagerUtil.dip2px(context, 24f).toFloat())
    }


    /**
     * Only type 1 does anything. Statuses 3–6 open the modify screen with 1 right away. Otherwise,
     * an edit count equal to edit_limit shows a toast. In any other case a confirmation shows the
     * limit and the count, and confirming opens the screen with 0. When worksDetailBean is null
     * the count check is skipped and the message shows "null".
     */
    fun intentToModifyWork(
        dialog: BottomDialog?,
        context: Context,
        user_id: String,
        work_id: String,
        work_title: String,
        type: Int? = 0,
        status: Int? = 0,
        is_sale: Int? = 0,
        reportReasonListBean: ReportReasonListBean,
        shareListInfoBean: ShareListInfoBean,
        worksDetailBean: WorksDetailBean? = null,
        edit_last_status: Int? = 0,
    ) {
        when (type) {
            1 -> {
                if (status == 4 || status == 3 || status == 5 || status == 6) {
                    IntentUtils.intentToModifyWorkActivity(context, work_id, 1)
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    return
                }
                if (worksDetailBean != null && worksDetailBean.edit_current_count == worksDetailBean.edit_limit) {
                    ToastUtils.showToast(context, "您的编辑次数已达上限,如有特殊情况可以联系我们")
                } else {
                    showDialog(
                        context,
                        "编辑作品",
                        "作品内容只能编辑${worksDetailBean?.edit_limit}次,已编辑${worksDetailBean?.edit_current_count}次, 你确定要编辑吗?",
                        "确定",
                        "取消",
                        true, clickConfirm = {
                            IntentUtils.intentToModifyWorkActivity(context, work_id, 0)
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                        })
                }
            }
        }
    }


    /**
     * Every call creates a new DslAdapter and renders sns as one horizontal row. The layout
     * manager and decoration are set up only while the view has no item decoration, so repeated
     * calls on the same RecyclerView don't add more decorations. Each tap passes the item's index
     * in sns and its bean to channelClickListener, and a null listener makes taps do nothing.
     */
    fun setShareView(
        context: Context,
        recyclerView: RecyclerView,
        sns: MutableList<ShareItemBean>,
        buySuccessShowBean: BuySuccessShowBean,
        channelClickListener: ((Int, ShareItemBean) -> Unit)? = null,
    ) {


        var dslAdapter: DslAdapter? = DslAdapter()
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL,
                false
            )
            recyclerView.addItemDecoration(DslItemDecoration())
        }

        recyclerView.setNestedScrollingEnabled(false)
        dslAdapter?.clearAllItems()
        dslAdapter?.render {
            sns.forEachIndexed { index, bean ->

                shareV2Item {

                    // The margins are 14 dp on top, 32 dp at the bottom and 12 dp on the left of
                    // each item, converted to pixels.
                    itemTopMargin = DisplayManagerUtil.dip2px(context, 14f)
                    itemBottomMargin = DisplayManagerUtil.dip2px(context, 32f)

                    itemLeftMargin = DisplayManagerUtil.dip2px(context, 12f)

                    itemBgColor = Color.TRANSPARENT

                    itemAttachToParent = true
                    shareBean = bean
                    itemClick = {
                        channelClickListener?.invoke(index, bean)
                    }

                }
            }

        }
        recyclerView.adapter = dslAdapter


    }

    /**
     * Asks ShareUtils to draw a share image from the chain info and then registers the listener
     * that handles the result. context must be an Activity. A null mWorkListChainInfoBean, or one
     * with a null pic_scale, throws at the !!. Other null fields become the text "null" through
     * toString().
     */
    fun setShareInfo(
        context: Context,
        recyclerView: RecyclerView,
        sns: MutableList<ShareItemBean>,
        shareListInfoBean: ShareListInfoBean,
        buySuccessShowBean: BuySuccessShowBean,
        mPresenter: MinePresenter,
        file: File? = null ,
        has_get_auth: Int? = 0,
        itemPosition: Int,
        mWorkListChainInfoBean: WorkListChainInfoBean? = null,
    ) {

        ShareUtils.createBitmapSinaWithString(
            context as Activity,
            mWorkListChainInfoBean?.work_info?.work_title.toString(),
            mWorkListChainInfoBean?.work_info?.author?.nickname.toString(),
            mWorkListChainInfoBean?.work_info?.intro.toString(),
            mWorkListChainInfoBean?.chain_info?.platform.toString(),
            mWorkListChainInfoBean?.owner?.nickname.toString(),
            mWorkListChainInfoBean?.chain_info?.auth_hash.toString(),
            mWorkListChainInfoBean?.work_info?.poster.toString(),
            shareListInfoBean.share_info.jump_url.toString(),
            mWorkListChainInfoBean?.work_info?.pic_scale!!,
        )


        dealImageToFileAndShare(
            context,
            sns,
            shareListInfoBean,
            buySuccessShowBean,
            itemPosition
        )

    }

    /**
     * ShareUtils holds one listener, so this replaces whatever was registered before.
     */
    private fun dealImageToFileAndShare(
        context: Context,
        sns: MutableList<ShareItemBean>,
        shareListInfoBean: ShareListInfoBean,
        buySuccessShowBean: BuySuccessShowBean,
        itemPosition: Int,
    ) {
        // Replaces any listener set before.
        ShareUtils.setListener(DealImageShareListener(sns, itemPosition, context, buySuccessShowBean, shareListInfoBean))
    }


    /**
     * Offers only the share channels, with no edit, delete or report items. A tap shares file
     * through shareImageClick.
     */
    fun showShareDialogWithImage(
        context: Context,
        shareListInfoBean: ShareListInfoBean,
        file: File
    ) {

        val sns: MutableList<ShareItemBean> = ArrayList()
        addShareChannel(shareListInfoBean, sns)

        BottomDialog.show(object : OnBindView<BottomDialog?>(R.layout.activity_share_dialog) {
            override fun onBind(dialog: BottomDialog?, v: View?) {

                val rv_share_info = v?.findViewById<RecyclerView>(R.id.rv_share_info)
                setShareView(
                    context,
                    rv_share_info!!,
                    sns,
                    BuySuccessShowBean()
                ) { _, item ->

                    shareImageClick(item, context, file, dialog)

                }
                val icon_close = v?.findViewById<ImageView>(R.id.icon_close)
                icon_close?.setOnClickListener {

                    dialog?.dismiss()
                }
                val cl_dialog = v?.findViewById<ConstraintLayout>(R.id.cl_dialog)
                val layoutParams = cl_dialog?.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = DisplayManagerUtil.getScreenWidth(context)
                cl_dialog.layoutParams = layoutParams
            }
        }).setAllowInterceptTouch(false)
            .setBackgroundColor(context.getColor(R.color.white))
            .setRadius(
                DisplayManagerUtil.dip2px(context, 24f).toFloat()
            )

    }

    /**
     * Adds one item per channel in list order. Every item gets the same local drawable, the
     * channel's remote icon, and its platform as the id that the click routing matches against.
     */
    private fun addShareChannel(
        shareListInfoBean: ShareListInfoBean,
        sns: MutableList<ShareItemBean>,
    ) {
        for (info in shareListInfoBean.channel_list) {
            val mShareItemBean = ShareItemBean(R.drawable.pop_more_icon01, info.name, info.icon, info.platform)
            sns.add(mShareItemBean)
        }
    }

    /**
     * item.id comes from the channel platform and is compared with four fixed strings. An
     * unmatched id does nothing and leaves the sheet open. context must be an Activity.
     */
    fun shareImageClick(item: ShareItemBean, context: Context, file: File, dialog: BottomDialog?) {

        when (item.id) {
            "分享到微博" -> {
                ShareUtils.shareToMediaWithImg(context as Activity, SHARE_MEDIA.SINA, file)
                if (dialog != null) {
                    dialog.dismiss()
                }


            }
            "分享到微信" -> {
                ShareUtils.shareToMediaWithImg(context as Activity, SHARE_MEDIA.WEIXIN, file)
                if (dialog != null) {
                    dialog.dismiss()
                }


            }
            "分享到朋友圈" -> {
                ShareUtils.shareToMediaWithImg(
                    context as Activity,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    file
                )
                if (dialog != null) {
                    dialog.dismiss()
                }

            }
            "分享到QQ" -> {
                ShareUtils.shareToMediaWithImg(context as Activity, SHARE_MEDIA.QQ, file)
                if (dialog != null) {
                    dialog.dismiss()
                }

            }


        }

    }


    //举报成功的回调函数 doneListener 为其赋值
    lateinit var mDoneListener: (reason: String, desc: String) -> Unit

    /**
     * This must be called before the user submits a report from showReportDialog, because that
     * submit reads the lateinit field, and reading it unset throws.
     */
    fun setDoneListener(listener: (reason: String, desc: String) -> Unit) {
        this.mDoneListener = listener
    }

    lateinit var mDismissListener: () -> Unit
    /**
     * The callback is stored in a shared lateinit field; reading it before this call throws.
     */
    fun setDismissListener(listener: () -> Unit) {
        this.mDismissListener = listener
    }

    //举报弹窗
    fun showReportDialog(
        context: Context,
        user_id: String,
        work_id: String,
        work_title: String,
        type: Int = 0,
        reportReasonListBean: ReportReasonListBean
    ): BottomDialog? {


        // When IntentUtils.isLoginNotToLoginActivity(context) is false, the method returns a
        // BottomDialog that was built but never shown. Otherwise it returns the shown report
        // sheet.
        var dialog = BottomDialog.build()
        if (IntentUtils.isLoginNotToLoginActivity(context)) {
            var dialogBV = BottomReportDialogBV(work_title, reportReasonListBean, type)
            // mDoneListener is read at submit time, so the value from the most recent
            // setDoneListener applies.
            dialogBV.setDoneListener { reason, desc ->
                mDoneListener(reason, desc)
            }
            dialog = BottomDialog.show((dialogBV as OnBindView<BottomDialog>)).show()
        }

        return dialog

    }

    // 显示版权说明弹窗
    fun showProtocolTextDialog(introBean: SaleIntroBean?, showConfirm: Boolean = false) {
        // The radius uses the dip2px overload that takes no context.
        val dialogBV = BottomTextDialogBV(introBean, showConfirm)
        BottomDialog.show(dialogBV as OnBindView<BottomDialog>)
            .setRadius(DisplayManagerUtil.dip2px(24f).toFloat())
    }

    // 显示底部弹窗 sale_info 区域的作品介绍文本
    fun showBottomTextDialog(introBean: String?,title:String) {
        val dialogBV = BottomPlainTextDialogBV(introBean,title)
        BottomDialog.show(dialogBV as OnBindView<BottomDialog>).show()
    }

    // 显示作品版权信息全文
    fun showIPTextDialog(title:String) {
        val dialogBV = BottomIPTextDialogBV(title)
        FullScreenDialog.show(dialogBV as OnBindView<FullScreenDialog>)
            .setHideZoomBackground(true).show()
    }

    /**
     * Unlike showDialog, cancel calls clickConfirm1 before dismissing, confirm passes null, and by
     * default the dialog cannot be closed without a button.
     */
    fun showProtocolDialog(
        context: Context,
        title: String,
        content: String,
        confirmString: String = "",
        cancelString: String = "",
        isPrimaryColor: Boolean = false,
        cancelable: Boolean = false,

        clickConfirm: (String?) -> Unit,
        clickConfirm1: () -> Unit,
    ) {
        lateinit var d: CustomDialog

        val dialogBV =
            MsgProtocolDialogBindView(title, content, confirmString, cancelString, isPrimaryColor, 3)
        dialogBV.setCancelListener {
            clickConfirm1()
            d.dismiss()
        }
        dialogBV.setConfirmListener {
            clickConfirm(null)
            d.dismiss()
        }
        d = CustomDialog.show(dialogBV as OnBindView<CustomDialog>)
            .setMaskColor(context.getColor(R.color.black30))
        d.setCancelable(cancelable)
        d.show()
    }

    /**
     * Confirm calls clickConfirm but does not dismiss, so the caller has to close the dialog.
     * Whether it can be cancelled follows the global DialogX.cancelable setting.
     */
    fun showIKnowDialog(context: Context, clickConfirm: () -> Unit) {
        var dialogBV = MessageDialogBindView(
            "用户须知",
            "text",
            "我知道了",
            "",
            true,
            false,
            3,
            1
        )
        dialogBV.setConfirmListener {
            clickConfirm()

        }
        val d = CustomDialog.show(dialogBV as OnBindView<CustomDialog>)
            .setMaskColor(context.getColor(R.color.black30))
        d.setCancelable(DialogX.cancelable)
    }

    /**
     * Shows the protocol layout without binding any of its views, so they keep their layout
     * defaults and listeners.
     */
    fun showAgreeDialog(context: Context, clickConfirm1: () -> Unit) {
        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.dialog_bottom_protocol) {
            override fun onBind(dialog: BottomDialog, v: View) {
            }
        })
            .setBackgroundColor(context.getColor(R.color.background))
            .setRadius(
                DisplayManagerUtil.dip2px(context, 24f).toFloat()
            )
    }

    /**
     * Links each protocol text to its web page through RetrofitManager.getWebSite(). When the site
     * info or its url_type is missing, fixed fallback types are used. tv_main_tips calls listener,
     * and the sheet stays open after every tap.
     */
    fun showBottomProtocolDialog(context: Context, listener: () -> Unit) {
        BottomDialog.show(object : OnBindView<BottomDialog?>(R.layout.dialog_bottom_protocol) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                val tv_user_protocol = v?.findViewById<TextView>(R.id.tv_user_protocol)
                val tv_main_tips = v?.findViewById<TextView>(R.id.tv_main_tips)
                val tv_author = v?.findViewById<TextView>(R.id.tv_author)
                val tv_create = v?.findViewById<TextView>(R.id.tv_create)
                val tv_other = v?.findViewById<TextView>(R.id.tv_other)

                val text = "注册即代表同意 用户协议"
                val ss = SpannableStringBuilder(text)
                val primaryColorSpan = ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.primary_color
                    )
                )
                // Offsets 8 to 12 cover the last four characters of text, "用户协议"; character 7 is
                // the space. If the text changes, these offsets must change with it.
                ss.setSpan(primaryColorSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val click = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        IntentUtilsNavigation.intentToThirdPartWebView(
                            context,
                            RetrofitManager.getWebSite()?.url_agreement?.url_type?.toInt() ?: 0,
                            RetrofitManager.getWebSite()?.url_agreement?.page_title
                        )
                    }
                }

                // The clickable span covers the same range, and it responds to taps only because
                // LinkMovementMethod is set below.
                ss.setSpan(click, 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_user_protocol?.text = ss
                tv_user_protocol?.movementMethod = LinkMovementMethod.getInstance()

                // Assigning flags replaces every paint flag on this TextView with the underline
                // flag alone.
                tv_main_tips?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //下划线

                tv_main_tips?.setOnClickListener {
                    listener()
                }
                tv_author?.setOnClickListener {
                    IntentUtilsNavigation.intentToThirdPartWebView(
                        context,
                        RetrofitManager.getWebSite()?.url_author_protocol?.url_type?.toInt() ?: 9,
                        RetrofitManager.getWebSite()?.url_author_protocol?.page_title
                    )
                }
                tv_create?.setOnClickListener {
                    IntentUtilsNavigation.intentToThirdPartWebView(
                        context,
                        RetrofitManager.getWebSite()?.url_creation_rule?.url_type?.toInt() ?: 10,
                        RetrofitManager.getWebSite()?.url_creation_rule?.page_title
                    )
                }
                tv_other?.setOnClickListener {
                    IntentUtilsNavigation.intentToThirdPartWebView(
                        context,
                        RetrofitManager.getWebSite()?.url_file_protocol?.url_type?.toInt() ?: 6,
                        RetrofitManager.getWebSite()?.url_file_protocol?.page_title
                    )
                }
            }
        }).setRadius(
            DisplayManagerUtil.dip2px(context, 24f).toFloat()
        )
    }

    //显示一个居中的圆形加载动画 加载文字
    fun showLoading(msg: String = "加载中") {
        // loadingDialog is overwritten, so calling this twice without hideLoading leaves the first
        // dialog on screen where hideLoading can no longer reach it.
        loadingDialog = CustomDialog
            .build()
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_v2_loading) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val tv_info = v.findViewById<TextView>(R.id.tv_info)
                    if (tv_info != null) {
                        tv_info.text = msg
                    }
                }
            })
            .setMaskColor(Color.parseColor("#99000000"))
            .show()
    }

    //显示一个居中的圆形加载动画 加载文字 不能取消加载
    fun showLoadingNotCancel(msg: String = "加载中") {
        loadingDialog = CustomDialog
            .build()
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_v2_loading) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    // The cast throws if the layout has no tv_info, whereas showLoading skips a
                    // missing view.
                    val tv_info = v?.findViewById<TextView>(R.id.tv_info) as TextView
                    tv_info.text = msg
                }
            })
            .setMaskColor(Color.parseColor("#99000000"))
            .setCancelable(false)
            .show()
    }

    /**
     * 隐藏圆形加载动画
     */
    fun hideLoading() {
        // Dismisses only when the dialog is showing, so extra calls do nothing. The reference is
        // kept after dismissal.
        loadingDialog?.run {
            if (isShow) {
                dismiss()
            }
        }

    }

    /**
     * The dialog cannot be cancelled, so BuyComicSuccessDialogBV has to supply whatever closes it.
     */
    fun showBuyComicSuccessDialog(context: Context, mWorksDetailBean: WorksDetailBean) {
        CustomDialog.show(BuyComicSuccessDialogBV(mWorksDetailBean))
            .setMaskColor(context.getColor(R.color.black_translucency_60))
            .setCancelable(false).show()
    }

}

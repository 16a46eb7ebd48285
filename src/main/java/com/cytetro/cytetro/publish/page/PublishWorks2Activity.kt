/*
 * Second step of publishing a work, plus a "dynamic" post mode chosen by the "from" extra. In
 * works mode it shows the work passed from the previous step (cover, title, price), lets the user
 * write text, attach up to 15 images, pick labels and accept the protocols, then forwards
 * everything to PublishWorks3Activity. In dynamic mode it lets the user quote existing works
 * through the quote pickers, and after an STS token arrives it uploads the images and publishes a
 * post through the presenter. publishWorksResultEntity carries the works-mode state and
 * publishPostResultEntity the post state. The attached images live in mAdapter.data, mData and
 * mediaDynamicSelectorFiles, which must stay in the same order. initData fills from_type and the
 * entity that initView then reads.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.FullyGridLayoutManager
import com.cytetro.cytetro.adapter.GridImageAdapter
import com.cytetro.cytetro.adapter.PubDynaWorksAdapter
import com.cytetro.cytetro.event.MessageClosePublishPageEvent
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.publish.dialog.CreatorTipDialog
import com.cytetro.cytetro.publish.dialog.QuoteWorkDialog
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.setCustomerStylePost
import com.cytetro.cytetro.setSelectorStyle
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.SystemKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.GlideEngine
import com.cytetro.cytetro.widget.hoverdecoration.HorizontalItemDecorationNoTopBottom
import com.drake.spannable.replaceSpan
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils

import kotlinx.android.synthetic.main.activity_publish_works2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class PublishWorks2Activity : PublishBaseActivity(), PublishWorksInfoContract.View {
    var TAG = "PublishWorks2Activity"

    companion object {
        /**
         * The same 500 limit appears as a literal in the text counters of initView and
         * setPublishDynamicInfo.
         */
        const val NUM_MAX = 500
        /**
         * Request code for PublishWorks3Activity, started by clickToPub.
         */
        const val INTENT_PUBLISH_2 = 100

        /**
         * Request code shared by both quote pickers; onActivityResult matches on it to read the
         * picked works.
         */
        const val CODE_REQUEST_QUOTE = 101
        const val INTENT_TO_QUOTE = "intent_to_quote"
        const val AFTER_BUY_QUOTE = "AFTER_BUY_QUOTE"
        const val QUOTE_FILTER_TYPE = "QUOTE_FILTER_TYPE"

        /**
         * Extra key under which a quote picker returns its list of WorkItemBean.
         */
        const val KEY_TYPE_PUBLISH_DYNAMIC = "key_publish_dynamic"
        const val FROM_TYPE = "from"
        const val FROM_TYPE_PUBLISH_WORK = "publish_work"
        const val FROM_TYPE_PUBLISH_DYNAMIC = "publish_dynamic"
    }

    /**
     * Media of the work from the previous step. Only the first item is shown, as the cover, and
     * the list is passed on unchanged to step 3.
     */
    var mediaSelectorFiles: ArrayList<LocalMedia> = ArrayList()
    /**
     * Images attached to the text. Deletions remove by adapter position, so this list must keep
     * the same order as mAdapter.data.
     */
    var mediaDynamicSelectorFiles: ArrayList<LocalMedia> = ArrayList()

    /**
     * Works-mode state. It arrives under the "bean" extra, goes to step 3 under the same key, and
     * goes back to the caller under "result" on back press.
     */
    var publishWorksResultEntity = PublishWorksResultEntity()
    /**
     * Post state for dynamic mode. It is filled with text, work_ids and label_ids, and the upload
     * also receives it.
     */
    var publishPostResultEntity = PublishPostResultEntity()

    lateinit var mAdapter: GridImageAdapter
    open var mWorkAdapter: PubDynaWorksAdapter? = null

    /**
     * True once setImageRecycler has created the image adapter; callers use it before they touch
     * mAdapter.
     */
    val postAdapterStatus: Boolean
        get() = this::mAdapter.isInitialized

    override fun layoutId(): Int {
        return R.layout.activity_publish_works2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setImageRecycler runs right after super.onCreate and reads recycler_dynamic, so the
        // layout from layoutId must already be in place. It also gets the saved state so a saved
        // image list can be restored.
        super.onCreate(savedInstanceState)
        setImageRecycler(savedInstanceState)
    }


    override fun initData() {
        // Every extra is optional. Without "media" the cover list stays empty, and without "bean"
        // a fresh entity is used.
        if( intent.getParcelableArrayListExtra<LocalMedia>("media") != null ){
            mediaSelectorFiles = intent.getParcelableArrayListExtra<LocalMedia>("media") as ArrayList<LocalMedia>
        }
        intent.getParcelableExtra<PublishWorksResultEntity>("bean")?.let {
            this.publishWorksResultEntity = it
            // The labels picked in the previous step become the current selection and are also
            // copied into the post-side field, which initViewLabelOri reads back later.
            tagLabelSelectedResult = publishWorksResultEntity.tagLabelSelectedResult
            publishWorksResultEntity.tagLabelSelectedResultPost = publishWorksResultEntity.tagLabelSelectedResult
        }
        if( intent.getStringExtra(FROM_TYPE) != null ){
            // from_type stays empty unless the extra is present. An empty value takes the works
            // branch of initView but gets no custom hint.
            from_type = "${intent.getStringExtra(FROM_TYPE)}"
        }
    }

    var from_type: String = ""

    override fun initView() {
        // The presenter is attached before any view is wired, so the STS and publish callbacks
        // have a view to report to; onDestroy detaches it.
        mPresenter.attachView(this)

        clickLableDialog()
        rl_title.findViewById<ImageView>(R.id.img_close).setOnClickListener { onBackPressed() }

        tv_publish.setBtnUnEnableStyle()

        if( from_type == FROM_TYPE_PUBLISH_DYNAMIC ){
            publish_work_tips_layout.visibility = View.GONE
        } else {
            // The tip banner shows until its close button is pressed once. The stored flag then
            // hides it on every later visit.
            if( !SystemKVUtil.get().decodeBool("key_has_show_publish_work_tips") ){
                publish_work_tips_layout.visibility = View.VISIBLE
                // An empty listener makes taps on the banner stop there instead of reaching the
                // views underneath.
                publish_work_tips_layout.setOnClickListener {  }
                publish_work_tips_close.setOnClickListener {
                    publish_work_tips_layout.visibility = View.GONE
                    SystemKVUtil.get().encode("key_has_show_publish_work_tips", true)
                }
            }
            tv_works_title.text = publishWorksResultEntity.work_title
            tv_title.text = "发布作品"
            // 作品图片加载
            if( mediaSelectorFiles.size>0 )
            ImageLoadUtils.loadImage12CornersWithPath(this,mediaSelectorFiles[0].realPath.toString(),img_works)
            // The badge shows only when the work has more than one image, for example 3 images
            // gives VISIBLE and 1 gives GONE.
            layout_multi_img_work_tag.visibility = if( mediaSelectorFiles.size>1  ) View.VISIBLE else View.GONE

            // The price shows only when it is nonzero and is_sale is 1. The title then gets a
            // single line so the price fits, otherwise two lines.
            if( publishWorksResultEntity.price != 0 && publishWorksResultEntity.is_sale==1){
                tv_price.text = "¥" + publishWorksResultEntity.price.toString()
                tv_price.visibility = View.VISIBLE
                tv_works_title.maxLines = 1
            } else {
                tv_price.visibility = View.GONE
                tv_works_title.maxLines = 2
            }
            edt_content.setText(publishWorksResultEntity.text)

            // Images attached earlier come back when the user returns from step 3.
            // setImageRecycler is called a second time to build an adapter over that list.
            if (publishWorksResultEntity.localMediaPost != null) {
                mData = publishWorksResultEntity.localMediaPost!!
                mediaDynamicSelectorFiles.addAll(mData)
                setImageRecycler(null)
            }

            edt_content.setVerticalScrollBarEnabled(true)//内容可滚动
            edt_content.setMovementMethod(ScrollingMovementMethod())

            initViewLabelOri()


            img_pic_selector.setOnClickListener { openSelector() }
            // The counter starts from the entity text. The watcher below keeps it current on each
            // edit.
            tv_content_limit.text = "${publishWorksResultEntity.text?.length}/500"
            setBottomProtocolTip()
        }


        edt_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                tv_content_limit.text = "${charSequence?.length}/500"
                // Each edit is copied into both entities, so whichever mode publishes sends the
                // latest text without reading the editor again.
                publishWorksResultEntity.text = charSequence.toString()
                publishPostResultEntity.text = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable?) {}

        })

        edt_content.setOnTouchListener(fun(v, event): Boolean {
            // While the editor can scroll, the parent is told not to intercept touches so the drag
            // scrolls the text and not the page. The request is lifted on ACTION_UP, and returning
            // false still lets the EditText handle the event itself.
            if (edt_content.canScrollVertically(1) || edt_content.canScrollVertically(-1) ) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                if ( event?.action == MotionEvent.ACTION_UP && v != null) {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false
        })

        setClickBottomPublish()

        // The custom hint applies only when from_type is exactly the publish-work value, not when
        // it is empty.
        if (from_type == FROM_TYPE_PUBLISH_WORK){
            edt_content.hint = "编辑动态，让更多人了解你的作品～"
        }

    }

    fun clickLableDialog(){
        include_publish_add_label.findViewById<RelativeLayout>(R.id.rl_add_label).setOnClickListener { showLabelDialog() }
    }

    override fun getPageName(): String {
        return "related_post"
    }

    open fun initViewLabelOri(){
        // The label row is rebuilt from the post-side field, which onBackPressed and initData keep
        // in step with the current selection.
        tagLabelSelectedResult = publishWorksResultEntity.tagLabelSelectedResultPost
        initLabelHorizontalRecyclerview(tagLabelSelectedResult)
    }

    /**
     * 设置图片列表
     * @param savedInstanceState Bundle
     */
    open fun setImageRecycler(savedInstanceState: Bundle?) {
        // A three-column grid. Nested scrolling is turned off so the grid scrolls with the page.
        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recycler_dynamic.layoutManager = manager
        recycler_dynamic.isNestedScrollingEnabled = false

        // 解决调用 notifyItemChanged 闪烁问题,取消默认动画
        (recycler_dynamic.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val spacing = 8
        // This method can run twice (onCreate and initView), so the spacing decoration is added
        // only once to avoid doubled gaps.
        if (recycler_dynamic.itemDecorationCount == 0) {
            recycler_dynamic.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
        }
        // Each call builds a new adapter over the entity's current image list and replaces any
        // earlier one; the limit of 15 matches openSelector.
        mAdapter = GridImageAdapter(this, publishWorksResultEntity.localMediaPost)
        mAdapter.setSelectMax(15)

        recycler_dynamic.adapter = mAdapter

        if( mAdapter.data.size>0 )  recycler_dynamic.visibility = View.VISIBLE

        // When a "selectorList" was saved, it replaces both mData and mediaDynamicSelectorFiles.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList<LocalMedia?>("selectorList") != null){
            mData.clear()
            mediaDynamicSelectorFiles.clear()
            val selectorList: ArrayList<LocalMedia>? =  savedInstanceState.getParcelableArrayList("selectorList")
            if (selectorList != null) {
                mediaDynamicSelectorFiles.addAll(selectorList)
                mData.addAll(selectorList)
            }
        }

        mAdapter.setOnItemDeleteClickListener(object : GridImageAdapter.OnItemDeleteClickListener{
            override fun onDeleteItem(v: View?, position: Int) {
                // Removes the same position from the parallel list, which is why both lists must
                // stay in the same order.
                mediaDynamicSelectorFiles.removeAt(position)
            }

        })

        // 自定义样式
        setSelectorStyle(this@PublishWorks2Activity, selectorStyle)
        setCustomerStylePost(this@PublishWorks2Activity, selectorStyle)

        mAdapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun openPicture() {
                openSelector()
            }

            override fun onItemClick(v: View?, position: Int) {
                // The preview gets a copy of the adapter list, so changes made in the preview do
                // not change the adapter's data.
                ImagePreviewUtils.showPic(this@PublishWorks2Activity, ArrayList(mAdapter.data), position, false)
            }
        })
    }

    val selectorStyle = PictureSelectorStyle()
    /**
     * Starts as its own list. initView and initDynamicView later make it the same list as the
     * entity's or adapter's data.
     */
    var mData: MutableList<LocalMedia> = ArrayList()

    fun forSelectResult(model: PictureSelectionModel) {
        model.forResult(MeOnResultCallbackListener())
    }

    fun openSelector(){
        val mSelectionModel = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageSpanCount(3)
            .setMaxSelectNum(15 - mAdapter.data.size )
            .setImageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .setInjectLayoutResourceListener { context, resourceSource ->
                // 按资源类型注入自定义布局，其余使用默认布局
                when (resourceSource) {
                    // Resource codes 1, 2 and 3 get the app's own title, preview and grid item
                    // layouts.
                    1 -> R.layout.ps_1title_fragment_selector
                    2 -> R.layout.ps_custom_fragment_preview
                    3 -> R.layout.ps_custom_item_grid_image
                    else -> 0
                }
            }
        forSelectResult(mSelectionModel)
    }

    inner class MeOnResultCallbackListener : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            // A null or empty result is ignored, so nothing changes.
            if (result != null && result.isNotEmpty()) {
                analyticalSelectResults(result)
            }
        }

        override fun onCancel() {
            Log.i("aaaaaa", "PictureSelector Cancel")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        DialogUtil.hideLoading()
    }

    fun analyticalSelectResults(result: ArrayList<LocalMedia>?) {
        if (result == null) return
        for (media in result) {
            // For each picked item with a missing width or height, the size is read from the file:
            // from the image for image MIME types, from the video for video types.
            if (media == null) continue
            if (result.isEmpty()) {
                recycler_dynamic.visibility = View.GONE
            } else {
                recycler_dynamic.visibility = View.VISIBLE
            }
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(this, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(this, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
        }
        // Adding to the adapter touches views, so it is posted to the UI thread.
        runOnUiThread {
            initDynamicView(result as MutableList<LocalMedia>)
        }
    }

    open fun initDynamicView(result: List<LocalMedia>?) {
        // Does nothing until the adapter exists.
        if (this::mAdapter.isInitialized && result != null) {
            result.map {
                // The current time in milliseconds is put before each name, so "a.jpg" becomes
                // "<millis>_a.jpg". This keeps two picks of the same file from sharing a name.
                it.fileName = System.currentTimeMillis().toString() + "_" + it.fileName
            }
            mAdapter.data.addAll(result)
            mediaDynamicSelectorFiles.addAll(result)
            if( mAdapter.data.size > 0 )  recycler_dynamic.visibility = View.VISIBLE

            // mData and the entity's localMediaPost become the same list as the adapter data, so
            // later adapter changes show up in all three.
            mData = mAdapter.data
            publishWorksResultEntity.localMediaPost = mAdapter.data
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setBottomProtocolTip() {
        tv_protocol.movementMethod = ClickableMovementMethod.getInstance()
        var textAll = ""
        // Before the first publish, the line names three agreements, each highlighted to open its
        // page in a web dialog. After the first publish, only the original statement is named.
        if (!SystemKVUtil.getFirstPubWork()){
            // 第一次发布，多个协议
            val text1 = "${MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.get(0)?.link_name}"
            val text2 = "《${MMKVUtil.getConfigAgreeBean()?.settle?.link_name}》"
            val text3 = "${MMKVUtil.getConfigAgreeBean()?.third_cooprate_agree?.link_name}"
            textAll = "我已阅读并同意${text1}$text2$text3"
            tv_protocol.text = textAll.replaceSpan(text1) {
                HighlightSpan("#74BDC2") {
                    if (MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.isNotEmpty() == true) {
                        DialogUtil.showWebDialog(
                            MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.get(
                                0
                            )?.link_url.toString(), false
                        )
                    }
                }
            }.replaceSpan(text2) {
                HighlightSpan("#74BDC2") {
                    DialogUtil.showWebDialog(MMKVUtil.getConfigAgreeBean()?.settle?.link_url.toString(), false)
                }
            }.replaceSpan(text3) {
                HighlightSpan("#74BDC2") {
                    DialogUtil.showWebDialog(MMKVUtil.getConfigAgreeBean()?.third_cooprate_agree?.link_url.toString(), false)
                }
            }

        } else {
            // 非第一次发布，一个协议
            val text1 = MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.get(0)!!.link_name
            LogUtils.e(TAG, "original_statement${MMKVUtil.getConfigAgreeBean()?.original_statement?.title}")
            textAll = "我已同意${text1}"
            tv_protocol.text = textAll.replaceSpan(text1.toString()) {
                HighlightSpan("#74BDC2") {
                    if (MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.isNotEmpty() == true) {
                        DialogUtil.showWebDialog(
                            MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.get(
                                0
                            )?.link_url.toString(), false
                        )
                    }
                }
            }
        }

        // The publish button's style follows the checkbox, set once now and again on each change.
        // Tapping anywhere on the row flips the box.
        checkFillContent()
        cbx_protocol.setOnCheckedChangeListener { buttonView, isChecked ->
            checkFillContent()
        }

        ll_protocol.setOnClickListener {
            cbx_protocol.isChecked = !cbx_protocol.isChecked
        }

    }

    fun checkFillContent() {
        if( !cbx_protocol.isChecked ){
            tv_publish.setBtnUnEnableStyle()
        } else {
            tv_publish.setBtnEnableStyle()
        }
    }

    var publishFileEntities: MutableList<PublishFileEntity> = ArrayList()

    open fun setClickBottomPublish() {
        tv_publish.setOnClickListener {
            // Every tap is logged before the mode check.
            StatisticManager.onEvent("works_submit_click", eventType = "Submit", elementText = "发布作品")
            if( from_type == FROM_TYPE_PUBLISH_DYNAMIC ){
                // In dynamic mode the tap only shows the loading dialog here.
                DialogUtil.showLoading("发布中")
            } else {
                // On the first publish the creator notice comes first; its confirm marks the flag
                // and continues to the protocol check.
                if( !SystemKVUtil.getFirstPubWork() ){
                    // 第一次点发布时，展示弹框
                    showDialog1()
                } else {
                    needShowDialog2()
                }
            }
        }
    }

    fun needShowDialog2(){
        // An unchecked protocol box shows the agreement sheet, whose button publishes without
        // ticking the box. A checked box publishes at once.
        if( !cbx_protocol.isChecked ) showDialog2()
        else {
            clickToPub()
        }
    }



    open fun clickToPub() {
        // The label ids are rebuilt from the current selection on each tap, so labels removed
        // since the last tap are not sent.
        getLabel_ids().clear()
        for (tagLabelBean in tagLabelSelectedResult) {
            getLabel_ids().add(tagLabelBean.label_id)
        }
        publishWorksResultEntity.labels_post = getLabel_ids()
        val intent = Intent(this, PublishWorks3Activity::class.java)
        // The same "media" and "bean" keys that initData reads carry the data on to step 3, along
        // with the attached images under "media_dynamic".
        intent.putParcelableArrayListExtra("media", mediaSelectorFiles)
        intent.putExtra("bean", publishWorksResultEntity)
        intent.putParcelableArrayListExtra("media_dynamic", mediaDynamicSelectorFiles)

        LogUtils.e("aaaaaa publishWorksResultEntity", publishWorksResultEntity.label_ids.toString())
        startActivityForResult(intent, INTENT_PUBLISH_2)
    }

    override fun showLoading() {
    }



    /**
     * 获取token，成功后上传图片
     */
    override fun getStsSuccess(stsBeans: StsListBean) {
        LogUtils.e("aaaaastsBeans", stsBeans.list.size.toString())
        // Fills work_ids from returnData and registers the completion callback, which sends the
        // post, before the upload starts: the upload may end on its own thread at once.
        dealWorkList()
        // Runs when the upload finishes. It fills the user id, the final editor text and the
        // current label ids into the post entity, then asks the presenter to publish it.
        OssUploadUtils.setCompletedCallbackListenerPost {
            publishPostResultEntity.user_id = MMKVUtil.getUserId()
            publishPostResultEntity.text = edt_content.text.toString()

            getLabel_ids().clear()
            for (tagLabelBean in tagLabelSelectedResult) {
                getLabel_ids().add(tagLabelBean.label_id)
            }
            publishPostResultEntity.label_ids = getLabel_ids()

            mPresenter.publishPosts(publishPostResultEntity)
        }
        // A failed upload is sent to showError, which only hides the loading dialog.
        OssUploadUtils.setUploadFailedListener { showError(it, 0) }
        OssUploadUtils.externalUploadFiles(stsBeans, mediaDynamicSelectorFiles, publishFileEntities, publishPostResultEntity, 0)
    }

    override fun publishPostsSuccess(postIdBean: PostIdBean) {
        // The end of the dynamic flow: a toast, then the loading dialog is hidden and the page
        // closes.
        ToastUtils.showToast(this, "发布动态成功")
        DialogUtil.hideLoading()
        finish()
    }

    override fun dismissProgressDialog() {
        DialogUtil.hideLoading()
    }

    fun setPublishDynamic(){
        rl_title.findViewById<TextView>(R.id.tv_title).text = "发布动态"
        // Switches the page to post layout: the quote row appears, and the work preview, divider
        // and protocol row are hidden.
        rl_quote.visibility = View.VISIBLE
        tv_works.visibility = View.GONE
        rl_works.visibility = View.GONE
        ll_line.visibility = View.GONE
        ll_protocol.visibility = View.GONE
        rl_quote.setOnClickListener {
            quoteWorkDialog.show(rl_quote)
            quoteWorkDialog.setOnItemClickListener { type: Int ->
                if (mQuoteWorkType >= 0 && mQuoteWorkType != type) {
                    ToastUtils.showToast(this@PublishWorks2Activity, "只允许同时引用一种类型的作品哦～")
                } else {
                    startToQuote(type)
                    quoteWorkDialog.dismiss()
                }
            }
        }
    }

    /**
     * The work type of the first quoted work, or -1 when nothing is quoted; setQuoteWorks sets it.
     */
    var mQuoteWorkType = -1
    val quoteWorkDialog: QuoteWorkDialog by lazy {
        QuoteWorkDialog(this)
    }

    open fun setQuoteWorks(list: List<WorkItemBean>) {
        // An empty list resets the type to -1 and takes the normal-work branch.
        mQuoteWorkType = list.getOrNull(0)?.work_type ?: -1
        if (list.getOrNull(0)?.work_type == 2) {
            // 说明是漫画作品
            initComicQuote(list)
        } else {
            initNormalWorkQuote(list)
        }
    }

    private fun initComicQuote(list: List<WorkItemBean>) {
        // Comics show as one card built from the first work only, and the list view is hidden.
        layout_comic_quote.visibility = View.VISIBLE
        tv_quote_work.visibility = View.VISIBLE
        include_line.visibility = View.VISIBLE

        recycler_quote_works.visibility = View.GONE
        list.getOrNull(0)?.let { work ->
            ImageLoadUtils.loadImageCorners(
                this, work.pic_thumb, comic_quote_cover, 4f
            )
            comic_quote_title.text = work.work_title
            comic_quote_content.text = work.intro
            comic_quote_like_count.text = NumberUtils.transToString(work.likes_num)
        }
    }

    private fun initNormalWorkQuote(list: List<WorkItemBean>) {
        LogUtils.e("aaaaWorkItemBean", list.size.toString() )

        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_quote_works.layoutManager = manager
        recycler_quote_works.isNestedScrollingEnabled = false
        (recycler_quote_works.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The horizontal list can be rebuilt on every quote result, so its spacing decoration is
        // added only once.
        if (recycler_quote_works.itemDecorationCount == 0) {
            // 防止重复添加
            recycler_quote_works.addItemDecoration(HorizontalItemDecorationNoTopBottom(Int.MAX_VALUE, DensityUtil.dip2px(this,10f)))
        }
        // Each result gets a new adapter over the returned list, shown up to 10 items.
        mWorkAdapter = PubDynaWorksAdapter(this, list)

        mWorkAdapter?.setSelectMax(10)

        layout_comic_quote.visibility = View.GONE
        tv_quote_work.visibility = View.VISIBLE
        include_line.visibility = View.VISIBLE

        recycler_quote_works.visibility = View.VISIBLE


        mWorkAdapter?.setOnItemClickListener(object : PubDynaWorksAdapter.OnItemClickListener {
            override fun openWorks() {
                // Reopens the picker for the type of the first quoted work, or type 0 when the
                // list is empty.
                startToQuote(list.getOrNull(0)?.work_type ?: 0)
            }

            override fun onItemClick(v: View?, position: Int) {
                IntentUtils.intentToWorkDetailActivity(this@PublishWorks2Activity, list[position].work_id.toString())
            }
        })

        recycler_quote_works.adapter = mWorkAdapter
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CODE_REQUEST_QUOTE && resultCode == RESULT_OK) {
            // The picked works replace returnData, which startToQuote passes back to the picker
            // next time and dealWorkList turns into post ids.
            returnData = data?.getParcelableArrayListExtra<WorkItemBean>(KEY_TYPE_PUBLISH_DYNAMIC) as MutableList<WorkItemBean>
            LogUtils.e("aaaaaaaa", "${returnData?.size}")
            returnData?.let {
                setQuoteWorks(it)
                val list = ArrayList<String>()
                for (a in it) {
                    // Works without a work_id are left out of work_ids.
                    a.work_id?.let { it1 -> list.add(it1) }
                }
                publishPostResultEntity.work_ids = list
                // 添加标题，区分引用类型
                when (mQuoteWorkType) {
                    // Types 0, 1 and 2 each get a titled count, for example "(3)" for three works;
                    // any other type leaves the title as it was.
                    0 -> tv_quote_work.text = "引用的图片作品（${returnData.size}）"
                    1 -> tv_quote_work.text = "引用的拼团作品（${returnData.size}）"
                    2 -> tv_quote_work.text = "引用的漫画作品（${returnData.size}）"
                }
            }
            checkFillContent()
        }
    }

    fun showDialog1() {
        CreatorTipDialog.showDialog(MMKVUtil.getConfigAgreeBean()?.creator_join_notice_part_1, MMKVUtil.getConfigAgreeBean()?.creator_join_notice_part_2) {
            // Confirming the notice marks the first publish as done, so the next tap skips this
            // dialog and the footer shows the single-agreement text.
            SystemKVUtil.setFirstPubWork(true)
            needShowDialog2()
        }
    }

    private fun showDialog2() {
        BottomDialog.show(object :
            OnBindView<BottomDialog?>(R.layout.dialog_bottom_protocol) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                dialog.removeImageTab()

                val text1 = "${MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.get(0)?.link_name}"
                val textAll = "在平台创作需要遵守${text1}"
                v?.findViewById<TextView>(R.id.tv_protocol_1)?.apply {
                    movementMethod = ClickableMovementMethod.getInstance()
                    setTextColor(Color.parseColor("#272929"))
                    text = textAll.replaceSpan(text1) {
                        HighlightSpan("#74BDC2") {
                            // Unlike the footer, this link opens the statement in a WebView
                            // activity, not in a web dialog.
                            if (MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.isNotEmpty() == true) IntentUtils.intentToWebViewActivity(
                                this@PublishWorks2Activity,
                                MMKVUtil.getConfigAgreeBean()?.original_statement?.protocols?.get(
                                    0
                                )!!.link_url, "创作者原创声明"
                            )
                        }
                    }
                }
                v?.findViewById<TextView>(R.id.tv_title)?.text = "请阅读并同意原创声明"
                v?.findViewById<TextView>(R.id.tv_content)?.visibility = View.GONE
                v?.findViewById<Button>(R.id.btn_go_pub)?.let {
                    it.setOnClickListener {
                        // Publishes straight away and closes the sheet. The footer checkbox stays
                        // as it was.
                        clickToPub()
                        dialog?.dismiss()
                    }
                }

                v?.findViewById<ImageView>(R.id.img_close)?.let {
                    it.setOnClickListener {
                        dialog?.dismiss()
                    }
                }

            }
        }).setRadius(DisplayManagerUtil.dip2px(this, 24f).toFloat())
    }

    /**
     * The works currently quoted. It stays empty until a quote picker returns.
     */
    var returnData: MutableList<WorkItemBean> = ArrayList()
    fun startToQuote(type: Int) {
        val intent = Intent(this, when (type) {
            // Type 2 opens the comic picker. Every other type opens the works picker with a filter
            // derived from that type.
            2 -> QuoteComicActivity::class.java
            else -> QuoteWorksActivity::class.java
        })
        if (type != 2) {
            intent.putExtra(QUOTE_FILTER_TYPE, WorkItemBean.getFilterTypeByWorkType(type))
        }
        // The picker gets a copy of the current quotes.
        intent.putParcelableArrayListExtra(INTENT_TO_QUOTE, ArrayList(returnData))
        startActivityForResult(intent, CODE_REQUEST_QUOTE)
    }

    fun setPublishDynamicInfo(){
        // Restores the post text, its counter and the label row from the post entity.
        edt_content.setText(publishPostResultEntity.text)
        tv_content_limit.text = "${publishPostResultEntity.text?.length}/500"

        initLabelHorizontalRecyclerview(tagLabelSelectedResult)
    }

    fun dealWorkList() {
        val list = ArrayList<String>()
        for (a in returnData) {
            // Each work_id is converted with toString here, unlike onActivityResult, which leaves
            // out null ids.
            list.add(a.work_id.toString())
        }
        publishPostResultEntity.work_ids = list
    }

    /** EventBus */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageClosePublishPageEvent) {
        // Any close event ends this page on the main thread.
        finish()
    }

    override fun onBackPressed() {
        // Only works mode writes the current text, images and labels into the entity and returns
        // it to the caller under "result" before the normal back handling.
        if( from_type != FROM_TYPE_PUBLISH_DYNAMIC ){
            publishWorksResultEntity.text = edt_content.text.toString()
            LogUtils.e("aaaatext",publishWorksResultEntity.text)
            publishWorksResultEntity.localMediaPost = mAdapter.data
            publishWorksResultEntity.tagLabelSelectedResultPost = tagLabelSelectedResult
            intent.putExtra("result", publishWorksResultEntity)
            setResult(RESULT_OK, intent)
            super.onBackPressed()
        }
    }

}

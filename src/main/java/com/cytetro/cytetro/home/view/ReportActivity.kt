/*
 * One screen handles three kinds of submission, chosen by the page-type extra: a report against a
 * work, post or comment, an appeal, or a feedback message. initData reads the extras, initView
 * shapes the layout for the chosen type, and onCreate wires the picture grid, the text watcher and
 * the submit button. Typing copies the description into all three entities, but only the entity of
 * the current type is submitted. Without pictures, that entity goes straight to the presenter.
 * With pictures, uploadPic requests STS credentials, getStsSuccess uploads the files and attaches
 * the resulting picture list as JSON, and a success callback hides the loading dialog and closes
 * the screen.
 */
package com.cytetro.cytetro.home.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.cytetro.cytetro.R
import com.cytetro.cytetro.setSelectorStyle
import com.cytetro.cytetro.adapter.FullyGridLayoutManager
import com.cytetro.cytetro.adapter.GridImageAdapter
import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.home.bean.ReportObjBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.entity.AppealComplainEntity
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.entity.ReportFeedBackEntity
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.ChoiceView
import com.cytetro.cytetro.widget.GlideEngine
import com.cytetro.cytetro.widget.PrimaryButton
import com.cytetro.cytetro.widget.RoundeItemListView
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.google.gson.Gson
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

class ReportActivity : BaseTitleActivity(),
    MineContract.View {

    /**
     * Intent extra keys and values that callers use to open this screen. The value under
     * REPORT_PAGE_TYPE selects the branch taken in getTitleText, initView, checkCommitBtnStatus,
     * clickToCommit and getStsSuccess.
     */
    companion object {

        // 举报投诉类型
        const val REPORT_PAGE_TYPE = "page_type"
        const val REPORT_PAGE_TYPE_REPORT = "REPORT_PAGE_TYPE_REPORT"
        const val REPORT_PAGE_TYPE_FEEDBACK = "REPORT_PAGE_TYPE_FEEDBACK"
        const val REPORT_PAGE_TYPE_COMPLAIN = "REPORT_PAGE_TYPE_COMPLAIN"
        const val OBJ_TITLE = "OBJ_TITLE"
        const val OBJ_ID = "OBJ_ID"

        // 举报类型
        const val TYPE_REPORT = "report_type"// 1 作品举报 2 文章举报 3 评论举报
        const val REPORT_WORK = 1
        const val REPORT_POST = 2
        const val REPORT_COMMENT = 3

        // 侵权投诉类型
        const val COMPLAIN_TYPE_REPORT = "COMPLAIN_TYPE_REPORT"
        /**
         * HINT replaces the default feedback hint, and ORIGINAL_NOTIFY is copied into the appeal
         * entity.
         */
        const val HINT = "hint"
        const val ORIGINAL_NOTIFY = "original_notify"

        // 举报描述最少字符数
        const val MIN_EDIT_LENGTH = 10

    }

    /**
     * One entity per page type; only the entity matching report_page_type is passed to the
     * presenter in this class.
     */
    var reportEntity = ReportEntity()
    var reportFeedBackEntity = ReportFeedBackEntity()
    var appealComplainEntity = AppealComplainEntity()
    lateinit var mAdapter: GridImageAdapter

    /**
     * Created on first use; initView attaches this view to it and onDestroy detaches it.
     */
    val mPresenter: MinePresenter by lazy { MinePresenter() }

    /**
     * checkCommitBtnStatus compares this with REPORT_WORK, REPORT_POST and REPORT_COMMENT, and any
     * other number leaves the button style untouched.
     */
    var obj_type = 1 //  1作品  2文章 3评论
    var complain_obj_type = ""
    var obj_id = ""  // 作品id  文章id 或 评论id
    var hint = ""
    var report_page_type = ""
    /**
     * Caps both the grid adapter's selectMax and the gallery's maximum selection count, so the two
     * limits agree at 5.
     */
    var MAX_REPORT_IMG = 5
    var obj_title = "" // 作品标题
    var originalNotify = ""
    override fun initData() {
        // A missing String extra becomes the text "null" through the template, not an empty string.
        // For example, hint is empty only when the caller passes "".
        report_page_type = "${intent.getStringExtra(REPORT_PAGE_TYPE)}"
        // An absent extra yields 1, which is REPORT_WORK.
        obj_type = intent.getIntExtra(TYPE_REPORT, 1)
        complain_obj_type = "${intent.getStringExtra(COMPLAIN_TYPE_REPORT)}"
        obj_title = "${intent.getStringExtra(OBJ_TITLE)}"
        obj_id = "${intent.getStringExtra(OBJ_ID)}"
        originalNotify = "${intent.getStringExtra(ORIGINAL_NOTIFY)}"
        hint = "${intent.getStringExtra(HINT)}"
    }

    /**
     * Any page type other than the report and feedback values, including the "null" text of a
     * missing extra, gets the appeal title.
     */
    override fun getTitleText(): String {
        return when (report_page_type) {
            REPORT_PAGE_TYPE_REPORT -> "举报"
            REPORT_PAGE_TYPE_COMPLAIN -> "申诉"
            REPORT_PAGE_TYPE_FEEDBACK -> "意见反馈"
            else -> "申诉"
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_report
    }

    /**
     * The when has no else branch, so an unknown page type keeps the default layout with no
     * type-specific setup. For every type, the submit button starts in its disabled style.
     */
    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        when (report_page_type) {
            REPORT_PAGE_TYPE_REPORT -> initReportView()
            REPORT_PAGE_TYPE_COMPLAIN -> initComplainView()
            REPORT_PAGE_TYPE_FEEDBACK -> initFeedBackView()
        }
        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
        this.findViewById<TextView>(R.id.tv_go_to_web).setOnClickListener {
            IntentUtils.intentToWebViewActivity(
                this,
                MMKVUtil.getConfigAgreeBean()?.tort_report.toString(),
                "提交侵权投诉"
            )
        }

        // replaceSpan swaps the trailing phrase for a coloured clickable span that opens the same
        // web page as the TextView's own click listener, using the tort_report address from the
        // stored config.
        this.findViewById<TextView>(R.id.tv_go_to_web).text =
            "若您合法拥有的知识产权或人身权益受到侵害，您可以点此进入提交侵权投诉>".replaceSpan("提交侵权投诉>") {
                HighlightSpan("#74BDC2") {
                    IntentUtils.intentToWebViewActivity(
                        this,
                        MMKVUtil.getConfigAgreeBean()?.tort_report.toString(),
                        "提交侵权投诉"
                    )
                }
            }
    }

    /**
     * Requests the reason lists for obj_type; the answer arrives in getReportReasonListSuccess,
     * which fills the two choice lists. The id and type are copied into reportEntity now because
     * the click listener later sends the entity as it stands.
     */
    private fun initReportView() {
        mPresenter.getReportReasonList(obj_type)
        findViewById<TextView>(R.id.tv_report_work_name).text =
            obj_title
        reportEntity.obj_id = obj_id
        reportEntity.obj_type = obj_type
        findViewById<EditText>(R.id.edt_content).hint =
            "1. 补充描述作品违规的细节，请填写至少10字；\n2. 您可以附上您的联系方式，以便我们能及时联系到您"
    }

    /**
     * Hides the report header and shows the phone input. The appeal entity gets its target id,
     * type and notify text up front; the description, phone and user id are added when the button
     * is clicked.
     */
    private fun initComplainView() {
        findViewById<LinearLayout>(R.id.ll_head_view).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_desc).text =
            "作品: $obj_title"
        appealComplainEntity.appeal_objectid = obj_id
        appealComplainEntity.appeal_type = complain_obj_type
        appealComplainEntity.original_notify = originalNotify
        findViewById<RelativeLayout>(R.id.rl_input_phone).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_phone_num).visibility = View.VISIBLE
        findViewById<EditText>(R.id.edt_content).hint =
            "描述你想申诉的内容"
    }

    /**
     * Feedback reuses the phone row, and obj_title is shown after "遇到" as the situation being
     * described.
     */
    private fun initFeedBackView() {
        findViewById<LinearLayout>(R.id.ll_head_view).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_desc).text = "遇到$obj_title"
        findViewById<RelativeLayout>(R.id.rl_input_phone).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_phone_num).visibility = View.VISIBLE
        if (hint.isEmpty())
            findViewById<EditText>(R.id.edt_content).hint =
                "描述一下你遇到的问题，我们很乐意得到你的宝贵建议，感谢~"
        else
            findViewById<EditText>(R.id.edt_content).setHint(hint)
    }

    /**
     * mAdapter is assigned here and again inside setImageRecycler, which also sets selectMax; the
     * RecyclerView is given the second instance. clickToCommit branches on report_page_type, so
     * initData must have run before this point for the button to get a listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = GridImageAdapter(this, mData)
        setImageRecycler(savedInstanceState)
        setEditText()
        clickToCommit()
    }

    /**
     * The selected media are saved under "selectorList" and read back by setImageRecycler when the
     * activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("selectorList", ArrayList(mData))
    }

    override fun start() {

    }


    fun setEditText() {
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Runs on every edit, so the button style follows the text as it is typed. For
            // example, a 9-character description keeps the disabled style, and the 10th character
            // can enable it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                reportEntity.report_desc = s.toString()
                reportFeedBackEntity.desc = s.toString()
                appealComplainEntity.desc = s.toString()

                // Only displays the count, such as "12/400"; no length limit is enforced here.
                findViewById<TextView>(R.id.tv_content_limit).text = "${s?.length}/400"
                checkCommitBtnStatus()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * report_obj fills the first list, and a choice there goes to reportEntity.report_obj.
     * report_reason fills the second list, and a choice there goes to report_reason. A null list
     * leaves its ListView without an adapter.
     */
    override fun getReportReasonListSuccess(reportReasonListBean: ReportReasonListBean) {
        super.getReportReasonListSuccess(reportReasonListBean)
        val reportObjList = reportReasonListBean.report_obj
        if (reportObjList != null) {
            this.setListView(findViewById<RoundeItemListView>(R.id.list_round_1) as ListView, reportObjList, 0)
        }
        val reportReasonList = reportReasonListBean.report_reason
        if (reportReasonList != null) {
            this.setListView(findViewById<RoundeItemListView>(R.id.list_round_2) as ListView, reportReasonList, 1)
        }
    }

    /**
     * type tells the click listener which field to fill: 0 for report_obj, 1 for report_reason,
     * and any other value stores nothing. Choosing an item does not call checkCommitBtnStatus, so
     * the button style only updates at the next text change; the click validation still checks
     * both choices.
     */
    fun setListView(
        listview: ListView,
        reportReasonListBeans: List<ReportObjBean>,
        type: Int
    ) {
        listview.choiceMode = ListView.CHOICE_MODE_SINGLE
        val adapter1: ListAdapter = object : ArrayAdapter<ReportObjBean>(
            this,
            R.layout.item_single_choice,
            reportReasonListBeans
        ) {
            // Every row built here is a ChoiceView, so a recycled convertView can be cast and
            // reused; otherwise a new one is created.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view: ChoiceView
                if (convertView == null) {
                    view = ChoiceView(this@ReportActivity)
                } else {
                    view = convertView as ChoiceView
                }
                val item = getItem(position)
                view.setText(item?.text)
                return view
            }
        }

        listview.setAdapter(adapter1)
        listview.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, itemPosition, itemId ->
                when (type) {
                    0 -> {
                        // Stores the text of the chosen item rather than its index, so the entity
                        // carries the label the user saw.
                        reportEntity.report_obj = reportReasonListBeans[itemPosition]?.text.toString()
                    }
                    1 -> {
                        reportEntity.report_reason =
                            reportReasonListBeans[itemPosition]?.text.toString()
                    }
                }
            }
    }

    /**
     * Receives the gallery result. A null or empty selection leaves the current pictures
     * unchanged, and a cancel only logs.
     */
    inner class MeOnResultCallbackListener : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (result == null || result.isEmpty()) return
            analyticalSelectResults1(result)
        }

        override fun onCancel() {
            Log.i("aaaaaa", "PictureSelector Cancel")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * The loop only fills in missing sizes. Null entries are skipped there but are still copied by
     * addAll. The adapter update is posted with runOnUiThread, which runs at once when already on
     * the main thread.
     */
    fun analyticalSelectResults1(result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media == null) {
                continue
            }
            LogUtils.e("aaaaaaa", "adssdada照片")
            // 缺少宽高时从文件读取
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo =
                        MediaUtils.getImageSize(BaseApplication.getContext(), media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo =
                        MediaUtils.getVideoSize(BaseApplication.getContext(), media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
        }
        runOnUiThread {
            val selectResultSize = result.size
            // When the new selection reaches selectMax, one more position than the old data size
            // is reported as removed. Example: selectMax 5, 3 old pictures and 5 new ones give 4
            // positions removed from 0, then 5 inserted.
            val isMaxSize = selectResultSize == mAdapter.selectMax
            val oldSize = mAdapter.data.size
            mAdapter.notifyItemRangeRemoved(
                0,
                if (isMaxSize) oldSize + 1 else oldSize
            )
            // The list is replaced rather than appended because the gallery opens with the current
            // pictures preselected, so its result is the whole new selection.
            mAdapter.data.clear()
            mAdapter.data.addAll(result)

            LogUtils.e("aaaaaaa", "runOnUiThread mediaDynamicSelectorFiles")
            mAdapter.notifyItemRangeInserted(0, result.size)
        }

    }

    /**
     * Backing list handed to the adapter and saved with the instance state.
     */
    var mData: MutableList<LocalMedia> = ArrayList()

    var picResult: MutableList<LocalMedia> = ArrayList()

    /**
     * 上传图片
     */
    private fun setImageRecycler(savedInstanceState: Bundle?) {
        //上传图片gridView的方法合集
        val manager = FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_dynamic).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_dynamic).setNestedScrollingEnabled(false)

        val itemAnimator:RecyclerView.ItemAnimator? = findViewById<RecyclerView>(R.id.recycler_dynamic).itemAnimator!!
        if(itemAnimator != null){
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
        // Three columns with 8dp spacing, matching the 3-column layout manager; false leaves no
        // spacing at the outer edges.
        findViewById<RecyclerView>(R.id.recycler_dynamic).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(this, 8f),
                false
            )
        )
        mAdapter = GridImageAdapter(this, mData)
        mAdapter.selectMax = MAX_REPORT_IMG
        findViewById<RecyclerView>(R.id.recycler_dynamic).adapter = mAdapter
        // Restores the selection saved by onSaveInstanceState into mData.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelableArrayList<LocalMedia>("selectorList") != null) {
                mData.clear()
                val temp =
                    savedInstanceState.getParcelableArrayList<LocalMedia>("selectorList")
                if (temp != null) {
                    mData.addAll(temp)
                }
            }
        }
        //UI Style
        setSelectorStyle(this, selectorStyle)
        ImagePreviewUtils.setCustomerStyle(this, selectorStyle)
        mAdapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Previews a copy of the current pictures, starting at the tapped one.
                ImagePreviewUtils.showPic(this@ReportActivity, ArrayList(mAdapter.data), position,false)
            }

            override fun openPicture() {
                openSelector()
            }
        })
    }

    val selectorStyle = PictureSelectorStyle()

    /**
     * 开启相册（多选图片）
     */
    private fun openSelector() {
        // Images only, three per row, up to MAX_REPORT_IMG, with the current pictures preselected.
        // The inject listener returns custom layouts for sources 1 to 3 and returns 0 for any
        // other source.
        val selectionModel: PictureSelectionModel = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageSpanCount(3)
            .setMaxSelectNum(MAX_REPORT_IMG)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .setInjectLayoutResourceListener { context, resourceSource -> //自定义选择器布局
                when (resourceSource) {
                    1 -> return@setInjectLayoutResourceListener R.layout.ps_1title_report_fragment_selector
                    2 -> return@setInjectLayoutResourceListener R.layout.ps_custom_fragment_preview
                    3 -> return@setInjectLayoutResourceListener R.layout.ps_custom_item_grid_image
                    else -> return@setInjectLayoutResourceListener 0
                }
            }
            .setSelectedData(mAdapter.data)
        // The result comes back through MeOnResultCallbackListener into analyticalSelectResults1.
        forSelectResult(selectionModel)
    }


    private fun forSelectResult(selectionModel: PictureSelectionModel) {
        selectionModel.forResult(MeOnResultCallbackListener())
    }



    /**
     * Also reached from the upload failure listener. It re-enables the button that submission
     * disabled and hides the loading dialog, so the user can try again.
     */
    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        findViewById<PrimaryButton>(R.id.btn_done).setBtnEnable()
        DialogUtil.hideLoading()
    }


    override fun showLoading() {
        super.showLoading()
        mLayoutStatusView?.showLoading()
    }

    override fun dismissProgressDialog() {
        super.dismissProgressDialog()
    }


    /**
     * Hides the loading dialog, thanks the user and closes the screen.
     */
    override fun addAppealComplainSuccess() {
        super.addAppealComplainSuccess()
        DialogUtil.hideLoading()
        ToastUtils.showToast(this, "我们已收到您的申诉，会尽快反馈给您~")
        finish()
    }

    /**
     * This only sets the button's style; the click listener repeats its own checks. For a report
     * on a comment only a reason is needed, while a report on a work also needs a description of
     * at least MIN_EDIT_LENGTH characters.
     */
    private fun checkCommitBtnStatus() {
        when (report_page_type) {
            REPORT_PAGE_TYPE_REPORT -> {
                when (obj_type) {
                    REPORT_WORK -> {
                        if (reportEntity.report_reason.isNotEmpty() && reportEntity.report_desc.length >= MIN_EDIT_LENGTH) {
                            findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                        } else {
                            findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                        }
                    }
                    REPORT_POST -> {
                        if (reportEntity.report_reason.isNotEmpty() && reportEntity.report_reason.isNotEmpty()) {
                            findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                        } else {
                            findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                        }
                    }
                    REPORT_COMMENT -> {
                        if (reportEntity.report_reason.isNotEmpty()) {
                            findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                        } else {
                            findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                        }
                    }
                }
            }
            // Appeal and feedback depend only on the description reaching MIN_EDIT_LENGTH;
            // pictures and phone are optional.
            REPORT_PAGE_TYPE_COMPLAIN -> {
                if (appealComplainEntity.desc.isNotEmpty() && appealComplainEntity.desc.length >= MIN_EDIT_LENGTH) {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                } else {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                }
            }
            REPORT_PAGE_TYPE_FEEDBACK -> {
                if (reportFeedBackEntity.desc.isNotEmpty() && reportFeedBackEntity.desc.length >= MIN_EDIT_LENGTH) {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                } else {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                }
            }
        }
    }

    /**
     * Confirms with a toast, hides the loading dialog and closes the screen.
     */
    override fun addReportFeedBackSuccess() {
        super.addReportFeedBackSuccess()
        ToastUtils.showToast(this, "提交成功")
        DialogUtil.hideLoading()
        finish()
    }

    /**
     * Each page type gets its own listener, and an unknown type leaves the button without one.
     * Every branch checks the description and disables the button, then either sends the entity
     * directly or uploads the pictures first.
     */
    fun clickToCommit() {
        when (report_page_type) {
            REPORT_PAGE_TYPE_REPORT -> {
                findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener(View.OnClickListener {
                    // The checks run in order and stop at the first gap: object, then reason, then
                    // a description of at least 10 characters.
                    if (reportEntity.report_obj.isEmpty()) {
                        ToastUtils.showToast(BaseApplication.getContext(), "请选择举报对象")
                        return@OnClickListener
                    }
                    if (reportEntity.report_reason.isEmpty()) {
                        ToastUtils.showToast(BaseApplication.getContext(), "请选择举报原因")
                        return@OnClickListener
                    }
                    if (reportEntity.report_desc.length < MIN_EDIT_LENGTH) {
                        ToastUtils.showToast(BaseApplication.getContext(), "请填写10字以上的描述")
                        return@OnClickListener
                    }
                    // The button is disabled after submitting. With pictures,
                    // the entity is sent from getStsSuccess once the upload finishes.
                    if (mAdapter.data.isNotEmpty()) {
                        uploadPic()
                        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnable()
                    } else {
                        mPresenter.addReportReasonsList(reportEntity)
                        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnable()
                    }
                })
            }
            REPORT_PAGE_TYPE_COMPLAIN -> {
                findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
                    if (appealComplainEntity.desc.length < MIN_EDIT_LENGTH) {
                        ToastUtils.showToast(BaseApplication.getContext(), "请填写10字以上的描述")
                        return@setOnClickListener
                    }
                    // Phone, user id and the final text are read at click time; the description is
                    // read again from the field rather than taken from the watcher's copy.
                    appealComplainEntity.phone =
                        findViewById<EditText>(R.id.edt_content_phone).text.toString()
                    appealComplainEntity.user_id = MMKVUtil.getUserId()
                    appealComplainEntity.desc =
                        findViewById<EditText>(R.id.edt_content).text.toString()
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnable()
                    if (mAdapter.data.isNotEmpty()) {
                        uploadPic()
                    } else {
                        mPresenter.addAppealComplain(appealComplainEntity)
                    }
                }
            }
            REPORT_PAGE_TYPE_FEEDBACK -> {
                findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
                    if (reportFeedBackEntity.desc.length < MIN_EDIT_LENGTH) {
                        ToastUtils.showToast(BaseApplication.getContext(), "请填写10字以上的描述")
                        return@setOnClickListener
                    }
                    reportFeedBackEntity.phone =
                        findViewById<EditText>(R.id.edt_content_phone).text.toString()
                    reportFeedBackEntity.user_id = MMKVUtil.getUserId()
                    reportFeedBackEntity.desc =
                        findViewById<EditText>(R.id.edt_content).text.toString()
                    // Both the feedback id and the feedback type are taken from the OBJ_ID extra.
                    reportFeedBackEntity.feedback_id = obj_id
                    reportFeedBackEntity.feedback_type = obj_id
                    LogUtils.e("aaaaaaafeedback_type", obj_id)
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnable()
                    if (mAdapter.data.isNotEmpty()) {
                        uploadPic()
                    } else {
                        mPresenter.addReportFeedBack(reportFeedBackEntity)
                    }
                }
            }
        }
    }


    /**
     * Clears the file list first so a retry does not carry entries from an earlier attempt. It
     * then turns the adapter's pictures into upload entries and asks for STS credentials, and the
     * flow continues in getStsSuccess.
     */
    private fun uploadPic() {
        DialogUtil.showLoading("提交中...")
        publishFileEntities.clear()
        OssUploadUtils.dealFilesEntity(mAdapter.data, publishFileEntities, OssUploadUtils.PIC_TYPE_OTHER)//整理待上传的文件信息
        mPresenter?.getSts(publishFileEntities)//先获取图片上传的sts
    }

    /**
     * Shared by uploadPic, which fills it, and getStsSuccess, which passes it to the upload.
     */
    var publishFileEntities: MutableList<PublishFileEntity> = ArrayList()


    override fun getStsSuccess(stsBeans: StsListBean) {
        // The listener is set before the upload starts: the upload may end on its own thread at once.
        OssUploadUtils.setDealResultSuccessListener { picsEntity: List<PicsEntity> ->
            val gson = Gson()

            // The uploaded picture list is stored as a JSON string on the entity of the current
            // page type, and that entity is then submitted.
            when (report_page_type) {
                REPORT_PAGE_TYPE_REPORT -> {
                    reportEntity.report_pics = gson.toJson(picsEntity)
                    mPresenter.addReportReasonsList(reportEntity)
                }
                REPORT_PAGE_TYPE_COMPLAIN -> {
                    appealComplainEntity.pics = gson.toJson(picsEntity)
                    mPresenter.addAppealComplain(appealComplainEntity)
                }
                REPORT_PAGE_TYPE_FEEDBACK -> {
                    reportFeedBackEntity.pics = gson.toJson(picsEntity)
                    mPresenter.addReportFeedBack(reportFeedBackEntity)
                }
            }
        }
        // An upload failure passes its message to showError with code 0, which re-enables the
        // button.
        OssUploadUtils.setUploadFailedListener { showError(it, 0) }
        OssUploadUtils.externalUploadFilesMulti(
            stsBeans,
            mAdapter.data,
            publishFileEntities,
            0
        )
    }

    /**
     * Success path for reports. The toast appears only on the report page type, and the screen
     * closes in every case.
     */
    override fun addReportReasonsListSuccess() {
        DialogUtil.hideLoading()
        if (report_page_type == REPORT_PAGE_TYPE_REPORT)
            ToastUtils.showToast(this, getString(R.string.string_report_success))
        finish()
    }
}

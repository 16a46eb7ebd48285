/*
 * Drives the first step of publishing a work. The user arranges a list of images, whose size the
 * picker caps with WORK_MAX_SELECT_NUM, and fills in a title, an introduction, a creation type, IP
 * tags, labels, an AI-usage choice and optional sale settings; the Next button then opens
 * PublishWorks2Activity with everything packed into a PublishWorksResultEntity. Form state lives
 * in plain fields: dealOriData fills them from an incoming entity, dealAllDataToEntity writes them
 * back, and checkFillContent re-runs after most edits to enable or disable Next. Server data
 * arrives through the PublishWorksInfoContract.View callbacks: rights, trade config, hour
 * availability, IP search and creation results, and per-image duplicate checks keyed by file
 * fingerprint. Drafts go through DBHelper's draft DAO, and the opened entity's deep copy plus its
 * fingerprint decide when the earlier draft row is replaced. An ItemTouchHelper reorders images by
 * dragging and deletes one when it is released over a red zone.
 */
package com.cytetro.cytetro.publish.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.cytetro.cytetro.R
import com.cytetro.cytetro.getAuthType
import com.cytetro.cytetro.adapter.base.LinearImageAdapter
import com.cytetro.cytetro.adapter.listener.DragListener
import com.cytetro.cytetro.adapter.listener.OnItemLongClickListener
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.dialog.IPDialogBindView
import com.cytetro.cytetro.dialog.PowerRightDialogBindView
import com.cytetro.cytetro.dialog.PriceAndNumDialogBindView
import com.cytetro.cytetro.event.MessageClosePublishPageEvent
import com.cytetro.cytetro.event.MsgDraftEvent
import com.cytetro.cytetro.home.bean.AIContentEditBean
import com.cytetro.cytetro.home.bean.CheckWorkBatchBean
import com.cytetro.cytetro.home.dialog.DragDeleteTipsDialog
import com.cytetro.cytetro.home.entity.AIContentEntity
import com.cytetro.cytetro.home.view.PicSelect3TitleActivity
import com.cytetro.cytetro.home.view.RealNameAuthActivity
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.publish.adapter.IPTagAdapter
import com.cytetro.cytetro.publish.bean.IPListBean
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.IntListBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.LabelTagListBean
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.TradeConfigListBean
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.util.DateUtils
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.SystemKVUtil
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.PrimaryButton
import com.cytetro.cytetro.widget.hoverdecoration.HorizontalDecorNoTopBottomRight
import com.cytetro.cytetro.widget.hoverdecoration.LinearItemDecoration
import com.angcyo.dsladapter.clearItemDecoration
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.view.WheelTime
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.ToastUtils

import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.IdentityHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Declared open so subclasses can replace the hooks marked open, such as initCreateType,
 * checkFillContent, clickClosePage, setRightDialog, initImageWork and getTargetDy, while reusing
 * the rest of the form and the drag handling.
 */
open class PublishWorksActivity : PublishBaseActivity(), PublishWorksInfoContract.View {

    /**
     * Set to 1 by setIpNotAuthAndCombine when the chosen IPs lock the sale time row, and back to 0
     * in its fallback branch; while it is 1, checkFillContent no longer requires sale_time.
     */
    var is_IP_not_auth_or_combine = 0
    /**
     * Latest per-hour availability from getTimeList, indexed by hour of day; while it is still
     * null, checkSelectTime rejects every hour without showing a toast.
     */
    private var timeListBean: IntListBean? = null
    /**
     * Built anew on each setSaleTime call. getTimeList writes its hour items into it, so the
     * picker must exist before the first availability result arrives; setSaleTime arranges this by
     * building the picker before requesting the list.
     */
    lateinit var pvCustomTime: TimePickerView
    /**
     * The full-hour label inside the picker's custom layout; it stays null until setSaleTime first
     * inflates that layout, hence the safe calls in checkSelectTime.
     */
    private var tvTimeFull: TextView? = null
    /**
     * Current wheel selection, seeded from delayCalendar in setSaleTime and updated by the wheel
     * listener and by getTimeList; checkSelectTime and onTimeSelect read it rather than the date
     * the picker hands back.
     */
    lateinit var dateSelected: Date
    lateinit var ipAdapter: IPTagAdapter
    /**
     * Holds a duplicate-check reason text; when it is non-empty at the moment Next is tapped, the
     * text is shown as a toast and the page does not advance.
     */
    var flag_work_same = ""
    /**
     * Both are rebuilt on every showAddIPDialog call; the presenter callbacks forward search,
     * paging and recommendation results to whichever bind view is current.
     */
    private var ipDialog: FullScreenDialog? = null
    private var mIPDialogBindView: IPDialogBindView? = null
    /**
     * Decides whether closing asks to save a draft. checkFillContent with its default argument
     * sets it true, saving a draft sets it false, and initView sets it false when the page was
     * opened from the draft box.
     */
    var isDraftOnWorkChange = true
    /**
     * Outcome of the last dealIsAuth scan over the IP tags; it carries over between calls when no
     * tag has either auth_type value.
     */
    var isPending = false
    /**
     * Created on first use, so a page that never shows the tip never builds the dialog; onStop
     * dismisses it.
     */
    private val dragDeleteTipsDialog by lazy { DragDeleteTipsDialog(this) }

    override fun layoutId(): Int {
        return R.layout.activity_publish_works
    }

    /**
     * Re-evaluates the add-image button every time the page comes back to the front, for example
     * after the picker or the preview closes.
     */
    override fun onResume() {
        super.onResume()
        showIfRlAddImage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onMessageEvent receive MessageClosePublishPageEvent on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    /**
     * Images shown in the works list; initImageWork hands this list to LinearImageAdapter, and
     * onActivityResult edits it before notifying the adapter.
     */
    var mediaSelectorFiles: ArrayList<LocalMedia> = ArrayList()
    /**
     * Reads the launch intent: the picked media list, and optionally a previously saved entity
     * when an existing work or draft is reopened. Everything read here feeds initView through
     * mediaSelectorFiles and the form fields.
     */
    override fun initData() {
        if (intent.getParcelableArrayListExtra<LocalMedia>(key_media) != null) {
            val parcelableArrayListExtra: ArrayList<LocalMedia>? =
                intent.getParcelableArrayListExtra<LocalMedia>(key_media)
            mediaSelectorFiles = parcelableArrayListExtra!!
        }
        if (intent.getParcelableExtra<Parcelable>("publishWorksResultEntity") != null) {
            val parcelableExtra: Parcelable? =
                intent.getParcelableExtra<Parcelable>("publishWorksResultEntity")
            publishWorksResultEntity = parcelableExtra as PublishWorksResultEntity
            // A deep copy is kept because publishWorksResultEntity is overwritten field by field
            // later; the untouched copy is what gets deleted from the draft table when the work's
            // fingerprint changes.
            publishWorksResultEntityOld = publishWorksResultEntity.deepCopy()

            // True here so the entity's saved media are appended to the images that came with the
            // intent.
            dealOriData(true)
            // Fingerprint of the work as it was opened; onMessageEvent and clickClosePage compare
            // it with the current fingerprint and delete the old draft row only when the two
            // differ.
            finger_print_old =
                OssUploadUtils.getFileFingerPrint(this, publishWorksResultEntity.realPath)
        }
    }

    /**
     * Copies the entity into the form fields. nedAddMedia is true only from initData;
     * onActivityResult passes false because the images are already in mediaSelectorFiles and
     * appending them again would duplicate them.
     */
    private fun dealOriData(nedAddMedia: Boolean) {
        if (nedAddMedia) {
            val mediaList = publishWorksResultEntity.mediaList
            if (mediaList != null && mediaList.isNotEmpty()) {
                mediaSelectorFiles.addAll(mediaList)
            }
        }
        work_title = publishWorksResultEntity.work_title.toString()
        intro = publishWorksResultEntity.intro.toString()
        // create_type and ai_type are replaced only when the entity has a value, so a null keeps
        // the current field, which is 0 on a fresh page.
        publishWorksResultEntity.create_type?.let {
            create_type = it
        }
        ip_ids = publishWorksResultEntity.ip_ids
        label_ids = publishWorksResultEntity.label_ids
        publishWorksResultEntity.ai_type?.let {
            ai_type = it
        }
        is_sale = publishWorksResultEntity.is_sale
        price = publishWorksResultEntity.price
        goods_id = publishWorksResultEntity.goods_id
        sale_num = publishWorksResultEntity.sale_num
        sale_time = publishWorksResultEntity.sale_time
        rights_ids = publishWorksResultEntity.rights_ids
        tagSelectedResult = publishWorksResultEntity.tagSelectedResult
        tagLabelSelectedResult = publishWorksResultEntity.tagLabelSelectedResult

        // ai_content is parsed from JSON only when non-empty; otherwise aiContentEntity stays as
        // it was.
        val ai_content = publishWorksResultEntity.ai_content
        if (ai_content != null && ai_content.length > 0) {
            val gson = Gson()
            aiContentEntity =
                gson.fromJson(publishWorksResultEntity.ai_content, AIContentEntity::class.java)
        }
    }

    /**
     * Starts a server duplicate check for the given fingerprints. Every image's status is reset to
     * 0 and flag_work_same is cleared first, so stale results are not shown while the request
     * runs; checkWorkBatchSuccess writes the answers back by index. With no images, nothing is
     * reset or sent. Open so subclasses can change the request.
     */
    open fun checkWorkBatch(finger_list: MutableList<String>, source: Int) {
        if (mediaSelectorFiles.isNotEmpty()) {
            for (media in mediaSelectorFiles) {
                media.status = 0
            }
            mAdapter?.notifyDataSetChanged()
            flag_work_same = ""
            mPresenter.checkWorkBatch(WorkCheckBatchEntity(MMKVUtil.getUserId(), finger_list, source))
        }
    }

    override fun checkWorkBatchSuccess(checkWorkBatchBean: CheckWorkBatchBean) {
        // Results are matched to mediaSelectorFiles by index, and entries beyond the current
        // images are ignored. The last non-empty reason_short ends up in
        // flag_work_same.
        val size = minOf(checkWorkBatchBean.list.size, mediaSelectorFiles.size)
        for (c in 0 until size) {
            mediaSelectorFiles[c].status = checkWorkBatchBean.list[c].status
            mediaSelectorFiles[c].reason_short = checkWorkBatchBean.list[c].reason_short
            mediaSelectorFiles[c].reason_long = checkWorkBatchBean.list[c].reason_long
            mediaSelectorFiles[c].reason_type = checkWorkBatchBean.list[c].reason_type
            if (checkWorkBatchBean.list[c].reason_short.isNotEmpty()) {
                flag_work_same = checkWorkBatchBean.list[c].reason_short
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Wires up the whole form. It runs on first start and again from onActivityResult after the
     * second page returns an updated entity, so every view is refilled from the fields. The
     * presenter is attached before the rights list, trade config and duplicate check are
     * requested, since their answers come back through this view. The IP, label, AI, title, intro
     * and creation-type controls and Next are set up only when there are images.
     */
    override fun initView() {

        mPresenter.attachView(this)
        mPresenter.getRightList("1")
        mPresenter.getTradeConfig()
        OssUploadUtils.getFileFingerPrintBatch(this, mediaSelectorFiles)
            .let { checkWorkBatch(it, 1) }

        initImageWork(mediaSelectorFiles)
        setSaleInfoOri()
        // Next starts disabled; checkFillContent further down enables it once every required item
        // is filled in.
        findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        findViewById<ImageView>(R.id.img_page_close).setOnClickListener { clickClosePage() }
        setIpNotAuthAndCombine()
        toggleSale(is_sale)
        if (mediaSelectorFiles.isNotEmpty()) {
            setClickImage()
            if (tagSelectedResult.size > 0) initIPHorizontalRecyclerview(tagSelectedResult)
            findViewById<RelativeLayout>(R.id.rl_add_ip).setOnClickListener {
                if (FastClickUtils.isFastDoubleClick()) return@setOnClickListener
                showAddIPDialog()
            }
            if (tagLabelSelectedResult.size > 0) initLabelHorizontalRecyclerview(
                tagLabelSelectedResult
            )
            findViewById<View>(R.id.include_publish_add_label).findViewById<RelativeLayout>(R.id.rl_add_label)
                .setOnClickListener {
                    if (FastClickUtils.isFastDoubleClick()) return@setOnClickListener
                    showLabelDialog()
                }

            val cbx_add_ai = findViewById<ImageView>(R.id.cbx_add_ai)
            val tv_add_ai = findViewById<TextView>(R.id.tv_add_ai)
            showAIDialog(cbx_add_ai, tv_add_ai, ai_type)

            dealWorkTitle()
            dealWorkIntro("300")
            findViewById<ImageView>(R.id.img_title_help).setOnClickListener {
                // Opens the creator guide address from the stored config in a web page.
                IntentUtils.intentToWebViewActivity(this, MMKVUtil.getConfigAgreeBean()?.creator_guide.toString(), "创作指南")
            }

            initCreateType()
            setClickNextStep()
        }
        initProtocol()
        initSaveDraft()
        checkFillContent()
        // Runs after checkFillContent, which has just set the flag true, so a page opened from the
        // draft box starts with no unsaved change and closes without the save prompt.
        isDraftOnWorkChange = !intent.getBooleanExtra(isFromDraftBox, false)
        // Lets the multi-line intro scroll by itself inside the outer scroll view: while it can
        // still scroll up or down, the parent is told not to take over the gesture, and that hold
        // is released on ACTION_UP. Returning false leaves the normal EditText touch handling in
        // place.
        findViewById<EditText>(R.id.edt_content).setOnTouchListener { v, event ->
            val edt = findViewById<EditText>(R.id.edt_content)
            if (edt.canScrollVertically(1) || findViewById<EditText>(R.id.edt_content).canScrollVertically(
                    -1
                )
            ) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP && v != null) {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        showDeleteTip()
    }

    /**
     * The text is set before the watcher is added, so filling in a saved title does not run the
     * watcher. Each later change updates the n/30 counter, the work_title field and the Next
     * button state.
     */
    fun dealWorkTitle() {

        findViewById<EditText>(R.id.edt_name).setText(work_title)
        findViewById<EditText>(R.id.edt_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_name_limit).text = "${s?.length}" + "/30"
                work_title = s.toString()
                checkFillContent()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


    }

    /**
     * num is only the limit shown after the slash in the counter, "300" from initView; nothing
     * here caps the input length.
     */
    fun dealWorkIntro(num: String) {

        findViewById<EditText>(R.id.edt_content).setText(intro)
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_content_limit).text = "${s?.length}" + "/" + num
                intro = s.toString()
                checkFillContent()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Shows the drag-to-delete tip once, as long as the stored key_has_show_drag_delete_tips flag
     * keeps its value, and only when there is more than one image. The show is posted so the list
     * has laid out its first child to anchor on, the flag is stored at that moment, and a second
     * post dismisses the tip 5000 ms later.
     */
    fun showDeleteTip() {
        LogUtils.e("showDeleteTip")
        if (mAdapter?.data != null) {
            if (mAdapter?.data?.size!! > 1 && !SystemKVUtil.get()
                    .decodeBool("key_has_show_drag_delete_tips", false)
            ) {
                findViewById<RecyclerView>(R.id.recycler_img_works).post {
                    val childAt =
                        findViewById<RecyclerView>(R.id.recycler_img_works).getChildAt(0)
                    dragDeleteTipsDialog.show(childAt)
                    SystemKVUtil.get().encode("key_has_show_drag_delete_tips", true)
                }
                findViewById<RecyclerView>(R.id.recycler_img_works).postDelayed({
                    dragDeleteTipsDialog.dismiss()
                }, 5000)
            }
        }
    }

    /**
     * Saving a draft writes the current form into the entity and inserts it, then clears
     * isDraftOnWorkChange so closing right away does not ask again; the next checkFillContent call
     * with its default argument sets it back. The text label just forwards its click to the icon
     * row.
     */
    private fun initSaveDraft() {
        findViewById<LinearLayout>(R.id.ll_img_save_draft).setOnClickListener {
            isDraftOnWorkChange = false
            dealAllDataToEntity()
            DBHelper.getDraftListDao().insert(publishWorksResultEntity)
            ToastUtils.showToast(this, "已保存草稿")
            showDeleteTip()
        }

        findViewById<TextView>(R.id.tv_save_draft).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_img_save_draft).performClick()
        }
    }

    var create_type: Int = 0
    /**
     * The second radio button and create_type 2 are the default. An entity value of 1 switches to
     * the first button and hides the IP picker row and list; 2 keeps the second button and shows
     * them. Open so subclasses can change the choices.
     */
    open fun initCreateType() {
        findViewById<RadioButton>(R.id.radio_btn_second).isChecked = true
        create_type = 2

        if (publishWorksResultEntity.create_type != null && publishWorksResultEntity.create_type == 1) {
            findViewById<RadioButton>(R.id.radio_btn_original).isChecked = true
            create_type = 1
            findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.GONE
        } else if (publishWorksResultEntity.create_type != null && publishWorksResultEntity.create_type == 2) {
            findViewById<RadioButton>(R.id.radio_btn_second).isChecked = true
            findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.VISIBLE
        }

        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            // checkFillContent reads the radio buttons rather than create_type, so both calls
            // already see the new choice; the later one runs after the IP row's visibility has
            // changed.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                checkFillContent()
                when (checkedId) {
                    R.id.radio_btn_original -> {
                        create_type = 1
                        findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.GONE
                        checkFillContent()
                    }
                    R.id.radio_btn_second -> {
                        create_type = 2
                        findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.VISIBLE
                        checkFillContent()
                    }
                }
            }
        })
    }

    /**
     * Both help icons show protocol text taken from the stored config; with no config, the safe
     * call passes null to the dialog.
     */
    fun initProtocol() {
        findViewById<ImageView>(R.id.img_ai_help).setOnClickListener {
            DialogUtil.showProtocolTextDialog(MMKVUtil.getConfigAgreeBean()?.ai);
        }
        findViewById<ImageView>(R.id.img_money_help).setOnClickListener {
            DialogUtil.showProtocolTextDialog(MMKVUtil.getConfigAgreeBean()?.sale_intro)
        }
    }

    override fun start() {
    }

    fun setClickImage() {

    }

    /**
     * Builds a new full-screen IP picker around the current tags and sale state each time it
     * opens. The close listener replaces tagSelectedResult with the dialog's list and refreshes
     * the tag row, the Next state and the sale rows. Search and creation go through the presenter,
     * whose replies arrive in searchIPList, loadMoreSearchIPListSuccess, recommendIPList and
     * createIPSuccess.
     */
    fun showAddIPDialog() {

        mIPDialogBindView = IPDialogBindView(tagSelectedResult, is_sale)
        LogUtils.e("mIPDialogBindView", "is_sale$is_sale")
        mIPDialogBindView?.setUpCloseListener {
            LogUtils.e("aaalist", it.size.toString())
            initIPHorizontalRecyclerview(it)
            tagSelectedResult = it as MutableList<IPTagBean>
            checkFillContent()
            setIpNotAuthAndCombine()
            setSaleInfoOriShowOrangeTip()

        }
        mIPDialogBindView?.setSearchListener { words, page_index ->
            // api - 搜索ip列表
            if (page_index == 1) {
                mPresenter.searchIPList(words, page_index, BasePresenter.PAGE_SIZE)
            } else {
                mPresenter.loadMoreSearchIPList(words, page_index, BasePresenter.PAGE_SIZE)
            }
        }
        mIPDialogBindView?.setCreateNewTagListener {
            //  api 创建IP
            if (mIPDialogBindView != null && tagSelectedResult.size == mIPDialogBindView!!.maxCount) {
                ToastUtils.showToast(this, getString(R.string.string_most_ip))
                checkIPCombineStatus()
            } else {
                if (!checkIPisCreated(it)) {
                    mPresenter.createIP(it)
                }
            }

        }
        ipDialog = FullScreenDialog.build(mIPDialogBindView)
            .setHideZoomBackground(true)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<FullScreenDialog>() {
                override fun onShow(dialog: FullScreenDialog?) {
                    super.onShow(dialog)
                    // showAddIPDialogOnShow runs on the IO dispatcher in the activity's lifecycle
                    // scope, so it is cancelled if the activity is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        showAddIPDialogOnShow(this@PublishWorksActivity)
                    }
                }
            }).show()
        ipDialog?.setAllowInterceptTouch(false)


    }

    /**
     * Keeps the base handling, then replaces the label dialog's close listener so closing also
     * refreshes the horizontal label row and the Next state.
     */
    override fun recommendLabelList(labelTagListBean: LabelTagListBean) {
        super<PublishBaseActivity>.recommendLabelList(labelTagListBean)
        mLabelDialogBindView?.setUpCloseListener {
            initLabelHorizontalRecyclerview(it)
            tagLabelSelectedResult = it as MutableList<LabelTagBean>
            checkFillContent()
        }
    }

    /**
     * The ai_type parameter shadows the field and is copied into it first. The icon is clickable
     * only for a non-zero type; the row, the icon and the text all end at the text's click, which
     * opens the AI choice sheet. dealAiTypeOri is passed the icon, whose own findViewById matches
     * none of the CheckBox ids, so only the label and icon change here.
     */
    fun showAIDialog(cbx_add_ai: ImageView, tv_add_ai: TextView, ai_type: Int) {
        this.ai_type = ai_type
        cbx_add_ai?.isClickable = (this.ai_type == 0) == false

        dealAiTypeOri(cbx_add_ai)
        findViewById<RelativeLayout>(R.id.rl_add_ai_parent).setOnClickListener {
            tv_add_ai.performClick()
        }
        cbx_add_ai.setOnClickListener {
            tv_add_ai.performClick()
        }


        tv_add_ai.setOnClickListener {
            checkFillContent()
            BottomDialog.show(AIDialogBindView(this, tv_add_ai, cbx_add_ai)).setBackgroundColor(getColor(R.color.background))
        }
        dealAiTypeOri(cbx_add_ai)
    }

    var ai_type: Int = 0
    /**
     * Reflects ai_type on screen: values 1, 2 and 3 each check one of the three boxes inside v,
     * set the matching label and switch the icon, while 0 or any other value leaves all views
     * untouched. Every lookup inside v is a safe call, so a view without those boxes just updates
     * the label and icon.
     */
    fun dealAiTypeOri(v: View?) {
        when (ai_type) {
            1 -> {
                v?.findViewById<CheckBox>(R.id.ai_cbx_1)?.setChecked(true)
                v?.findViewById<CheckBox>(R.id.ai_cbx_2)?.setChecked(false)
                v?.findViewById<CheckBox>(R.id.ai_cbx_3)?.setChecked(false)
                findViewById<TextView>(R.id.tv_add_ai).text = getString(R.string.string_ai_totally)
                findViewById<TextView>(R.id.tv_add_ai).setTextColor(getColor(R.color.textPrimary))
                findViewById<ImageView>(R.id.cbx_add_ai)
                    .setImageResource(R.drawable.fbpage_gallery_choose_icon02)
            }
            2 -> {
                v?.findViewById<CheckBox>(R.id.ai_cbx_1)?.setChecked(false)
                v?.findViewById<CheckBox>(R.id.ai_cbx_2)?.setChecked(true)
                v?.findViewById<CheckBox>(R.id.ai_cbx_3)?.setChecked(false)
                findViewById<TextView>(R.id.tv_add_ai).text = getString(R.string.string_ai_assist)
                findViewById<TextView>(R.id.tv_add_ai).setTextColor(getColor(R.color.textPrimary))
                findViewById<ImageView>(R.id.cbx_add_ai)
                    .setImageResource(R.drawable.fbpage_gallery_choose_icon02)
            }
            3 -> {
                v?.findViewById<CheckBox>(R.id.ai_cbx_1)?.setChecked(false)
                v?.findViewById<CheckBox>(R.id.ai_cbx_2)?.setChecked(false)
                v?.findViewById<CheckBox>(R.id.ai_cbx_3)?.setChecked(true)
                findViewById<TextView>(R.id.tv_add_ai).text = getString(R.string.string_ai_no)
                findViewById<TextView>(R.id.tv_add_ai).setTextColor(getColor(R.color.textPrimary))
                findViewById<ImageView>(R.id.cbx_add_ai)
                    .setImageResource(R.drawable.fbpage_gallery_choose_icon02)
            }

        }
    }

    /**
     * Rebuilds the horizontal IP row from scratch on each call: a new layout manager and a new
     * adapter over a java.util.ArrayList copy of tagResult, so later changes to the passed list do
     * not reach the adapter. Existing decorations are cleared before one is added, otherwise the
     * spacing would pile up with every rebuild.
     */
    fun initIPHorizontalRecyclerview(tagResult: List<IPTagBean>) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_ip).layoutManager = linearLayoutManager

        val it = java.util.ArrayList(tagResult)
        ipAdapter = IPTagAdapter(this, it, R.layout.btn_ip_selected)

        if (findViewById<RecyclerView>(R.id.recycler_ip).itemDecorationCount > 0) {
            findViewById<RecyclerView>(R.id.recycler_ip).clearItemDecoration()
        }
        findViewById<RecyclerView>(R.id.recycler_ip).addItemDecoration(
            LinearItemDecoration(
                tagResult.size,
                0,
                0,
                0,
                0,
                DisplayManagerUtil.dip2px(10.0f),
                DisplayManagerUtil.dip2px(6.0f),
                0,
                0
            )
        )

        findViewById<RecyclerView>(R.id.recycler_ip).adapter = ipAdapter
    }

    /**
     * Maps is_sale to the switch: 1 selects position 0 and shows the sale rows, anything else
     * selects position 1 and hides them. The listener maps back, position 0 to is_sale 1 and
     * position 1 to is_sale 2.
     */
    fun toggleSale(status_is_saled: Int) {
        if (status_is_saled == 1) {
            findViewById<ToggleSwitch>(R.id.toggle_sale).setCheckedPosition(0)
            findViewById<RelativeLayout>(R.id.rl_sale).visibility = View.VISIBLE
        } else {
            findViewById<ToggleSwitch>(R.id.toggle_sale).setCheckedPosition(1)
            findViewById<RelativeLayout>(R.id.rl_sale).visibility = View.GONE
        }
        setSaleContent()
        findViewById<ToggleSwitch>(R.id.toggle_sale).setOnChangeListener(object :
            ToggleSwitch.OnChangeListener {
            override fun onToggleSwitchChanged(position: Int) {
                checkFillContent()
                when (position) {
                    0 -> {
                        findViewById<RelativeLayout>(R.id.rl_sale).visibility = View.VISIBLE
                        is_sale = 1
                        // Posted so the scroll happens after the sale rows have become visible and
                        // been laid out.
                        findViewById<NestedScrollView>(R.id.scroll_all).post {
                            findViewById<NestedScrollView>(R.id.scroll_all).fullScroll(View.FOCUS_DOWN)
                        }
                        // Turning sale on may need the sale time row locked, depending on the
                        // selected IPs.
                        setIpNotAuthAndCombine()
                    }
                    1 -> {
                        findViewById<RelativeLayout>(R.id.rl_notice_sale_orange).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.rl_sale).visibility = View.GONE
                        is_sale = 2
                    }
                }
            }
        })
    }

    /**
     * Locks or unlocks the sale time row based on the selected IPs. If any tags are selected and
     * getAuthType returns false, the row is locked only while the switch is at position 0; at
     * position 1 nothing changes. Otherwise, with more than one tag, sale on and a tag whose
     * can_combine is 3, the row is locked and the notice names that tag. In the remaining case the
     * flag returns to 0 and the row is restored.
     */
    fun setIpNotAuthAndCombine() {
        LogUtils.e("tagSelectedResult size ", tagSelectedResult.size.toString())
        if (tagSelectedResult.isNotEmpty() && !getAuthType(tagSelectedResult)) {
            if (findViewById<ToggleSwitch>(R.id.toggle_sale).checkedPosition_2 == 0) {
                is_IP_not_auth_or_combine = 1
                findViewById<RelativeLayout>(R.id.rl_notice_sale_orange).visibility = View.VISIBLE
                findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content_title)
                    .setTextColor(getColor(R.color.textSecondary))
                findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content)
                    .hint = "IP 入驻后为你自动分配"
                findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content)
                    .text = ""
                findViewById<View>(R.id.item_sale_content_right_arrow_2).isClickable = false
                findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<ImageView>(R.id.img_bg_selector)
                    .setImageResource(R.drawable.bg_gray_backgroud_f7fafa_trans)
            }

        } else if (tagSelectedResult.size > 1 && is_sale == 1 && tagSelectedResult.any { it.can_combine == 3 }) {
            // This branch is taken only when some IP matches, and the last match is the one
            // named.
            for (t in tagSelectedResult) {
                if (is_sale == 1 && t.can_combine == 3) {
                    is_IP_not_auth_or_combine = 1
                    findViewById<RelativeLayout>(R.id.rl_notice_sale_orange).visibility = View.VISIBLE
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content_title)
                        .setTextColor(getColor(R.color.textSecondary))
                    findViewById<TextView>(R.id.tv_title_no_auth_ip).text =
                        "IP ${t.ip_name} 暂不支持组合创作售卖，提前填写售卖信息，当 IP 支持时，我们会为你选取合适的时间发售"
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content)
                        .hint = "允许组合后为你选取合适的发售时间"
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content)
                        .text = ""
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content)
                        .setHintTextColor(getColor(R.color.textWeak))
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).isClickable = false
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<ImageView>(R.id.img_bg_selector)
                        .setImageResource(R.drawable.bg_gray_backgroud_f7fafa_trans)
                }
            }
        } else {
            is_IP_not_auth_or_combine = 0
            findViewById<RelativeLayout>(R.id.rl_notice_sale_orange).visibility = View.GONE
            findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content_title)
                .setTextColor(getColor(R.color.textPrimary))
            findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content)
                .hint = "设置预售或出售时间"
            findViewById<View>(R.id.item_sale_content_right_arrow_2).isClickable = true
            findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<ImageView>(R.id.img_bg_selector)
                .setImageResource(R.drawable.bg_gray_backgroud_f7fafa)
        }

    }

    /**
     * Earliest sale time, taken from TimeStampUtil.getHourLater with the hour count stored under
     * key_sale_time_delay_hour, 24 when unset; it is recomputed each time the picker opens.
     */
    private var delayCalendar: Calendar = Calendar.getInstance()
    /**
     * Sets the titles and hints of the sale time and rights rows and makes the time row open the
     * picker.
     */
    fun setSaleContent() {
        findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content_title).text =
            "售卖时间"
        findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(R.id.tv_content_title).text =
            "购买权益"
        findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content).hint =
            "设置预售或出售时间"
        findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(R.id.tv_content).hint =
            "选择购买权益"
        findViewById<View>(R.id.item_sale_content_right_arrow_2).setOnClickListener {
            setSaleTime()
        }
    }

    /**
     * Opens the hour picker for the sale time. The wheel shows month, day and hour only, within
     * the range from delayCalendar to TimeStampUtil.getDayLater(30). Confirm calls returnData,
     * which reaches onTimeSelect; that checks dateSelected, rounds it with DateUtils.getHourTime,
     * stores it in both sale_time and the entity, shows it, dismisses the picker and re-checks
     * Next. An hour that fails the check is not stored and the picker is not dismissed here.
     */
    fun setSaleTime() {

        delayCalendar = TimeStampUtil.getHourLater(
            SystemKVUtil.get().decodeInt(
                "key_sale_time_delay_hour",
                24
            )
        )
        pvCustomTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (checkSelectTime()) {
                    val cal = Calendar.getInstance()
                    cal.time = dateSelected
                    val date = DateUtils.getHourTime(cal)
                    sale_time = date.time
                    publishWorksResultEntity.sale_time = date.time
                    findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_content).text =
                        TimeStampUtil.transToString(date.time)
                    pvCustomTime.dismiss()
                    checkFillContent()
                }
            }
        })
            .setLayoutRes(R.layout.dialog_bottom_sale_time) {
                tvTimeFull = it.findViewById<TextView>(R.id.tv_full)
                it.findViewById<TextView>(R.id.tv_dialog_title).text = "售卖时间"
                it.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
                    pvCustomTime.returnData()
                }
            }
            .setType(booleanArrayOf(false, true, true, true, false, false))
            .setContentTextSize(18)
            .setLabel("", "月", "日", ":00", "", "")
            .setRangDate(delayCalendar, TimeStampUtil.getDayLater(30))
            .setTimeSelectChangeListener { date: Date, type: Int ->
                dateSelected = date
                // Changing the day or month needs that day's hour availability, so a new list is
                // requested; changing the hour only needs the current list.
                if (type == WheelTime.TYPE_DAY || type == WheelTime.TYPE_MONTH) {
                    mPresenter.getTimeList(TimeStampUtil.getTimeForDate(date))
                } else if (type == WheelTime.TYPE_HOUR) {
                    checkSelectTime()
                }
            }
            .isAlphaGradient(true)
            .build()
        // The first availability request is for the earliest sellable day; getTimeList fills the
        // hour wheel once the answer arrives.
        dateSelected = delayCalendar.time
        mPresenter.getTimeList(TimeStampUtil.getTimeForDate(dateSelected))
        pvCustomTime.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Turns the day's availability list into hour items: an hour is offered when its entry is 1 or
     * 2, and is added as its index text. On the earliest sellable day only hours after
     * delayCalendar's hour stay. With delay hour 10, entries of 2 at hours 10 and 11 give just 11
     * on that day, but both on later days. The items go into the wheel, then the selection is
     * reread and checked.
     */
    override fun getTimeList(intListBean: IntListBean) {
        timeListBean = intListBean
        ArrayList<String>().run {
            val currentHour: Int = delayCalendar.get(Calendar.HOUR_OF_DAY)
            // 所选日期是否为最早可售的那一天
            val isDelayDay = TimeStampUtil.isEqualDay(dateSelected, delayCalendar.time)
            intListBean.list.forEachIndexed { i, data ->
                if (isDelayDay) {
                    // 最早可售日只保留晚于最早可售小时的时段
                    if (i > currentHour) {
                        when (data) {
                            1, 2 -> {
                                add(i.toString())
                            }
                        }
                    }
                } else {
                    when (data) {
                        1, 2 -> {
                            add(i.toString())
                        }
                    }
                }

            }
            pvCustomTime.setHourData(this)
            dateSelected = pvCustomTime.getSelectTime()
            checkSelectTime()
        }

    }

    /**
     * Validates the hour in dateSelected against timeListBean, using the hour as the list index,
     * so the list needs an entry for each hour the wheel can show. Entry 0 gives a toast, entry 1
     * a toast plus the full label, and anything else returns true; the label is hidden first so it
     * only stays for entry 1. Without a list, the result is false with no message.
     */
    private fun checkSelectTime(): Boolean {
        tvTimeFull?.visibility = View.INVISIBLE
        if (timeListBean != null) {
            val hour = TimeStampUtil.getHourFromDate(dateSelected)
            when (timeListBean!!.list[hour.toInt()]) {
                0 -> {
                    ToastUtils.showToast(this, "该时间点不可选")
                }
                1 -> {
                    ToastUtils.showToast(this, "该时间点已满，请选择其他时段")
                    tvTimeFull?.visibility = View.VISIBLE
                }
                else -> return true
            }
        }

        return false
    }


    /**
     * Rights catalogue from the server; the selection is kept as isSelected on each right, which
     * dealLabelList turns back into rights_ids.
     */
    var workRightAllListBean = WorkRightAllListBean()
    /**
     * Marks the rights saved in rights_ids as selected on the fresh catalogue before the rights
     * row becomes clickable.
     */
    override fun getRightList(workRightAllListBean: WorkRightAllListBean) {
        this.workRightAllListBean = workRightAllListBean
        dealRightToEntity()
        findViewById<View>(R.id.item_sale_content_right_arrow_3).setOnClickListener {
            setRightDialog()
        }
    }

    var aiContentEntity = AIContentEntity()
    /**
     * Opens the rights sheet on a copy of the catalogue. On confirm, the returned catalogue and AI
     * content replace the fields, the AI content is stored as JSON on the entity, and a summary is
     * built: selected names from right_type 1 groups, plus a "+ n项附加权益" part for each other group
     * with n selections. A selected right A plus two extras gives "A + 2项附加权益". dealLabelList then
     * rebuilds rights_ids so checkFillContent sees the choice.
     */
    open fun setRightDialog() {

        val view = PowerRightDialogBindView(workRightAllListBean.copy(), ai_type, publishWorksResultEntity, aiContentEntity) { workRightAllListBean1, aiContentEntity1: AIContentEntity, aiEditBean1: AIContentEditBean? ->
            workRightAllListBean = workRightAllListBean1
            aiContentEntity = aiContentEntity1
            val gson = Gson()
            publishWorksResultEntity.ai_content = gson.toJson(aiContentEntity1)
            val text = StringBuilder()
            for (list in workRightAllListBean1.list) {
                if (list.right_type == 1) {
                    list.rights.forEach { right ->
                        if (right.isSelected) {
                            text.append(right.right_name + " ")
                        }
                    }
                } else {
                    if (list.rights.isNotEmpty()) {
                        var num = 0
                        list.rights.forEach { right ->
                            if (right.isSelected) {
                                num++
                            }
                        }
                        if (num > 0) {
                            text.append("+ ${num}项附加权益")
                        }
                    }
                }
            }
            dealLabelList()
            findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(R.id.tv_content).text =
                text
            checkFillContent()

        }
        BottomDialog.show(view)
    }

    /**
     * Once the trade config arrives, the price and quantity row opens a sheet built from the
     * entity and that config, with TradeConfirmListener receiving the confirmation.
     */
    override fun getTradeConfig(tradeConfigListBean: TradeConfigListBean) {
        findViewById<View>(R.id.item_sale_content_right_arrow_1).setOnClickListener {
            val view = PriceAndNumDialogBindView(
                this,
                publishWorksResultEntity,
                tradeConfigListBean
            )
            /**
             * 设置确定监听
             */
            view.setConfirmListener(
                TradeConfirmListener(
                    this
                )
            )

            BottomDialog.show(view).setAllowInterceptTouch(false)
        }

    }

    /**
     * Shows saved sale values when a work is reopened. A quantity of 0 or a sale time of 0 leaves
     * its row empty. Rights are summarised only by count: the first id shows the certificate label
     * and the rest a count, so three ids give "区块链证书 + 2项附加权益". These rows write to
     * edt_edit_content, not tv_content.
     */
    fun setSaleInfoOri() {
        if (publishWorksResultEntity.sale_num != 0) {
            findViewById<View>(R.id.item_sale_content_right_arrow_1).findViewById<TextView>(R.id.edt_edit_content).text =
                publishWorksResultEntity.sale_num.toString() + "份" + " * " + publishWorksResultEntity.price + "元"
        }
        if (publishWorksResultEntity.sale_time != 0L) {
            findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.edt_edit_content).text =
                TimeStampUtil.transToString(publishWorksResultEntity.sale_time)
        }
        if (publishWorksResultEntity.rights_ids.isNotEmpty()) {
            val text = StringBuilder()
            LogUtils.e("workRightAllListBean.list size1", workRightAllListBean.list.size.toString())

            if (publishWorksResultEntity.rights_ids.size >= 1) {
                text.append("区块链证书 ")
            }
            if (publishWorksResultEntity.rights_ids.size >= 2) {
                if (publishWorksResultEntity.rights_ids.size > 1) {
                    text.append("+ ${publishWorksResultEntity.rights_ids.size - 1}项附加权益")
                }
            }
            findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(R.id.edt_edit_content).text =
                text
        }
    }

    /**
     * Search results are always handed to the dialog as page 1.
     */
    override fun searchIPList(ipListBean: IPListBean) {
        mIPDialogBindView?.initSearchTagList(ipListBean.list as MutableList<IPTagBean>, 1)
    }

    override fun loadMoreSearchIPListSuccess(ipListBean: IPListBean) {
        mIPDialogBindView?.loadMoreList(ipListBean.list as? MutableList<IPTagBean>)
    }

    /**
     * Recommendations are dropped when the IP dialog is not currently showing.
     */
    override fun recommendIPList(ipListBean: IPListBean) {
        if (ipDialog?.isShow == true) {
            mIPDialogBindView?.initRecommendList(ipListBean.list)
        }
    }

    override fun loadMoreSearchLabelListSuccess(labelTagBeans: LabelTagListBean) {
        mLabelDialogBindView?.loadMoreList(labelTagBeans.list as? MutableList<LabelTagBean>)
    }

    /* --------- 点击搜索 ---------*/
    fun checkIPisCreated(text: String): Boolean {
        // Reports whether an IP with exactly this name is already selected, with a toast on the
        // first match; the loop stops there, so the result is true only after a match.
        var contains = false

        for (t in tagSelectedResult) {
            if (t is IPTagBean && t.ip_name == text) {
                contains = true
                ToastUtils.showToast(this, "此IP已选择")
                break
            } else {
                contains = false
            }
        }
        return contains
    }

    override fun onStop() {
        super.onStop()
        dragDeleteTipsDialog.dismiss()
    }

    /**
     * Shows a toast for each selected tag whose can_combine is 3 while sale is on; several such
     * tags give several toasts.
     */
    fun checkIPCombineStatus() {
        if (tagSelectedResult.size > 0) {
            for (t in tagSelectedResult) {
                if (t.can_combine == 3 && is_sale == 1) {
                    com.cytetro.cytetro.util.ToastUtils.showToast(this, "IP " + t.ip_name + " 不允许组合创作~")
                }
            }

        }

    }

    /* --------- 回调 ---------*/
    override fun showError(msg: String, errorCode: Int) {

    }

    /**
     * Applies the creation result. The new IP is refused with a combine toast when can_combine is
     * 2, when it is 3 while selling, or when it is 4 while not selling. Otherwise it is added to
     * the dialog and to tagSelectedResult, and the row is rebuilt from the full list, so the row
     * matches tagSelectedResult whichever branch ran. The Next state and the sale row lock are
     * then re-evaluated.
     */
    override fun createIPSuccess(ipTagBean: IPTagBean) {
        when (ipTagBean.can_combine) {
            2 -> {
                showCombineToast(ipTagBean)
                return
            }
            3 -> {
                if (is_sale == 1) {
                    showCombineToast(ipTagBean)
                    return
                }
            }

            4 -> {
                if (is_sale != 1) {
                    showCombineToast(ipTagBean)
                    return
                }
            }
        }
        ToastUtils.showToast(this, getString(R.string.string_create_success))
        //创建成果 添加回dialog
        mIPDialogBindView?.addResult(ipTagBean)
        val list: MutableList<IPTagBean> = mutableListOf(ipTagBean)
        LogUtils.e("aaaaaIPTagBean", list.size.toString())
        // Before the first IP row exists, ipAdapter is not initialized, so the new IP alone
        // becomes the selected list.
        if (::ipAdapter.isInitialized) {
            LogUtils.e("aaaaaIPTagBean1", list.size.toString())
            ipAdapter.addItemData(list)
            tagSelectedResult.add(ipTagBean)
        } else {
            LogUtils.e("aaaaaIPTagBean2", list.size.toString())
            initIPHorizontalRecyclerview(list)
            tagSelectedResult = list as MutableList<IPTagBean>
        }
        LogUtils.e("aaalist", tagSelectedResult.size.toString())
        initIPHorizontalRecyclerview(tagSelectedResult)

        checkFillContent()
        setIpNotAuthAndCombine()
        LogUtils.e("aaaatagSelectedResult", tagSelectedResult.size.toString())
    }

    /* --------- 发布 ---------*/
    var ip_ids: MutableList<String> = mutableListOf()
    var org_url = ""
    /**
     * work_title through rights_ids mirror the entity's fields while the user edits; dealOriData
     * fills them and dealAllDataToEntity writes them back. is_sale 1 means the sale switch is on,
     * and 2 is the off value that toggleSale's listener sets.
     */
    var work_title = ""
    var intro = ""
    var is_sale = 2
    var goods_id = ""
    var price = 0
    var sale_num = 0
    var sale_time = 0L
    var rights_ids: MutableList<String> = mutableListOf()
    /**
     * Sets isSelected on every right whose right_id equals an entry of rights_ids; flags that are
     * already set are never cleared here. It runs when the catalogue arrives and before saving, so
     * the flags follow the stored ids.
     */
    fun dealRightToEntity() {
        for (right in rights_ids) {
            for (select in workRightAllListBean.list) {
                for (v in select.rights) {
                    if (right == v.right_id) {
                        v.isSelected = true
                    }
                }
            }
        }
    }

    /**
     * The entity this page edits, and the deep copy of what was opened; the copy is the draft row
     * removed when the work changes. finger_print is the current images' fingerprint and
     * finger_print_old the one taken at open.
     */
    var publishWorksResultEntity = PublishWorksResultEntity()
    var publishWorksResultEntityOld = PublishWorksResultEntity()
    var finger_print = ""
    var finger_print_old = ""

    /**
     * Writes the whole form into publishWorksResultEntity, which is used for drafts and for the
     * next page. Rights flags are synced from rights_ids first, then dealLabelList rebuilds the
     * IP, label and rights id lists, and the fingerprint is taken over all images. The media list,
     * realPath and fileName are set only when there is at least one image, the last two taken from
     * the first; publish_time is stamped with the current time.
     */
    fun dealAllDataToEntity() {
        dealRightToEntity()
        dealLabelList()
        finger_print = OssUploadUtils.getFileFingerPrint(this, mediaSelectorFiles)
        publishWorksResultEntity.user_id = MMKVUtil.getUserId()
        publishWorksResultEntity.finger_print = finger_print
        publishWorksResultEntity.work_title = work_title
        publishWorksResultEntity.intro = intro
        publishWorksResultEntity.create_type = create_type
        publishWorksResultEntity.ai_type = ai_type
        publishWorksResultEntity.label_ids = label_ids
        publishWorksResultEntity.ip_ids = ip_ids
        publishWorksResultEntity.is_sale = is_sale
        publishWorksResultEntity.goods_id = goods_id
        publishWorksResultEntity.price = price
        publishWorksResultEntity.sale_num = sale_num
        publishWorksResultEntity.sale_time = sale_time
        publishWorksResultEntity.rights_ids = rights_ids
        if (mediaSelectorFiles.size > 0) {
            publishWorksResultEntity.mediaList = mediaSelectorFiles
            publishWorksResultEntity.realPath = mediaSelectorFiles[0].realPath
            publishWorksResultEntity.fileName = mediaSelectorFiles[0].fileName

        }
        publishWorksResultEntity.tagSelectedResult = tagSelectedResult
        publishWorksResultEntity.tagLabelSelectedResult = tagLabelSelectedResult
        LogUtils.e("aaaarealPath", publishWorksResultEntity.realPath)
        LogUtils.e("aaaarealPathtext12", publishWorksResultEntity.text)
        LogUtils.e("tagSelectedResult", publishWorksResultEntity.tagSelectedResult.size.toString())
        publishWorksResultEntity.publish_time = System.currentTimeMillis()
    }

    /**
     * Rebuilds ip_ids, label_ids and rights_ids from scratch: IP and label ids in selection order,
     * rights ids from the catalogue's isSelected flags. Clearing first means removed tags and
     * deselected rights drop out. Open for subclasses.
     */
    open fun dealLabelList() {
        ip_ids.clear()
        for (t in tagSelectedResult) {
            LogUtils.e("tagLabelSelectedResult.ip_name", t.ip_name)
            ip_ids.add(t.ip_id)
        }
        label_ids.clear()
        for (t in tagLabelSelectedResult) {
            LogUtils.e("tagLabelSelectedResult.label_name", t.label_name)
            label_ids.add(t.label_id)
        }
        rights_ids.clear()
        for (w in workRightAllListBean.list) {
            for (v in w.rights) {
                if (v.isSelected) {
                    rights_ids.add(v.right_id.toString())
                    LogUtils.e("tagLabelSelectedResult.right_id", v.right_name)
                }
            }
        }
    }

    /**
     * Closes the page when MessageClosePublishPageEvent is posted. The old draft row is deleted
     * when the entity's fingerprint no longer matches the one read at open; otherwise it stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: MessageClosePublishPageEvent) {
        if (finger_print_old != publishWorksResultEntity.finger_print) {
            LogUtils.e("aaaaaaworkdelete", finger_print_old)
            LogUtils.e("aaaaaaworkdelete", publishWorksResultEntityOld.finger_print)
            DBHelper.getDraftListDao().delete(publishWorksResultEntityOld)
        }
        this.finish()
    }

    /**
     * Close prompt sheet; clickClosePage checks isInitialized and isShow so a second close while
     * it is up does not open another one.
     */
    lateinit var dialog: BottomDialog

    /**
     * Validates the form in a fixed order and enables Next only when every check passes: a title,
     * a creation type chosen, at least one IP for the second type, at least one label, an AI
     * choice, and, while the switch is at position 0, price and quantity, a sale time unless
     * is_IP_not_auth_or_combine is 1, and rights. Only the first failure is reported. isShowToast
     * 0, the default, also marks the form as changed for drafts; 1 shows a toast for the failure;
     * null does neither.
     */
    open fun checkFillContent(isShowToast: Int? = 0): Boolean {
        if (isShowToast != null && isShowToast == 0) {
            isDraftOnWorkChange = true
        }
        if (findViewById<EditText>(R.id.edt_name).text.isEmpty()) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
            if (isShowToast != null && isShowToast == 1) {
                ToastUtils.showToast(this, "请输入标题")
            }
            return false
        } else if (!findViewById<RadioButton>(R.id.radio_btn_second).isChecked && !findViewById<RadioButton>(
                R.id.radio_btn_original
            ).isChecked
        ) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
            return false

        } else if (tagSelectedResult.isEmpty() && findViewById<RadioButton>(R.id.radio_btn_second).isChecked) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
            if (isShowToast != null && isShowToast == 1) {
                ToastUtils.showToast(this, "请至少选择一个IP")
            }
            return false

        } else if (tagLabelSelectedResult.isEmpty()) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
            if (isShowToast != null && isShowToast == 1) {
                ToastUtils.showToast(this, "请至少选择一个标签")
            }
            return false

        } else if (ai_type == 0) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
            if (isShowToast != null && isShowToast == 1) {
                ToastUtils.showToast(this, "请填写是否使用了AI技术")
            }
            return false

        } else if (findViewById<ToggleSwitch>(R.id.toggle_sale).checkedPosition_2 == 0) {
            // 出售有
            if (goods_id.isEmpty() || sale_num == 0) {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
                if (isShowToast != null && isShowToast == 1) {
                    ToastUtils.showToast(this, "请选择销售价格和数量")
                }
                return false

            } else if (sale_time == 0L && is_IP_not_auth_or_combine == 0) {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
                if (isShowToast != null && isShowToast == 1) {
                    ToastUtils.showToast(this, "请选择售卖时间")
                }
                return false
            } else if (rights_ids.isEmpty()) {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
                if (isShowToast != null && isShowToast == 1) {
                    ToastUtils.showToast(this, "请选择购买权益")
                }
                return false
            } else {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
                return true
            }
        } else {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
            return true
        }

    }


    /**
     * With unsaved changes, shows a save-or-discard sheet unless one is already up. Saving writes
     * the form into the entity, removes the old draft row when the new fingerprint differs from
     * finger_print_old, inserts the entity, posts MsgDraftEvent(1) and finishes; discarding just
     * finishes. Without changes the page closes at once. Open for subclasses.
     */
    open fun clickClosePage() {
        if (isDraftOnWorkChange) {
            if (!::dialog.isInitialized || !dialog.isShow) {
                dialog = DialogUtil.showBottomCopyOrDeleteDialog(
                    this,
                    "保存草稿并退出",
                    "",
                    "舍弃"
                )

                DialogUtil.setCopyListener1 {
                    dealAllDataToEntity()
                    if (finger_print_old != publishWorksResultEntity.finger_print) {
                        DBHelper.getDraftListDao().delete(publishWorksResultEntityOld)
                    }
                    DBHelper.getDraftListDao().insert(publishWorksResultEntity)
                    EventBus.getDefault().post(MsgDraftEvent(1))
                    finish()
                }
                DialogUtil.setDeleteListener2 {
                    finish()
                }
            }
        } else {

            finish()
        }
    }


    /**
     * Back follows the same save prompt as the close icon.
     */
    override fun onBackPressed() {
        clickClosePage()
    }


    /* --------- 下一步 ---------*/
    private val prefixedMedia: MutableSet<LocalMedia> = Collections.newSetFromMap(IdentityHashMap())

    /**
     * Next stamps a statistics event, writes the form into the entity and collects the last
     * non-empty reason_long among the adapter's images into flag_work_same. A duplicate reason
     * stops here with a toast; otherwise the form must pass checkFillContent(1) and dealIsAuth
     * before PublishWorks2Activity starts with the images and the entity, returning to
     * onActivityResult under request_code.
     */
    fun setClickNextStep() {
        findViewById<PrimaryButton>(R.id.btn_next_step).setOnClickListener {
            StatisticManager.onEvent("finish_click", null, null, "下一步")
            dealAllDataToEntity()
            flag_work_same = ""
            if (mAdapter?.data != null) {
                for (m in mAdapter!!.data) {
                    if (m.reason_long.isNotEmpty()) {
                        flag_work_same = m.reason_long
                    }
                }
                // Each image's file name gets, once, a prefix of the current time in milliseconds
                // followed by "_".
                mAdapter!!.data.forEach { localMedia ->
                    if (prefixedMedia.add(localMedia)) {
                        // prefixedMedia compares by identity through IdentityHashMap, so repeated
                        // taps do not stack prefixes on the same object; a name a.jpg becomes the
                        // millisecond count, an underscore, then a.jpg.
                        localMedia.fileName = System.currentTimeMillis().toString() + "_" + localMedia.fileName
                    }
                }
            }


            if (flag_work_same.isNotEmpty()) {
                ToastUtils.showToast(this, flag_work_same)
                LogUtils.e("aaaaaa  if (isShowToast == 1) {")
            } else if (checkFillContent(1) && dealIsAuth()) {

                val intent = Intent(this, PublishWorks2Activity::class.java)
                intent.putExtra("from", "publish_work")
                intent.putParcelableArrayListExtra(key_media, mAdapter?.data)
                intent.putExtra(key_bean, publishWorksResultEntity)
                startActivityForResult(intent, request_code)
            }
        }
    }

    /**
     * 相册回调数据
     *
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the two requests this page starts. request_code_modify comes from the image
        // picker: a negative key_change_img_position appends the returned images, otherwise the
        // first returned image replaces that index, and then all images are checked again for
        // duplicates. An empty or missing result changes nothing. request_code returns the second
        // page's entity, which is reloaded into the fields without re-adding media before initView
        // refreshes every view.
        LogUtils.e("PublishWorksActivity", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes the add-image button for whatever image count the result leaves.
        showIfRlAddImage()
        when (requestCode) {
            request_code_modify -> {
                var entity: ArrayList<LocalMedia>? = null
                var position = -1
                if (data != null) {
                    entity = data.getParcelableArrayListExtra<LocalMedia>(key_media)
                }
                if (data != null) {
                    position = data.getIntExtra("key_change_img_position", -1)
                }
                if (entity != null &&entity.isNotEmpty()) {
                    if (position < 0) {
                        mediaSelectorFiles.addAll(entity)
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        // Only entity[0] is used for a replacement; the index comes from the
                        // picker result and must lie within the current list.
                        mediaSelectorFiles[position] = entity[0]
                        mAdapter?.notifyDataSetChanged()
                    }

                    mAdapter?.data?.let {
                        val fileFingerPrintBatch =
                            OssUploadUtils.getFileFingerPrintBatch(this, it)
                        checkWorkBatch(fileFingerPrintBatch, 1)
                    }

                }

            }
            request_code -> {
                var entity: PublishWorksResultEntity? = null
                if (data != null) {
                    entity = data.getParcelableExtra<PublishWorksResultEntity>("result")
                }
                LogUtils.e("aaaaonActivityResult", "aaaaa")

                entity?.let {
                    publishWorksResultEntity = entity
                    dealOriData(false)
                    initView()
                    setIpNotAuthAndCombine()
                }
            }
        }
    }

    /**
     * Extra checks before publishing for sale; with the switch at position 1 it returns true. Each
     * IP tag with auth_type 1 sets isPending false and each with 2 sets it true, so the last such
     * tag decides. When not pending, the user must be verified and at least 18: an under-age user
     * gets a long toast and the switch moved to position 1, an unverified user gets a dialog
     * leading to RealNameAuthActivity, and both cases return false. When pending, the result is
     * true.
     */
    fun dealIsAuth(): Boolean {
        if (findViewById<ToggleSwitch>(R.id.toggle_sale).checkedPosition_2 == 0) {
            for (tag in tagSelectedResult) {
                if (tag.auth_type == 1) {
                    isPending = false
                } else if (tag.auth_type == 2) {
                    isPending = true
                }
            }
            LogUtils.e("aaaa", "isPending = $isPending")
            if (!isPending) {
                if (MMKVUtil.getAuthStatus()) {
                    val age = MMKVUtil.getAge()
                    // age!! expects a stored age whenever the auth status is true.
                    if (age!! >= 18) {
                        return true
                    } else {
                        com.cytetro.cytetro.util.ToastUtils.showToastLong(this, "根据平台规则，未满18周岁不可以售卖作品")
                        findViewById<ToggleSwitch>(R.id.toggle_sale).setCheckedPosition(1)
                    }
                } else {
                    DialogUtil.showDialog(this, "实名认证", "发布可售卖作品需要进行实名认证~", "去认证", "取消", true,
                        true
                    ) {
                        val intent = Intent(this, RealNameAuthActivity::class.java)
                        startActivity(intent)
                    }
                }
                return false
            }
        }
        return true
    }

    override fun getPageName(): String {
        return "new_works"
    }

    fun showCombineToast(ipTagBean: IPTagBean) {
        ToastUtils.showToast(this, "IP " + ipTagBean.ip_name + " 不允许组合创作~")
    }

    /**
     * Empty here; subclasses may override it, and it runs after the IP dialog closes.
     */
    open fun setSaleInfoOriShowOrangeTip() {}

    // 作品 相关逻辑
    var mAdapter: LinearImageAdapter? = null
    /**
     * Sets up the horizontal image list over imgs. The add row and the adapter's own add action
     * open the picker with the remaining slots, WORK_MAX_SELECT_NUM minus the current count, so 12
     * images allow 3 more. Change animations are turned off so the notifyItemChanged calls during
     * a drag rebind without a cross-fade, and the spacing decoration is added only when none
     * exists, since initView can run again. Item taps open the preview with delete, change and
     * remove callbacks.
     */
    open fun initImageWork(imgs: ArrayList<LocalMedia>) {
        findViewById<RelativeLayout>(R.id.rl_add_image).setOnClickListener {
            jumpWorkPicSelect(WORK_MAX_SELECT_NUM - (mAdapter?.data?.size ?: 0))
        }
        val linearLayoutManager: LinearLayoutManager? = LinearLayoutManager(this)
        linearLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_img_works).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler_img_works).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.recycler_img_works).itemAnimator?.let {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }
        if (findViewById<RecyclerView>(R.id.recycler_img_works).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.recycler_img_works).addItemDecoration(
                HorizontalDecorNoTopBottomRight(
                    Int.MAX_VALUE,
                    DensityUtil.dip2px(this, 8f)
                )
            )
        }
        val adapter = LinearImageAdapter(this, imgs, false)
        mAdapter = adapter
        adapter.setSelectMax(WORK_MAX_SELECT_NUM)
        findViewById<RecyclerView>(R.id.recycler_img_works).adapter = adapter
        adapter.setOnItemClickListener(object : LinearImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                ImagePreviewUtils.showPic(this@PublishWorksActivity, imgs, position, isShowDeleteBtn(), isShowDeleteBtn(),
                    ImageDeleteCallback(this@PublishWorksActivity),
                    ImageChangeCallback(this@PublishWorksActivity),
                    ImageRemoveCallback(imgs, this@PublishWorksActivity)
                )

            }

            override fun openPicture() {
                jumpWorkPicSelect(WORK_MAX_SELECT_NUM - (mAdapter?.data?.size ?: 0))

            }
        })

        adapter.setItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(holder: RecyclerView.ViewHolder, position: Int, v: View?) {
                LogUtils.e(
                    "setItemLongClickListener",
                    mAdapter!!.data.size.toString()
                )
                // A long press starts a drag only for items whose view type is not 1, and only
                // with more than 2 images.
                if (holder.itemViewType != 1 && mAdapter!!.data.size > 2) {
                    mItemTouchHelper.startDrag(holder)
                }
            }
        })

        // Attaching connects the drag and delete callbacks below; resetState then puts the delete
        // zone and the add button in their idle state.
        mItemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_img_works))
        resetState()
        showIfRlAddImage()
    }

    /**
     * Whether the preview shows its delete controls; the value is passed for both preview flags.
     * Open so subclasses can hide them.
     */
    open fun isShowDeleteBtn(): Boolean {
        return true
    }

    /**
     * Opens the picker for new or replacement images. changePosition -1 means append;
     * onActivityResult reads key_change_img_position from the returned intent to choose between
     * appending and replacing.
     */
    fun jumpWorkPicSelect(
        maxSelectCount: Int,
        changePosition: Int = -1
    ) {
        val intent = Intent(this@PublishWorksActivity, PicSelect3TitleActivity::class.java)
        intent.putExtra("key_is_hide_draft_box", true)
        intent.putExtra("key_change_img_position", changePosition)
        intent.putExtra("key_max_select_num", maxSelectCount)
        intent.putExtra("key_change_img", true)
        startActivityForResult(intent, request_code_modify)
    }

    companion object {
        /**
         * Image cap used for the adapter and for the picker's remaining count.
         */
        const val WORK_MAX_SELECT_NUM = 15
        const val key_media = "media"
        const val key_dynamic_15_media = "media_dynamic"
        const val key_bean = "bean"
        const val isFromDraftBox = "isFromDraftBox"

        /**
         * request_code marks a return from the second page, request_code_modify a return from the
         * image picker.
         */
        const val request_code = 102
        const val request_code_modify = 103
    }

    /**
     * Gates for the drag scale animations: needScaleBig is cleared as the enlarge animation
     * starts, so onChildDraw's per-frame calls start it only once, and needScaleSmall must be true
     * for clearView to play the shrink.
     */
    var needScaleSmall = false
    var needScaleBig = true

    /**
     * Vertical distance from the dragged item's bottom to the top of the red delete zone. If the
     * zone's top is at 1800 px and the item's bottom at 1500 px, the result is 300, so a downward
     * drag of 300 px or more puts the item over the zone. Open for layouts with a different zone.
     */
    open fun getTargetDy(viewHolder: RecyclerView.ViewHolder): Int {
        return findViewById<RelativeLayout>(R.id.rl_red_del).top - viewHolder.itemView.bottom
    }

    /**
     * Becomes true when ItemTouchHelper asks getAnimationDuration for the release animation, that
     * is, once the finger has lifted; onChildDraw deletes the image only while this is true and
     * the item is over the zone.
     */
    private var isHasLiftDelete = false
    /**
     * Returns the drag UI to idle: zone text and icon back to normal, drag styling off, the zone
     * faded out, and the add button re-evaluated.
     */
    fun resetState() {
        isHasLiftDelete = false
        mDragListener.deleteState(false)
        mDragListener.dragState(false)
        showIfRlAddImage()
    }

    /**
     * Drag handler for the images: items move in all four directions, swipe flags are 0 so swiping
     * is off, and drag-to-delete runs through onChildDraw. Items of view type 1 are kept out of
     * moving, drawing and selection.
     */
    val mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        /**
         * 是否可以拖拽
         */
        override fun isLongPressDragEnabled(): Boolean {
            // With long-press drag enabled, ItemTouchHelper can start drags on its own, in
            // addition to the explicit startDrag call.
            return true
        }

        /**
         * 是否可以被滑动
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        /**
         * 设置支持的方向
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Each query restores full opacity on draggable items.
            LogUtils.e("getMovementFlags", viewHolder.itemViewType.toString())
            if (viewHolder.itemViewType != 1) {
                viewHolder.itemView.alpha = 1f
            }
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        }

        /**
         * 拖拽切换时触发
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moves the dragged image by swapping neighbours one step at a time, which keeps the
            // order of the rest. Moving from 0 to 3 swaps 0 and 1, then 1 and 2, then 2 and 3, so
            // the image lands at 3 and the others shift back by one. Targets of view type 1 are
            // skipped; exceptions are printed, and true is returned either way.
            try {
                val fromPosition = viewHolder.absoluteAdapterPosition //得到拖动ViewHolder的position
                val toPosition = target.absoluteAdapterPosition //得到目标ViewHolder的position
                val itemViewType = target.itemViewType
                if (itemViewType != 1) {
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (i in fromPosition until toPosition) {
                            Collections.swap(mAdapter!!.data, i, i + 1)
                        }
                    } else {
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(mAdapter!!.data, i, i - 1)
                        }
                    }
                    mAdapter!!.notifyItemMoved(fromPosition, toPosition)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        // Runs for every drag frame. The first frame enlarges the item to 1.1 times over 50 ms.
        // When dy reaches getTargetDy, the zone switches to its release state, and if the finger
        // has already lifted, the item is hidden and removed from the adapter, the form is
        // re-checked and the UI reset, returning without drawing. Outside the zone the release
        // state is cleared, and an item already hidden ends the drag styling. super draws the
        // translated item.
        @SuppressLint("NewApi")
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dx: Float,
            dy: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            if (viewHolder.itemViewType != 1) {
                if (needScaleBig) {
                    needScaleBig = false
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f, 1.1f),
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f, 1.1f)
                    )
                    animatorSet.duration = 50
                    animatorSet.interpolator = LinearInterpolator()
                    animatorSet.start()
                    animatorSet.addListener(ScaleBigAnimatorListener(this@PublishWorksActivity))
                }
                val targetDy = getTargetDy(viewHolder)
                if (dy >= targetDy) {
                    mDragListener.deleteState(true)
                    if (isHasLiftDelete) {
                        viewHolder.itemView.visibility = View.INVISIBLE
                        mAdapter!!.delete(viewHolder.absoluteAdapterPosition)
                        checkFillContent(0)
                        resetState()
                        return
                    }
                } else {
                    if (View.INVISIBLE == viewHolder.itemView.visibility) {
                        mDragListener.dragState(false)
                    }
                    mDragListener.deleteState(false)
                }
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dx,
                    dy,
                    actionState,
                    isCurrentlyActive
                )
            }
        }

        // Returns the default duration; the only change is the isHasLiftDelete flag, because this
        // is asked at release.
        override fun getAnimationDuration(
            recyclerView: RecyclerView,
            animationType: Int,
            animateDx: Float,
            animateDy: Float
        ): Long {
            isHasLiftDelete = true
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // A null holder, as in the idle call after a drag ends, counts as type 1, so super is
            // not called for it; only real draggable items reach super, and a drag start turns on
            // the drag styling.
            val itemViewType = viewHolder?.itemViewType?:1
            if (itemViewType != 1) {
                if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                    mDragListener.dragState(true)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
        }

        // Called when the item is done. Restores opacity, plays the shrink when needScaleSmall is
        // set, then posts a rebind of the item's position and resetState so they run after the
        // current layout pass.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            if (viewHolder.itemViewType != 1) {
                viewHolder.itemView.alpha = 1f
                if (needScaleSmall) {
                    needScaleSmall = false
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.22f, 1f),
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.22f, 1f)
                    )
                    animatorSet.interpolator = LinearInterpolator()
                    animatorSet.duration = 50
                    animatorSet.start()
                    animatorSet.addListener(ScaleSmallAnimatorListener(this@PublishWorksActivity))
                }
                super.clearView(recyclerView, viewHolder)
                recyclerView.post {
                    mAdapter!!.notifyItemChanged(viewHolder.absoluteAdapterPosition)
                    resetState()
                }
            }
        }

    })


    /**
     * Keeps the delete zone and the image list in step with the drag. deleteState hides the add
     * button and switches the zone between its release text, full opacity and second icon, and its
     * normal text, half opacity and first icon; the text comparison skips redundant updates.
     * dragState turns the adapter's drag styling on or off, rebinds position 0 and the position
     * equal to the image count, and fades the zone in or out over 120 ms only from fully
     * transparent or fully opaque.
     */
    private val mDragListener: DragListener = object : DragListener {
        override fun deleteState(isDelete: Boolean) {
            LogUtils.e("aaaaaa deleteState")
            findViewById<RelativeLayout>(R.id.rl_add_image).visibility = View.GONE
            if (isDelete) {
                if (!TextUtils.equals(
                        getString(R.string.app_let_go_drag_delete),
                        findViewById<TextView>(R.id.tv_del).text
                    )
                ) {
                    findViewById<TextView>(R.id.tv_del).text =
                        getString(R.string.app_let_go_drag_delete)
                    findViewById<ImageView>(R.id.img_bg_red_del).alpha = 1f
                    findViewById<ImageView>(R.id.img_del).setImageResource(R.drawable.card_del_02)
                }
            } else {
                if (!TextUtils.equals(
                        getString(R.string.app_drag_delete),
                        findViewById<TextView>(R.id.tv_del).text
                    )
                ) {
                    findViewById<TextView>(R.id.tv_del).text =
                        getString(R.string.app_drag_delete)
                    findViewById<ImageView>(R.id.img_del).setImageResource(R.drawable.card_del)
                    findViewById<ImageView>(R.id.img_bg_red_del).alpha = 0.5f
                }

            }
        }

        override fun dragState(isStart: Boolean) {
            // Re-evaluated before anything else because deleteState hides the add button
            // unconditionally.
            showIfRlAddImage()
            if (isStart) {
                LogUtils.e("aaaaaa dragState1" + mAdapter!!.data.size)
                mAdapter!!.setDragState(true)
                mAdapter!!.notifyItemChanged(0)
                mAdapter!!.notifyItemChanged(mAdapter!!.data.size)
                if (findViewById<RelativeLayout>(R.id.rl_red_del).alpha == 0f) {
                    val alphaAnimator: ObjectAnimator =
                        ObjectAnimator.ofFloat(
                            findViewById<RelativeLayout>(R.id.rl_red_del),
                            "alpha",
                            0f,
                            1f
                        )
                    alphaAnimator.interpolator = LinearInterpolator()
                    alphaAnimator.duration = 120
                    alphaAnimator.start()
                }
            } else {
                LogUtils.e("aaaaaa dragState2" + mAdapter!!.data.size)
                mAdapter!!.setDragState(false)
                mAdapter!!.notifyItemChanged(0)
                mAdapter!!.notifyItemChanged(mAdapter!!.data.size)
                if (findViewById<RelativeLayout>(R.id.rl_red_del).alpha == 1f) {
                    val alphaAnimator: ObjectAnimator =
                        ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_red_del), "alpha", 1f, 0f)
                    alphaAnimator.interpolator = LinearInterpolator()
                    alphaAnimator.duration = 120
                    alphaAnimator.start()
                }
            }
        }
    }

    /**
     * Shows the add button only for 4 to 14 images: 3 images hide it, 4 show it, 15 hide it. Does
     * nothing before the adapter exists.
     */
    fun showIfRlAddImage() {
        if (mAdapter != null) {
            if (mAdapter!!.data.size < 4 || mAdapter!!.data.size == 15) {
                findViewById<RelativeLayout>(R.id.rl_add_image).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_add_image).visibility = View.VISIBLE
            }
        }
    }
}

/*
 * Lets a user edit an existing group-buy work by reusing the publish screen of its parent class.
 * When the group-buy config arrives with a work id, the saved pictures, title, intro, labels and
 * money values are copied into modifyMedias, the form and mPublishGroupResultEntity, with money
 * turned from fen to yuan. Picture fingerprints are sent for a batch check, and the results mark
 * each matching picture. On submit, pictures whose path starts with "http" are kept as they are.
 * Any local pictures go through STS and OSS upload first, and requestToPub runs once the upload
 * completes, turning money back into fen before sending.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.MsgModifyWorkEvent
import com.cytetro.cytetro.home.bean.CheckWorkBatchBean
import com.cytetro.cytetro.home.bean.PubGroupBuyConfigBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PrimaryButton
import com.alibaba.sdk.android.oss.common.OSSLog
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus

/**
 * 功能描述: 修改团购
 */
class ModifyGroupBuyActivity : PublishGroupBuyActivity(), PublishWorksInfoContract.View {
    /**
     * Upload descriptors for the local pictures only. They are built on submit and handed to both
     * getSts and the OSS upload.
     */
    var publishFileEntities: MutableList<PublishFileEntity> = ArrayList()
    /**
     * Caller code read from the intent extra "from", or -1 when the extra is absent. Only the
     * value 2 opens the group-buy detail page after a successful submit.
     */
    var from: Int = 0
    /**
     * Price last sent, already in fen. requestToPub compares against it so that a repeat submit
     * without a change is not multiplied by 100 again. It starts as null, so the first submit
     * converts.
     */
    private var submittedPrice: Any? = null
    private var submittedDeposit: Any? = null
    override fun initView() {
        super.initView()
        // Edits have no draft, so the save-draft entry is hidden and the main button is relabelled
        // as submit-changes.
        findViewById<LinearLayout>(R.id.ll_img_save_draft).visibility = View.GONE
        findViewById<PrimaryButton>(R.id.btn_next_step).text = "提交修改"
    }

    override fun initData() {
        super.initData()
        from = intent.getIntExtra(
            "from",
            -1
        )
    }

    override fun groupBuyShowSuccess(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        super<PublishGroupBuyActivity>.groupBuyShowSuccess(pubGroupBuyConfigBean)
        // Edit mode needs a real work id. The literal text "null" is treated as a missing id as
        // well.
        if (!work_id.isNullOrEmpty() && work_id != "null") {
            mPublishGroupResultEntity.work_id = work_id
            dealEditInfo(pubGroupBuyConfigBean)
        }
    }

    override fun dealPriceAndNumberDialog(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        super.dealPriceAndNumberDialog(pubGroupBuyConfigBean)
        val price_and_people_number_1 = findViewById<View>(R.id.item_group_price_and_people_number_1)
        val tvPrice = price_and_people_number_1.findViewById<TextView>(R.id.edt_edit_content)
        // Shows the saved price in yuan next to the group size. For example, price 5000 and gb_num
        // 3 read as 50元 3人成团.
        tvPrice.text = "${pubGroupBuyConfigBean.edit.group_buy_info.price?.div(100)}元 ${pubGroupBuyConfigBean.edit.group_buy_info.gb_num}人成团"
    }

    override fun dealTimeDialog(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        super.dealTimeDialog(pubGroupBuyConfigBean)
        val group_time = findViewById<View>(R.id.item_group_time_2)
        val tvTime = group_time.findViewById<TextView>(R.id.edt_edit_content)
        // The deadline text is built from the saved time_range_value narrowed to Int.
        tvTime.text =
            "截至${TimeStampUtil.getGroupBuyDeadLine(pubGroupBuyConfigBean.edit.group_buy_info.time_range_value?.toInt())}"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun dealEditInfo(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        // Nothing is filled in when the config carries no edit block.
        pubGroupBuyConfigBean.takeIf { it.edit != null }?.let {
            val edit = it.edit
            val reasonDesc = edit.reason_desc

            if (!reasonDesc.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_notice_sale_orange).visibility = View.VISIBLE
                val tvReason = findViewById<TextView>(R.id.tv_content_reason)
                tvReason.text = reasonDesc
            }
            val fingerList: MutableList<String> = ArrayList()
            // Server pictures become LocalMedia entries whose path and realPath are the remote
            // URL. dealNextClickButton later recognises these by the http prefix and does not
            // upload them again.
            for (pic in it.edit.pics) {
                val md5Path = pic.finger_print
                fingerList.add(md5Path)
                val localMedia = LocalMedia()
                localMedia.path = pic.pic_url
                localMedia.realPath = pic.pic_url
                localMedia.fingerPrint = pic.finger_print
                localMedia.width = pic.width
                localMedia.height = pic.height
                modifyMedias.add(localMedia)
            }
            // Asks the server to re-check every saved picture by fingerprint.
            // checkWorkBatchSuccess then copies the verdicts back onto modifyMedias.
            checkWorkBatch(fingerList, 2)
            LogUtils.e(
                "checkWorkBatch",
                "checkWorkBatch"
            )
            initImageWork(
                modifyMedias
            )
            findViewById<EditText>(R.id.edt_name).setText(it.edit.work_title)
            findViewById<EditText>(R.id.edt_content).setText(it.edit.intro)

            if (it.edit.labels_info != null) {
                val labelsInfo = it.edit.labels_info
                tagLabelSelectedResult = labelsInfo as MutableList<LabelTagBean>
            }
            initLabelHorizontalRecyclerview(tagLabelSelectedResult)

            // 服务端金额单位为分，这里换算成元
            mPublishGroupResultEntity.price = it.edit.group_buy_info.price?.div(100) ?: 0
            mPublishGroupResultEntity.deposit = it.edit.group_buy_info.deposit?.div(100) ?: 0
            mPublishGroupResultEntity.gb_num = it.edit.group_buy_info.gb_num ?: 0
            mPublishGroupResultEntity.time_range_value =
                it.edit.group_buy_info.time_range_value ?: 0L

            // The same yuan values are also kept in the inherited fields. For example, a stored
            // price of 2000 and deposit of 500 become 20 and 5 in both places.
            price = it.edit.group_buy_info.price?.div(100)
                ?: 0
            deposit = it.edit.group_buy_info.deposit?.div(100) ?: 0
            gb_num = it.edit.group_buy_info.gb_num ?: 0
            time_range_value = it.edit.group_buy_info.time_range_value ?: 0L

            intro = it.edit.intro
            work_title = it.edit.work_title
            // editLabelInfo repeats the label cast, then shows the label section and wires up its
            // picker.
            editLabelInfo(pubGroupBuyConfigBean)

        }

    }

    fun editLabelInfo(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        val labelsInfo = pubGroupBuyConfigBean.edit.labels_info
        if (labelsInfo != null) {
            tagLabelSelectedResult = labelsInfo as MutableList<LabelTagBean>
        }

        val publishLabelInclude = findViewById<View>(R.id.include_publish_add_label)
        publishLabelInclude.visibility = View.VISIBLE
        initLabelHorizontalRecyclerview(tagLabelSelectedResult)
        // Clicks inside the fast-click window are ignored, so the label dialog opens only once per
        // tap burst.
        publishLabelInclude.findViewById<RelativeLayout>(R.id.rl_add_label).run {
            setOnClickListener {
                if (FastClickUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                showLabelDialog()
            }
        }
        mPublishGroupResultEntity.tagLabelSelectedResult = tagLabelSelectedResult
    }

    override fun checkFillContent(isShowToast: Int?): Boolean {
        // Each condition here can only turn the button on. Whether the form passes is still
        // decided by the parent check, whose result is returned.
        if (mediaSelectorFiles.isNotEmpty()) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
        }
        // A title or intro that differs from the value held in mPublishGroupResultEntity counts as
        // an edit.
        if (findViewById<EditText>(R.id.edt_name).text.toString() != mPublishGroupResultEntity.work_title) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
        }
        if (findViewById<EditText>(R.id.edt_content).text.toString() != mPublishGroupResultEntity.intro) {
            findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
        }
        return super.checkFillContent(isShowToast)

    }

    override fun checkWorkBatch(finger_list: MutableList<String>, source: Int) {
        super.checkWorkBatch(finger_list, source)
        // The current work_id is sent together with the user id, the fingerprints and the source.
        mPresenter.checkWorkBatch(
            WorkCheckBatchEntity(
                MMKVUtil.getUserId(), finger_list, source, work_id
            )
        )
    }

    override fun checkWorkBatchSuccess(checkWorkBatchBean: CheckWorkBatchBean) {
        LogUtils.e(
            "checkWorkBatchSuccess1", checkWorkBatchBean.list.toString()
        )
        LogUtils.e(
            "checkWorkBatchSuccess2",
            modifyMedias.size.toString()
        )
        // Every result is compared with every picture, and a fingerprint match copies the status
        // and reasons. flag_work_same ends up holding the last non-empty reason_short seen. It is
        // left unchanged when every reason_short is empty.
        for (it in checkWorkBatchBean.list) {
            for (localMedia in modifyMedias) {
                LogUtils.e(
                    "checkWorkBatchSuccess2ff",
                    localMedia.fingerPrint
                )
                LogUtils.e(
                    "checkWorkBatchSuccess2ff",
                    it.finger_print
                )
                if (it.finger_print == localMedia.fingerPrint) {
                    localMedia.status = it.status
                    localMedia.reason_short = it.reason_short
                    localMedia.reason_long = it.reason_long
                    localMedia.reason_type = it.reason_type
                    localMedia.fingerPrint = it.finger_print
                    LogUtils.e(
                        "checkWorkBatchSuccess3",
                        it.status.toString()
                    )
                    if (it.reason_short.isNotEmpty()) {
                        flag_work_same = it.reason_short
                    }
                }
            }
        }
        // A single full refresh after all matches, so the list shows the new statuses.
        mAdapter?.notifyDataSetChanged()
    }

    override fun checkLocalMediaList(isShowToast: Int?): Boolean {
        // Always returns true, so this check never fails on the edit screen.
        return true
    }

    override fun dealNextClickButton() {
        findViewById<PrimaryButton>(R.id.btn_next_step).setOnClickListener {
            if (checkFillContent(1)) {
                // Form text, timing and labels are copied into the entity only after
                // checkFillContent(1) passes.
                mPublishGroupResultEntity.work_title =
                    findViewById<EditText>(R.id.edt_name).text.toString()
                mPublishGroupResultEntity.time_range_value = time_range_value
                mPublishGroupResultEntity.intro =
                    findViewById<EditText>(R.id.edt_content).text.toString()
                mPublishGroupResultEntity.tagLabelSelectedResult = tagLabelSelectedResult
                // label_ids is cleared first, so repeated taps do not append duplicate ids.
                label_ids.clear()
                for (bean in tagLabelSelectedResult) {
                    LogUtils.e(
                        "tagLabelSelectedResult.label_name",
                        bean.label_name
                    )
                    label_ids.add(bean.label_id)
                }
                mPublishGroupResultEntity.label_ids = label_ids
                mPublishGroupResultEntity.user_id = MMKVUtil.getUserId()
                val mUploadLocalMedia = ArrayList<LocalMedia>()
                // Remote pictures (realPath starting with http) are skipped, so only local picks
                // are uploaded.
                for (media in modifyMedias) {
                    val path = media.realPath
                    if (path.startsWith("http")) {
                        continue
                    }
                    mUploadLocalMedia.add(media)
                }
                // mediaSelectorFiles is replaced by the local-only list because initOSSUpload
                // later uploads from it.
                mediaSelectorFiles.clear()
                mediaSelectorFiles.addAll(mUploadLocalMedia)
                if (mUploadLocalMedia.isNotEmpty()) {
                    publishFileEntities = OssUploadUtils.dealFilesEntity(
                        mUploadLocalMedia, ArrayList(), OssUploadUtils.PIC_TYPE_WORK
                    )
                    // The upload starts only after STS credentials arrive in getStsSuccess.
                    mPresenter.getSts(publishFileEntities)
                } else {
                    // With nothing to upload, every picture's current path is serialised to JSON
                    // with pic_type 1 and the edit is sent at once.
                    val picsEntities: MutableList<PicsEntity> = ArrayList()
                    for (media in modifyMedias) {
                        val picsEntity = PicsEntity()
                        picsEntity.pic_url = media.path
                        picsEntity.pic_type = 1
                        picsEntity.width = media.width
                        picsEntity.height = media.height
                        picsEntities.add(picsEntity)
                    }
                    val gson = Gson()
                    val picsList = gson.toJson(picsEntities)
                    mPublishGroupResultEntity.pics = picsList
                    requestToPub()
                }
            }
        }
    }

    override fun getStsSuccess(stsBeans: StsListBean) {
        initOSSUpload(
            stsBeans
        )
    }

    fun initOSSUpload(
        stsBeans: StsListBean
    ) {
        // Both listeners are registered before externalUploadFiles starts. A finished upload
        // triggers requestToPub, and a failure shows its message as a toast.
        OssUploadUtils.setCompletedCallbackListenerGroup {
            requestToPub()
        }
        OssUploadUtils.setUploadFailedListener { ToastUtils.showToast(this, it) }
        OssUploadUtils.externalUploadFiles(
            stsBeans,
            mediaSelectorFiles,
            publishFileEntities,
            mPublishGroupResultEntity,
            0
        )
        if (BuildConfig.DEBUG) {
            OSSLog.enableLog()
        }
    }

    fun requestToPub() {
        // Re-attaches this activity to the presenter before sending.
        mPresenter.attachView(this)
        // 提交前将元换算回分
        // Values already converted by an earlier submit are kept as they are.
        if (mPublishGroupResultEntity.price != submittedPrice) {
            mPublishGroupResultEntity.price = mPublishGroupResultEntity.price.times(100)
        }
        // For example, a price of 20 becomes 2000 and is remembered. A second submit then sees
        // 2000 equal to submittedPrice and sends it unchanged. The deposit follows the same rule.
        submittedPrice = mPublishGroupResultEntity.price
        if (mPublishGroupResultEntity.deposit != submittedDeposit) {
            mPublishGroupResultEntity.deposit = mPublishGroupResultEntity.deposit.times(100)
        }
        submittedDeposit = mPublishGroupResultEntity.deposit
        mPresenter.groupBuyPubOrEdit(mPublishGroupResultEntity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 103 is handled. The returned pictures arrive in the "media" extra.
        if (requestCode == 103){
            val bigImages: ArrayList<LocalMedia>? =
                data?.getParcelableArrayListExtra(
                    "media"
                )
            var changePosition = -1
            data?.let {
                // A value of -1 means the pictures are new. Any other value is the index in
                // modifyMedias to replace.
                changePosition = data.getIntExtra("key_change_img_position", -1)
            }
            if (bigImages != null) {
                // Each returned picture gets a fingerprint from its realPath before it is stored
                // or checked.
                for (media in bigImages) {
                    val path = media.realPath
                    val fingerPrint = OssUploadUtils.getFileFingerPrint(
                        this, path
                    )
                    media.fingerPrint = fingerPrint
                }
            }
            if (bigImages != null) {
                if (bigImages.isNotEmpty()) {
                    if (changePosition < 0) {
                        modifyMedias.addAll(bigImages)
                    } else {
                        // Only the first returned picture replaces the entry at that index.
                        modifyMedias[changePosition] = bigImages[0]
                    }
                    mAdapter?.notifyDataSetChanged()
                    // Only the returned pictures are sent for a batch check, not the whole list.
                    if (mAdapter != null && mAdapter?.data != null) {
                        checkWorkBatch(
                            OssUploadUtils.getFileFingerPrintBatch(
                                this,
                                bigImages
                            ), 2
                        )
                    }
                }
            }

            showIfRlAddImage()
        }
    }

    override fun getTargetDy(viewHolder: RecyclerView.ViewHolder): Int {
        // Vertical distance given to the parent: the top of the delete strip, minus the item's
        // bottom, minus the notice bar's bottom. For example, 1800 − 900 − 200 gives 700.
        return findViewById<RelativeLayout>(R.id.rl_red_del).top - viewHolder.itemView.bottom - findViewById<RelativeLayout>(R.id.rl_notice_sale_orange).bottom
    }

    override fun groupBuyPubOrEditSuccess(workIdBean: WorkIdBean) {
        ToastUtils.showToast(this, "提交成功，将尽快为您审核~")
        // The activity finishes first. When it was opened with from == 2, the detail page for this
        // work_id opens next. MsgModifyWorkEvent is posted in both cases so subscribers learn of
        // the change.
        finish()
        if (from == 2)
            IntentUtils.intentToGroupBuyDetailActivity(this, work_id, from)
        EventBus.getDefault().post(MsgModifyWorkEvent())

    }
}

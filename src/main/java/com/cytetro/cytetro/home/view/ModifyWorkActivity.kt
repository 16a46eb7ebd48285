package com.cytetro.cytetro.home.view

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.dialog.PowerRightDialogBindView
import com.cytetro.cytetro.event.MsgModifyWorkEvent
import com.cytetro.cytetro.getAiText
import com.cytetro.cytetro.getAuthType
import com.cytetro.cytetro.getCreateTypeText
import com.cytetro.cytetro.home.bean.AIContentEditBean
import com.cytetro.cytetro.home.bean.CheckWorkBatchBean
import com.cytetro.cytetro.home.bean.WorkDetailEditBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.entity.AIContentEntity
import com.cytetro.cytetro.home.entity.ModifyWorkEditInfoEntity
import com.cytetro.cytetro.home.entity.SaleEntity
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean
import com.cytetro.cytetro.publish.page.PublishWorksActivity
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.PrimaryButton
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.BottomDialog
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.ToastUtils as PictureToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.stream.Collectors

/**
 * Subclasses PublishWorksActivity for its layout helpers, picture adapter and selection fields,
 * and also acts as the MineContract.View that receives the edit-show and edit-submit results from
 * mMinePresenter.
 */
class ModifyWorkActivity : PublishWorksActivity(), MineContract.View {
    companion object {
        /**
         * Values of the "from" extra; after a successful submit, only EDIT_WORK_FROM_MSG leads on
         * to the work detail screen.
         */
        const val EDIT_WORK_FROM_DETAIL = 1
        const val EDIT_WORK_FROM_MSG = 2
        /**
         * Holds the same text as the literal key that initData reads, so callers can put the extra
         * under this constant.
         */
        const val EDIT_WORK_FROM = "from"
    }

    override fun layoutId(): Int {
        // Layout specific to editing; the view ids looked up below must exist in it.
        return R.layout.activity_modify_work
    }

    override fun initData() {
        // getStringExtra gives null when the extra is absent, and the template then turns it into
        // the text "null".
        work_id = "${intent.getStringExtra("work_id")}"
        // Falls back to -1 when the extra is missing, which matches neither constant, so a
        // successful submit then only finishes the screen. The value is also sent with the
        // edit-show request.
        from = intent.getIntExtra("from", -1)
    }

    /**
     * Origin of the screen as read from the intent; 0 is only the value before initData assigns
     * it.
     */
    var from = 0
    /**
     * Left empty; loading starts from initView instead.
     */
    override fun start() {
    }

    /**
     * Assigned in editPic; isShowDeleteBtn checks isInitialized before reading it, because the
     * adapter can ask before the detail has arrived.
     */
    lateinit var mDetailEditBean: WorkDetailEditBean
    /**
     * Identifies the work in the edit-show request, the payload, each fingerprint check and the
     * navigation after a message-originated submit.
     */
    var work_id = ""
    var real_path = ""
    /**
     * Upload descriptors built from the grid's local pictures just before the STS request;
     * getStsSuccess hands the same list to the uploader.
     */
    var publishFileEntities: MutableList<PublishFileEntity> = ArrayList()
    /**
     * Outgoing edit payload. The edit* methods seed it from the server detail, the text watchers
     * and dialogs update it, checkClickSubmit overwrites most of its fields from shared state, and
     * it is finally sent by editWorkInfo or uploadModifyWork, or passed on to
     * ModifyAuthorSayActivity.
     */
    var modifyWorkEditInfoEntity = ModifyWorkEditInfoEntity()
    /**
     * The work's IPs as first received; checkClickSubmit compares the current ip_ids against it to
     * tell whether a flagged creation type was actually changed.
     */
    var ipTagBeanList: MutableList<IPTagBean> = ArrayList()
    /**
     * Edit permission and reason for the AI content section; editAIContent and the rights dialog
     * replace it, and when it is non-null the dialog callback copies its keyword and platform into
     * the payload.
     */
    var aiContentEditBean: AIContentEditBean? = AIContentEditBean()
    /**
     * Original AI keyword as text, captured once per detail load; a missing keyword becomes the
     * text "null" through toString. checkClickSubmit treats the AI section as unchanged while the
     * payload still holds this value.
     */
    var mKeyWord = ""
    /**
     * Original AI platform, captured like mKeyWord and compared the same way.
     */
    var mPlatform = ""
    /**
     * Pictures shown in the grid. Server pictures carry their URL as realPath, new picks carry a
     * local path, and that difference decides which pictures get uploaded on submit.
     */
    var modifyMedias = ArrayList<LocalMedia>()

    /**
     * Handles only request code 103, the picture picker. A returned position of -1 means append
     * every picked item; any other position replaces that slot with the first picked item only.
     * Fingerprints are computed before the list changes so that checkWorkBatchSuccess can match
     * the server verdicts back by fingerPrint.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //表示更换了照片
        if (requestCode == 103) {
            val medias: ArrayList<LocalMedia>? = data?.getParcelableArrayListExtra("media")
            // Falls back to -1 both when no data comes back and when the position extra is absent,
            // so such results are treated as appends.
            val changePosition: Int = data?.getIntExtra("key_change_img_position", -1) ?: -1

            if (medias != null) {
                for (media in medias) {
                    // Fingerprint of the local file, later compared with the server's finger_print
                    // strings.
                    media.fingerPrint =
                        OssUploadUtils.getFileFingerPrint(this, media.realPath)
                }
            }

            if (!medias.isNullOrEmpty()) {
                // Example: with five pictures and changePosition 2, only modifyMedias[2] is
                // replaced by medias[0], and any further picked items are dropped. The position
                // must be a valid index into modifyMedias for the set call.
                if (changePosition < 0) {
                    modifyMedias.addAll(medias)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    modifyMedias[changePosition] = medias[0]
                    mAdapter?.notifyDataSetChanged()
                }
                // Only the newly returned pictures are sent for checking, and only once the
                // adapter and its data exist; results for pictures already in the grid stay as
                // they were.
                if (mAdapter != null && mAdapter!!.data != null) {
                    //校验图片指纹
                    checkWorkBatch(
                        OssUploadUtils.getFileFingerPrintBatch(
                            this@ModifyWorkActivity,
                            medias
                        ), 2
                    )
                }
            }
            // Runs for every 103 result, including an empty one, so the add-picture tile follows
            // the current count.
            showIfRlAddImage()
        }
    }


    /**
     * Both presenters are attached before the edit-show request so its callback can reach this
     * view. The detail arrives in getWorksEditShowSuccess, which builds the rest of the screen.
     */
    override fun initView() {
        mPresenter.attachView(this)
        mMinePresenter.attachView(this)


        //获取作品详情编辑模式信息
        mMinePresenter.getWorksEditShow(work_id, from)
        // The payload's identity fields are filled now, since every later submit path sends this
        // same object.
        modifyWorkEditInfoEntity.work_id = work_id
        modifyWorkEditInfoEntity.user_id = MMKVUtil.getUserId()
        // Starts with the enabled style; checkClickSubmit switches to the unenabled style on some
        // sale failures and back to enabled once all checks pass.
        findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
        // Saving a draft does not apply to an existing work, so both the draft icon and its label
        // are hidden.
        findViewById<View>(R.id.include_publish_bottom_btn).findViewById<ImageView>(
            R.id.img_save_draft
        ).visibility = View.GONE
        findViewById<View>(R.id.include_publish_bottom_btn).findViewById<TextView>(R.id.tv_save_draft).visibility =
            View.GONE

        initProtocol()

        // Closing drops every unsaved change without asking.
        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_close)
            .setOnClickListener {
                finish()
            }

    }


    /**
     * Seeds sale.ai_content with the work's original AI keyword and platform, replacing the entity
     * editRightInfo may have just created from the same values. When AI content can be edited, it
     * shows the reason hint, shows the arrow on the rights row, requests the rights list and
     * resets ai_type from edit_range.ai_type. The sale object exists here because
     * getWorksEditShowSuccess creates it before calling this method.
     */
    private fun editAIContent(workDetailEditBean: WorkDetailEditBean) {
        aiContentEditBean = workDetailEditBean.edit_range.ai_content
        if (modifyWorkEditInfoEntity.sale != null)
            modifyWorkEditInfoEntity.sale?.ai_content = AIContentEntity()
        if (modifyWorkEditInfoEntity.sale?.ai_content != null)
            modifyWorkEditInfoEntity.sale?.ai_content?.keyword =
                workDetailEditBean.edit_range.ai_content?.content?.keyword.toString()
        if (modifyWorkEditInfoEntity.sale?.ai_content != null)
            modifyWorkEditInfoEntity.sale?.ai_content?.platform =
                workDetailEditBean.edit_range.ai_content?.content?.platform.toString()

        LogUtils.e(".ai_content?.keyword", modifyWorkEditInfoEntity.sale?.ai_content?.keyword)


        // A null aiContentEditBean counts as not editable, so the hint is hidden.
        if (aiContentEditBean?.can_edit == true) {
            findViewById<View>(R.id.include_orange_hint_title_ai_content).visibility = View.VISIBLE
            findViewById<View>(R.id.include_orange_hint_title_ai_content).findViewById<TextView>(
                R.id.tv_orange_hint
            ).text = aiContentEditBean?.reason
            findViewById<View>(R.id.include_publish_item_ori_rights).findViewById<ImageView>(R.id.img_arrow).visibility = View.VISIBLE

            // The list arrives in the getRightList override below, which is what makes the rights
            // row clickable.
            mPresenter.getRightList("1")
            ai_type = workDetailEditBean.edit_range.ai_type.content
        } else {
            findViewById<View>(R.id.include_orange_hint_title_ai_content).visibility = View.GONE
        }
    }

    /**
     * Lets the parent store the list, then attaches the row click, so on this screen the rights
     * dialog is only opened once a list has been loaded.
     */
    override fun getRightList(workRightAllListBean: WorkRightAllListBean) {
        super.getRightList(workRightAllListBean)
        findViewById<View>(R.id.include_publish_item_ori_rights).setOnClickListener {
            setRightDialog()
        }
    }

    /**
     * Opens the rights bottom dialog on a copy of the current rights list, together with the
     * current AI type and AI content. Its confirm callback stores the returned list and AI data
     * back into the screen, writes the AI content as JSON into publishWorksResultEntity, rebuilds
     * the summary shown on the rights row, copies the AI keyword and platform into the payload,
     * and then refreshes the fill check.
     */
    override fun setRightDialog() {
        LogUtils.e("setRightDialog", "ai_type$ai_type")
        LogUtils.e("setRightDialog", "aiContentEntity$aiContentEntity")
        LogUtils.e("setRightDialog", "aiContentEditBean$aiContentEditBean")
        // The dialog gets workRightAllListBean.copy(), and the field is only replaced when the
        // callback hands back a list.
        BottomDialog.show(
            PowerRightDialogBindView(
                workRightAllListBean.copy(),
                ai_type,
                publishWorksResultEntity,
                aiContentEntity,
                aiContentEditBean
            ) { workRightAllListBean: WorkRightAllListBean, aiContentEntity: AIContentEntity, aiContentEditBean: AIContentEditBean? ->
                this.workRightAllListBean = workRightAllListBean
                this.aiContentEntity = aiContentEntity
                this.aiContentEditBean = aiContentEditBean
                publishWorksResultEntity.ai_content =
                    Gson().toJson(aiContentEntity)

                val stringBuilder = StringBuilder()

                // Summary format: groups with right_type 1 list each selected right's name
                // followed by a space, and every other non-empty group adds only a count. Example:
                // names A and B selected in a type-1 group and 3 rights selected in another group
                // give "A B + 3项附加权益".
                for (type in workRightAllListBean.list) {
                    if (type.right_type == 1) {
                        for (right in type.rights) {
                            if (right.isSelected) {
                                stringBuilder.append(right.right_name).append(" ")
                            }
                        }
                    } else if (type.rights.isNotEmpty()) {
                        var selectedCount = 0
                        for (right in type.rights) {
                            if (right.isSelected) {
                                selectedCount++
                            }
                        }
                        // Groups with no selected rights add nothing; several counting groups each
                        // append their own "+ N" fragment.
                        if (selectedCount > 0) {
                            stringBuilder.append("+ " + selectedCount + "项附加权益")
                        }
                    }
                }


                //把ai内容传给modifyWorkEditInfoEntity
                if (aiContentEditBean != null) {
                    modifyWorkEditInfoEntity.ai_content = AIContentEntity()
                    modifyWorkEditInfoEntity.ai_content?.platform =
                        aiContentEditBean.content?.platform.toString()
                    modifyWorkEditInfoEntity.ai_content?.keyword =
                        aiContentEditBean.content?.keyword.toString()

                    LogUtils.e(
                        "单独编辑ai后保存",
                        aiContentEditBean.content?.platform.toString()
                    )


                }
                dealLabelList()


                // Replaces the "N项权益" count that editSaleInfo first put on this row.
                findViewById<View>(R.id.item_sale_content_right_arrow_3)
                    .findViewById<TextView>(R.id.edt_edit_content).text = stringBuilder

                checkFillContent()
            }
        )
    }

    /**
     * Builds the edit screen from the server detail, and the order matters. The original IPs and
     * AI values are captured first, the payload's sale object is created so the edit* methods can
     * write into it, server pictures become LocalMedia items, and the adapter is bound before
     * editPic touches it. Each section is then filled, the bottom button is wired for either a
     * next step or a direct submit, and the IP authorisation tips are set last, from the IP list
     * and is_sale set above.
     */
    override fun getWorksEditShowSuccess(workDetailEditBean: WorkDetailEditBean) {
        // Appends rather than replaces, so a second detail delivery would leave duplicates in
        // ipTagBeanList.
        ipTagBeanList.addAll(workDetailEditBean.edit_range.ip.content)

        mKeyWord = workDetailEditBean.edit_range.ai_content?.content?.keyword.toString()

        mPlatform = workDetailEditBean.edit_range.ai_content?.content?.platform.toString()

        //初始化作品编辑的信息

        is_sale = workDetailEditBean.edit_range.sale.content.is_sale
        // Must exist before editSaleInfo, editRightInfo and editAIContent run, because each of
        // them writes into sale only when it is non-null.
        modifyWorkEditInfoEntity.sale =
            SaleEntity() //初始化作品提交的sale信息

        val finger_list: MutableList<String> = ArrayList()
        for (pic in workDetailEditBean.edit_range.pics.content) {
            finger_list.add(pic.finger_print)
            val localMedia = LocalMedia()
            localMedia.path = pic.pic_url
            // Setting realPath to the remote URL is what makes submit treat this picture as
            // already uploaded: it starts with "http".
            localMedia.realPath = pic.pic_url
            localMedia.fingerPrint = pic.finger_print
            localMedia.width = pic.width
            localMedia.height = pic.height
            modifyMedias.add(localMedia)
        }
        // The server pictures' fingerprints are checked as a batch with source 2, the same source
        // used for newly picked pictures.
        checkWorkBatch(finger_list, 2)
        //绑定adapter
        initImageWork(modifyMedias)
        // editPic dereferences mAdapter with !!, so it has to run after initImageWork.
        editPic(workDetailEditBean)
        editTitle(workDetailEditBean)
        editDesc(workDetailEditBean)
        editIPInfo(workDetailEditBean)
        editCreateFeature(workDetailEditBean)
        editLabelInfo(workDetailEditBean)
        editSaleInfo(workDetailEditBean)
        editAIFeature(workDetailEditBean)
        // editRightInfo runs before editAIContent, so the sale.ai_content that editAIContent
        // creates is the one that remains.
        editRightInfo(workDetailEditBean)
        editAIContent(workDetailEditBean)
        // An editable author statement turns the button into "下一步", which forwards the edit to
        // ModifyAuthorSayActivity; otherwise it becomes "提交修改" and submits from this screen.
        if (workDetailEditBean.edit_range.work_author_say != null && workDetailEditBean.edit_range.work_author_say.can_edit) {
            findViewById<View>(R.id.include_publish_bottom_btn)
                .findViewById<PrimaryButton>(R.id.btn_next_step).text =
                "下一步"
            //判断下一步是否可以点击
            findViewById<View>(R.id.include_publish_bottom_btn)
                .findViewById<PrimaryButton>(R.id.btn_next_step).setOnClickListener {
                    // Reset on every click so that a reason left over from checkWorkBatchSuccess
                    // does not block by itself; only reasons currently on the adapter's items
                    // count.
                    flag_work_same = ""
                    if (mAdapter?.data != null) {
                        // The last picture with a non-empty reason_long wins. Example: items with
                        // reason_long "", "" and "X" cause a toast of "X" and no navigation.
                        for (mediaEntity in mAdapter!!.data!!) {
                            if (mediaEntity.reason_long != null) {
                                if (mediaEntity.reason_long.isNotEmpty()) {
                                    flag_work_same = mediaEntity.reason_long
                                }
                            }
                        }
                    }
                    if (flag_work_same.isNotEmpty()) {
                        PictureToastUtils.showToast(this, flag_work_same)
                        LogUtils.e("aaaaaa  if (isShowToast == 1) {")

                        return@setOnClickListener
                    }
                    //点击发布作品
                    if (checkClickSubmit(workDetailEditBean)) {
                        // Everything the next screen needs travels as extras;
                        // ModifyAuthorSayActivity continues with the payload that checkClickSubmit
                        // has just filled.
                        val intent = Intent(this, ModifyAuthorSayActivity::class.java)
                        intent.putExtra(
                            "WORK_MEDIA", modifyMedias as java.io.Serializable
                        )
                        intent.putExtra("workDetailEditentity", modifyWorkEditInfoEntity)
                        intent.putExtra(
                            "workDetailEditBean",
                            workDetailEditBean
                        )
                        startActivity(intent)
                    }
                }
        } else {

            findViewById<View>(R.id.include_publish_bottom_btn)
                .findViewById<PrimaryButton>(R.id.btn_next_step).text =
                "提交修改"


            //添加crm统计
            //提交修改
            findViewById<View>(R.id.include_publish_bottom_btn)
                .findViewById<PrimaryButton>(R.id.btn_next_step).setOnClickListener {
                    // Recorded on every tap, before validation, so failed attempts are counted
                    // too.
                    StatisticManager.onEvent(
                        "works_revise_click",
                        null,
                        "Submit",
                        "提交修改"
                    )
                    //如果上传图片是网络路径就不会走这一步，直接提交修改
                    if (checkClickSubmit(workDetailEditBean) && dealIsAuth()) {

                        // Splits the grid by path. Example: two server pictures with https URLs
                        // and one picked from local storage give a one-item list, which sends the
                        // submit down the upload path.
                        val modifyMedias1 = ArrayList<LocalMedia>()
                        for (localMedia in modifyMedias) {
                            if (!localMedia.realPath.startsWith("http")) { //添加
                                modifyMedias1.add(localMedia)
                            }
                        }
                        if (modifyMedias1.isNotEmpty()) {
                            // The local pictures are turned into upload descriptors and an STS
                            // request is made; the actual submit happens in getStsSuccess after
                            // the files are uploaded.
                            publishFileEntities = OssUploadUtils.dealFilesEntity(
                                modifyMedias1, publishFileEntities, OssUploadUtils.PIC_TYPE_WORK
                            )
                            mPresenter.getSts(publishFileEntities)
                        } else {
                            // Duplicate rights are removed only on the no-upload path; distinct
                            // keeps the first occurrence in order, for example ["3","5","3"]
                            // becomes ["3","5"].
                            if (modifyWorkEditInfoEntity.sale?.rights_ids != null && modifyWorkEditInfoEntity.sale?.rights_ids!!.isNotEmpty()) {
                                //去除权益list重复值
                                if (modifyWorkEditInfoEntity.sale != null) {
                                    modifyWorkEditInfoEntity.sale?.rights_ids =
                                        modifyWorkEditInfoEntity.sale?.rights_ids?.stream()
                                            ?.distinct()
                                            ?.collect(Collectors.toList()) as MutableList<String>
                                }
                            }
                            // With nothing to upload, the payload is sent together with the
                            // adapter's current items.
                            uploadModifyWork(
                                modifyWorkEditInfoEntity,
                                mAdapter!!.data
                            )
                        }
                        LogUtils.e(
                            "modifyWorkEditInfoEntity", modifyWorkEditInfoEntity.toString()
                        )
                    }
                }
        }
        // Runs after editIPInfo and editSaleInfo have set tagSelectedResult and after is_sale has
        // been read from the detail.
        setIpNotAuthAndCombine()
        setSaleInfoOriShowOrangeTip()

        // Enabled only after every section has been filled from the detail.
        findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnable()
    }

    /**
     * Lets the parent handle the list first, then asks the server to judge the fingerprints for
     * this user and work; the answer arrives in checkWorkBatchSuccess.
     */
    override fun checkWorkBatch(finger_list: MutableList<String>, source: Int) {
        super.checkWorkBatch(finger_list, source)
        mPresenter.checkWorkBatch(
            WorkCheckBatchEntity(
                MMKVUtil.getUserId(), finger_list, source, work_id
            )
        )
    }


    /**
     * Copies each server verdict onto every grid picture with the same fingerprint, so duplicate
     * pictures all receive it, and verdicts without a match are ignored. flag_work_same ends up
     * holding the last non-empty short reason. A status of 2 written here is what checkClickSubmit
     * later refuses when pictures are editable.
     */
    override fun checkWorkBatchSuccess(checkWorkBatchBean: CheckWorkBatchBean) {
        LogUtils.e("checkWorkBatchSuccess1", checkWorkBatchBean.list.toString())
        LogUtils.e("checkWorkBatchSuccess2", modifyMedias.size.toString())
        for (workBatchBean in checkWorkBatchBean.list) {
            for (localMedia in modifyMedias) {
                LogUtils.e("checkWorkBatchSuccess2ff", localMedia.fingerPrint)
                LogUtils.e("checkWorkBatchSuccess2ff", workBatchBean.finger_print)
                if (workBatchBean.finger_print == localMedia.fingerPrint) {
                    localMedia.status = workBatchBean.status
                    localMedia.reason_short = workBatchBean.reason_short
                    localMedia.reason_long = workBatchBean.reason_long
                    localMedia.reason_type = workBatchBean.reason_type
                    // Writes back the value that was just matched, so the fingerprint stays as it
                    // was.
                    localMedia.fingerPrint = workBatchBean.finger_print
                    LogUtils.e("checkWorkBatchSuccess3", workBatchBean.status.toString())
                    if (workBatchBean.reason_short.isNotEmpty()) {
                        flag_work_same = workBatchBean.reason_short
                    }
                }
            }
        }
        // Redraws every item, because any number of pictures may have changed status or reasons.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the detail for isShowDeleteBtn, then sets the grid's behaviour from pics.can_edit.
     * Editable pictures show the hint and seed payload.pics with the server pictures; non-editable
     * pictures lose long-press and drag handling and leave payload.pics as it was.
     */
    fun editPic(workDetailEditBean: WorkDetailEditBean) {
        mDetailEditBean = workDetailEditBean
        if (workDetailEditBean.edit_range.pics.can_edit) {
            //可编辑：显示添加照片、删除，显示橙色提示语
            mAdapter!!.setDragState(false);
            // Refreshes position data.size, the slot right after the last picture.
            mAdapter!!.notifyItemChanged(mAdapter!!.data.size)


            findViewById<View>(R.id.include_orange_hint_work_img_2).visibility = View.VISIBLE
            findViewById<View>(R.id.include_orange_hint_work_img_2).findViewById<TextView>(
                R.id.tv_orange_hint
            ).text = workDetailEditBean.edit_range.pics.reason
            val picsEntities: MutableList<PicsEntity> = ArrayList()
            for (picsBean in workDetailEditBean.edit_range.pics.content) {
                val picsEntity = PicsEntity()
                picsEntity.pic_type = picsBean.pic_type
                picsEntity.pic_url = picsBean.pic_url
                picsEntity.width = picsBean.width
                picsEntity.height = picsBean.height
                picsEntity.finger_print = picsBean.finger_print
                picsEntities.add(picsEntity)
            }
            // These are the server pictures; getStsSuccess later drops those no longer in the grid
            // and appends the uploaded ones.
            modifyWorkEditInfoEntity.pics = picsEntities


        } else {
            //不可编辑：去除拖拽事件，隐藏橙色提示语
            mAdapter!!.setDragState(true);

            mAdapter!!.setItemLongClickListener { holder, position, v ->
            }
            //模式不可编辑 拖拽事件去除
            findViewById<RecyclerView>(R.id.recycler_img_works).setOnTouchListener(null)
            // Detaching the ItemTouchHelper stops drag reordering on the picture list.
            mItemTouchHelper.attachToRecyclerView(null)
            mAdapter!!.notifyItemChanged(mAdapter!!.data.size)
            LogUtils.e("aaaaarecycler_img_workslong")
            findViewById<View>(R.id.include_orange_hint_work_img_2).visibility = View.GONE

            findViewById<RecyclerView>(R.id.recycler_img_works).isLongClickable = false
            mAdapter!!.setItemLongClickListener(null)

        }
    }

    /**
     * Rebuilds rights_ids from the work's original rights, turning each id into text. This
     * replaces the rights_ids list object itself, so the sale.rights_ids that editSaleInfo set
     * just before still refers to the previous list until checkClickSubmit copies rights_ids
     * across. When sale is editable and at least one right exists, it also gives sale.ai_content
     * the original AI keyword and platform.
     */
    fun editRightInfo(
        workDetailEditBean: WorkDetailEditBean
    ) {
        val r_ids: MutableList<String> = ArrayList()
        workRightAllListBean = workRightAllListBean
        workDetailEditBean.edit_range.sale.content.sale_info?.rights_info?.let {
            for (rightsInfoBean in it) {
                r_ids.add(rightsInfoBean.right_id.toString(
                ))
            }
            // Only reassigned when rights_info is present; with no sale info, rights_ids keeps
            // whatever editSaleInfo left in it.
            rights_ids = r_ids
            LogUtils.e(
                "aaarights_ids22", rights_ids.toString()
            )

        }
        if (workDetailEditBean.edit_range.sale.can_edit) {
            if (workDetailEditBean.edit_range.sale.content.sale_info != null && workDetailEditBean.edit_range.sale.content.sale_info.rights_info != null && workDetailEditBean.edit_range.sale.content.sale_info.rights_info.size > 0) {
                WorkRightAllListBean()
                if (modifyWorkEditInfoEntity.sale != null) {
                    // A fresh entity replaces any earlier one, so only the two fields set below
                    // are carried over.
                    modifyWorkEditInfoEntity.sale?.ai_content = AIContentEntity()
                }
                if (modifyWorkEditInfoEntity.sale?.ai_content != null) {
                    modifyWorkEditInfoEntity.sale?.ai_content!!.keyword = mKeyWord
                }
                if (modifyWorkEditInfoEntity.sale?.ai_content != null) {
                    modifyWorkEditInfoEntity.sale?.ai_content!!.platform = mPlatform
                }

            }
        }

    }

    /**
     * Editable titles get an input field pre-filled with the current title, a "n/30" counter and a
     * watcher that keeps payload.title in sync. Non-editable titles are shown as read-only text
     * and copied into the payload unchanged. The reason hint is shown only for an editable title
     * that has a non-empty reason.
     */
    fun editTitle(workDetailEditBean: WorkDetailEditBean) {
        //显示可编辑名称信息
        if (workDetailEditBean.edit_range.title != null && workDetailEditBean.edit_range.title.can_edit) {
            findViewById<TextView>(R.id.tv_title_ori).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_input_name).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edt_name).setText(workDetailEditBean.edit_range.title.content)
            //显示橙色提示
            if (workDetailEditBean.edit_range.title.reason.isNotEmpty()) {
                findViewById<View>(R.id.include_orange_hint_title_2).visibility = View.VISIBLE
                findViewById<View>(R.id.include_orange_hint_title_2).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).text = workDetailEditBean.edit_range.title.reason
            } else {
                findViewById<View>(R.id.include_orange_hint_title_2).visibility = View.GONE
            }

            // Read right after setText, because the watcher is attached later and never sees the
            // initial text.
            modifyWorkEditInfoEntity.title = findViewById<EditText>(R.id.edt_name).text.toString()
            findViewById<TextView>(R.id.tv_name_limit).text =
                findViewById<EditText>(R.id.edt_name).text.length.toString() + "/30"
            findViewById<EditText>(R.id.edt_name).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextView>(R.id.tv_name_limit).text = s?.length.toString() + "/30"
                    modifyWorkEditInfoEntity.title = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            //展示不可编辑的标题信息
        } else {
            // A missing title section gives the text "null" here, which is not empty and so passes
            // the title check on submit.
            modifyWorkEditInfoEntity.title = workDetailEditBean.edit_range.title?.content.toString()
            //不可编辑模式 隐藏输入框 显示灰框提示信息 不需要橙色提示
            findViewById<TextView>(R.id.tv_title_ori).text =
                "作品名称：" + workDetailEditBean.edit_range.title?.content
            findViewById<TextView>(R.id.tv_title_ori).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_input_name).visibility = View.GONE
            findViewById<View>(R.id.include_orange_hint_title_2).visibility = View.GONE

        }


    }

    /**
     * The description field, its "n/300" counter and its watcher are set up whether or not the
     * intro can be edited; can_edit only decides the hint. On submit, checkClickSubmit reads the
     * field directly, so payload.intro does not depend on the watcher having fired.
     */
    fun editDesc(workDetailEditBean: WorkDetailEditBean) {

        //显示作品描述信息
        findViewById<EditText>(R.id.edt_content).setText(workDetailEditBean.edit_range.intro.content)

        // Example: a 120-character description shows "120/300".
        findViewById<TextView>(R.id.tv_content_limit).text =
            workDetailEditBean.edit_range.intro.content.length.toString() + "/300"
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_content_limit).text = s?.length.toString() + "/300"
                modifyWorkEditInfoEntity.intro = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        if (workDetailEditBean.edit_range.intro.can_edit) {
            if (workDetailEditBean.edit_range.intro.reason.isNotEmpty()) {
                //显示橙色提示
                findViewById<View>(R.id.include_orange_hint_desc_3).visibility = View.VISIBLE
                findViewById<View>(R.id.include_orange_hint_desc_3).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).text = workDetailEditBean.edit_range.intro.reason

            } else {
                findViewById<View>(R.id.include_orange_hint_desc_3).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.include_orange_hint_desc_3).visibility = View.GONE
        }
    }

    /**
     * Sets create_type from the server and ticks the matching radio button: 1 hides the IP picker
     * and 2 shows it, while any other value leaves the buttons as they are. When the type can be
     * edited, the radio group keeps create_type, the payload and the IP views in sync; otherwise
     * the type is shown as read-only text.
     */
    fun editCreateFeature(workDetailEditBean: WorkDetailEditBean) {
        create_type = workDetailEditBean.edit_range.create_type.content
        modifyWorkEditInfoEntity.create_type =
            create_type
        if (modifyWorkEditInfoEntity.create_type == 1) {

            findViewById<RadioButton>(R.id.radio_btn_original).isChecked = true
            findViewById<RadioButton>(R.id.radio_btn_second).isChecked = false
            findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.GONE
        } else if (modifyWorkEditInfoEntity.create_type == 2) {

            findViewById<RadioButton>(R.id.radio_btn_original).isChecked = false
            findViewById<RadioButton>(R.id.radio_btn_second).isChecked = true
            findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.VISIBLE
        }
        //        1原创 2引用第三方权利
        if (workDetailEditBean.edit_range.create_type.can_edit) {
            // Called before this method installs its own change listener below.
            initCreateType()
            findViewById<RelativeLayout>(R.id.rl_create_feature_edit).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.include_publish_item_ori).visibility = View.GONE
            //显示橙色提示
            if (workDetailEditBean.edit_range.create_type.reason.isNotEmpty()) {
                findViewById<View>(R.id.include_orange_hint_create_4).visibility = View.VISIBLE
                findViewById<View>(R.id.include_orange_hint_create_4).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).text = workDetailEditBean.edit_range.create_type.reason

            } else {
                findViewById<View>(R.id.include_orange_hint_create_4).visibility = View.GONE
            }

            //1原创 2引用第三方权利
            if (workDetailEditBean.edit_range.create_type.content == 1) {
                findViewById<RelativeLayout>(R.id.rl_create_feature_edit).findViewById<RadioButton>(
                    R.id.radio_btn_original
                ).isChecked = true
                findViewById<RelativeLayout>(R.id.rl_add_ip_and_result).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_create_feature_edit).findViewById<RadioButton>(
                    R.id.radio_btn_second
                ).isChecked = true

                findViewById<RelativeLayout>(R.id.rl_add_ip_and_result).visibility = View.VISIBLE
            }
            modifyWorkEditInfoEntity.create_type = create_type
            // Each change writes both the shared create_type and the payload, and checkClickSubmit
            // relies on both.
            findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.radio_btn_original -> {
                        create_type = 1
                        findViewById<RelativeLayout>(R.id.rl_add_ip_and_result).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.GONE
                        modifyWorkEditInfoEntity.create_type =
                            create_type
                    }

                    R.id.radio_btn_second -> {
                        create_type = 2
                        findViewById<RelativeLayout>(R.id.rl_add_ip_and_result).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler_ip).visibility = View.VISIBLE
                        modifyWorkEditInfoEntity.create_type =
                            create_type
                    }
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_create_feature_edit).setVisibility(View.GONE)
            findViewById<View>(R.id.include_publish_item_ori).visibility = View.VISIBLE
            findViewById<View>(R.id.include_publish_item_ori).findViewById<TextView>(R.id.tv_create_nature).text =
                "创作方式"
            findViewById<View>(R.id.include_orange_hint_create_4).visibility = View.GONE
            findViewById<View>(R.id.include_publish_item_ori).findViewById<TextView>(R.id.tv_create_nature_content).text =
                getCreateTypeText(workDetailEditBean.edit_range.create_type.content)
            // create_type was just set from the same content, so this repeats the text above; the
            // extra step is hiding the read-only IP row for original works.
            if (create_type == 1) {
                findViewById<View>(R.id.include_publish_item_ori).findViewById<TextView>(R.id.tv_create_nature_content).text =
                    getCreateTypeText(workDetailEditBean.edit_range.create_type.content)
                findViewById<View>(R.id.include_publish_item_ori_ip).visibility = View.GONE
            }
        }
    }

    /**
     * Loads the work's IPs into tagSelectedResult. When IPs can be edited it shows them as chips
     * and opens the IP dialog on tap, with double taps ignored. Otherwise it shows the names as
     * read-only text and puts the original ids into the payload.
     */
    fun editIPInfo(workDetailEditBean: WorkDetailEditBean) {
        tagSelectedResult = workDetailEditBean.edit_range.ip.content as MutableList<IPTagBean>
        initLabelHorizontalRecyclerview(tagLabelSelectedResult)


        //                无论以什么方式创作，都需要给IP标签
        if (workDetailEditBean.edit_range.ip.can_edit) {
            findViewById<View>(R.id.include_publish_item_ori_ip).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_add_ip_and_result).visibility =
                View.VISIBLE
            if (workDetailEditBean.edit_range.ip.reason.isNotEmpty()) {
                //显示橙色提示
                findViewById<View>(R.id.include_orange_hint_title_ip_2).visibility = View.VISIBLE
                findViewById<View>(R.id.include_orange_hint_title_ip_2).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).text = workDetailEditBean.edit_range.ip.reason

            } else {
                findViewById<View>(R.id.include_orange_hint_title_ip_2).visibility = View.GONE
            }
            // ip回显
            initIPHorizontalRecyclerview(tagSelectedResult!!)
            //                    添加ip点击事件
            findViewById<RelativeLayout>(R.id.rl_add_ip).setOnClickListener {
                // Repeated taps within the fast-click window are ignored so only one dialog opens.
                if (FastClickUtils.isFastDoubleClick()) return@setOnClickListener
                showAddIPDialog()
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_add_ip_and_result).visibility = View.GONE
            findViewById<View>(R.id.include_publish_item_ori_ip).visibility = View.VISIBLE
            findViewById<View>(R.id.include_orange_hint_title_ip_2).visibility = View.GONE

            findViewById<View>(R.id.include_publish_item_ori_ip).findViewById<TextView>(R.id.tv_create_nature).text =
                "所属IP"
            findViewById<RelativeLayout>(R.id.rl_add_ip).visibility = View.GONE
            // Joins the names with " | " and then removes the last " |". Example: A and B give "A
            // | B | ", which becomes "A | B " with a trailing space. A single IP A becomes "A ",
            // and an empty list stays empty.
            val stringBuilder = StringBuilder()
            for (ipBeans in workDetailEditBean.edit_range.ip.content) {
                stringBuilder.append(ipBeans.ip_name).append(" | ")
            }
            if (stringBuilder.length > 3) {
                stringBuilder.replace(stringBuilder.length - 3, stringBuilder.length - 1, "")
            }
            val ip_ids: MutableList<String> = ArrayList()
            for (ipBeans in workDetailEditBean.edit_range.ip.content) {
                ip_ids.add(ipBeans.ip_id)
            }
            // checkClickSubmit later overwrites payload.ip_ids with the shared ip_ids, so this
            // value only lasts until submit.
            modifyWorkEditInfoEntity.ip_ids = ip_ids
            findViewById<View>(R.id.include_publish_item_ori_ip).findViewById<TextView>(R.id.tv_create_nature_content).text =
                stringBuilder.toString()
        }
    }

    /**
     * Loads the work's labels into tagLabelSelectedResult. Editable labels get chips, a guarded
     * add-label tap and the original labels stored as label_ids_ori. Otherwise the whole label
     * section is hidden. In both cases, checkClickSubmit still needs a non-empty label_ids.
     */
    fun editLabelInfo(workDetailEditBean: WorkDetailEditBean) {
        tagLabelSelectedResult = workDetailEditBean.edit_range.label.content as MutableList<LabelTagBean>

        if (workDetailEditBean.edit_range.label.can_edit) {
            findViewById<View>(R.id.include_publish_add_label).visibility = View.VISIBLE
            initLabelHorizontalRecyclerview(tagLabelSelectedResult!!)
            findViewById<View>(R.id.include_publish_add_label).findViewById<RelativeLayout>(R.id.rl_add_label)
                .setOnClickListener {
                    if (FastClickUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    showLabelDialog()
                }
            modifyWorkEditInfoEntity.label_ids_ori = tagLabelSelectedResult

        } else findViewById<View>(R.id.include_publish_add_label).visibility = View.GONE
    }

    /**
     * Takes ai_type from the server. When it can be edited, the AI checkbox is tappable only for a
     * non-zero type and the editable AI block replaces the read-only row. Otherwise only the
     * read-only text from getAiText is shown.
     */
    fun editAIFeature(workDetailEditBean: WorkDetailEditBean) {
        ai_type = workDetailEditBean.edit_range.ai_type.content
        if (workDetailEditBean.edit_range.ai_type.can_edit) {
            findViewById<View>(R.id.include_publish_ai_add).findViewById<ImageView>(R.id.cbx_add_ai).isClickable =
                ai_type != 0
            dealAiTypeOri(findViewById<View>(R.id.include_publish_ai_add).findViewById<ImageView>(R.id.cbx_add_ai))
            showAIDialog(
                findViewById<View>(R.id.include_publish_ai_add).findViewById<ImageView>(R.id.cbx_add_ai),
                findViewById<View>(R.id.include_publish_ai_add).findViewById<TextView>(R.id.tv_add_ai),
                ai_type
            )
            findViewById<View>(R.id.include_publish_item_ori_ai).visibility = View.GONE
            findViewById<View>(R.id.include_publish_ai_add).visibility = View.VISIBLE
            showAIDialog(
                findViewById<View>(R.id.include_publish_ai_add).findViewById<ImageView>(R.id.cbx_add_ai),
                findViewById<View>(R.id.include_publish_ai_add).findViewById<TextView>(R.id.tv_add_ai),
                ai_type
            )
            // A non-empty reason makes the hint text visible; an empty one hides the whole hint
            // container instead.
            if (workDetailEditBean.edit_range.ai_type.reason.isNotEmpty()) {
                //显示橙色提示
                findViewById<View>(R.id.include_orange_hint_title_ai).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).visibility = View.VISIBLE
                findViewById<View>(R.id.include_orange_hint_title_ai).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).text = workDetailEditBean.edit_range.ai_type.reason
            } else {
                findViewById<View>(R.id.include_orange_hint_title_ai).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.include_publish_item_ori_ai).visibility = View.VISIBLE
            findViewById<View>(R.id.include_publish_item_ori_ai).findViewById<TextView>(R.id.tv_create_nature).text =
                "创作方式"
            findViewById<View>(R.id.include_publish_ai_add).visibility = View.GONE
            findViewById<ImageView>(R.id.img_ai_help).visibility = View.GONE
            findViewById<View>(R.id.include_orange_hint_title_ai).visibility = View.GONE
            findViewById<View>(R.id.include_publish_item_ori_ai).findViewById<TextView>(R.id.tv_create_nature_content).text =
                getAiText(this, workDetailEditBean.edit_range.ai_type.content)
        }
    }

    /**
     * Copies the sale flag, quantity, time, goods id and rights from the server into both the
     * shared sale fields and payload.sale. Editable sales show the toggle, load the rights list
     * and price config, and fill the three summary rows. Non-editable sales show a read-only
     * block, or hide it when there is no sale info.
     */
    fun editSaleInfo(workDetailEditBean: WorkDetailEditBean) {

        modifyWorkEditInfoEntity.is_sale = workDetailEditBean.edit_range.sale.content.is_sale
        if (workDetailEditBean.edit_range.sale.content.sale_info != null) {
            sale_num = workDetailEditBean.edit_range.sale.content.sale_info.sale_num
            sale_time = workDetailEditBean.edit_range.sale.content.sale_info.sale_time
        }
        // sale_num and sale_time keep their earlier values when sale_info is null, and those
        // values are what is written here.
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.sale_time =
                sale_time
        }
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.sale_num =
                sale_num
        }


        //            销售信息
        if (workDetailEditBean.edit_range.sale.content.sale_info != null) {
            sale_num = workDetailEditBean.edit_range.sale.content.sale_info.sale_num
            goods_id =
                workDetailEditBean.edit_range.sale.content.sale_info.goods_info.goods_id
            // Cleared and refilled in order; right_id!! means every right in rights_info must
            // carry an id here.
            rights_ids.clear()
            for (rightsBean in workDetailEditBean.edit_range.sale.content.sale_info.rights_info) {
                rights_ids.add(rightsBean.right_id!!)
            }

            LogUtils.e(
                "aaarights_ids", rights_ids.toString()
            )
            //初始化sale相关信息
            if (modifyWorkEditInfoEntity.sale != null) modifyWorkEditInfoEntity.sale!!.goods_id =
                workDetailEditBean.edit_range.sale.content.sale_info.goods_info.goods_id
            // Shares the rights_ids list object, so later changes to rights_ids show up in the
            // payload until editRightInfo replaces that list.
            if (modifyWorkEditInfoEntity.sale != null) modifyWorkEditInfoEntity.sale!!.rights_ids =
                rights_ids


            LogUtils.e(
                "aaarights_ids11", modifyWorkEditInfoEntity.sale?.rights_ids.toString()
            )


        }
        if (workDetailEditBean.edit_range.sale.can_edit) {

            findViewById<LinearLayout>(R.id.ll_sale_info_ori).visibility = View.GONE
            var is_sale = workDetailEditBean.edit_range.sale.content.is_sale
            //增加IP列表，供用户选择组合创作销售
            tagSelectedResult = workDetailEditBean.edit_range.ip.content as MutableList<IPTagBean>

            //                初始化开启销售按钮ui
            toggleSale(workDetailEditBean.edit_range.sale.content.is_sale)

            //获取权益列表和定价参考
            mPresenter.getRightList("1")
            mPresenter.getTradeConfig()
            setSaleContentWithResult(workDetailEditBean)
            if (workDetailEditBean.edit_range.sale.reason.isNotEmpty()) {
                findViewById<View>(R.id.include_orange_hint_title_sale_info).findViewById<TextView>(
                    R.id.tv_orange_hint
                ).text = workDetailEditBean.edit_range.sale.reason
                findViewById<View>(R.id.include_orange_hint_title_sale_info).visibility =
                    View.VISIBLE
            } else {
                findViewById<View>(R.id.include_orange_hint_title_sale_info).visibility =
                    View.GONE
            }
            if (workDetailEditBean.edit_range.sale.content.sale_info != null) {

                // The price is divided by 100 for display. Example: sale_num 10 and price 990 show
                // "10份 * " followed by 990 / 100 and "元".
                findViewById<View>(R.id.item_sale_content_right_arrow_1).findViewById<TextView>(
                    R.id.edt_edit_content
                ).text =
                    workDetailEditBean.edit_range.sale.content.sale_info?.sale_num.toString() + "份 * " +
                            workDetailEditBean.edit_range.sale.content.sale_info?.price?.let {
                                BigDecimalUtils.div(it.toDouble(), 100.0)
                            } + '元'

                findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(
                    R.id.edt_edit_content
                ).text = workDetailEditBean.edit_range.sale.content.sale_info?.sale_time?.let {
                    // A null sale_time leaves the row text null, so the hint set in
                    // setSaleContentWithResult shows instead.
                    TimeStampUtil.transToString(it)
                }

                findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(
                    R.id.edt_edit_content
                ).text =
                    workDetailEditBean.edit_range.sale.content.sale_info?.rights_info?.size.toString() + "项权益"

            }

        } else {
            findViewById<View>(R.id.include_orange_hint_title_sale_info).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_add_sale_info).visibility = View.GONE
            if (workDetailEditBean.edit_range.sale.content.sale_info != null) {
                findViewById<LinearLayout>(R.id.ll_sale_info_ori).visibility = View.VISIBLE
                // sale_time here is the value just read from sale_info, and 0 means no time was
                // set, so the time row is hidden.
                if (sale_time == 0L) findViewById<View>(R.id.include_publish_item_ori_time).visibility =
                    View.GONE
                findViewById<View>(R.id.include_publish_item_ori_price).findViewById<TextView>(
                    R.id.tv_create_nature
                ).text = "作品定价"
                findViewById<View>(R.id.include_publish_item_ori_price).findViewById<TextView>(
                    R.id.tv_create_nature_content
                ).text = workDetailEditBean.edit_range.sale.content.sale_info?.price_show
                // Only the read-only path copies the stored price into the payload.
                modifyWorkEditInfoEntity.price =
                    workDetailEditBean.edit_range.sale.content.sale_info.price

                findViewById<View>(R.id.include_publish_item_ori_time).findViewById<TextView>(
                    R.id.tv_create_nature_content
                ).text = TimeStampUtil.transToString(
                    workDetailEditBean.edit_range.sale.content.sale_info.sale_time
                )


                findViewById<View>(R.id.include_publish_item_ori_rights).findViewById<TextView>(
                    R.id.tv_create_nature_content
                ).text = TextUtil.getRightString(workDetailEditBean.edit_range.sale.content.sale_info.rights_info)
                findViewById<View>(R.id.include_publish_item_ori_num).findViewById<TextView>(
                    R.id.tv_create_nature
                ).text = "发售数量"
                findViewById<View>(R.id.include_publish_item_ori_num).findViewById<TextView>(
                    R.id.tv_create_nature_content
                ).text =
                    (workDetailEditBean.edit_range.sale.content.sale_info?.sale_num
                            ).toString() + '份'

                findViewById<View>(R.id.include_publish_item_ori_time).findViewById<TextView>(
                    R.id.tv_create_nature
                ).text = "售卖时间"
                findViewById<View>(R.id.include_publish_item_ori_rights).findViewById<TextView>(
                    R.id.tv_create_nature
                ).text = "购买权益"
            } else {
                findViewById<LinearLayout>(R.id.ll_sale_info_ori).visibility = View.GONE
            }
        }
    }

    /**
     * Gives the time and rights rows their labels and hints and wires the time row to setSaleTime.
     * The rights row is wired separately, in getRightList.
     */
    fun setSaleContentWithResult(workDetailEditBean: WorkDetailEditBean) {
        findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.tv_sale_info)
            .text =
            "售卖时间"
        findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(R.id.tv_sale_info)
            .text =
            "购买权益"

        //添加销售信息

        findViewById<View>(R.id.include_publish_item_ori_price).findViewById<TextView>(
            R.id.tv_create_nature_content
        ).text = workDetailEditBean.edit_range.sale.content.sale_info?.price_show

        findViewById<View>(R.id.item_sale_content_right_arrow_2).findViewById<TextView>(R.id.edt_edit_content)
            .setHint("设置预售或出售时间")
        findViewById<View>(R.id.item_sale_content_right_arrow_3).findViewById<TextView>(R.id.edt_edit_content)
            .setHint("选择购买权益")

        findViewById<View>(R.id.item_sale_content_right_arrow_2).setOnClickListener {
            setSaleTime()
        }

    }


    /**
     * finish() does not stop the following startActivity, so a message-originated edit still opens
     * the work's detail screen. The event is posted last for any subscriber that shows this work.
     */
    override fun editWorkInfoSuccess(workIdBean: WorkIdBean) {
        ToastUtils.showToast(this, "提交成功，将尽快为您审核~")
        finish()
        if (from == EDIT_WORK_FROM_MSG) IntentUtils.intentToWorkDetailActivity(
            this, work_id
        ) //如果是作品被退回的消息那么激活作品界面
        EventBus.getDefault().post(MsgModifyWorkEvent())
    }

    /**
     * Runs only when the STS list has entries. Upload failures are shown as toasts through
     * showError, and the callback receives the uploaded picture entities.
     */
    override fun getStsSuccess(stsBeans: StsListBean) {
        if (stsBeans.list != null && stsBeans.list.size > 0) {
            OssUploadUtils.setUploadFailedListener { showError(it, 0) }
            OssUploadUtils.externalUploadFiles(
                stsBeans,
                mediaSelectorFiles,
                publishFileEntities, 1, 0
            ) {
                // Uploaded pictures are appended after the pictures from editPic that are still in
                // the grid, and only then is the edit sent. An empty STS list means nothing is
                // uploaded and nothing is submitted.
                modifyWorkEditInfoEntity.pics = modifyWorkEditInfoEntity.pics.filter { pic ->
                    modifyMedias.any { media -> media.realPath == pic.pic_url }
                }.toMutableList()
                // Example: if editPic stored u1, u2 and u3 and the user replaced u2, the filter
                // keeps u1 and u3, and the upload result is then appended to them.
                modifyWorkEditInfoEntity.pics.addAll(it)
                mMinePresenter.editWorkInfo(modifyWorkEditInfoEntity)
                LogUtils.e(
                    "aaaaaa", "index  stsBeans.list.size " + stsBeans.list.size
                )
            }
            // Shows a success toast once the uploaded byte count equals the total.
            OssUploadUtils.setUploadSuccessListener { currentSize: Long, totalSize: Long ->
                if (currentSize == totalSize) {
                    //所有文件上传成功
                    ToastUtils.showToast(this@ModifyWorkActivity, "上传成功");
                }
            }

        }

    }


    /**
     * Copies the shared selections into the payload, then validates in a fixed order and stops at
     * the first failure after a toast. The payload is changed even when validation fails. A true
     * result re-applies the enabled button style.
     */
    fun checkClickSubmit(workDetailEditBean: WorkDetailEditBean): Boolean {
        dealLabelList()
        dealLabelList(workDetailEditBean)

        //判断作品名称
        if (modifyWorkEditInfoEntity.title == null || modifyWorkEditInfoEntity.title.length == 0) {
            ToastUtils.showToast(this, "请输入标题")
            return false
        }

        //作品AI
        modifyWorkEditInfoEntity.ai_type =
            ai_type
        //        作品ip
        modifyWorkEditInfoEntity.ip_ids = ip_ids
        //        作品描述
        modifyWorkEditInfoEntity.intro = findViewById<EditText>(R.id.edt_content).text.toString()
//        是否为原创
        modifyWorkEditInfoEntity.create_type =
            create_type
//        标签
        modifyWorkEditInfoEntity.label_ids = label_ids


        modifyWorkEditInfoEntity.is_sale = is_sale
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.sale_num = sale_num
        }
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.sale_time = sale_time
        }
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.goods_id = goods_id
        }
        LogUtils.e(
            "aaarights_ids.sale?",
            modifyWorkEditInfoEntity.sale?.rights_ids.toString()
        )
        LogUtils.e(
            "aaarights_ids.sale?2",
            rights_ids.toString()
        )
        // An empty rights_ids leaves sale.rights_ids as dealLabelList(workDetailEditBean) just
        // filled it.
        if (rights_ids.isNotEmpty()) {
            if (modifyWorkEditInfoEntity.sale != null) {
                modifyWorkEditInfoEntity.sale!!.rights_ids = rights_ids
            }
        }


        // Both AI copies are refreshed from aiContentEntity, but only if they exist:
        // sale.ai_content is created by editRightInfo or editAIContent, and payload.ai_content by
        // the rights dialog callback.
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.ai_content?.platform = aiContentEntity.platform
        }
        if (modifyWorkEditInfoEntity.sale != null) {
            modifyWorkEditInfoEntity.sale!!.ai_content?.keyword = aiContentEntity.keyword
        }

        if (modifyWorkEditInfoEntity.ai_content != null) {
            modifyWorkEditInfoEntity.ai_content!!.platform = aiContentEntity.platform
        }
        if (modifyWorkEditInfoEntity.ai_content != null) {
            modifyWorkEditInfoEntity.ai_content!!.keyword = aiContentEntity.keyword
        }

        //作品橙色字样提示被修改
        if (workDetailEditBean.edit_range.pic.can_edit) {
            // Any picture whose fingerprint check returned status 2 blocks the submit; debug
            // builds show the server's reason instead of the generic message.
            for (mediaEntity in mAdapter!!.data) {
                if (mediaEntity.status == 2) {
                    if (BuildConfig.DEBUG) {
                        ToastUtils.showToast(
                            this,
                            workDetailEditBean.edit_range.pic.reason.toString()
                        )
                    } else {
                        ToastUtils.showToast(this, "请修改违规信息~")
                    }
                    return false
                }
            }
        }

        if (workDetailEditBean.edit_range.title != null) {
            // A flagged title must differ from the original. Example: flagged title "X" left as
            // "X" is refused, while "X2" passes.
            if (workDetailEditBean.edit_range.title.can_edit && workDetailEditBean.edit_range.title.reason.isNotEmpty() && workDetailEditBean.edit_range.title.content == modifyWorkEditInfoEntity.title) {
                if (BuildConfig.DEBUG) {
                    ToastUtils.showToast(
                        this, workDetailEditBean.edit_range.title.reason.toString()
                    )
                } else {
                    ToastUtils.showToast(this, "请修改违规信息~")
                }
                return false
            }
        }
        // Same rule for a flagged description, compared with the current text of the description
        // field.
        if (workDetailEditBean.edit_range.intro.can_edit && workDetailEditBean.edit_range.intro.reason.isNotEmpty() && workDetailEditBean.edit_range.intro.content == modifyWorkEditInfoEntity.intro) {
            LogUtils.e("intro", workDetailEditBean.edit_range.intro.content)
            LogUtils.e("intro", modifyWorkEditInfoEntity.intro)
            ToastUtils.showToast(this, "请修改违规信息~")
            return false
        }
        //选择引用第三方的时候才需要判断
        if (modifyWorkEditInfoEntity.create_type == 2 && modifyWorkEditInfoEntity.ip_ids.isEmpty()) {
            ToastUtils.showToast(this, "请至少选择一个IP")
            return false
        }


        // For a flagged creation type, keeping original (1) is refused. When the work came with
        // IPs, at least one must stay selected, and keeping the same type with the same IP set is
        // refused. Example: original IPs [a, b] and type 2, now [b, a] and type 2, is refused,
        // while [a, c] passes.
        if (workDetailEditBean.edit_range.create_type.can_edit && workDetailEditBean.edit_range.create_type.reason.isNotEmpty()) {
            if (workDetailEditBean.edit_range.create_type.content ==
                modifyWorkEditInfoEntity.create_type &&
                workDetailEditBean.edit_range.create_type.content == 1
            ) {
                ToastUtils.showToast(this, "请修改违规信息~")
                return false
            }
            if (ipTagBeanList.isNotEmpty()) {
                if (ip_ids.size <= 0) {
                    ToastUtils.showToast(this, "请至少选择一个IP")
                    return false
                }
                for (ipTagBean in ipTagBeanList) {
                    if (workDetailEditBean.edit_range.create_type != null && workDetailEditBean.edit_range.create_type.content ==
                        create_type && workDetailEditBean.edit_range.create_type.reason.isNotEmpty() && checkListIsSame(
                            ip_ids, ipTagBeanList
                        )
                    ) {
                        ToastUtils.showToast(this, "请修改违规信息~")
                        return false
                    }
                }
            }
        }

        // At least one label is always required.
        if (label_ids.isEmpty()) {
            ToastUtils.showToast(this, "请至少选择一个标签")
            return false
        }

        // Sale checks apply only when sale is editable and the toggle is at position 0. Each
        // failure also switches the button to the unenabled style.
        if (workDetailEditBean.edit_range.sale.can_edit && findViewById<ToggleSwitch>(R.id.toggle_sale).checkedPosition_2 == 0) {
            if (goods_id.isEmpty() || sale_num == 0) {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
                ToastUtils.showToast(this, "请选择销售价格和数量")
                return false
            }
            // The sale time may be left at 0 only when setSaleInfoOriShowOrangeTip has set
            // is_IP_not_auth_or_combine to 1.
            if (sale_time == 0L && is_IP_not_auth_or_combine == 0) {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
                ToastUtils.showToast(this, "请选择售卖时间")
                return false
            }
            if (rights_ids.isNullOrEmpty()) {
                findViewById<PrimaryButton>(R.id.btn_next_step).setBtnUnEnableStyle()
                ToastUtils.showToast(this, "请选择购买权益")
                return false
            }

        }
        // For flagged AI content, the submit is refused when both keyword and platform equal the
        // originals, when either new value is null, or when either original is empty. Example:
        // original keyword "k" and platform "p", left as "k" and "p", is refused.
        if (workDetailEditBean.edit_range.ai_content?.can_edit == true
            &&
            workDetailEditBean.edit_range.ai_content?.reason?.isNotEmpty() == true
        ) {
            LogUtils.e(
                "keyword1",
                modifyWorkEditInfoEntity.ai_content?.keyword
            )
            LogUtils.e("keyword2", mKeyWord)
            if (mKeyWord == modifyWorkEditInfoEntity.ai_content?.keyword && mPlatform == modifyWorkEditInfoEntity.ai_content?.platform) {
                ToastUtils.showToast(this, "请修改违规信息~")
                return false
            }

            //去除keyword和platform不一致的情况
            if (modifyWorkEditInfoEntity.ai_content?.keyword == null) {
                ToastUtils.showToast(this, "请修改违规信息~")
                return false
            }
            if (modifyWorkEditInfoEntity.ai_content?.platform == null) {
                ToastUtils.showToast(this, "请修改违规信息~")
                return false
            }

            if (mKeyWord.isEmpty() || mPlatform.isEmpty()) {
                ToastUtils.showToast(this, "请修改违规信息~")
                return false
            }


        }

        findViewById<PrimaryButton>(R.id.btn_next_step).setBtnEnableStyle()
        return true
    }

    /**
     * True when both lists have the same size and ip_ids contains every id from ipBeans, in any
     * order. Example: ["b","a"] against a, b is true. Because only containment is checked,
     * ["a","b"] against a, a is also true, while ["a","a"] against a, b is false.
     */
    fun checkListIsSame(ip_ids: List<String?>, ipBeans: List<IPTagBean>): Boolean {
        if (ip_ids.size != ipBeans.size) {
            return false
        }
        val ips: MutableList<String?> = ArrayList()
        for (ip_bean in ipBeans) {
            ips.add(ip_bean.ip_id)
        }
        if (ip_ids.containsAll(ips)) {
            return true
        }
        return false
    }

    /**
     * Every error, including upload failures, is shown as a toast; errorCode is not used.
     */
    override fun showError(msg: String, errorCode: Int) {
        ToastUtils.showToast(this, msg)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Always reports the content as complete, so the parent's fill check never blocks this screen;
     * the real validation is in checkClickSubmit.
     */
    override fun checkFillContent(isShowToast: Int?): Boolean {

        return true
    }

    override fun getPageName(): String {
        return "edit_works"
    }

    /**
     * 原创作品，需要判断ip是否授权，未授权或不支持组合创作售卖时显示橙色提示
     */
    override fun setSaleInfoOriShowOrangeTip() {
        // An IP list that is not fully authorised, or one containing an IP that cannot be combined
        // while the work is on sale, sets is_IP_not_auth_or_combine to 1 and shows the tip. Any
        // other case, including an empty list, resets the flag to 0 and hides the tip.
        if (!tagSelectedResult.isNullOrEmpty() && !getAuthType(tagSelectedResult)) {
            is_IP_not_auth_or_combine = 1
            findViewById<RelativeLayout>(R.id.rl_notice_sale_orange_ori).visibility = View.VISIBLE
        } else if (!tagSelectedResult.isNullOrEmpty() && getNotIPCombine(tagSelectedResult)) {
            is_IP_not_auth_or_combine = 1
            findViewById<RelativeLayout>(R.id.rl_notice_sale_orange_ori).visibility = View.VISIBLE
        } else {
            is_IP_not_auth_or_combine = 0
            findViewById<RelativeLayout>(R.id.rl_notice_sale_orange_ori).visibility = View.GONE
        }
    }

    /**
     * Clears only the outgoing sale.rights_ids before rebuilding. If a rights list has been
     * loaded, rights_ids is cleared and refilled with every selected right across all groups.
     * If no list has been loaded yet, sale.rights_ids is refilled
     * straight from the work's original rights_info, and entries with a null right_id are skipped.
     */
    fun dealLabelList(workDetailEditBean: WorkDetailEditBean) {
        modifyWorkEditInfoEntity.sale?.rights_ids?.clear()

        if (workRightAllListBean != null && workRightAllListBean.list.isNotEmpty()) {
            rights_ids.clear()
            for (work in workRightAllListBean.list) {
                for (rights0 in work.rights) {

                    if (rights0.isSelected) {
                        // Only rights_ids is refilled here; checkClickSubmit copies it into
                        // sale.rights_ids when it is non-empty.
                        rights_ids.add(rights0.right_id.toString())

                        LogUtils.e(
                            "tagLabelSelectedResult.right_id", rights0.right_name
                        )
                    }
                }
            }
        } else {


            if (workDetailEditBean.edit_range.sale.content.sale_info?.rights_info != null) {
                for (rightsInfoBean in workDetailEditBean.edit_range.sale.content.sale_info?.rights_info!!) {

                    if (rightsInfoBean.right_id != null) {
                        modifyWorkEditInfoEntity.sale?.rights_ids?.add(rightsInfoBean.right_id)
                    }
                    LogUtils.e(
                        "tagLabelSelectedResult.right_id", rightsInfoBean.right_name
                    )
                }
            }

        }
    }

    //IP不支持组合创作售卖时显示提示文字
    fun getNotIPCombine(tagSelectedResult: MutableList<IPTagBean>): Boolean {

        // Returns true at the first IP with can_combine 3 while is_sale is 1, and names that IP in
        // the tip text. When is_sale is not 1, the result is always false.
        for (ipTagBean in tagSelectedResult) {
            if (is_sale == 1 && ipTagBean.can_combine == 3) {
                findViewById<TextView>(R.id.tv_title_tip_ori).text = "IP " + ipTagBean.ip_name + " 暂不支持组合创作售卖，提前填写售卖信息，当 IP 支持时，我们会为你选取合适的时间发售"
                return true
            }
        }

        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both presenters attached in initView are detached, so late network results no longer
        // reach this view.
        mPresenter.detachView()
        mMinePresenter.detachView()
    }

    override fun isShowDeleteBtn(): Boolean {
        // True before editPic has run, because mDetailEditBean is not yet initialised; afterwards
        // it follows pics.can_edit.
        return !this::mDetailEditBean.isInitialized || mDetailEditBean.edit_range.pics.can_edit
    }
}

/*
 * Drives the form for publishing a group buy: it collects the images, title, intro, labels, price
 * and group size, and the valid time, then hands them to PublishGroupBuy2Activity. initView
 * attaches the presenter and asks for the group-buy config and the rights list. The two answers
 * come back through groupBuyShowSuccess and getRightList, in either order, and each wires part of
 * the page. Every picker or dialog writes its result into fields, and checkFillContent reads those
 * fields to enable or disable the Next button. Next fills mPublishGroupResultEntity and, inside
 * the face-verify callback, prefixes the file names and starts the next screen.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.dialog.GroupPriceNumberDialogBV
import com.cytetro.cytetro.dialog.PowerRightDialogBindView
import com.cytetro.cytetro.home.bean.PubGroupBuyConfigBean
import com.cytetro.cytetro.publish.adapter.RightListAdapter
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.RealNameUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.PrimaryButton
import com.cytetro.cytetro.widget.hoverdecoration.LinearItemDecoration
import com.angcyo.dsladapter.clearItemDecoration
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_publish_group_buy.*

import java.util.Calendar
import java.util.IdentityHashMap

open class PublishGroupBuyActivity : PublishWorksActivity() {

    /**
     * Rebuilt on each tap of the price row, seeded with the current mPublishGroupResultEntity and
     * the config from groupBuyShowSuccess.
     */
    var mGroupPriceNumberDialogBV : GroupPriceNumberDialogBV ?= null

    /**
     * Number of days picked from config.time_range. 0 means nothing is picked yet, and
     * checkFillContent then refuses to pass.
     */
    var time_range_value : Long = 0


    lateinit var datePicker: OptionsPickerView<String>


    /**
     * Row index the wheel last scrolled to, set by the change listener. The value that is kept
     * comes from the builder's select callback instead.
     */
    var result_time_range : Int = 0

    /**
     * Replaced as a whole when the price dialog is confirmed. Next then adds the title, intro,
     * labels and user id and sends it as the KEY_GROUP_RESULT extra.
     */
    var mPublishGroupResultEntity = PublishGroupResultEntity()

    /**
     * Group size from the price dialog. If it, deposit or the inherited price is 0,
     * checkFillContent fails.
     */
    var gb_num: Int = 0

    lateinit var mRightListAdapter : RightListAdapter

    var deposit: Int = 0

    private var delayCalendar = Calendar.getInstance()

    var work_id = ""
    var modifyMedias: ArrayList<LocalMedia> = arrayListOf()

    /**
     * Keyed by object identity, not equals, so each LocalMedia instance keeps the file name it had
     * before its first prefix. Later prefixes are built from that saved name, so they never stack.
     */
    private val originalFileNames = IdentityHashMap<LocalMedia, String?>()


    override fun layoutId() = R.layout.activity_publish_group_buy


    override fun initData() {
        super.initData()
        // If the extra is missing, the template turns null into the text "null", so work_id is
        // never null here.
        work_id = "${intent.getStringExtra(KEY_WORK_ID)}"
    }

    /**
     * The presenter must be attached before the two requests, because their callbacks update this
     * page.
     */
    override fun initView() {

        mPresenter.attachView(this)
        mPresenter.groupBuyShow(work_id)

        mPresenter.getRightList("3")

        img_title_help.isVisible = false


        img_page_close.setOnClickListener {
            clickClosePage()
        }

        // The fingerprint check runs only when the media list passed in is present.
        if (mediaSelectorFiles != null){
            checkWorkBatch(OssUploadUtils.getFileFingerPrintBatch(this,mediaSelectorFiles),1)
            LogUtils.e("amediaSelectorFiles",mediaSelectorFiles!!.size.toString())

        }

       initImageWork(mediaSelectorFiles)

        // Next starts disabled. Only a checkFillContent call that passes enables it.
        btn_next_step.setBtnUnEnableStyle()

        dealWorkTitle()

        dealWorkIntro("200")

        dealLabeldialog()

        dealNextClickButton()


        ll_img_save_draft.isVisible = false
    }




    /**
     * The price row, the time row and the rights row get their click handling only here, so taps
     * before the config arrives do nothing.
     */
    override fun groupBuyShowSuccess(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        dealRecyclerRight(pubGroupBuyConfigBean)
        dealPriceAndNumberDialog(pubGroupBuyConfigBean)

        dealTimeDialog(pubGroupBuyConfigBean)

    }


    /** 定价 和 成团人数弹窗
     *
     */
    open fun dealPriceAndNumberDialog(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        item_group_price_and_people_number_1.findViewById<TextView>(R.id.tv_edit_title).text = "定价与成团人数"
        item_group_price_and_people_number_1.findViewById<TextView>(R.id.edt_edit_content).hint = "设置价格&成团人数"

        item_group_price_and_people_number_1.setOnClickListener{

            mGroupPriceNumberDialogBV = GroupPriceNumberDialogBV(this,mPublishGroupResultEntity,pubGroupBuyConfigBean)

            // Copies price, deposit and gb_num out of the confirmed entity into the fields that
            // checkFillContent reads. For example, price 99 with gb_num 3 shows "99元 3人成团".
            mGroupPriceNumberDialogBV!!.setConfirmListener { it ->
                mPublishGroupResultEntity = it
                price = mPublishGroupResultEntity.price
                deposit = mPublishGroupResultEntity.deposit
                gb_num = mPublishGroupResultEntity.gb_num

                item_group_price_and_people_number_1.findViewById<TextView>(R.id.edt_edit_content).text = "${mPublishGroupResultEntity.price}元 ${gb_num}人成团"

            }
            val priceDialog = FullScreenDialog.build( mGroupPriceNumberDialogBV)
                .setHideZoomBackground(true)
                .setDialogLifecycleCallback(object : DialogLifecycleCallback<FullScreenDialog>() {
                    override fun onShow(dialog: FullScreenDialog?) {
                        super.onShow(dialog)

                    }
                })
                .show()

            priceDialog?.setAllowInterceptTouch(false)
        }
    }


    /**拼团有效时间 弹窗
     *
     */
    open fun dealTimeDialog(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        item_group_time_2.findViewById<TextView>(R.id.tv_edit_title).text = "拼团有效时间"
        item_group_time_2.findViewById<TextView>(R.id.edt_edit_content).hint = "选择拼团有效时间"

        item_group_time_2.setOnClickListener{
            setGroupSaleTime(pubGroupBuyConfigBean)
        }
    }

    /**
     * Builds a new picker on each tap, with one label per config entry. For example, time_range
     * [3, 7] gives "3天" and "7天".
     */
    fun setGroupSaleTime( pubGroupBuyConfigBean: PubGroupBuyConfigBean){
        val list: MutableList<String> = ArrayList()
        for (range in pubGroupBuyConfigBean.config.time_range){
            list.add("${range}天")
        }

        datePicker = OptionsPickerBuilder(this
        ) { options1, options2, options3, v ->
            time_range_value = pubGroupBuyConfigBean.config.time_range[options1]
            item_group_time_2.findViewById<TextView>(R.id.edt_edit_content).text = "截至"+ TimeStampUtil.getGroupBuyDeadLine(pubGroupBuyConfigBean.config.time_range[options1].toInt())
            checkFillContent()
        }.setLayoutRes(
            R.layout.dialog_bottom_group_buy_date_range
        ) { v ->
            v.findViewById<TextView>(R.id.tv_dialog_title).text = "拼团有效时间"
            val btn_confirm = v.findViewById<Button>(R.id.btn_confirm)
            btn_confirm.setOnClickListener {
                // returnData fires the select callback above, so time_range_value is set before
                // the dialog closes and the form is checked again.
                datePicker.returnData()
                datePicker.dismiss()
                checkFillContent()
            }
        }
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 -> result_time_range = options1 })
            .build()

        // When editing, this preselects the row whose days equal the saved time_range_value. If
        // several rows match, the last one wins. If none matches, the default row stays.
        for (type in 0..pubGroupBuyConfigBean.config.time_range.size-1){
            if (pubGroupBuyConfigBean.edit != null && pubGroupBuyConfigBean.edit.group_buy_info != null){
                if (pubGroupBuyConfigBean.config.time_range[type]==pubGroupBuyConfigBean.edit.group_buy_info.time_range_value){
                    datePicker.setSelectOptions(type)
                }
            }

        }

        datePicker.setPicker(list as List<String>?)
        datePicker.show()
    }

    /**
     * Shows config.rights_info as a horizontal list. Tapping an item acts like tapping
     * rl_right_all.
     */
    private fun dealRecyclerRight(pubGroupBuyConfigBean: PubGroupBuyConfigBean) {
        val tagResult = pubGroupBuyConfigBean.config.rights_info

        LogUtils.e("aaatagResult", tagResult.size.toString())

        val stag = tagResult

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recycler_right.layoutManager = linearLayoutManager
        mRightListAdapter = RightListAdapter(this, ArrayList(stag))
        mRightListAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(obj: Any?, position: Int) {
                rl_right_all.performClick()
            }
        })
        // Clears old decorations first, so a repeated config callback does not stack spacing.
        if (recycler_right.itemDecorationCount > 0) {
            recycler_right.clearItemDecoration()
        }
        recycler_right.addItemDecoration(
            LinearItemDecoration(
                tagResult.size, 0, DisplayManagerUtil.dip2px(12f),
                0, 0, DisplayManagerUtil.dip2px(16f),
                DisplayManagerUtil.dip2px(16f), 0, 0
            )
        )

        recycler_right.adapter = mRightListAdapter
    }

    /**
     * Stores the bean in the inherited field that setRightDialog reads, then routes all three tap
     * targets to the same rights dialog.
     */
    override fun getRightList(workRightAllListBean: WorkRightAllListBean) {

        LogUtils.e("getRightList", workRightAllListBean.list.size.toString())

        this.workRightAllListBean = workRightAllListBean

        rl_right_all.setOnClickListener {
            LogUtils.e("getRightList111", workRightAllListBean.list.size.toString())
            // In debug builds a tap also fetches the list again. The dialog still opens with the
            // bean held at that moment, and the new result replaces the bean and listeners later.
            if (LogUtils.isDebug()){
                mPresenter.getRightList("3")
            }
            setRightDialog()
        }

        // The adapter only exists after groupBuyShowSuccess. If this result comes first,
        // dealRecyclerRight sets the item listener.
        if (this::mRightListAdapter.isInitialized) { // 检查mRightListAdapter是否已初始化
            mRightListAdapter.setOnItemClickListener(object :OnItemClickListener{
                override fun onItemClick(obj: Any?, position: Int) {
                    rl_right_all.performClick()
                    LogUtils.e("getRightList111performClick", workRightAllListBean.list.size.toString())

                }
            })
        }


        recycler_right.setOnClickListener {
            rl_right_all.performClick()
        }
    }

    /** 添加标签
     *
     */
    fun dealLabeldialog(){
        include_publish_add_label.findViewById<RelativeLayout>(R.id.rl_add_label).setOnClickListener {
            // Taps that come too close together are dropped, so only one label dialog opens.
            if (FastClickUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            showLabelDialog()
        }
    }


    /**下一步
     *
     */
    open fun dealNextClickButton(){
        btn_next_step.setOnClickListener {
            // Passing 1 makes the first failing check show its toast.
            if (checkFillContent(1)){
                mPublishGroupResultEntity.work_title = edt_name.text.toString()
                mPublishGroupResultEntity.time_range_value = time_range_value
                mPublishGroupResultEntity.intro = edt_content.text.toString()
                mPublishGroupResultEntity.tagLabelSelectedResult = tagLabelSelectedResult
                // Cleared before it is rebuilt, so repeated taps do not repeat label ids.
                label_ids.clear()
                for (stag in tagLabelSelectedResult){
                    LogUtils.e("tagLabelSelectedResult.label_name",stag.label_name)
                    label_ids.add(stag.label_id)
                }
                mPublishGroupResultEntity.label_ids = label_ids

                mPublishGroupResultEntity.user_id =MMKVUtil.getUserId()

                // The renaming and navigation run only when RealNameUtils calls this block back.
                RealNameUtils.dealFaceVerifyDialog(this){

                    // Each Next tap prefixes the original name with a fresh timestamp, so "a.jpg"
                    // becomes "<t1>_a.jpg" and then "<t2>_a.jpg".
                    checkFlagWorkSame()
                    val intent = Intent(this, PublishGroupBuy2Activity::class.java)
                    intent.putExtra(KEY_GROUP_RESULT, mPublishGroupResultEntity)
                    intent.putExtra("media", mediaSelectorFiles)
                    startActivity(intent)
                }





            }
        }
    }

    // 给每个图片文件名加上当前时间戳前缀
    fun checkFlagWorkSame(){
        // If the adapter or its data is null, nothing is renamed.
        if (mAdapter?.data != null){
            for (localMedia in mAdapter?.data!!){
                if (!originalFileNames.containsKey(localMedia)) {
                    originalFileNames[localMedia] = localMedia.fileName
                }
                localMedia.fileName = "${System.currentTimeMillis()}_${originalFileNames[localMedia]}"
            }
        }

    }



    /**
     * Runs the checks in a fixed order: media, duplicate reason, title, labels, price data, time.
     * The first failure disables Next, shows its message only when isShowToast is 1, and returns
     * false. Passing 0 also sets isDraftOnWorkChange. Example: a title with no labels stops at the
     * label check, so price and time are not looked at.
     */
    override fun checkFillContent(isShowToast: Int?): Boolean {
        if (isShowToast == 0){
            isDraftOnWorkChange = true
        }

        if (!checkLocalMediaList(isShowToast)){
            return false
        }

        // Reset on every call. The last media with a non-empty reason_long sets it, so with two
        // flagged images the second one's reason is shown.
        flag_work_same = ""

        if (mAdapter?.data != null){
            for (localMedia in mAdapter?.data!!){
                if (!localMedia.reason_long.isNullOrEmpty()){
                    flag_work_same = localMedia.reason_long!!
                }

            }
        }

        if (flag_work_same.isNotEmpty()){
            btn_next_step.setBtnUnEnableStyle()
            if (isShowToast == 1) {
                ToastUtils.showToast(this,flag_work_same)
            }
            LogUtils.e("aaaaaa  if (isShowToast == 1) {" )
            return false

        }


        // Checks only for empty text, so a title made only of spaces passes.
        if (edt_name.text.isEmpty()){
            btn_next_step.setBtnUnEnableStyle()
            if (isShowToast == 1) {
                ToastUtils.showToast(this,"请输入拼团标题")
            }

            return false
        }

        if (tagLabelSelectedResult.isEmpty()){
            btn_next_step.setBtnUnEnableStyle()
            if (isShowToast == 1) {
                ToastUtils.showToast(this,"请至少选择一个标签")
            }
            return false

        }

        // All three must be non-zero. A confirmed dialog that leaves deposit at 0 still blocks
        // Next.
        if (price == 0 || deposit == 0 || gb_num == 0) {
            btn_next_step.setBtnUnEnableStyle()
            if (isShowToast == 1) {
                ToastUtils.showToast(this,"请选择定价与成团人数")
            }
            return false

        }


        if (time_range_value == 0L){
            btn_next_step.setBtnUnEnableStyle()
            if (isShowToast == 1) {
                ToastUtils.showToast(this,"请选择拼团有效时间")
            }
            return false
        }


        // Reached only when every check above has passed.
        btn_next_step.setBtnEnableStyle()
        return true

    }



    /**
     * Passes when mediaSelectorFiles holds at least one item. Otherwise it disables Next and shows
     * a toast only when isShowToast is 1.
     */
    open fun checkLocalMediaList(isShowToast: Int?): Boolean{
        if (mediaSelectorFiles!!.size > 0) {





            return true
        }else {
            btn_next_step.setBtnUnEnableStyle()
            if (isShowToast == 1) {
                ToastUtils.showToast(this,"请选择至少一张拼团图片")
            }
            return false


        }
    }


    override fun setRightDialog() {
        // The result callback is empty, so choices made in this dialog are not read back here.
        val view = PowerRightDialogBindView(workRightAllListBean.copy(),ai_type,publishWorksResultEntity,aiContentEntity,null,true
        ) { _, _, _ -> }
        BottomDialog.show(view)
    }

    /**
     * Only the confirm action finishes the page. Cancel leaves the form as it is.
     */
    override fun clickClosePage() {
        DialogUtil.showDialog(
            this,
            "退出",
            "已填写的内容不会被保存，确定要退出吗？", "确定", "取消",
            false, true, true
        ) { finish() }
    }


    companion object {
        /**
         * Extra key for the entity read by PublishGroupBuy2Activity. KEY_WORK_ID is the extra read
         * in initData.
         */
        const val KEY_GROUP_RESULT = "PublishGroupResultEntity"
        const val KEY_WORK_ID = "work_id"
    }


}

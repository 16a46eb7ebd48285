/*
 * Shows the progress and result screen for publishing a work. It reads the chosen media and work
 * info from the intent and saves the work as a draft. It then asks the presenter for STS
 * credentials, and once they arrive it uploads every file to OSS while a percentage and a fading
 * mask follow the bytes sent. Upload callbacks pass progress to the UI through a main-looper
 * Handler. When all uploads finish it asks the presenter to publish; success turns the screen into
 * a finished state and deletes the draft, while any failure closes the page after a second.
 */
package com.cytetro.cytetro.publish.page

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.db.dao.DraftListItemDao
import com.cytetro.cytetro.dialog.MessageDialogBindView
import com.cytetro.cytetro.event.MessageClosePublishPageEvent
import com.cytetro.cytetro.home.view.PicSelect3TitleActivity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.alibaba.sdk.android.oss.common.OSSLog
import com.drake.spannable.replaceSpan
import com.kongzue.dialogx.dialogs.CustomDialog
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_publish_works3.*

import org.greenrobot.eventbus.EventBus

open class PublishWorks3Activity : PublishBaseActivity(), PublishWorksInfoContract.View {

    /**
     * Work images from the required "media" extra; initView reads element 0, so the list must not
     * be empty.
     */
    lateinit var mediaSelectorFiles: ArrayList<LocalMedia>
    /**
     * Set only when the "bean" extra is present; requestToPub and externalUploadFiles read it
     * without an isInitialized check.
     */
    private lateinit var publishWorksResultEntity: PublishWorksResultEntity

    var mediaDynamicSelectorFiles: ArrayList<LocalMedia> = ArrayList()
    /**
     * Filled in initOSSUpload with work files first, then dynamic files; addAll appends, so a
     * second call would duplicate the entries.
     */
    var mediaAllSelectorFiles: ArrayList<LocalMedia> = ArrayList()
    /**
     * Built in initData: work entries tagged PIC_TYPE_WORK first, then dynamic entries tagged
     * PIC_TYPE_DYNAMIC.
     */
    var publishFileEntities: MutableList<PublishFileEntity> = ArrayList()
    var pic_type = 1
    /**
     * Becomes true only in publishWorksSuccess and decides whether back leaves directly or asks
     * first.
     */
    var publishDone = false
    /**
     * Created on the first back press and reused afterwards.
     */
    private var backDialogBV: MessageDialogBindView? = null
    private var md5File: String? = null
    private var dao: DraftListItemDao = DBHelper.getDraftListDao()


    override fun layoutId(): Int {
        return R.layout.activity_publish_works3
    }

    fun setProcessText(text: String) {
        // Every "%" in the text is drawn at 20 dp, so "45%" shows the sign at that fixed size.
        tv_process.text = text.replaceSpan("%") { AbsoluteSizeSpan(20, true) }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The view is attached before getSts so the presenter's callbacks reach this screen.
        mPresenter.attachView(this)
        // The !! throws if either media extra is missing.
        mediaSelectorFiles = intent.getParcelableArrayListExtra("media")!!
        mediaDynamicSelectorFiles = intent.getParcelableArrayListExtra("media_dynamic")!!
        val bean =
            intent.getParcelableExtra<PublishWorksResultEntity>("bean")
        if (null != bean) publishWorksResultEntity = bean
        //处理上传文件数组 开始到结束文件名
        publishFileEntities = OssUploadUtils.dealFilesEntity(
            mediaSelectorFiles,
            publishFileEntities,
            OssUploadUtils.PIC_TYPE_WORK,
            1
        )
        publishFileEntities =
            OssUploadUtils.dealFilesEntity(mediaDynamicSelectorFiles, publishFileEntities, OssUploadUtils.PIC_TYPE_DYNAMIC)
        for (p in publishFileEntities) {
            LogUtils.e("publishFileEntit " + p.file_name + p.pic_type)
        }
        // The price shows only when the bean exists, price is above 0 and is_sale is 1; every
        // other case hides it.
        if (::publishWorksResultEntity.isInitialized) {
            if (publishWorksResultEntity.price > 0) {
                if (publishWorksResultEntity.is_sale == 1) {
                    tv_work_price.visibility = View.VISIBLE
                    setPriceView(this, tv_work_price, publishWorksResultEntity.price.toString(), 12, 24)
                } else {
                    tv_work_price.visibility = View.GONE
                }
            } else {
                tv_work_price.visibility = View.GONE
            }
        } else {
            tv_work_price.visibility = View.GONE
        }
        if (::publishWorksResultEntity.isInitialized) {
            tv_work_title.text = publishWorksResultEntity.work_title
            // The draft is stored before uploading starts and removed only on a successful
            // publish, so a failed or cancelled publish leaves it in the dao.
            dao.insert(publishWorksResultEntity)
        }

        //开始上传图片
        mPresenter.getSts(publishFileEntities)

        setProcessText("0%")
    }


    override fun initView() {
        ImageLoadUtils.loadImage12CornersWithPath(
            this,
            mediaSelectorFiles[0].realPath.toString(),
            img_works
        )
        // The multi-image tag counts only work images; dynamic media do not affect it.
        layout_multi_img_work_tag.visibility =
            if (mediaSelectorFiles.size > 1) View.VISIBLE else View.GONE

        img_close.setOnClickListener {
            StatisticManager.onEvent("works_succeed_close", elementText = "关闭")
            onBackPressed()
        }
    }

    override fun start() {}

    override fun getStsSuccess(stsBeans: StsListBean) {
        LogUtils.e("333getSts", stsBeans.list.size.toString())
        initOSSUpload(stsBeans)
    }

    open fun initOSSUpload(stsBeans: StsListBean) {
        //给allMedia赋值
        mediaAllSelectorFiles.addAll(mediaSelectorFiles)
        mediaAllSelectorFiles.addAll(mediaDynamicSelectorFiles)

        //计算总体文件大小
        val allSize = OssUploadUtils.getAllSize(stsBeans, mediaAllSelectorFiles)
        // 已上传完成的文件大小之和
        var currentAllSize: Long = 0
        // nowSize is the bytes sent so far across all files, including the file in progress.
        var nowSize = 0.0

        //上传到云端操作
        OssUploadUtils.setCompletedCallbackListener {
            // post runs the final UI changes on the main thread before the presenter is
            // re-attached and publishing starts.
            tv_process.post {
                setProcessText("100%")
                tv_process.visibility = View.GONE
                img_works_mask.visibility = View.GONE
            }
            //获得所有文件上传后结束的回调，在这里执行发布

            mPresenter.attachView(this)
            requestToPub()
        }

        //每个文件上传后进行提示每个文件的进度
        OssUploadUtils.setUploadSuccessListener { currentSize, totalSize ->
            //更新进度操作
            nowSize = (currentAllSize + currentSize).toDouble()
            // Example with files of 400 and 600 bytes (allSize 1000): a report of 200/400 gives
            // 0.2, shown as "20%". When 400/400 arrives, currentAllSize becomes 400. A later
            // 300/600 then gives 700, shown as "70%". A file counts toward the base only when a
            // report has currentSize equal to totalSize.
            if (currentSize == totalSize) {
                currentAllSize += currentSize
            }
            val parse = BigDecimalUtils.div(nowSize, allSize.toDouble())
            val message = Message()
            message.obj = parse
            handler.sendMessage(message)
        }
        // Any upload failure goes to showError, which closes the page.
        OssUploadUtils.setUploadFailedListener { showError(it, 0) }
        externalUploadFiles(stsBeans)
        // OSS SDK logging is switched on only in debug builds.
        if (BuildConfig.DEBUG) {
            OSSLog.enableLog()
        }
    }

    open fun requestToPub() {
        mPresenter.publishWorks(publishWorksResultEntity)
    }

    /**
     * Expects a Double ratio in obj. Values above 1 are ignored, and a failed cast is swallowed.
     * The mask alpha falls from 1 at 0% to 0 at 100%. Returning true marks the message as handled.
     */
    val handler = Handler(Looper.getMainLooper()) { message ->
        try {
            val aDouble = message.obj as Double
            if (aDouble <= 1) {
                val str = (aDouble * 100).toInt().toString() + "%"
                setProcessText(str)
                img_works_mask.alpha = (1.0 - aDouble.toFloat()).toFloat()
            }

        } catch (ignored: Exception) {
        }
        true
    }

    /**
     * Passes all media, their entities and the work info to OssUploadUtils; subclasses can
     * override it.
     */
    open fun externalUploadFiles(stsBeans: StsListBean) {
        //上传参数
        OssUploadUtils.externalUploadFiles(
            stsBeans,
            mediaAllSelectorFiles,
            publishFileEntities,
            publishWorksResultEntity,
            0
        )
    }

    /**
     * Switches the page to its finished state; publishDone now lets back leave without the dialog.
     */
    override fun publishWorksSuccess(workIdBean: WorkIdBean) {
        publishDone = true
        StatisticManager.onEvent(
            "works_submit_status",
            eventType = "Submit",
            status = "success",
            elementText = "发布状态"
        )
        bottom_btn_layout.visibility = View.VISIBLE
        tv_title.text = "发布成功"
        tv_content.text = "审核通过后，会为你的作品进行上链存证~"
        tv_continue_publish.visibility = View.VISIBLE
        tv_continue_look.visibility = View.VISIBLE
        // Notifies EventBus subscribers with MessageClosePublishPageEvent.
        EventBus.getDefault().post(MessageClosePublishPageEvent())

        tv_continue_publish.setOnClickListener {
            StatisticManager.onEvent("works_succeed_continue", elementText = "继续发布作品")
            startActivity(
                Intent(
                    this,
                    PicSelect3TitleActivity::class.java
                )
            )
            // This screen closes once the new selection screen is launched.
            finish()
        }

        tv_continue_look.setOnClickListener {
            StatisticManager.onEvent("view_works", elementText = "立即查看")
            IntentUtils.intentToWorkDetailActivity(this, workIdBean.work_id.toString())
        }

        // Tapping the image does the same as the view-now button.
        img_works.setOnClickListener {
            tv_continue_look!!.performClick()
        }
        dao.delete(publishWorksResultEntity)
    }

    override fun showError(msg: String, errorCode: Int) {
        StatisticManager.onEvent(
            "works_submit_status",
            eventType = "Submit",
            status = "fail",
            elementText = "发布状态"
        )
        // The page closes one second after the failure event is logged.
        img_close.postDelayed(
            {
                finish()
            },
            1000
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view attached in initData and again on completion.
        mPresenter.detachView()
    }

    override fun getPageName(): String? {
        return "works_succeed"
    }

    override fun isRegisterEventBus(): Boolean {
        return false
    }

    override fun onBackPressed() {
        if (publishDone) {
            super.onBackPressed()
        } else {
            // Until the publish succeeds, leaving requires confirmation through the dialog.
            showBackDialog()
        }
    }

    private fun showBackDialog() {
        if (backDialogBV == null) {
            backDialogBV = MessageDialogBindView(
                "", "确认要退出发布作品吗？",
                "继续发布", "退出", true
            )
            // The cancel action stops the OSS upload task before closing; the confirm action only
            // dismisses, so the upload keeps running.
            backDialogBV!!.setCancelListener {
                it?.dismiss()
                OssUploadUtils.cancelTask()
                finish()
            }
            backDialogBV?.setConfirmListener {
                it?.dismiss()
            }
        }
        CustomDialog.show(backDialogBV).setMaskColor(
            getColor(R.color.black30)
        )
    }

}

/*
 * Lets the user pick front and back ID-card photos, optionally open a protocol link, and submit
 * the photos for identity verification before moving on to DrawMoneyActivity. On submit,
 * publishFileEntities is filled from the two photos and passed to the presenter's getStsFile.
 * getStsFileSuccess uploads the files with OssUploadUtils and sends the resulting URLs to
 * getUploadIndentyVerify. The status is then polled once a second with
 * getWithDrawVerifyIdentyCheck until it returns 1 or 2 or 15 seconds pass. The click handler, the
 * callbacks and two delayed coroutines share hasResponseAuth and lastRequestTime to decide when to
 * show the timeout toast and hide the loading dialog.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.widget.ImageView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ProtocolBean
import com.cytetro.cytetro.home.bean.StatusBean
import com.cytetro.cytetro.home.bean.SuccessBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.entity.UploadIndentyCheckEntity
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.publish.bean.PublishIdentityFilesEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.PicUtils
import com.cytetro.cytetro.util.PictureSelectorUtils
import com.cytetro.cytetro.util.ToastUtils
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_identity_auth.*

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IdentityAuthActivity : BaseTitleActivity() ,MineContract.View{

    val mPresenter : MinePresenter by lazy { MinePresenter() }

    /**
     * Filled by dealFilesEntityToBase64 in the same order as list, because getStsFileSuccess
     * copies entry p's file_name into list[p].
     */
    var publishFileEntities = mutableListOf<PublishIdentityFilesEntity>()
    /**
     * Start with no realPath, so checkContentFill keeps the button disabled until both photos are
     * picked.
     */
    var pic1 = LocalMedia()
    var pic2 = LocalMedia()
    var list = mutableListOf<LocalMedia>()
    /**
     * Set to true by any status response or by showError; the 15-second coroutine checks it before
     * showing the timeout toast.
     */
    var hasResponseAuth = false
    /**
     * Keeps the picked path, because getStsFileSuccess overwrites realPath with the generated file
     * name; the done click restores it so a retry uploads the real file.
     */
    private var pic1Path: String? = null
    private var pic2Path: String? = null
    /**
     * Time of the latest submit; both timeout checks measure from it, so a new click moves the
     * deadline.
     */
    var lastRequestTime = 0L

    companion object{
        var TYPE_PROTOCOL = "proto"
        var PIC_TYPE_CARD = 1
    }
    override fun layoutId(): Int {
        return R.layout.activity_identity_auth
    }

    override fun initData() {
        mPresenter.attachView(this)
        // Without a ProtocolBean extra, tv_protocol keeps its layout text and gets no link.
        val protocolBean  = intent.getParcelableExtra<ProtocolBean>(TYPE_PROTOCOL)
        protocolBean?.let { setProtocol(it) }

    }

    override fun start() {

    }

    override fun getTitleText(): String {
        return ""
    }
    override fun initView() {
        super.initView()
        include_title_bar.findViewById<ImageView>(R.id.img_close).setImageResource(R.drawable.nav_top_off)
        img_identy_1.setOnClickListener {
            PictureSelectorUtils.openSelector(this@IdentityAuthActivity){
                // Only the first selected item is used.
                pic1 = it?.get(0)!!
                pic1Path = pic1.realPath
                val f = File(pic1.realPath)
                LogUtils.e("图片大小1",f.length().toString())
                ImageLoadUtils.loadImage12CornersWithPath(this@IdentityAuthActivity,it?.get(0)!!.realPath.toString(),img_identy_1)
                // The preview is loaded from the picked path before compressPic runs on that same
                // path.
                PicUtils.compressPic(pic1.realPath)
                checkContentFill()
            }

        }
        img_identy_2.setOnClickListener {
            PictureSelectorUtils.openSelector(this@IdentityAuthActivity){
                pic2 = it?.get(0)!!
                pic2Path = pic2.realPath
                val f = File(pic2.realPath)
                LogUtils.e("图片大小2",f.length().toString())
                ImageLoadUtils.loadImage12CornersWithPath(this@IdentityAuthActivity,it?.get(0)!!.realPath.toString(),img_identy_2)
                PicUtils.compressPic(pic2.realPath)
                checkContentFill()
            }
        }

        // Re-evaluates the button state whenever the checkbox changes.
        cbx_protocol.setOnCheckedChangeListener { buttonView, isChecked ->
            checkContentFill()
        }

        btn_done.setOnClickListener {
            if (FastClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Clears the shared OssUploadUtils.picsJsonEntities as well, so a retry starts from
            // empty lists instead of appending to the previous attempt.
            list.clear()
            OssUploadUtils.picsJsonEntities.clear()
            publishFileEntities.clear()
            pic1.realPath = pic1Path
            pic2.realPath = pic2Path

            val f = File(pic1.realPath)
            val f2 = File(pic2.realPath)
            LogUtils.e("图片大小1",f.length().toString())
            LogUtils.e("图片大小2",f2.length().toString())

            // Front then back: this order makes it[0] the front and it[1] the back in the upload
            // result.
            list.add(pic1)
            list.add(pic2)
            OssUploadUtils.dealFilesEntityToBase64(this, list, publishFileEntities, PIC_TYPE_CARD)
            mPresenter.getStsFile(publishFileEntities)


            // The dialog cannot be cancelled; it is hidden by status 1 or 2, showError, onRestart
            // or a timeout.
            DialogUtil.showLoadingNotCancel("验证中...")
            lastRequestTime = System.currentTimeMillis()
            hasResponseAuth = false

            GlobalScope.launch {
                //超时时间为15秒
                delay(15000L)
                LogUtils.e("校验身份证delay156","校验身份证delay156")
                // Example: submit at t=0 with no response by t=15000 shows the timeout. If the
                // user submits again at t=5000, then lastRequestTime is 5000, the difference is
                // 10000, and the first coroutine stays silent.
                if (!hasResponseAuth && System.currentTimeMillis()-lastRequestTime>=15000L){
                    ToastUtils.showToast(this@IdentityAuthActivity,"请求超时,请重试")
                    DialogUtil.hideLoading()
                }
            }
        }

    }

    override fun getStsFileSuccess(stsBeans: StsListBean) {
        super.getStsFileSuccess(stsBeans)
        LogUtils.e("提现","提现文件")
        // 用生成的文件名替换真实file路径
        for (p in publishFileEntities.indices) {
            // Relies on list and publishFileEntities having the same size and order.
            list[p].realPath = publishFileEntities[p].file_name
        }
        // The listener is set before the upload starts: the upload may end on its own thread at once.
        OssUploadUtils.setDealResultSuccessListener {
            if (it.size>1){
                 it[0].pic_url
            }
            val uploadIndentyCheckEntity = UploadIndentyCheckEntity()
            uploadIndentyCheckEntity.user_id = MMKVUtil.getUserId()
            // Index 0 is the front and index 1 the back, matching the order in which the done
            // click added them to list.
            uploadIndentyCheckEntity.id_card_front = it[0].pic_url
            uploadIndentyCheckEntity.id_card_back = it[1].pic_url
            mPresenter.getUploadIndentyVerify(uploadIndentyCheckEntity)
        }
        // A failed upload goes through showError, which hides the loading dialog and stops the
        // 15-second timeout toast.
        OssUploadUtils.setUploadFailedListener { showError(it, 0) }
        OssUploadUtils.externalUploadFilesMulti(stsBeans,list,0, publishFileEntities)
    }

    private fun setProtocol(protocolBean: ProtocolBean) {
        // The highlighted span only receives clicks when this movement method is set.
        tv_protocol.setMovementMethod(ClickableMovementMethod.getInstance())
        val link_name = protocolBean.link_name
        val textContent = "我已阅读并同意" + link_name
        // Highlights link_name inside the text; tapping it opens link_url in the web view, but
        // only when link_name is not empty.
        tv_protocol.setText(textContent.replaceSpan(link_name.toString()) {
            HighlightSpan("#74BDC2") {
                protocolBean.link_name?.apply {
                    if (this.isNotEmpty()){
                        LogUtils.e("protocolBean.link_url",protocolBean.link_url)
                        IntentUtils.intentToWebViewActivity(this@IdentityAuthActivity, protocolBean.link_url, link_name)
                    }

                }
            }
        })
    }

    override fun getUploadIndentyVerifySuccess(successBean: SuccessBean) {
        super.getUploadIndentyVerifySuccess(successBean)
        // A successful upload starts the status polling chain.
        mPresenter.getWithDrawVerifyIdentyCheck()
    }

    override fun getWithDrawVerifyIdentyCheckSuccess(statusBean: StatusBean) {
        super.getWithDrawVerifyIdentyCheckSuccess(statusBean)

        //0-待校验；1-审核通过；2-审核未通过
        LogUtils.e("校验身份证1","校验身份证1")
        // Set even for the pending status, so the first timeout coroutine stays silent and the
        // polling branch below applies the 15-second limit itself.
        hasResponseAuth = true
        if (statusBean.status==1){
            DialogUtil.hideLoading()
            ToastUtils.showToast(this@IdentityAuthActivity,"校验成功")
            val intent = Intent(this@IdentityAuthActivity,DrawMoneyActivity::class.java)
            startActivity(intent)
            finish()
        }else if (statusBean.status==2){
            DialogUtil.hideLoading()
            ToastUtils.showToast(this@IdentityAuthActivity,"上传的身份证图片与实名认证信息不一致，请重新上传~")
        }else{
            // Pending: query again after one second. Example: submit at t=0, polls near 1s, 2s and
            // so on; the first pending response that arrives 15000 ms or more after the submit
            // shows the timeout instead of polling again.
            GlobalScope.launch {
                delay(1000L)
                LogUtils.e("校验身份证","校验身份证")

                if (System.currentTimeMillis()-lastRequestTime>=15000L){
                    ToastUtils.showToast(this@IdentityAuthActivity,"请求超时,请重试")
                    DialogUtil.hideLoading()
                }else if ( System.currentTimeMillis()-lastRequestTime<15000L) {
                    //还在规定时间内，小于规定时间可以循环请求
                    mPresenter.getWithDrawVerifyIdentyCheck()
                }
            }
        }
    }

    /**
     * Returns true and enables the button only when both photos have a non-empty realPath.
     */
    fun checkContentFill():Boolean {
        if (pic1.realPath.isNullOrEmpty() || pic2.realPath.isNullOrEmpty()) {
            btn_done.setBtnUnEnableStyle()
            return false
        }
        btn_done.setBtnEnableStyle()
        return true
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        DialogUtil.hideLoading()
        // Marks the attempt as answered so the 15-second coroutine does not also show a timeout
        // toast.
        hasResponseAuth = true//上传发生错误

    }

    override fun onRestart() {
        super.onRestart()
        // Hides any loading dialog left over when the activity comes back to the foreground.
        DialogUtil.hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops holding this destroyed activity.
        mPresenter.detachView()
    }
}

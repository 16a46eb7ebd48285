/*
 * Last step of publishing a group buy: it uploads the media, submits the group-buy entity and then
 * shows the result. The entity comes from the intent and is used to restyle the inherited works
 * screen with the group title and price. When an upload listener fires, pics may be filled from
 * the upload results, the progress overlay is hidden, and requestToPub scales the amounts and
 * sends the entity through the presenter. On success the screen shows the result buttons and posts
 * MessageClosePublishPageEvent.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.MessageClosePublishPageEvent
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.widget.PriceTextView
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

class PublishGroupBuy3Activity : PublishWorks3Activity() {

    var mPublishGroupResultEntity: PublishGroupResultEntity = PublishGroupResultEntity()

    override fun initData() {
        // The entity is read before super.initData(), so it is already set while the base
        // initialisation runs; without the extra, the default entity stays.
        var publishGroupResultEntity: PublishGroupResultEntity? = intent.getParcelableExtra("PublishGroupResultEntity")
        if (null != publishGroupResultEntity) {
            mPublishGroupResultEntity = publishGroupResultEntity
        }
        super.initData()


    }


    /**
     * Uses the same layout as the works flow; initView then hides or shows the group-specific
     * views in it.
     */
    override fun layoutId(): Int {
        return R.layout.activity_publish_works3
    }
    override fun initView(){
        super.initView()
        findViewById<ImageView>(R.id.layout_group_purple_tag).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = "拼团发布中"
        findViewById<RelativeLayout>(R.id.rl_purple_bg).background =
            getDrawable(R.drawable.gradient_purple_bg)
        findViewById<TextView>(R.id.tv_work_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_work_title_group).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_work_title_group).text =
            mPublishGroupResultEntity.work_title
        findViewById<PriceTextView>(R.id.tv_work_price).visibility = View.GONE
        findViewById<PriceTextView>(R.id.tv_work_price_group).visibility = View.VISIBLE

        findViewById<View>(R.id.layout_multi_img_work_tag).visibility = View.GONE

        findViewById<TextView>(R.id.tv_title).gravity = Gravity.LEFT

        setPriceView(this, findViewById<PriceTextView>(R.id.tv_work_price_group), mPublishGroupResultEntity.price.toString(), 12, 24)
    }
     override fun requestToPub() {
        // Price and deposit are multiplied by 100 in place before sending, for example 12 becomes
        // 1200, so each call scales the stored values again.
        mPublishGroupResultEntity.price = mPublishGroupResultEntity.price.times(100)
        mPublishGroupResultEntity.deposit = mPublishGroupResultEntity.deposit.times(100)
        mPresenter.groupBuyPubOrEdit(mPublishGroupResultEntity)
    }

    override fun externalUploadFiles(stsBeans: StsListBean) {
        // Hands every selected media file and the publishFileEntities list to OssUploadUtils; the
        // listeners set in initOSSUpload handle the result.
        OssUploadUtils.externalUploadFiles(
            stsBeans,
            mediaAllSelectorFiles,
            publishFileEntities,
            0
        )
    }

    override fun groupBuyPubOrEditSuccess(workIdBean: WorkIdBean) {
        super.groupBuyPubOrEditSuccess(workIdBean)
        // The publishDone flag is set once the server accepts the group buy.
        publishDone = true
        findViewById<LinearLayout>(R.id.bottom_btn_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = "发布成功"
        findViewById<TextView>(R.id.tv_content).text = "审核通过后，就可以开始拼团啦~"

        findViewById<TextView>(R.id.tv_continue_publish).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_continue_look).visibility = View.VISIBLE

        // Tells other publish screens that are listening for MessageClosePublishPageEvent that
        // publishing has finished.
        EventBus.getDefault().post(MessageClosePublishPageEvent())

        findViewById<TextView>(R.id.tv_continue_publish).text = "返回首页"
        findViewById<TextView>(R.id.tv_continue_look).text = "立即查看"

        // Opens MainActivity and finishes this screen.
        findViewById<TextView>(R.id.tv_continue_publish).setOnClickListener {
            var intent: Intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.tv_continue_look).setOnClickListener {
            IntentUtils.intentToGroupBuyDetailActivity(this, workIdBean.work_id.toString())
        }
        // A tap on the preview image acts the same as the view button, opening the group-buy
        // detail for the returned work_id.
        findViewById<ImageView>(R.id.img_works).setOnClickListener {
            findViewById<TextView>(R.id.tv_continue_look).performClick()
        }
    }

    override fun initOSSUpload(stsBeans: StsListBean) {
        super.initOSSUpload(stsBeans)
        // 多文件上传结果回调
        OssUploadUtils.setDealResultSuccessListener {
            //将传图片回调entity转化成纯json，作为上传到后台的pics参数的一部分
            val methodGson = Gson()
            // The per-file upload results are serialized to one JSON string, which becomes the
            // entity's pics field.
            val listJsonStr = methodGson.toJson(OssUploadUtils.picsJsonEntities)

            mPublishGroupResultEntity.pics = listJsonStr

            // post queues the progress and mask changes on the UI thread, while the submission
            // below runs right away.
            findViewById<TextView>(R.id.tv_process).post {
                setProcessText("100%")
                findViewById<TextView>(R.id.tv_process).visibility = View.GONE
                findViewById<ImageView>(R.id.img_works_mask).visibility = View.GONE
            }
            // The presenter is attached to this view again before submitting, so its success
            // callback can reach groupBuyPubOrEditSuccess here.
            mPresenter.attachView(this)
            requestToPub()
        }
        // This completion listener hides the progress and submits like the one above, but it
        // leaves pics as it is.
        OssUploadUtils.setCompletedCallbackListenerGroup {
                findViewById<TextView>(R.id.tv_process).post {
                    setProcessText("100%")
                    findViewById<TextView>(R.id.tv_process).visibility = View.GONE
                    findViewById<ImageView>(R.id.img_works_mask).visibility = View.GONE
                }
                mPresenter.attachView(this)
                requestToPub()
            }
    }

    /**
     * Returns false for this screen.
     */
    override fun isRegisterEventBus(): Boolean {
        return false
    }
}

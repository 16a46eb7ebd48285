/*
 * Shows a deposit card entry on top of the chain-info screen inherited from WorkChainInfoActivity.
 * After start() attaches the presenter, requestData asks it for the work's chain info.
 * getWorksChainInfoSuccess runs the parent handling first, then decodes the work's content JSON as
 * GroupBuyInfo to fill the price, owner, rank and deposit time. The bean stored in
 * mWorkListChainInfoBean is what showShareDialog and clickItem read later, so both need a
 * completed load. Sharing renders a bitmap through ShareUtils and opens the share dialog from its
 * listener.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.WorkListChainInfoBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ShareUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.PriceTextView
import com.google.gson.Gson
import java.io.File

class DepositCardActivity  : WorkChainInfoActivity(), MineContract.View{

    override fun getTitleText(): String {
        return "数字定金卡"
    }

    override fun layoutId(): Int {
        return R.layout.activity_deposit_card
    }

    override fun initData() {
    }

    override fun start() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.include_title_bar_without_status_bar).findViewById<ImageView>(R.id.img_right_top).setImageResource(R.drawable.nav_top_share)
        findViewById<TextView>(R.id.tv_auth_no).setText("定金卡存证哈希：")
    }

    override fun dealClickBottomIntentTo() {
        LogUtils.e("aaaaa", "intentToGroupBuyDetailActivity")
       IntentUtils.intentToGroupBuyDetailActivity(this,work_id)
    }

    override fun requestData() {
        mPresenter.getWorksChainInfo(work_id,item_id,item_no,target_id,record_id)
    }


    override fun getWorksChainInfoSuccess(workListChainInfoBean: WorkListChainInfoBean) {
        super<WorkChainInfoActivity>.getWorksChainInfoSuccess(workListChainInfoBean)
        val watch = workListChainInfoBean.work_info
        // content is a JSON string; a null depositInfo or deposit_show is turned into the text
        // "null" by toString before it reaches setPriceView.
        val depositInfo = Gson().fromJson(
            watch.content,
            GroupBuyInfo::class.java
        )
        this.setPriceView(
            findViewById<TextView>(R.id.tv_price),
            depositInfo?.deposit_show.toString(),
            12,
            24
        )
        // Kept for showShareDialog and clickItem, which read this field after this callback has
        // run.
        mWorkListChainInfoBean = workListChainInfoBean
        findViewById<TextView>(R.id.tv_collector_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_collector_name1).setText(workListChainInfoBean.owner.nickname)
        val headPhoto =workListChainInfoBean.owner.head_photo
        ImageLoadUtils.loadHeadImage(this, headPhoto, findViewById(R.id.img_head))

        val groupBuyInfo = Gson().fromJson(
            watch.content,
            GroupBuyInfo::class.java
        )
        // A null GroupBuyInfo or user_rank is concatenated as "null", and a missing deposit_time
        // falls back to 0 before formatting.
        findViewById<TextView>(R.id.tv_intro).setText("我是第"+groupBuyInfo?.user_rank+"位参与者" )
        findViewById<PriceTextView>(R.id.tv_group_time).setText("预定时间："+TimeStampUtil.transToStringWithSlash(groupBuyInfo?.deposit_time?:0))
    }

    override fun loadPicImg(workListChainInfoBean: WorkListChainInfoBean) {
        // Clamps pic_scale into 0.5..1.0 and writes it back into the bean, so the image is never
        // shorter than it is wide and at most twice as tall.
        if (workListChainInfoBean.work_info.pic_scale<0.5)  workListChainInfoBean.work_info.pic_scale=0.5
        if (workListChainInfoBean.work_info.pic_scale>1.0)  workListChainInfoBean.work_info.pic_scale=1.0

        // Worked example: if dip2px(80F) returns 240 on a 1080 px wide screen, the width is 840
        // px; pic_scale 0.5 gives a height of 840 / 0.5 = 1680 px, and 1.0 gives 840 px.
        val width=DisplayManagerUtil.getScreenWidth()- DisplayManagerUtil.dip2px(80F)
        val height= width/workListChainInfoBean.work_info.pic_scale
        LogUtils.e("imageHeight",height.toString())
        val params: ViewGroup.LayoutParams = findViewById<ImageView>(R.id.img_work).getLayoutParams()
        params.width = width
        params.height = height.toInt()
        findViewById<ImageView>(R.id.img_work).layoutParams = params
        ImageLoadUtils.loadImage4Corner(this, workListChainInfoBean.work_info?.poster.toString(), findViewById<ImageView>(R.id.img_work))
    }

    override fun showShareDialog() {
        // The loading dialog opened here is hidden in both listener callbacks, and the share
        // dialog opens only when a non-null image file comes back.
        DialogUtil.showLoading("加载中")
        val watch = mWorkListChainInfoBean.work_info
        val groupBuyInfo = Gson().fromJson(
            watch.content,
            GroupBuyInfo::class.java
        )

        val workTitle= mWorkListChainInfoBean?.work_info?.work_title.toString()
        val authorName=mWorkListChainInfoBean?.work_info?.author?.nickname.toString()
        val intro=mWorkListChainInfoBean.work_info.intro.toString()
        val creationPlatform=mWorkListChainInfoBean.chain_info.platform.toString()
        val collectorName=mWorkListChainInfoBean.owner.nickname.toString()
        val authNo=mWorkListChainInfoBean.chain_info.auth_hash.toString()
        val workPoster=mWorkListChainInfoBean.work_info.poster.toString()
        // The share info's jump_url is passed to the bitmap builder as qrCode, so
        // mShareListInfoBean must already hold share_info at this point.
        val qrCode=mShareListInfoBean.share_info.jump_url.toString()
        val imageHeight=mWorkListChainInfoBean.work_info.pic_scale
        val saleTime=mWorkListChainInfoBean.work_info.sale_time
        // rank stays null when the content JSON has no rank and is passed on as 0 in that case.
        val rank=groupBuyInfo?.user_rank
        val head=mWorkListChainInfoBean.owner.head_photo
       //生成分享图
        ShareUtils.createBitmapSinaWithStringDeposite(
            this,
            workTitle,
            authorName,
            intro,
            creationPlatform,
            collectorName,authNo,workPoster,qrCode,imageHeight,saleTime,rank?:0,head,R.layout.include_share_view_deposite)
        //分享监听，结合分享弹窗
        ShareUtils.setListener(
            object :
                ShareUtils.Listener {
                override fun onSuccess(path: File?) {
                    DialogUtil.hideLoading()
                    if (path != null) {
                        DialogUtil.showShareDialogWithImage(this@DepositCardActivity,mShareListInfoBean, path)
                    }
                }
                override fun onFail() {
                    DialogUtil.hideLoading()
                }
            }
        )
    }

    override fun clickItem(right_name: String) {
        super.clickItem(right_name)
        // Runs after the parent's handling. Any name containing "实物", which already covers both
        // exact matches, opens the group-buy progress web page for the current user and this work.
        if ( right_name.equals("实物权益")||right_name.equals("实物商品")||right_name.contains("实物")){
            IntentUtils.intentToWebGroupBuyProgress(this, MMKVUtil.getUserId(), mWorkListChainInfoBean.work_info.work_id)
        }
    }
}

/*
 * Shows one work's detail page and lets the viewer like, want, follow, share, buy or set a sale
 * reminder. initData reads the work id from the intent, and start() asks WorkDetailPresenter for
 * the detail and the related works. The presenter answers through the WorkDetailContract.View
 * callbacks here, and getWorksDetail stores mWorksDetailBean and fills every section, including
 * the bottom bar built by setBottomButton. Click handlers and later callbacks read and change the
 * shared fields mWorksDetailBean, status, is_like and likes_num, so the detail callback must
 * arrive before them. Purchase runs from getPayChannel to the pay dialog, then getPrePayWxSuccess,
 * the MessagePayInfoEvent with msg 0, getPayOrderWorkInfo and BuySuccessActivity.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cytetro.cytetro.R
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.dialog.RightGridLayoutManager
import com.cytetro.cytetro.event.DeleteWorkEvent
import com.cytetro.cytetro.event.FollowUserEvent
import com.cytetro.cytetro.event.MessagePayInfoEvent
import com.cytetro.cytetro.event.MsgModifyWorkEvent
import com.cytetro.cytetro.home.adapter.WorkBannerImageAdapter
import com.cytetro.cytetro.home.adapter.WorkDetailIPAdapter
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.home.bean.IPWorksBean
import com.cytetro.cytetro.home.bean.IpWorks
import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.home.bean.OtherWorkBean
import com.cytetro.cytetro.home.bean.PicThumbBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.contract.WorkDetailContract
import com.cytetro.cytetro.home.presenter.WorkDetailPresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.publish.bean.PayChannelListBean
import com.cytetro.cytetro.publish.bean.PayOrderWxBean
import com.cytetro.cytetro.publish.bean.RightBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.publish.bean.WxPrePayBean
import com.cytetro.cytetro.publish.page.PublishPostActivity
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.CopyUtil
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.PayUtils
import com.cytetro.cytetro.util.RealNameUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.Utils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.FolderTextView
import com.cytetro.cytetro.widget.FollowButton
import com.cytetro.cytetro.widget.LikeAnimateView
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.TranslationLineIndicator
import com.cytetro.cytetro.widget.avater.PileAvertView
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.clearItemDecoration
import com.angcyo.dsladapter.dslItem
import com.drake.spannable.setSpan
import com.drake.spannable.span.CenterImageSpan
import com.drake.spannable.span.ColorSpan
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The class is open, and initProtocol, setBottomButton and setButtonAlreadyWant are open, so a
 * subclass can replace those parts while keeping the rest of the page. As the contract's View, it
 * receives every presenter result on the methods marked override.
 */
open class WorksDetailActivity :
    BaseActivity(),
WorkDetailContract.View {
    /**
     * 作品状态：0未上架 1上架 2下架 3审核中 4审核未通过
     */
    var status = 0
    /**
     * work_id is read by the statistics calls and by checkFailToModify; initData sets it to
     * mWorkId, which the requests use.
     */
    @JvmField
    var work_id: String? = null

    /**
     * Set only in getPrePayWxSuccess. The MessagePayInfoEvent handler checks isInitialized before
     * reading it. getPayOrderWorkInfoSuccess reads it with no check and depends on being reached
     * only through that handler's request.
     */
    lateinit var out_trade_no: String
    /**
     * Assigned together with out_trade_no in getPrePayWxSuccess, where it is set to "wx". It is
     * passed to BuySuccessActivity as an extra.
     */
    lateinit var pay_type: String

    /**
     * Like state used by the bottom like button. 1 means liked, and a click toggles it between 1
     * and 2, so 0 (the start value) and 2 both count as not liked. setBottomButton overwrites it
     * only when the bean's is_like is non-null.
     */
    var is_like = 0
    /**
     * Local like counter, seeded from work_info.likes_num at the end of getWorksDetail (0 when
     * absent). It changes by one on each like tap so the label updates without a reload, for
     * example 10 becomes 9 on unlike.
     */
    var likes_num = 0
    /**
     * Filled by initData and sent with the detail, other-works, wish and delete requests. It is
     * also forwarded in the DeleteWorkEvent and the BuySuccessActivity extras.
     */
    var mWorkId = ""
    /**
     * Created on first use. Every request site calls attachView before the call, and onDestroy
     * detaches it.
     */
    val mPresenter by lazy { WorkDetailPresenter() }
    /**
     * Kept from getShareChannelSuccess. The same value is also captured directly by the share
     * dialog click handler.
     */
    var shareListInfoBean: ShareListInfoBean? = null
     /**
      * Recreated in each getPrePayWxSuccess call before the payment request is sent.
      */
     lateinit  var api:IWXAPI
    /**
     * Assigned in getWorksDetail. The want, pay, share and other-works handlers read it later, and
     * a read before the first detail callback throws UninitializedPropertyAccessException.
     */
    lateinit var mWorksDetailBean:WorksDetailBean

    /**
     * Pending coroutine that hides the banner page tag. initBannerTagJob cancels and replaces it,
     * and a page drag cancels it.
     */
    private var bannerTagJob:Job? = null

    override fun layoutId(): Int {
        return R.layout.activity_works_detail
    }

    /**
     * onStart runs each time the activity comes back to the foreground. The isRegistered check
     * stops a second register call, which EventBus rejects with an exception for an already
     * registered subscriber.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    public override fun initData() {
        // When the extra is missing, the template of null yields the text "null", so mWorkId is never
        // left empty.
        mWorkId = "${intent.getStringExtra(WORK_ID)}"
        work_id = mWorkId
    }

    /**
     * Sets up the transparent, light-text status bar, the back button and route injection. It also
     * binds pull-to-refresh to start(), which reloads both the detail and the related works.
     * getWorksDetail or showDetailError later ends the refresh animation.
     */
    public override fun initView() {
        Utils.setStatusBarTransparent(this)
        Utils.MIUISetStatusBarLightMode(window, true)
        Utils.setStatusBarColorBlack(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(View.OnClickListener {
                finish()
        })
        ARouter.getInstance().inject(this)
        initProtocol() //set listener to show protocol
        // The base class's status view. It is assigned here so getWorksDetail can switch it to
        // content and showDetailError can switch it to the error state with a retry action.
        mLayoutStatusView = findViewById<MultipleStatusView?>(R.id.loading_view)
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).setOnRefreshListener(OnRefreshListener {
            start()
        })
    }

    /**
     * All three click targets end at the same web dialog. The rights row logs a statistic and then
     * performs a click on tv_right_desc, and the help icon performs the same click. If the config
     * bean or rights_intro_h5 is null, the safe-call chain yields null and toString() turns it
     * into the text "null", which is passed as the link.
     */
    open fun initProtocol() {
        findViewById<TextView>(R.id.tv_right_desc)
            .setOnClickListener(View.OnClickListener {
                DialogUtil.showWebDialog(
                    MMKVUtil.getConfigAgreeBean()?.rights_intro_h5
                        ?.link_url.toString(),
                    true, true, false, "我知道了", 467, this
                )
            })
        findViewById<RelativeLayout>(R.id.rl_work_right)
            .setOnClickListener(View.OnClickListener {
                StatisticManager.onEvent(
                    "rights_click",
                    null,
                    null,
                    "权益说明",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
                findViewById<TextView>(R.id.tv_right_desc).performClick()
            })
        findViewById<ImageView>(R.id.img_help)
            .setOnClickListener(View.OnClickListener {
                findViewById<TextView>(R.id.tv_right_desc).performClick()
            })
    }

    /**
     * Called on first load, on pull-to-refresh, on error code 200003 in showError and on
     * MsgModifyWorkEvent. The two requests report back through separate callbacks, getWorksDetail
     * and getWorksDetailOtherWorks.
     */
    override fun start() {   // loading the work's detail
        mPresenter.attachView(this)
        mPresenter.getWorksDetail(mWorkId)
        mPresenter.getWorksDetailOtherWorks(mWorkId)
    }

    /**
     * Main render pass, run on every detail response including refreshes. It stores the bean and
     * status first, because handlers bound further down and the share callback read
     * mWorksDetailBean and status. It then sizes and fills the banner and sets the title, intro,
     * tag, price, creator and follow button. Next it delegates the IP, rights, creator talk,
     * posts, chain and bottom-bar sections, and finally seeds likes_num and sets the AI marker.
     */
    override fun getWorksDetail(worksDetailBean: WorksDetailBean) {
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
        mLayoutStatusView?.showContent()
        mWorksDetailBean = worksDetailBean
        status = worksDetailBean.work_info.status
        // The result arrives in getShareChannelSuccess, which captures mWorksDetailBean for the
        // more button, so the assignment above has to come first.
        mPresenter.getShareChannel(worksDetailBean.work_info.work_id.toString(), "1")
//      set the pic_banner
        val picThumbList = worksDetailBean.work_info.pic_thumb_list
        // The banner is the screen width minus 40dp of margins. Only the first picture's pic_scale
        // decides the height of the whole banner.
        val screenWidth = DisplayManagerUtil.getScreenWidth()
        val dip2px = DisplayManagerUtil.dip2px(this, 40f)
        val bannerWidth = screenWidth - dip2px
        //计算图片比例
        val radio: Double
        // Despite its name, radio holds the banner height in pixels, computed as width /
        // pic_scale. It is limited on both sides: a scale above 1 gives a square (height = width),
        // and a scale below the BigDecimalUtils.div(3.0, 4.0) ratio is raised to that ratio. With
        // a 1000 px width and a ratio of 0.75, scale 2.0 gives 1000, scale 0.8 gives 1250, and
        // scale 0.5 gives 1000 / 0.75 = 1333. A missing first picture or a null scale counts as
        // 0.0, so it takes the tall limit.
        if ((picThumbList.getOrNull(0)?.pic_scale?:0.00) > 1) {
            radio = bannerWidth.toDouble()
        } else if ((picThumbList.getOrNull(0)?.pic_scale?:0.00) < BigDecimalUtils.div(3.0,4.0)) {
            radio = bannerWidth / BigDecimalUtils.div(3.0,4.0)
        } else {
            //高度 = 宽度/比例
            radio = bannerWidth / (picThumbList.getOrNull(0)?.pic_scale?:0.00)
        }
        val layoutParams = findViewById<Banner<*, *>>(R.id.work_img_banner).getLayoutParams()
        layoutParams.height = radio.toInt()
        layoutParams.width = bannerWidth
        findViewById<Banner<*, *>>(R.id.work_img_banner).setLayoutParams(layoutParams)

        // The banner takes the thumbnail list and reports page changes to
        // TranslationLineIndicator. Auto looping is off, so pages change only when the user
        // swipes.
        val workBannerImageAdapter = WorkBannerImageAdapter(this, picThumbList)
        findViewById<Banner<PicThumbBean, WorkBannerImageAdapter>>(R.id.work_img_banner)
            .addBannerLifecycleObserver(this)
            .setIndicator(findViewById<TranslationLineIndicator>(R.id.banner_indicator), false).setAdapter(workBannerImageAdapter,false)

        findViewById<Banner<*, *>>(R.id.work_img_banner).isAutoLoop(false)
        // A tap logs a statistic and opens the full-image previewer with every picture's pic_url,
        // starting at the tapped position, so the previewer pages through the same order as the
        // banner.
        findViewById<Banner<PicThumbBean, WorkBannerImageAdapter>>(R.id.work_img_banner).setOnBannerListener(object :  OnBannerListener<PicThumbBean> {
                override fun OnBannerClick(data: PicThumbBean?, position:Int) {
                    StatisticManager.onEvent("works_pic_click", null, null, "查看全图", "Works", work_id.toString(), null, null, null,null)
                    val imgUrlList: MutableList<String> = ArrayList<String>()
                    for (b in picThumbList) {
                        imgUrlList.add(b.pic_url)
                    }
                    ImagePreviewUtils.previewWebPicNoChange(
                        this@WorksDetailActivity,
                        imgUrlList,
                        position
                    )
                }
            })

        // Only with more than one image are the line indicator and the page tag shown. Each
        // indicator segment is 160dp split by the image count, for example 40dp each for 4 images.
        // The tag starts at "1/N" and the 3-second hide timer starts at once.
        if(picThumbList.size>1){
            findViewById<TranslationLineIndicator>(R.id.banner_indicator).visibility = View.VISIBLE
            findViewById<PriceTextView>(R.id.tv_banner_tag).visibility = View.VISIBLE
            val indicatorWidth =
                DisplayManagerUtil.dip2px(160f) / picThumbList.size
            findViewById<Banner<*, *>>(R.id.work_img_banner).setIndicatorWidth(indicatorWidth,indicatorWidth)
            findViewById<Banner<*, *>>(R.id.work_img_banner).setIndicatorRadius(
                DisplayManagerUtil.dip2px(2f)
            ).setIndicatorSelectedColor(Color.parseColor("#D2D6D6"))
                .setIndicatorNormalColor(Color.parseColor("#EDF0F0"))
            findViewById<PriceTextView>(R.id.tv_banner_tag).setText("1/" + picThumbList.size)
            initBannerTagJob()
            // The indicator is driven by hand from the inner ViewPager2. Scroll offsets go to
            // TranslationLineIndicator, selection updates the tag to "position+1/N", and the
            // scroll state controls the tag's visibility. A drag or settle cancels the hide job
            // and shows the tag. Idle restarts the 3-second countdown, so the tag stays up while
            // the user is swiping.
            findViewById<Banner<*, *>>(R.id.work_img_banner).getViewPager2().registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    findViewById<TranslationLineIndicator>(R.id.banner_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)

                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    findViewById<PriceTextView>(R.id.tv_banner_tag).setText((position + 1).toString() + "/" + picThumbList.size)

                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            initBannerTagJob()
                        }
                        ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> {
                            bannerTagJob?.cancel()
                            findViewById<PriceTextView>(R.id.tv_banner_tag).setVisibility(
                                View.VISIBLE
                            )
                        }
                    }
                }
            })
        }else{
            // A single image needs neither the indicator nor the tag, so both are hidden and no
            // hide job is started.
            findViewById<TranslationLineIndicator>(R.id.banner_indicator).visibility = View.GONE
            findViewById<PriceTextView>(R.id.tv_banner_tag).visibility = View.GONE
        }
//      set works name and intro
        findViewById<TextView>(R.id.tv_works_name).setText(worksDetailBean.work_info?.work_title)

//      set works intro
        if (worksDetailBean.work_info?.intro?.isEmpty() == true){
            findViewById<FolderTextView>(R.id.tv_works_content).visibility = View.GONE
        }else {
            findViewById<FolderTextView>(R.id.tv_works_content).setText(worksDetailBean.work_info?.intro)
        }

//      set tag
        worksDetailBean.work_info?.tag?.let {
            ImageLoadUtils.loadImage(this, it , findViewById<ImageView>(R.id.img_tag))
        }
//      set price
        worksDetailBean.sale_info?.let {
            findViewById<TextView>(R.id.tv_limit_num).text =
                "${it.sale_num}份".setSpan(listOf<Any>(
                    CenterImageSpan(this,R.drawable.card_label_04).setDrawableSize(-1, DisplayManagerUtil.dip2px(20.0f)).setTextVisibility(),
                    ColorSpan(getColor(R.color.textPrimary)),
                    AbsoluteSizeSpan(12, true)))
        }

        // price_show is converted with toString(), so a null price becomes the text "null" before
        // setPriceView formats it.
        setPriceView(this@WorksDetailActivity,findViewById<PriceTextView>(R.id.tv_price) ,worksDetailBean.work_info?.price_show.toString(),12,24)
        // Without sale info the price row, the rights row and the buy-notice row are all hidden.
        if(worksDetailBean.sale_info==null){
            findViewById<LinearLayout>(R.id.ll_price_part).visibility = View.GONE
            //作品权益
            findViewById<RelativeLayout>(R.id.rl_work_right).visibility = View.GONE
            //购买须知
            findViewById<RelativeLayout>(R.id.rl_buy_notice).visibility = View.GONE
        }


//      set creator
        worksDetailBean.author?.let {creator->
            creator.head_photo?.let { head_photo ->
                ImageLoadUtils.loadHeadImage(this,head_photo,findViewById<ImageView>(R.id.img_head))
            }
        }
        findViewById<TextView>(R.id.tv_author_name).setText(worksDetailBean.author?.nickname)

        findViewById<TextView>(R.id.tv_time).setText(worksDetailBean.author?.intro)

        // Relation 1 or 3 hides the follow button. Any other relation shows it, except when the
        // viewer is the author. setButtonType(relation) below runs in every case, so the button's
        // style always follows the server relation.
        if(worksDetailBean.relation==1||worksDetailBean.relation==3){
            findViewById<FollowButton>(R.id.btn_follow).setBackgroundResource(R.drawable.bg_gray_backgroud_f7fafa)
            findViewById<FollowButton>(R.id.btn_follow).setText("已关注")
            findViewById<FollowButton>(R.id.btn_follow).setVisibility(View.GONE)
        }else{
            if (MMKVUtil.getUserId()==worksDetailBean.author.user_id){
                findViewById<FollowButton>(R.id.btn_follow).setVisibility(View.GONE)
            }else{
                findViewById<FollowButton>(R.id.btn_follow).setVisibility(View.VISIBLE)
            }
        }

        findViewById<FollowButton>(R.id.btn_follow).setButtonType(worksDetailBean.relation)
        // The action is chosen by comparing the button's current text. "关注" sends a follow and
        // switches to type 1 only when logged in, and "回关" sends a follow and switches to type 3.
        // Any other text, such as "已关注", makes the tap do nothing. followSuccess later writes
        // "已关注".
        findViewById<FollowButton>(R.id.btn_follow).setOnClickListener(View.OnClickListener {
            //关注
            if (((findViewById<FollowButton>(R.id.btn_follow) as TextView)
                    .getText() == "关注")
            ) {
                mPresenter.attachView(this)
                mPresenter.follow(worksDetailBean.author.user_id)
                if (MMKVUtil.isLogin()) {
                    findViewById<FollowButton>(R.id.btn_follow).setButtonType(1)
                }
            }

            //回关
            if ((((findViewById<FollowButton>(R.id.btn_follow))as TextView)
                    .getText() == "回关")
            ) {
                mPresenter.attachView(this)
                mPresenter.follow(worksDetailBean.author.user_id)
                findViewById<FollowButton>(R.id.btn_follow).setButtonType(3)
            }
        })

        // Tapping the creator row opens that user's page with the author id taken from this
        // response.
        findViewById<RelativeLayout>(R.id.rl_creator_follow)
            .setOnClickListener(View.OnClickListener {
                IntentUtils.intentToUserActivity(
                    this,
                    worksDetailBean.author.user_id
                )
            })


        // Each of these helpers shows or hides its own section based on the bean. setCreatorTalk
        // sets a placeholder listener on tv_look_origin, which initArticalView below replaces, so
        // this order keeps the working handler.
        setIPAndLabel(worksDetailBean)
        setWorkRightGridList(worksDetailBean.sale_info?.rights_info)

        setCreatorTalk(worksDetailBean)
        setIsDiscuss(worksDetailBean)
        setNftInfo(worksDetailBean)

        // The first IP's name becomes the heading of the same-IP works section, and the suffix
        // text is shown beside it. getCreatorOtherWork hides the suffix in its own section.
        if (!worksDetailBean.ips_info.isNullOrEmpty()){
            findViewById<View>(R.id.rl_other_same_work).findViewById<TextView>(R.id.tv_creator_other_work).setText(worksDetailBean.ips_info[0].ip_name)
            findViewById<View>(R.id.rl_other_same_work).findViewById<TextView>(R.id.tv_creator_other_work_suffix).visibility = View.VISIBLE
        }



//      set bottom button
        setBottomButton(worksDetailBean)

        initArticalView(worksDetailBean)

        // Runs after setBottomButton has already drawn the like label from the bean. The click
        // handlers count from this value afterwards.
        likes_num = worksDetailBean.work_info?.likes_num?:0
//     设置 ai标识
        if(worksDetailBean.work_info.ai_type==1 ){
            findViewById<RelativeLayout>(R.id.rl_ai_show).visibility = View.VISIBLE
            if(worksDetailBean.sale_info ==null || worksDetailBean.sale_info.price==0){
                findViewById<LinearLayout>(R.id.ll_divide_line).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_divide_line).visibility = View.GONE

            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_ai_show).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_divide_line).visibility = View.GONE

        }

    }

    // 3 秒后隐藏图片页码标签
    private fun initBannerTagJob(){
        bannerTagJob?.cancel()
        bannerTagJob =   lifecycleScope.launch (
            context =Dispatchers.IO,
        ) {
            delay(3000)

            withContext(Dispatchers.Main){
                findViewById<PriceTextView>(R.id.tv_banner_tag).visibility = View.GONE
            }

        }
    }

    /**
     * Binds the "view original" link. post_id is read from works_author_say at click time, logged
     * as a statistic, and used to open that post's detail page.
     */
    fun initArticalView(worksDetailBean: WorksDetailBean){
        findViewById<TextView>(R.id.tv_look_origin).setOnClickListener {
            var url = worksDetailBean.works_author_say.post_id
            StatisticManager.onEvent("original_post_click", null, null, "查看原文", "Post", url, null, null, null,null)
            IntentUtils.intentToPostDynamicDetailActivity(this, url)
        }
    }


    /**
     * Splits one response into two sections: the creator's other works and works from the same IP.
     * Either part may be null or empty.
     */
    override fun getWorksDetailOtherWorks(otherWorkBean: OtherWorkBean) {
        getCreatorOtherWork(otherWorkBean.other_works)
        getIPOtherWorks(otherWorkBean.ip_works)
    }

    /**
     * Sets the label to "已关注", which makes the text-based follow click handler ignore later taps.
     */
    override fun followSuccess(userTargetBean: UserTargetBean) {
        findViewById<FollowButton>(R.id.btn_follow).setBackgroundResource(R.drawable.bg_secondary_gray_btn)
        (findViewById<FollowButton>(R.id.btn_follow)as TextView).text="已关注"

    }

    /**
     * Sets the label back to "关注", which re-enables the follow branch of the click handler.
     */
    override fun deleteFollowSuccess(userTargetBean: UserTargetBean) {
        findViewById<FollowButton>(R.id.btn_follow).setBackgroundResource(R.drawable.bg_btn_primary_12)
        (findViewById<FollowButton>(R.id.btn_follow)as TextView).text="关注"
    }

    /**
     * Left empty because the like click handler has already updated the icon, the count and
     * is_like before the request is sent.
     */
    override fun addDynamicLikeSuccess(likeNumBean: LikeNumBean) {
    }

    override fun deleteDynamicLikeSuccess(likeNumBean: LikeNumBean) {
    }

    /**
     * The presenter is detached so no callback touches views of a destroyed activity, and any
     * running sale countdown is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        timer?.cancel()
    }

    /**
     * Always hides the loading dialog. Only error code 200003 shows the message and reloads
     * through start(); other codes are not reported here.
     */
    override fun showError(msg: String, errorCode: Int) {
        DialogUtil.hideLoading()
        when (errorCode) {
            200003 -> {
                ToastUtils.showToast(this, msg)
                start()
            }
        }
    }

    /**
     * A failed detail load hides the buy bar and the tip bar, removes the more-button listener so
     * no share dialog opens without data, stops the refresh animation and shows the error state
     * with the base class's retry listener.
     */
    override fun showDetailError(msg: String, errorCode: String) {
        DialogUtil.hideLoading()
        //缺省信息给个提示
        findViewById<View>(R.id.rl_bottom_buy_btn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.GONE
        findViewById<ImageView>(R.id.img_more).setOnClickListener(null)
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
        mLayoutStatusView?.showDetailError(errorCode, msg, mRetryClickListener)
    }

    /**
     * A non-empty ips_info fills a vertical list with nested scrolling disabled, so it scrolls
     * with the page, and hides the no-IP placeholder. Otherwise the placeholder replaces the list.
     * Labels are bound only when present. A tap searches for that label's name, restyles the
     * tapped tag and returns true so the layout treats the tap as handled.
     */
    private fun setIPAndLabel(worksDetailBean: WorksDetailBean) {
        if (!worksDetailBean.ips_info.isNullOrEmpty()) {
            val mLinearLayoutManager = LinearLayoutManager(this)
            mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recycler_ip).setLayoutManager(mLinearLayoutManager)
            findViewById<RecyclerView>(R.id.recycler_ip).setNestedScrollingEnabled(false)
            val adapter = WorkDetailIPAdapter(
                this,
                worksDetailBean.ips_info as ArrayList<IPInfoBean>
            )
            adapter.setOnItemClickListener(IpClickListener(worksDetailBean, this))
            findViewById<RecyclerView>(R.id.recycler_ip).setAdapter(adapter)
            findViewById<RecyclerView>(R.id.recycler_ip).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.include_no_ip).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.recycler_ip).setVisibility(View.GONE)
            findViewById<View>(R.id.include_no_ip).setVisibility(View.VISIBLE)
        }
        //个人标签
        if (!worksDetailBean.labels_info.isNullOrEmpty()) {
            findViewById<TagFlowLayout>(R.id.tag_flowlayout_label)
                .setAdapter(LabelTagAdapter(worksDetailBean.labels_info))
            findViewById<TagFlowLayout>(R.id.tag_flowlayout_label)
                .setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                    override fun onTagClick(
                        view: View?,
                        position: Int,
                        parent: FlowLayout?
                    ): Boolean {
                        IntentUtils.intentSearchResult(
                            this@WorksDetailActivity,
                            worksDetailBean.labels_info[position].label_name
                        )
                        view?.findViewById<TextView?>(R.id.tv_label)?.setTextColor(
                            view.getContext().getColor(R.color.textSecondary)
                        )
                        view?.findViewById<RelativeLayout?>(R.id.rl_ip_label)?.setBackgroundResource(R.drawable.bg_btn_second_gray_border)

                        return true
                    }
                })
        }
    }

    /**
     * 初始化 rightList 列表数据
     */
    protected fun setWorkRightGridList(rightsInfo: MutableList<RightBean>?) {
        var list: MutableList<RightBean>? = rightsInfo
        val recyclerViewAdapter = DslAdapter()

        val mStaggeredGridLayoutManager = RightGridLayoutManager (this)
        findViewById<RecyclerView>(R.id.recycler_right).setLayoutManager(mStaggeredGridLayoutManager)
        findViewById<RecyclerView?>(R.id.recycler_right)?.setNestedScrollingEnabled(false)

        //太长则折叠
        if (!rightsInfo.isNullOrEmpty()) {
            if (rightsInfo.size > 3) {
                // subList is a view over the first three items of rightsInfo, not a copy, so
                // rendering reads straight from the server list.
                list = rightsInfo.subList(0, 3)
                findViewById<RelativeLayout>(R.id.rl_expand_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_expand_right).text = "展开 " + rightsInfo.size + " 项权益"
                findViewById<RelativeLayout>(R.id.rl_expand_right)
                    .setOnClickListener {
                        list = rightsInfo
                        val newList = mutableListOf<DslAdapterItem>()
                        // list has just been set back to the full rightsInfo, so this range covers
                        // exactly the items after the first three. They are added as new DSL items
                        // rather than re-rendering the first three.
                        for (i in 3 until (list?.size ?: 0)) {
                            newList.add(
                                recyclerViewAdapter.dslItem(R.layout.item_right_in_work_detail) {
                                    itemBind = rightItemRenderer(rightsInfo, this@WorksDetailActivity, i)
                                }
                            )
                        }
                        recyclerViewAdapter.addLastItem(newList)
                        recyclerViewAdapter.notifyDataChanged()
                        findViewById<RelativeLayout>(R.id.rl_expand_right).visibility = View.GONE
                    }
            } else {
                //数量不足 不做处理
                list = rightsInfo
                findViewById<RelativeLayout>(R.id.rl_expand_right).visibility = View.GONE
            }

            // Renders whichever list was chosen above: the first three items, or all of them when
            // there are three or fewer.
            recyclerViewAdapter.render {
                rightGridRenderer(list,recyclerViewAdapter,this@WorksDetailActivity)
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_work_right).visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.recycler_right).setAdapter(recyclerViewAdapter)
    }


    /**
     * 初始化创作者的话布局
     */
    private fun setCreatorTalk(worksDetailBean:WorksDetailBean?) {
        if (worksDetailBean == null) {
            return
        }
        findViewById<TextView>(R.id.tv_look_origin).setOnClickListener {

        }
        if (worksDetailBean?.works_author_say != null) {
            findViewById<TextView>(R.id.tv_creator_talk_content).text =
                worksDetailBean?.works_author_say?.text
            val recyclerViewAdapter = DslAdapter()
            val mLinearLayoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recycler_dynamic).setLayoutManager(mLinearLayoutManager)
            // 添加间距
            findViewById<RecyclerView>(R.id.recycler_dynamic).clearItemDecoration()
            findViewById<RecyclerView>(R.id.recycler_dynamic).addItemDecoration(
                DslItemDecoration()
            )
            findViewById<RecyclerView>(R.id.recycler_dynamic)
                .setNestedScrollingEnabled(false)
            if (worksDetailBean.works_author_say.pic_thumb != null && worksDetailBean.works_author_say.pic_thumb.isNotEmpty()) {
                val urlMedias = mutableListOf<String>()
                for (mediaBean in worksDetailBean.works_author_say.pic_org) {
                    urlMedias.add(mediaBean.pic_url)
                }
                recyclerViewAdapter.render {
                    creatorTalkRenderer(worksDetailBean,recyclerViewAdapter,this@WorksDetailActivity,urlMedias)
                }

            }
            findViewById<RecyclerView>(R.id.recycler_dynamic).setAdapter(recyclerViewAdapter)
        } else {
            findViewById<RelativeLayout>(R.id.rl_creator_talk).visibility = View.GONE
        }
    }

    //相关动态，有相关动态展示相关动态，没有相关动态展示去二创
    protected fun setIsDiscuss(worksDetailBean: WorksDetailBean) {
        
        findViewById<TextView>(R.id.tv_attend_discuss).setOnClickListener {
            StatisticManager.onEvent("relate_posts_click", null, null, "去讨论", "Works", work_id.toString(), null, null, null,null)
            val intent = Intent(this, WorkLinkDynamicActivity::class.java)
            intent.putExtra("KEY_WORK_INFO", mWorksDetailBean.work_info)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.img_arrow_discuss).setOnClickListener {
            findViewById<TextView>(R.id.tv_attend_discuss).performClick()
        }

        //展示相关动态列表
        if (!worksDetailBean.work_posts.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_is_discuss).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_no_discuss).visibility = View.GONE
            val islandsAdapter = DslAdapter()
            val mLinearLayoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recycler_is_discuss).setLayoutManager(mLinearLayoutManager)
            // 添加间距
            findViewById<RecyclerView>(R.id.recycler_is_discuss).clearItemDecoration()
            findViewById<RecyclerView>(R.id.recycler_is_discuss).addItemDecoration(
                DslItemDecoration()
            )
            findViewById<RecyclerView>(R.id.recycler_is_discuss)
                .setNestedScrollingEnabled(false)
            islandsAdapter.render {
                isDiscussRenderer(worksDetailBean,islandsAdapter,this@WorksDetailActivity)
            }
            findViewById<RecyclerView>(R.id.recycler_is_discuss).setAdapter(islandsAdapter)
        } else {
            findViewById<RelativeLayout>(R.id.rl_is_discuss).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_no_discuss).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_no_discuss)
                .setOnClickListener { v: View? -> intentToForwardDynamic(worksDetailBean) }
        }
    }

    /**
     * Copies five fields of the work into a new WorkItemBean. It opens PublishPostActivity with
     * "from" set to "publish_dynamic" and the bean under "AFTER_BUY_QUOTE", so the new post quotes
     * this work.
     */
    private fun intentToForwardDynamic(worksDetailBean: WorksDetailBean) {
        val bean = WorkItemBean()
        bean.work_id = worksDetailBean.work_info.work_id
        bean.author = worksDetailBean.author
        bean.poster = worksDetailBean.work_info.poster
        bean.work_title = worksDetailBean.work_info.work_title
        bean.price_show = worksDetailBean.work_info.price_show
        val intent = Intent(this, PublishPostActivity::class.java)
        intent.putExtra("from", "publish_dynamic")
        intent.putExtra("AFTER_BUY_QUOTE", bean)
        startActivity(intent)
    }

    /**
     * 赋值链上信息
     */
    private fun setNftInfo(worksDetailBean: WorksDetailBean){

        if(worksDetailBean.chain_info!=null){
            findViewById<RelativeLayout>(R.id.rl_nft).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_contract_address_content).text = worksDetailBean.chain_info.trade_hash
            findViewById<TextView>(R.id.tv_nft_pub_time_content).text = TimeStampUtil.transToString(worksDetailBean.chain_info.create_time)
            findViewById<RelativeLayout>(R.id.rl_nft).setOnLongClickListener {
                CopyUtil.copyToBoardWithoutToast(this, worksDetailBean.chain_info.trade_hash.toString())
                ToastUtils.showToast(this,"已将存证哈希复制到粘贴板")
                true
            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_nft).setVisibility(View.GONE)
        }

    }

    private fun getCreatorOtherWork(otherWork: IpWorks?) {

        if (!otherWork?.list.isNullOrEmpty()) {
            findViewById<View>(R.id.rl_creator_other_work).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_creator_other_work).findViewById<TextView>(R.id.tv_creator_other_work)
                .setText(otherWork?.name ?: "")
            findViewById<View>(R.id.rl_creator_other_work).findViewById<TextView>(R.id.tv_creator_other_work_suffix).visibility = View.GONE

            findViewById<View>(R.id.rl_creator_other_work).findViewById<TextView>(R.id.tv_more_creator_work)
                .setOnClickListener(View.OnClickListener {
                    IntentUtils.intentToUserActivity(
                        this,
                        mWorksDetailBean.author.user_id, 1
                    )
                })

            findViewById<View>(R.id.rl_creator_other_work).findViewById<RecyclerView>(R.id.recycler_creator_works)
                .clearItemDecoration()
            setHorWorkList(findViewById<View>(R.id.rl_creator_other_work).findViewById<RecyclerView>(R.id.recycler_creator_works), otherWork?.list?:emptyList(),0)

        } else {
            findViewById<View>(R.id.rl_creator_other_work).visibility = View.GONE
        }
    }

    /**
     * Any exception is caught and printed, so a fault here cannot stop the detail screen. "More"
     * opens the first IP's detail, reading mWorksDetailBean.ips_info when clicked and doing
     * nothing if it is empty. This method only ever sets the section to GONE, never to VISIBLE.
     */
    private fun getIPOtherWorks(ipWorks: IpWorks?) {
        try {
            LogUtils.e("aaaip_works","aaaa1")
            if (ipWorks != null && ipWorks.list.isNotEmpty()) {
                LogUtils.e("aaaip_works","aaaa2")
                findViewById<View>(R.id.rl_other_same_work).findViewById<TextView>(R.id.tv_more_creator_work)
                    .setOnClickListener(View.OnClickListener {
                        if (!mWorksDetailBean.ips_info.isNullOrEmpty()) {
                            IntentUtils.intentToIPDetail(
                                this,
                                mWorksDetailBean.ips_info[0].ip_id
                            )
                        }
                    })
                findViewById<View>(R.id.rl_other_same_work).findViewById<RecyclerView>(R.id.recycler_creator_works)
                    .clearItemDecoration()
                setHorWorkList(findViewById<View>(R.id.rl_other_same_work).findViewById<RecyclerView>(R.id.recycler_creator_works), ipWorks.list,1)
            } else {
                LogUtils.e("aaaip_works","aaaa3")
                findViewById<View>(R.id.rl_other_same_work).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Renders the works in a horizontal list. The caller must clear old decorations, since one is
     * added here each time. Only when there are more than 8 works is a trailing "more" item added,
     * carrying type (0 from the creator section, 1 from the IP section). For example, 9 works give
     * 10 items, and exactly 8 give 8 items.
     */
    protected fun setHorWorkList(recyclerView: RecyclerView,list: List<IPWorksBean>,type:Int) {
        val islandsAdapter = DslAdapter()
        val mLinearLayoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setLayoutManager(mLinearLayoutManager)
        // 添加间距
        recyclerView.addItemDecoration(
            DslItemDecoration()
        )
        recyclerView.setNestedScrollingEnabled(false)
        islandsAdapter.render {
            horWorkRenderer(list,islandsAdapter,this@WorksDetailActivity)
        }

        if (list.size>8){
            islandsAdapter.render {
                horWorkMoreRenderer(islandsAdapter,type,this@WorksDetailActivity)
            }
        }
        recyclerView.setAdapter(islandsAdapter)
    }

    /**
     * Sets the like label: "喜欢" for zero likes, the formatted count otherwise, and null text when
     * work_info is null. It syncs is_like and the like icon. The author's own work gets a
     * status-based bar and edit tips. Anyone else's work gets buy, reminder or want controls based
     * on is_sale and sale_status. Finally it binds one shared click handler to the seven bottom
     * controls.
     */
    open fun setBottomButton(worksDetailBean: WorksDetailBean){

        findViewById<View>(R.id.rl_bottom_buy_btn).visibility = View.VISIBLE
        //喜欢数量初始化

        findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<TextView>(R.id.tv_bottom_like_number).text =
            if(worksDetailBean.work_info!=null)if(worksDetailBean.work_info?.likes_num==0) "喜欢" else NumberUtils.transToString(worksDetailBean.work_info?.likes_num?:0) else null

        //喜欢按钮
        if (worksDetailBean.is_like != null) {
            is_like = worksDetailBean.is_like
        }
        //获取赞赏状态
        if (is_like == 1) {
            findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<LikeAnimateView>(R.id.img_bottom_like)
                .setLike()
        } else {
            findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<LikeAnimateView>(R.id.img_bottom_like)
                .setUnLike()
        }
        //底部按钮
        //1、如果是自己的作品
        if (MMKVUtil.getUserId() == worksDetailBean.author?.user_id) {
            // Own work: statuses 0 and 3 show the review bar, 1 shows the want and sold counts,
            // and 4, 5 and 6 switch to the go-modify bar. Status 2 matches no branch, so those
            // bottom views keep their current state.
            when (status) {
                WORK_STATUS_NONE, WORK_STATUS_CHECKING -> {
                    findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_bottom_is_checking).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like)
                        .setVisibility(View.GONE)
                }

                WORK_STATUS_NORMAL -> {
                    // just setWant and sale Group visible
                    findViewById<LinearLayout>(R.id.ll_bottom_button).visibility = View.VISIBLE
                    findViewById<View>(R.id.rl_bottom_buy_btn)
                        .findViewById<LinearLayout>(R.id.ll_want_num_and_sale_num).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_bottom_go_buy).visibility = View.GONE

                    findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like)
                        .setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_bottom_want_num).text =
                        if(worksDetailBean.wish_info!=null) NumberUtils.transToString(worksDetailBean.wish_info?.wish_num?:0) + "人想要" else null
                    // The sold count appears only when the work is on sale. Its text is set only
                    // when remain_num is non-null, and it displays sell_num.
                    if (worksDetailBean.work_info?.is_sale == 1) {
                        findViewById<View>(R.id.line_between_want_sale).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_had_sold_num).visibility = View.VISIBLE
                        if (worksDetailBean.sale_info?.remain_num != null) {
                            findViewById<TextView>(R.id.tv_bottom_sale_num).text =
                                "售出" + worksDetailBean.sale_info.sell_num + "份"
                        }
                    } else {
                        findViewById<View>(R.id.line_between_want_sale).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_had_sold_num).visibility = View.GONE
                    }
                }

                WORK_STATUS_CHECK_DENY, WORK_STATUS_DENY_BY_AUTHOR, WORK_STATUS_DENY_BY_SYSTEM -> {
                    checkFailToModify()
                }
            }

            // edit_last_status 3 shows a pending-review tip with an empty click listener, which
            // makes the bar consume taps. Status 4 shows the rejected tip and the continue-editing
            // row, and a tap opens the modify screen with the extra argument 1. Other values leave
            // the tip bar unchanged.
            when (worksDetailBean.edit_last_status) {
                3 -> {
                    //审核中
                    findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_bottom_tip_num)
                        .setTextColor(getColor(R.color.white))
                    findViewById<RelativeLayout>(R.id.rl_bottom_tip_num)
                        .setBackgroundResource(R.color.black_translucency)
                    findViewById<TextView>(R.id.tv_bottom_tip_num).text = "您提交的修改将在审核通过后生效"
                    findViewById<RelativeLayout>(R.id.rl_go_on_change).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_bottom_tip_num)
                        .setOnClickListener(View.OnClickListener {})
                }

                4 -> {
                    //未通过
                    findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_bottom_tip_num)
                        .setTextColor(getColor(R.color.white))
                    findViewById<RelativeLayout>(R.id.rl_bottom_tip_num)
                        .setBackgroundResource(R.color.black_translucency)
                    findViewById<TextView>(R.id.tv_bottom_tip_num).text = "您最近一次修改审核未通过 ~ "
                    findViewById<RelativeLayout>(R.id.rl_go_on_change).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_bottom_tip_num)
                        .setOnClickListener(View.OnClickListener {
                            IntentUtils.intentToModifyWorkActivity(this,worksDetailBean.work_info?.work_id.toString(),1)
                        })
                }
            }
        } else { //他人的作品
            //setWant and sale Group gone
            findViewById<LinearLayout>(R.id.ll_bottom_button).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_bottom_buy_btn)
                .findViewById<LinearLayout>(R.id.ll_want_num_and_sale_num).visibility = View.GONE
            // Other user's work. When it is on sale and sale_info exists, sale_status 1 shows the
            // reminder control, 2 shows want plus buy, 3 shows want with wish avatars, and any
            // other value shows only want. With sale_info null nothing here changes. When the work
            // is not on sale, only want and the wish info are shown.
            if (worksDetailBean.work_info?.is_sale == 1) {
                if(worksDetailBean.sale_info != null){
                    when(worksDetailBean.sale_info.sale_status){
                        //设置通知购买
                        1->{
                            findViewById<RelativeLayout>(R.id.rl_set_notice).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.VISIBLE
                            // remind_status 1 shows the already-set reminder text. Both branches
                            // show the sale time and call countDownTimer, which starts a timer
                            // only when the sale is less than a day away.
                            if (worksDetailBean.sale_info?.remind_status==1){
                                findViewById<RelativeLayout>(R.id.rl_set_notice).background = getDrawable(R.drawable.bg_secondary_gray_btn)
                                findViewById<RelativeLayout>(R.id.rl_set_notice).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_bottom_go_buy).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_set_notice_title).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_set_notice_title_2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_set_notice_content).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_set_notice_content_2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_set_notice_title_2).text="已设置购买提醒"
                                findViewById<TextView>(R.id.tv_set_notice_content_2).text = TimeStampUtil.transToChineseString(worksDetailBean.sale_info.sale_time)+"开售"
                                countDownTimer(worksDetailBean)
                            }else{
                                findViewById<RelativeLayout>(R.id.rl_set_notice).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_set_notice_title).text = "设置购买提醒"
                                findViewById<TextView>(R.id.tv_set_notice_content).text = TimeStampUtil.transToChineseString(worksDetailBean.sale_info.sale_time)+"开售"
                                countDownTimer(worksDetailBean)
                            }

                        }
                        //立即购买
                        2->{
                            findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.VISIBLE
                            // is_wish 1 switches the want button to its disabled "已想要" state at
                            // once.
                            if (worksDetailBean.wish_info.is_wish==1){
                                setButtonAlreadyWant()
                            }
                            findViewById<RelativeLayout>(R.id.rl_bottom_go_buy).visibility = View.VISIBLE
                            // The tip bar is shown only when sale_tips is non-empty. sale_tips
                            // must be non-null, since length is read on it directly.
                            if (worksDetailBean.sale_info.sale_tips.length>0){
                                findViewById<TextView>(R.id.tv_bottom_tip_num).text = worksDetailBean.sale_info.sale_tips
                                findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.VISIBLE
                            }else{
                                findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.GONE

                            }
                        }
                        //售罄想要
                        3->{
                            findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).setBackgroundResource(R.drawable.btn_iwant_bg)
                            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.VISIBLE
                            if (worksDetailBean.wish_info.is_wish==1){
                                setButtonAlreadyWant()
                                LogUtils.e("aaaaais_wish",worksDetailBean.wish_info.is_wish.toString())

                            }
                            findViewById<RelativeLayout>(R.id.rl_already_someone_want).visibility = View.VISIBLE
                            if (worksDetailBean.wish_info!=null){
                                if (worksDetailBean.wish_info.wish_num==0){
                                    findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.GONE
                                }else{
                                    findViewById<TextView>(R.id.tv_already_someone_want).text =
                                        "已有" + NumberUtils.transToString(worksDetailBean.wish_info.wish_num) + "人想要"

                                    // mWorksDetailBean was assigned from this same bean in
                                    // getWorksDetail, so the avatars come from the current
                                    // response.
                                    val avatars = mutableListOf<String?>()
                                    for (item in mWorksDetailBean.wish_info.list) {
                                        avatars.add(item.head_photo);
                                    }
                                    findViewById<PileAvertView>(R.id.pile_avatar).setAvertImages(
                                        avatars
                                    )
                                }
                            }

                            findViewById<TextView>(R.id.tv_bottom_tip_num)
                                .setTextColor(getColor(R.color.white))
                            findViewById<RelativeLayout>(R.id.rl_bottom_tip_num)
                                .setBackgroundResource(R.color.black_translucency)
                            findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.VISIBLE
                            if (worksDetailBean.sale_info.sale_tips.length>0){
                                findViewById<TextView>(R.id.tv_bottom_tip_num).text = worksDetailBean.sale_info.sale_tips
                                findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.VISIBLE
                            }else{
                                findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.GONE

                            }
                        }
                        //其它状态
                        else->{
                            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_already_someone_want).visibility = View.VISIBLE
                // The wish count is hidden when it is 0. Otherwise it is shown with the head
                // photos of wish_info.list. is_wish 1 disables the want button.
                if (worksDetailBean.wish_info!=null){
                    if (worksDetailBean.wish_info.wish_num==0){
                        findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_already_someone_want).text =
                            "已有" + NumberUtils.transToString(worksDetailBean.wish_info.wish_num) + "人想要"

                        val avatars = mutableListOf<String?>()
                        for (item in mWorksDetailBean.wish_info.list) {
                            avatars.add(item.head_photo);
                        }
                        findViewById<PileAvertView>(R.id.pile_avatar).setAvertImages(
                            avatars
                        )
                    }

                    if(worksDetailBean.wish_info.is_wish==1){
                        setButtonAlreadyWant()
                    }
                }
                findViewById<RelativeLayout>(R.id.fl_bottom_i_want).setBackgroundResource(R.drawable.btn_iwant_bg)
                findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.VISIBLE
            }
        }

        //设置底部 按钮，事件监听
        setBottomButtonClick(R.id.img_bottom_forward,worksDetailBean)
        setBottomButtonClick(R.id.img_bottom_like,worksDetailBean)
        setBottomButtonClick(R.id.fl_bottom_i_want,worksDetailBean)
        setBottomButtonClick(R.id.tv_bottom_go_purchase,worksDetailBean)
        setBottomButtonClick(R.id.rl_set_notice,worksDetailBean)
        setBottomButtonClick(R.id.tv_bottom_like_number,worksDetailBean)
        setBottomButtonClick(R.id.tv_forward,worksDetailBean)
    }

    /**
     * 审核不通过则建议修改
     */
    fun checkFailToModify() {
        findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.GONE
        findViewById<ImageView>(R.id.img_bottom_is_checking).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_bottom_is_checking)
            .setBackgroundResource(R.drawable.bg_gray_backgroud_f7fafa)
        findViewById<TextView>(R.id.tv_bottom_is_checking).text = "审核未通过，去修改"
        findViewById<TextView>(R.id.tv_bottom_is_checking)
            .setTextColor(getColor(R.color.textPrimary))
        findViewById<ImageView>(R.id.img_bottom_go_modify).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).setOnClickListener(
            View.OnClickListener {
                work_id?.let {  IntentUtils.intentToModifyWorkActivity(this,it,1) }
            })
    }

    /**
     * Each tap first passes two guards. A click that FastClickUtils reports as too fast is
     * dropped, and so is any click when LoginUtils.isLoginingOrIntentLogin returns false. Then the
     * handler runs the action for layoutID, the id this listener was bound with.
     */
    fun setBottomButtonClick(layoutID : Int,worksDetailBean: WorksDetailBean){

        findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<View>(layoutID)
            .setOnClickListener(
        View.OnClickListener {
            if (FastClickUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            if (!LoginUtils.isLoginingOrIntentLogin(this)) {
                return@OnClickListener
            }

            when (layoutID) {
                R.id.img_bottom_forward, R.id.tv_forward -> {
                    StatisticManager.onEvent("works_repost", null, "Repost", "转发", "Works", work_id.toString(), null, null, null,null)
                    IntentUtils.intentToPublishDynamic(this,worksDetailBean.work_info)
                }

                R.id.img_bottom_like, R.id.tv_bottom_like_number -> {
                    LogUtils.e("aaaais_like",worksDetailBean.is_like.toString())

                    //点赞
                    if (is_like == 1) {
                        is_like = 2
                        likes_num--
                        findViewById<LikeAnimateView>(R.id.img_bottom_like).setUnLike()
                        findViewById<TextView>(R.id.tv_bottom_like_number).text = worksDetailBean.work_info?.let { likes_num.let { it1 ->
                            NumberUtils.transToString(it1)
                        } }
                        worksDetailBean.work_info?.work_id?.let { workId ->
                            mPresenter.attachView(this)
                            mPresenter.deleteDynamicLike(workId, "0", MMKVUtil.getUserId())
                        }
                    }else{
                        findViewById<LikeAnimateView>(R.id.img_bottom_like).setLike(true)
                        is_like = 1
                        likes_num++
                        findViewById<TextView>(R.id.tv_bottom_like_number).text = worksDetailBean.work_info?.let { likes_num.let { it1 ->
                            NumberUtils.transToString(it1)
                        } }
                        worksDetailBean.work_info?.work_id?.let { workId ->
                            mPresenter.attachView(this)
                            mPresenter.addDynamicLike(workId, "0", MMKVUtil.getUserId())
                        }
                    }

                    StatisticManager.onEvent("works_like", null, if(is_like == 1) "Like" else "Unlike", "喜欢", "Works", work_id.toString(), null, null, null,null)
                }
                //立即购买
                R.id.tv_bottom_go_purchase ->{
                    StatisticManager.onEvent("works_purchase", null, null, "立即购买", "Works", work_id.toString(), null, null, null,null)
                    mPresenter.attachView(this)
                    mPresenter.getPayChannel()
                    LogUtils.e("rl_bottom_buy_btn","rl_bottom_buy_btn")

                }
                //设置购买通知
                R.id.rl_set_notice -> {
                    if(worksDetailBean.sale_info.remind_status!=1){
                        if (worksDetailBean.work_info.work_id != null) {
                            mPresenter.attachView(this)
                            mPresenter.setNoticeUserSale(
                                MMKVUtil.getUserId(),
                                "1",
                                worksDetailBean.work_info.work_id.toString(),
                                ""
                            )
                        }
                        findViewById<TextView>(R.id.tv_set_notice_content_2).text = TimeStampUtil.transToChineseString(worksDetailBean.sale_info.sale_time)+"开售"
                        countDownTimer(worksDetailBean)
                    }
                }
                //我想要，加入心愿单
                R.id.fl_bottom_i_want -> {
                    StatisticManager.onEvent("collect_click", null, null, "我想要", "Works", work_id.toString(), null, null, null,null)
                    mPresenter.attachView(this)
                    mPresenter.addWishMarket(mWorkId)
                }

            }
        })
    }


    /**
     * The pay dialog is shown only from inside RealNameUtils.dealDialog's callback. The dialog
     * gets the presenter, so it can start payment requests that report back to this view. The
     * literal 0 equals TYPE_PAY_WORK.
     */
    override fun getPayChannelSuccess(payChannelListBean: PayChannelListBean) {
        RealNameUtils.dealDialog(this){
            PayUtils.showBottomPayDialog(this,mPresenter,mWorksDetailBean, payChannelListBean, 0)

        }
    }

    override fun setNoticeUserSaleSuccess() {
        // The flag is written on the stored bean so the rl_set_notice click handler ignores later
        // taps. The views then swap to the second title and content variants.
        mWorksDetailBean.sale_info.remind_status = 1
        findViewById<RelativeLayout>(R.id.rl_set_notice).background = getDrawable(R.drawable.bg_secondary_gray_btn)
        findViewById<TextView>(R.id.tv_set_notice_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_set_notice_title_2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_set_notice_content).visibility = View.GONE
        findViewById<TextView>(R.id.tv_set_notice_content_2).visibility = View.VISIBLE
        ToastUtils.showToastBig(this, getString(R.string.set_notify_success))
    }

    /**
     * Holds the running sale countdown so a new countdown can replace it and onDestroy can cancel
     * it.
     */
    private var timer: CountDownTimer? = null
    //倒计时
    fun countDownTimer(worksDetailBean: WorksDetailBean){
        // sale_time is compared with System.currentTimeMillis(), so it must be epoch milliseconds.
        // timeSale is negative once the sale time has passed.
        val timeSale: Long = worksDetailBean.sale_info.sale_time - System.currentTimeMillis()
        LogUtils.e("currentTimeMilsale_time",worksDetailBean.sale_info.sale_time.toString())
        LogUtils.e("currentTimeMillistime",timeSale.toString())
        // Only a sale less than 86,400,000 ms (24 hours) away starts a countdown. For example, a
        // sale 2 hours away gives 7,200,000 and starts one. A negative remaining time also passes
        // this check.
        if (timeSale < 86400000L) {
            // The timer field lets onDestroy cancel the countdown. Each call cancels the previous
            // timer and assigns a new one to it.
            timer?.cancel()
            timer =  SaleCountDownTimer(timeSale, this, worksDetailBean).start()
        }

    }

    /**
     * The toast depends on sale_status: 1 and 2 have their own messages, and anything else,
     * including null sale_info, gets the default. The wish count on the bean is not updated, so
     * the label adds 1 for this user, for example 4 becomes "已有5人想要". This line has to come after
     * setButtonAlreadyWant, which writes the old count first.
     */
    override fun addWishMarketSuccess() {
        if (mWorksDetailBean.sale_info!=null && mWorksDetailBean.sale_info.sale_status==1){
            ToastUtils.showToastBig(this,getString(R.string.set_notify_success))
        }else if(mWorksDetailBean.sale_info!=null && mWorksDetailBean.sale_info.sale_status==2){
            ToastUtils.showToastBigBtn(this,"已将该作品添加到心愿单～快去看看吧")
        }else{
            ToastUtils.showToastBig(this,getString(R.string.string_thank_and_notice_creator))
        }

        setButtonAlreadyWant()
        findViewById<TextView>(R.id.tv_already_someone_want).text = "已有" + NumberUtils.transToString(mWorksDetailBean.wish_info.wish_num+1) + "人想要"
        findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.VISIBLE

    }

    /**
     * Shows the wished icon and the "已想要" text in the secondary color and disables the want
     * container so it cannot be sent again. The wish count and avatars come from mWorksDetailBean,
     * so it must not run before the first detail response. A count of 0 hides the count label.
     */
    open fun setButtonAlreadyWant(){

        findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<ImageView>(R.id.img_limit_num)
            .setImageResource(R.drawable.nav_bottom_xqy_icon02)
        findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<TextView>(R.id.tv_bottom_want).text="已想要"

        if (mWorksDetailBean.wish_info.wish_num==0){
            findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_already_someone_want).text =  "已有" + NumberUtils.transToString(mWorksDetailBean.wish_info.wish_num) + "人想要"

            val avatars = mutableListOf<String?>()
            for (item in mWorksDetailBean.wish_info.list) {
                avatars.add(item.head_photo);
            }
            findViewById<PileAvertView>(R.id.pile_avatar).setAvertImages(
                avatars
            )
        }
        findViewById<RelativeLayout>(R.id.fl_bottom_i_want).setEnabled(false);

        findViewById<View>(R.id.rl_bottom_buy_btn).findViewById<TextView>(R.id.tv_bottom_want).setTextColor(getColor(R.color.textSecondary))
    }

    /**
     * Builds a WeChat OpenSDK PayReq from the prepay fields and registers the app id before
     * sending. out_trade_no and pay_type are kept in this activity and in MMKV storage. The
     * payment result is not read here; onMessageEvent(MessagePayInfoEvent) continues the flow.
     */
    override fun getPrePayWxSuccess(wxPrePayBean: WxPrePayBean) {
        api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(wxPrePayBean.appid)
        val req = PayReq()
        req.appId = wxPrePayBean.appid
        req.partnerId = wxPrePayBean.partnerid
        req.prepayId = wxPrePayBean.prepayid
        req.packageValue = wxPrePayBean.`package`
        req.nonceStr = wxPrePayBean.noncestr
        req.timeStamp = wxPrePayBean.timestamp.toString()
        req.sign = wxPrePayBean.sign
        out_trade_no = wxPrePayBean.out_trade_no
        pay_type = "wx"
        MMKVUtil.encode("out_trade_no", wxPrePayBean.out_trade_no)
        MMKVUtil.encode("pay_type", "wx")
        api.sendReq(req)
    }

    /**
     * A modify event reloads the page and puts the bottom bar into the under-review look: orange
     * background, review icon, stress-colored text, no modify arrow and a non-clickable bar. It
     * also sets status to 3, which equals WORK_STATUS_CHECKING, so the share dialog and the
     * bottom-bar logic treat the work as under review.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgModifyWorkEvent?) { //更新页面显示
        start()
        LogUtils.e("aaaaaa","MsgModifyWorkEvent正在努力审核中")
        findViewById<RelativeLayout>(R.id.rl_bottom_is_checking)
            .setBackgroundResource(R.drawable.bg_orange_trans_12)
        findViewById<TextView>(R.id.tv_bottom_is_checking).text = "正在努力审核中..."
        findViewById<ImageView>(R.id.img_bottom_is_checking).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_bottom_is_checking).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_bottom_is_checking)
            .setTextColor(getColor(R.color.stress))
        status = 3
        findViewById<ImageView>(R.id.img_bottom_go_modify).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom_button).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).setClickable(false)
        findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.GONE
    }

    /**
     * Only msg 0 continues, and only if this activity started a WeChat prepay, since out_trade_no
     * is initialized nowhere else. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessagePayInfoEvent?) {
        if (event?.msg==0){
            val works = ArrayList<String>()
            works.add(mWorkId)
            if (this::out_trade_no.isInitialized){
                mPresenter.attachView(this)
                mPresenter.getPayOrderWorkInfo(out_trade_no)
            }
        }
    }

    /**
     * Hands the order info, trade number, pay type and work id to BuySuccessActivity.
     */
    override fun getPayOrderWorkInfoSuccess(works: PayOrderWxBean) {
        val intent = Intent(this, BuySuccessActivity::class.java)
        intent.putExtra("MarketBuyInfoListBean", works)
        intent.putExtra("out_trade_no", out_trade_no)
        intent.putExtra("pay_type", pay_type)
        intent.putExtra("work_id", mWorkId)
        startActivity(intent)
    }

    /**
     * Posts a DeleteWorkEvent carrying the work id so subscribers can react to the removal, then
     * closes this page.
     */
    override fun deleteWorkSuccess() {
        ToastUtils.showToast(this, "删除作品成功")
        EventBus.getDefault().post(DeleteWorkEvent(mWorkId))
        finish()
    }

    /**
     * Runs the interface's default implementation first, then binds the more button. The button
     * does nothing when work_info or work_id is null. The trailing lambda given to showShareDialog
     * is the delete action. showDetailError clears this listener again.
     */
    override fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {
        super<WorkDetailContract.View>.getShareChannelSuccess(shareListInfoBean)
        this.shareListInfoBean = shareListInfoBean
        var worksDetailBean: WorksDetailBean = mWorksDetailBean
        findViewById<ImageView>(R.id.img_more).setOnClickListener(View.OnClickListener {
            if (worksDetailBean.work_info != null) {
                worksDetailBean.work_info.work_id?.let { workId ->
                    DialogUtil.showShareDialog(
                        this, worksDetailBean.author.user_id,
                        workId,
                        worksDetailBean.work_info.work_title.toString(),
                        1, status, worksDetailBean.work_info.is_sale, ReportReasonListBean(), shareListInfoBean, worksDetailBean, worksDetailBean.edit_last_status
                    ) {
                        // 删除作品; the click handler then rebinds to the latest mWorksDetailBean.
                        mPresenter.attachView(this)
                        mPresenter.deleteWork(workId)
                        worksDetailBean = mWorksDetailBean
                    }
                }
            }
        })
    }

    /**
     * The page name "works_detail" given to the base class.
     */
    override fun getPageName(): String {
        return "works_detail"
    }

    /**
     * Keeps the follow button in step with follow changes reported through EventBus, using the
     * relation carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FollowUserEvent?) {
        if (event != null) {
            findViewById<FollowButton>(R.id.btn_follow).setButtonType(event.relation)
        }
    }


    /**
     * WORK_ID is the intent extra key read in initData. The WORK_STATUS_* values are the status
     * codes matched in setBottomButton's when branches and documented on the status field.
     */
    companion object {
        const val WORK_DETAIL_INFO = "work_detail_info"
        const val WORK_ID = "work_id"


        //      作品状态相关
//      未上架
        const val WORK_STATUS_NONE = 0

        //      正常显示（上架）
        const val WORK_STATUS_NORMAL = 1

        //      已删除（下架）
        const val WORK_STATUS_DELETE = 2

        //      审核中
        const val WORK_STATUS_CHECKING = 3

        //      审核不通过
        const val WORK_STATUS_CHECK_DENY = 4

        //      内容审核不通过
        const val WORK_STATUS_DENY_BY_AUTHOR = 5

        //      系统下架
        const val WORK_STATUS_DENY_BY_SYSTEM = 6

        /**
         * Pay type constants. The literal 0 passed to PayUtils.showBottomPayDialog equals
         * TYPE_PAY_WORK.
         */
        const val TYPE_PAY_WORK = 0

        //        定金福袋
        const val TYPE_PAY_GROUP_DEPOSITE = 1

        //        尾款福袋
        const val TYPE_PAY_GROUP_ALL = 2

    }
}

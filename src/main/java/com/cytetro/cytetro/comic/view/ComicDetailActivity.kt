/*
 * Shows the detail page of a comic work on top of WorksDetailActivity. initData reads the work id,
 * initView attaches the presenter and binds the help links, and start asks the presenter for the
 * comic detail. The presenter answers through getComicDetailSuccess, which parses the JSON in
 * work_info.content into mComicDetailBean and then fills the banner, title bar, IP header, rights
 * grid, chapter strip, bottom bar, subscribe button and purchase notice. mComicDetailBean is the
 * shared state: its is_sub_ip, is_pay and purchase_status fields decide what the subscribe button,
 * bottom buttons and notice show. ipFollowSuccess flips is_sub_ip locally after a follow call.
 */
package com.cytetro.cytetro.comic.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.comic.dialog.ComicChapterDialog
import com.cytetro.cytetro.home.bean.ChapterBean
import com.cytetro.cytetro.home.bean.ComicDetailBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.home.view.WorksDetailActivity
import com.cytetro.cytetro.publish.bean.PayOrderWxBean
import com.cytetro.cytetro.setPriceViewComic
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.Utils
import com.cytetro.cytetro.widget.LikeAnimateView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.isFirstPosition
import com.angcyo.dsladapter.isLastPosition
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.BottomDialog
import kotlinx.android.synthetic.main.activity_comic_detail.*
import kotlin.math.abs

/**
 * 漫画作品详情页
 */
class ComicDetailActivity : WorksDetailActivity() {
    /**
     * Banner height in pixels, set in setWorkImg as imageWidth divided by the work's pic_scale.
     */
    var imageHeight = 0.0
    /**
     * Cached screen width; 0 means it has not been read yet, so it is fetched once in setWorkImg.
     */
    var screenWidth: Int = 0
    /**
     * Banner width; when still 0 it takes the screen width.
     */
    var imageWidth: Int = 0
    val mMinePresenter by lazy { MinePresenter() }
    var padding: Int = 0
    /**
     * The app bar listener currently registered by setTitleBar, kept so that a later detail load
     * can remove it before adding a new one.
     */
    private var mOffsetChangeListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun layoutId() = R.layout.activity_comic_detail

    override fun initData() {
        // A missing extra does not give null here: the template turns it into the text "null", so
        // the let in start() still runs.
        work_id = "${intent.getStringExtra("work_id")}"

    }

    /**
     * Makes the status bar transparent with dark icons, attaches the presenter and binds the
     * rights help clicks through initProtocol.
     */
    override fun initView() {
        Utils.setStatusBarTransparent(this)
        Utils.setAndroidNativeLightStatusBar(this, true)
        ll_all_content.clearDisappearingChildren()
        mPresenter.attachView(this)
        initProtocol()

    }

    /**
     * The detail is requested only when work_id is non-null; the result comes back through
     * getComicDetailSuccess.
     */
    override fun start() {
        mPresenter.attachView(this)
        work_id?.let { mPresenter.getComicDetail(it) }

    }

    /**
     * Comic-specific data parsed from work_info.content; null until the first successful load, and
     * every null check below falls back to the "not subscribed / not paid" branch.
     */
    var mComicDetailBean: ComicDetailBean? = null

    /**
     * Callback for a loaded detail. It hides the error and loading views, ends the
     * pull-to-refresh, and stores both beans before any setter runs, because setTitleBar reads
     * mWorksDetailBean and most other setters read mComicDetailBean.
     */
    override fun getComicDetailSuccess(worksDetailBean: WorksDetailBean) {
        icon_error_back.visibility = View.GONE
        mLayoutStatusView?.hide()
        swipe_refresh_layout.finishRefresh()
        mWorksDetailBean = worksDetailBean
        // Replaces the id from the intent with the id returned by the server, which later clicks
        // and requests use.
        work_id = mWorksDetailBean.work_info.work_id
        val workInfo = worksDetailBean.work_info
        // Gson returns null for a null content string, which leaves mComicDetailBean null and
        // sends every check into its fallback branch.
        mComicDetailBean = Gson().fromJson(workInfo.content, ComicDetailBean::class.java)
        setWorkImg(worksDetailBean)
        setTitleBar()
        setTitleContent(worksDetailBean)
        setWorkRightGridList(mComicDetailBean?.rights_info)
        setIsDiscuss(worksDetailBean)
        // The last-read chapter's chapter_order is passed as a 1-based position used both to
        // highlight and to scroll to that chapter; it is null when there is no last-read chapter.
        setHorChapterList(
            recycler_chapter,
            mComicDetailBean?.chapter_list,
            mComicDetailBean?.last_read_chapter?.chapter_order
        )

        setBottomLayout(worksDetailBean)
        // Runs after setTitleContent, so the rl_book click listener set here replaces the one set
        // there.
        setSubscribeBtn()
        setBuyInfo()
        // Loads the share channels for this work, passing "1" as the second argument.
        mPresenter.getShareChannel(worksDetailBean.work_info.work_id.toString(), "1")

    }

    /**
     * The purchase notice is hidden only when the comic reports is_pay == 1; a missing bean or any
     * other value shows it.
     */
    fun setBuyInfo() {
        if (mComicDetailBean != null && mComicDetailBean?.is_pay == 1) {
            rl_buy_notice.visibility = View.GONE
        } else {
            rl_buy_notice.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the IP header from the work info and author, and wires the header, subscribe card and
     * white "more" icon.
     */
    private fun setTitleContent(worksDetailBean: WorksDetailBean) {
        tv_ip_title_scroll.text = worksDetailBean.work_info.work_title
        tv_ip_content.text = worksDetailBean.work_info.intro
        tv_title.text = worksDetailBean.work_info.work_title
        ImageLoadUtils.loadHeadImage(
            this, worksDetailBean.author.head_photo,
            img_head_ip
        )
        tv_head_ip.text = worksDetailBean.author.nickname + "的原创 IP "

        //跳转到ip详情
        view_auth_parent.setOnClickListener {
            // With a null bean or ip_id, the id passed is the text "null".
            IntentUtils.intentToIPDetail(this, mComicDetailBean?.ip_id.toString())
        }
        ImageLoadUtils.loadImage(this, worksDetailBean.work_info.tag, iv_auth)
        //是否已经订阅了ip，未订阅时设置rl_book的点击事件
        if (mComicDetailBean != null && mComicDetailBean?.is_sub_ip == 1) {
            img_book.setImageResource(R.drawable.m_card_icon_02)
            tv_book.text = "已订阅"
            tv_book.setTextColor(getColor(R.color.textSecondary))
        } else {
            // Only bound while not subscribed; setSubscribeBtn replaces this listener later in the
            // same load.
            rl_book.setOnClickListener {
                mComicDetailBean?.is_sub_ip?.let {
                    mPresenter.ipFollow(mComicDetailBean?.ip_id.toString(), it)
                }
            }
        }

        // The white "more" icon, shown when the bar is collapsed, forwards its tap to img_more.
        iv_ip_more_white.setOnClickListener {
            img_more.performClick()
        }

    }


    private fun setWorkImg(worksDetailBean: WorksDetailBean) {

        // Tapping the banner opens the reader with an empty chapter id.
        rl_banner.setOnClickListener {
            IntentUtils.intentToReadComicActivity(
                this,
                worksDetailBean.work_info.work_id.toString(), ""
            )
        }

        //按屏幕宽度和固定宽高比计算banner尺寸
        if (screenWidth == 0) {
            // If no width is returned, screenWidth stays 0 and the banner keeps its layout size.
            DisplayManagerUtil.getScreenWidth(this)?.let {
                screenWidth = it
            }
        }

        if (imageWidth == 0) imageWidth = screenWidth
        // The work's pic_scale is overwritten with 3/4, so the banner is always taller than wide:
        // a 1080 px width gives 1080 / 0.75 = 1440 px height.
        worksDetailBean.work_info.pic_scale = BigDecimalUtils.div(3.0, 4.0)
        imageHeight = imageWidth / worksDetailBean.work_info.pic_scale

        // Skips resizing when no width could be obtained, avoiding a zero-sized banner.
        if (imageWidth != 0) {

            val layoutParams = banner.layoutParams
            layoutParams.height = imageHeight.toInt()
            layoutParams.width = imageWidth
            worksDetailBean.work_info.poster?.let {
                ImageLoadUtils.loadImage(
                    this,
                    worksDetailBean.work_info?.poster.toString(),
                    banner
                )
            }
            banner.setLayoutParams(layoutParams)
            // The "go read" overlay gets the same size as the banner so it covers it exactly.
            rl_go_read.setLayoutParams(layoutParams)
        }
    }

    /**
     * Binds the back buttons and picks how the title bar reacts to app bar scrolling, depending on
     * whether the work has a poster.
     */
    private fun setTitleBar() {

        iv_left_btn.setOnClickListener { finish() }
        iv_left_btn_white.setOnClickListener { finish() }

        iv_ip_more_white.setOnClickListener { }
        iv_ip_more_white.setOnClickListener {
            iv_ip_more_white.performClick()
        }

        // Three states keyed on verticalOffset, which is 0 when fully expanded and falls to
        // -totalScrollRange when fully collapsed.
        val onOffsetChangeListener =
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset >= 0) { // 展开
                    // Fully expanded over the poster: a transparent bar, the dark back icon and no
                    // search field.
                    rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255))
                    iv_ip_more_white.visibility = View.VISIBLE
                    iv_ip_more_white.visibility = View.GONE
                    iv_left_btn.setImageResource(R.drawable.nav_top_return_02)
                    iv_left_btn_white.visibility = View.GONE
                    iv_left_btn.visibility = View.VISIBLE
                    ll_search.visibility = View.GONE

                } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) { // 折叠
                    // Fully collapsed: an opaque white bar, the white-variant back icon, the
                    // search field and the white "more" icon.
                    rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    iv_left_btn.setImageResource(R.drawable.nav_top_return)
                    iv_left_btn_white.visibility = View.VISIBLE
                    iv_left_btn.visibility = View.GONE
                    ll_search.visibility = View.VISIBLE
                    img_more.visibility = View.GONE
                    iv_ip_more_white.visibility = View.VISIBLE
                } else { // 展开到折叠的过渡状态
                    // Alpha grows with the scroll fraction, e.g. offset -100 with totalScrollRange
                    // 400 gives 100 / 400 × 255 = 63.
                    val alpha =
                        (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange * 255).toInt()
                    rl_title.setBackgroundColor(
                        Color.argb(
                            alpha,
                            255,
                            255,
                            255
                        )
                    )
                    ll_search.visibility = View.GONE
                    img_more.visibility = View.VISIBLE
                    iv_ip_more_white.visibility = View.GONE
                    iv_left_btn.setImageResource(R.drawable.nav_top_return_02)
                    iv_left_btn_white.visibility = View.GONE
                    iv_left_btn.visibility = View.VISIBLE
                }
            }
        // Removes the listener from a previous load so repeated loads do not stack listeners on
        // the app bar.
        mOffsetChangeListener?.let { app_barlayout.removeOnOffsetChangedListener(it) }
        // Only an empty, non-null poster takes this branch; a null poster makes the comparison
        // false and uses the fading listener.
        if (mWorksDetailBean.work_info.poster?.isEmpty() == true) {
            // Without a poster the bar stays opaque with the collapsed-style icons, and the
            // listener only toggles the search field.
            rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255))

            iv_ip_more_white.visibility = View.VISIBLE
            img_more.visibility = View.GONE
            iv_left_btn_white.visibility = View.VISIBLE
            iv_left_btn.visibility = View.GONE

            app_barlayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    if (abs(verticalOffset) >= appBarLayout.totalScrollRange) { // 折叠
                        ll_search.visibility = View.VISIBLE
                    } else {
                        ll_search.visibility = View.GONE
                    }

                }.also { mOffsetChangeListener = it })
        } else {
            mOffsetChangeListener = onOffsetChangeListener
            app_barlayout.addOnOffsetChangedListener(onOffsetChangeListener)
        }
    }

    /**
     * The rights text, the rights row and the help icon all open the same web dialog; its link
     * comes from the stored agreement config and becomes the text "null" when that config or link
     * is missing.
     */
    override fun initProtocol() {
        tv_right_desc.setOnClickListener {
            DialogUtil.showWebDialog(
                MMKVUtil.configAgreeBean?.cartoon_purchase_rights_intro_h5?.link_url.toString(),
                true,
                true,
                false,
                "我知道了",
                467,
                this
            )
        }

        rl_work_right.setOnClickListener {
            tv_right_desc.performClick()
        }
        img_help.setOnClickListener {
            tv_right_desc.performClick()
        }
    }

    /**
     * 设置订阅IP按钮
     */
    @SuppressLint("ResourceAsColor")
    fun setSubscribeBtn() {
        // Sets the subscribe card from is_sub_ip (1 = subscribed) and binds the click that follows
        // or unfollows the IP.
        if (mComicDetailBean != null && mComicDetailBean?.is_sub_ip == 1) {
            img_book.setImageResource(R.drawable.m_card_icon_02)
            tv_book.text = "已订阅"
            tv_book.setTextColor(getColor(R.color.textSecondary))
        } else {
            img_book.setImageResource(R.drawable.m_card_icon_01)
            tv_book.text = "订阅"
            tv_book.setTextColor(getColor(R.color.textNormal))
        }

        rl_book.setOnClickListener {
            LogUtils.e("aaaaaaa", "FastClickUtils")
            // Drops rapid repeat taps before any login check or request.
            if (FastClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Proceeds only when isLoginingOrIntentLogin returns true.
            if (LoginUtils.isLoginingOrIntentLogin(this)) {
                // A subscribed user must confirm first and then sends state 2; otherwise state 1
                // is sent at once, so 1 means follow and 2 means unfollow in the ipFollow call.
                if (mComicDetailBean != null && mComicDetailBean?.is_sub_ip == 1) {
                    DialogUtil.showDialog(
                        this,
                        "",
                        "你确定要取消订阅吗？",
                        "确认",
                        "取消",
                        false,
                        true,
                        false
                    ) {
                        mPresenter.ipFollow(mComicDetailBean?.ip_id.toString(), 2)
                    }
                } else {
                    mPresenter.ipFollow(mComicDetailBean?.ip_id.toString(), 1)
                }
            }
        }
    }

    /**
     * 订阅回调
     */
    override fun ipFollowSuccess(followState: Int) {
        // followState is not read; the local flag flips instead: 1 becomes 2 and any other value
        // becomes 1. With a null bean nothing changes and the "unsubscribed" toast and look are
        // shown.
        if (mComicDetailBean != null && mComicDetailBean!!.is_sub_ip == 1) {
            mComicDetailBean?.is_sub_ip = 2
        } else {
            mComicDetailBean?.is_sub_ip = 1
        }

        if (mComicDetailBean?.is_sub_ip == 1) {
            ToastUtils.showToast(this, "订阅成功")
            img_book.setImageResource(R.drawable.m_card_icon_02)
            tv_book.text = "已订阅"
            tv_book.setTextColor(getColor(R.color.textSecondary))
        } else {
            ToastUtils.showToast(this, "取消订阅成功")
            img_book.setImageResource(R.drawable.m_card_icon_01)
            tv_book.text = "订阅"
            tv_book.setTextColor(getColor(R.color.textNormal))
        }
    }

    /**
     * After a purchase order succeeds, shows the purchase-success dialog for the current work.
     */
    override fun getPayOrderWorkInfoSuccess(works: PayOrderWxBean) {
        DialogUtil.showBuyComicSuccessDialog(this, mWorksDetailBean)
    }

    /**
     * 设置底部布局
     */
    fun setBottomLayout(worksDetailBean: WorksDetailBean) { //设置底部喜欢
        // setBottomButtonClick comes from the base class and wires each bottom control for this
        // work.
        setBottomButtonClick(R.id.img_bottom_like, worksDetailBean) //底部转发
        setBottomButtonClick(R.id.img_bottom_forward, worksDetailBean)
        setBottomButtonClick(R.id.tv_forward, worksDetailBean)
        rl_bottom_buy_btn.visibility = View.VISIBLE //设置底部喜欢数量
        // A like count of 0 shows the word "喜欢"; any other count is formatted by NumberUtils.
        rl_bottom_buy_btn.findViewById<TextView>(R.id.tv_bottom_like_number)
            .setText(worksDetailBean.work_info?.let {
                if (it.likes_num == 0) "喜欢" else NumberUtils.transToString(
                    it.likes_num
                )
            })
        // The base-class like state is only overwritten when the server sends a value.
        if (worksDetailBean.is_like != null) {

            is_like = worksDetailBean.is_like
        }
        if (worksDetailBean.is_like == 1) {
            rl_bottom_buy_btn.findViewById<LikeAnimateView>(R.id.img_bottom_like)
                .setLike()
        } else {
            rl_bottom_buy_btn.findViewById<LikeAnimateView>(R.id.img_bottom_like)
                .setUnLike()
        }

        //如果已经购买了，那就显示未继续阅读，如果第一次那就显示免费试读
        if (mComicDetailBean != null && mComicDetailBean?.is_pay == 1) {
            //设置底部去购买有继续阅读
            if ((mComicDetailBean?.last_read_chapter ?: null) != null) {
                // The label switches to "继续阅读" only when the last-read chapter has a non-empty
                // name; otherwise the layout's text stays.
                if (mComicDetailBean?.last_read_chapter?.chapter_name?.length ?: 0 > 0) {
                    tv_bottom_go_buy.text = "继续阅读"
                }
            }
            tv_bottom_go_buy.setOnClickListener {
                IntentUtils.intentToReadComicActivity(
                    this,
                    mWorksDetailBean.work_info.work_id.toString(), ""
                )
            }
            // Paid comics hide the free-trial button and open the reader straight from the buy
            // button.
            fl_bottom_try_look.visibility = View.GONE
        } else {
            // purchase_status 1 marks a purchase in progress: the trial is hidden and the group
            // message views are shown instead of a price.
            if (mComicDetailBean != null && mComicDetailBean!!.purchase_status == 1) {
                //设置底部去购买有购买中，隐藏试读
                fl_bottom_try_look.visibility = View.GONE
                img_bottom_group_msg.visibility = View.VISIBLE
                tv_group_msg.visibility = View.VISIBLE
            } else {
                // Unpaid and not in purchase: the trial button opens the reader and the buy button
                // shows the price.
                fl_bottom_try_look.visibility = View.VISIBLE
                fl_bottom_try_look.setOnClickListener {
                    IntentUtils.intentToReadComicActivity(
                        this,
                        worksDetailBean.work_info.work_id.toString(), ""
                    )
                }
                //价格显示
                setPriceViewComic(
                    this,
                    tv_bottom_go_buy,
                    (worksDetailBean.work_info.price / 100).toString(10), 12, 18
                )
                tv_bottom_go_buy.setOnClickListener {
                    // Not-logged-in users go through the login check; logged-in users trigger a
                    // pay channel request whose result is handled by the presenter callbacks.
                    if (LoginUtils.isLoginingOrIntentLogin(this)) mPresenter.getPayChannel()
                }
            }
        }


        // The "more" button is wired last, after the buy state is set up.
        setBottomButtonClick(R.id.iv_more, worksDetailBean)
    }

    /**
     * 章节列表-横向
     */
    protected fun setHorChapterList(
        recyclerView: RecyclerView,
        list: List<ChapterBean>?, position: Int? = 0
    ) {
        // A null or empty chapter list hides the whole chapter section, and no adapter is set.
        if (list.isNullOrEmpty()) { //如果list为空默认不在展示章节列表
            rl_chapter_choose.visibility = View.GONE
            return
        }
        val activity = this
        val mAdapter = DslAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The decoration is added only once, so reloading the list does not pile up spacing.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
            DslItemDecoration()
        )
        recyclerView.isNestedScrollingEnabled = false
        mAdapter.render {
            for (i in 0 until list!!.size) { //每一个Item元素
                dslItem(R.layout.item_comic_detail_chapter) {
                    // Spacing per item: the first item gets 20 dp on the left and middle items 10
                    // dp. The last item gets 10 dp left and 20 dp right; it is checked first, so a
                    // single-item list gets 10 dp left and 20 dp right.
                    onSetItemOffset = { outRect ->
                        if (itemGroupParams.isLastPosition()) {
                            outRect.right = 20 * itemGroupParams.dpi
                            outRect.left = 10 * itemGroupParams.dpi
                        } else if (itemGroupParams.isFirstPosition()) {
                            outRect.left = 20 * itemGroupParams.dpi
                        } else {
                            outRect.left = 10 * itemGroupParams.dpi
                        }
                    }
                    // Binds by indexing list with itemPosition, which matches because one item is
                    // rendered per list entry in order.
                    itemBindOverride = { itemHolder, itemPosition, adapterItem, payloads ->

                        ImageLoadUtils.loadImage4CornersAll(
                            activity, list.get(itemPosition).cover_img,
                            itemHolder.img(R.id.img_chapter)!!
                        )
                        itemHolder.tv(R.id.tv_chapter_name)?.text =
                            list.get(itemPosition).chapter_name
                        itemHolder.tv(R.id.tv_chapter_time)?.setText(
                            TimeStampUtil.transToDivineStringYY(
                                list.get(
                                    itemPosition
                                ).create_time
                            )
                        )
                        if (list.get(itemPosition).pay_status == 1) {
                            // pay_status 1 hides the lock; 2 and 3 show different lock icons, and
                            // other values leave the icon as it was.
                            itemHolder.img(R.id.img_lock)?.visibility = View.GONE
                        } else if (list.get(itemPosition).pay_status == 2) {
                            itemHolder.img(R.id.img_lock)?.visibility = View.VISIBLE
                            itemHolder.img(R.id.img_lock)
                                ?.setImageResource(R.drawable.m_list_icon_02)
                        } else if (list.get(itemPosition).pay_status == 3) {
                            itemHolder.img(R.id.img_lock)?.visibility = View.VISIBLE
                            itemHolder.img(R.id.img_lock)
                                ?.setImageResource(R.drawable.m_list_icon_01)
                        }

                        if (position != null && position == itemPosition + 1) {
                            // Highlights the chapter whose 1-based order equals itemPosition + 1,
                            // e.g. chapter_order 3 highlights index 2.
                            itemHolder.group(R.id.rl_chapter_item)
                                ?.setBackgroundResource(R.drawable.bg_btn_blue_border_8_half)
                        } else {
                            itemHolder.group(R.id.rl_chapter_item)?.setBackgroundResource(
                                R.drawable.bg_btn_separator_border_8_half
                            )
                        }
                        itemHolder.clickItem {
                            //点击章节后跳转到阅读界面
                            IntentUtils.intentToReadComicActivity(
                                this@ComicDetailActivity,
                                mWorksDetailBean.work_info.work_id.toString(),
                                list.get(itemPosition).chapter_id
                            )
                        }
                    }
                }
            }
        }

        recyclerView.adapter = mAdapter

        // Converts the 1-based chapter order to an adapter index for scrolling; a null position
        // skips scrolling.
        position?.let { recyclerView.scrollToPosition(it - 1) }
        // "More" opens a bottom sheet listing all chapters of this work, passing 2 as the second
        // argument.
        tv_more_comic.setOnClickListener {
            BottomDialog.build()
                .setCustomView(ComicChapterDialog(mWorksDetailBean.work_info.work_id.toString(), 2))
                .setRadius(DisplayManagerUtil.dip2px(24F).toFloat())
                .show()
        }


    }
}

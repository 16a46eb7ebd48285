/*
 * Shows a detail page for one IP: its banner, title, intro, author and latest chapter, a subscribe
 * button, and tabs of related fragments. initData reads the id and attaches the presenter, and
 * start asks the presenter for the detail. A success result comes back to getIPDetailSuccess,
 * which rebuilds the tabs, pager, title bar and header from the bean; an error comes back to
 * showError. Pull-to-refresh and retry repeat the same request. The subscribe state lives in
 * mFollowState, read from the bean and then flipped locally after each follow request succeeds.
 */
package com.cytetro.cytetro.home.view

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.home.presenter.IPDetailPresenter
import com.cytetro.cytetro.home.dialog.IPAuthTipsDialog
import com.cytetro.cytetro.home.fragment.IPArticleFragment
import com.cytetro.cytetro.home.fragment.IPWorksListFragment
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.Utils
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialogx.dialogs.BottomDialog

import kotlinx.android.synthetic.main.activity_ip_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import kotlin.math.abs

/**
 * @name IPDetailActivity
 * @description IP详情
 */
class IPDetailActivity : BaseActivity(), IPDetailContract.View {

    companion object {
        /**
         * Intent extra key; initData reads the IP id from it.
         */
        const val IP_ID = "ip_id"
    }


    /**
     * Created on the first tap of the auth icon, reused on later taps and dismissed in onStop.
     */
    private var ipAuthTipsDialog: IPAuthTipsDialog? = null
    /**
     * The app bar listener currently attached, kept so that a later setTitleBar call removes it
     * before adding a new one; otherwise each refresh would stack another listener.
     */
    private var titleBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    var ip_id = ""
    /**
     * Always assigned in initViewpager.
     */
    lateinit var mFragment1: IPWorksListFragment
    /**
     * Only assigned when activity_num is above zero, so reading it on a page without activities
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mFragment3: IPArticleFragment
    /**
     * Built on first access; attached in initData and detached in onDestroy.
     */
    val mPresenter by lazy {
        IPDetailPresenter()
    }
    /**
     * A value of 1 means subscribed; any other value, including null, is treated as not
     * subscribed.
     */
    var mFollowState: Int? = 0
    override fun layoutId(): Int  = R.layout.activity_ip_detail

    override fun initData() {
        // When the extra is missing, the template of the null result gives the literal "null", so
        // ip_id is never null but may hold that text.
        ip_id = "${intent.getStringExtra(IP_ID)}"
        // Attaching lets the presenter deliver getIPDetailSuccess, showError and ipFollowSuccess
        // back to this activity.
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Hands the status view to the base class, so showError below can display its error state
        // through mLayoutStatusView.
        mLayoutStatusView = multipleStatusView
        Utils.setStatusBarTransparent(this)

        Utils.setAndroidNativeLightStatusBar(this, true)
        view_pager.clearDisappearingChildren()


        // A pull re-requests the detail; the refresh indicator is closed in getIPDetailSuccess.
        swipe_refresh_layout.setOnRefreshListener {
            mPresenter.getIPDetail(ip_id)
        }

        icon_error_back.setOnClickListener { finish() }
    }




    /**
     * Runs again on every refresh, so each step below replaces the views, adapters and listeners
     * set by the previous result.
     */
    override fun getIPDetailSuccess(ipInfoBean: IPInfoBean) {
        icon_error_back.visibility = View.GONE
        mLayoutStatusView?.hide()
        swipe_refresh_layout.finishRefresh()
        initIndicator(ipInfoBean)
        initViewpager(ipInfoBean)
        setTitleBar(ipInfoBean)
        initScrollTitleBar(ipInfoBean)
        //订阅按钮
        setSubscribeBtn(ipInfoBean)
    }

    /**
     * Draws the button from the bean's followed value and sets a click listener that reads
     * mFollowState at click time, so later changes from ipFollowSuccess are picked up.
     */
    fun setSubscribeBtn(ipInfoBean: IPInfoBean) {
        mFollowState = ipInfoBean.followed
        if (ipInfoBean.followed != 1) {
            img_book.setImageResource(R.drawable.m_card_icon_01)
            tv_book.text = "订阅"
            tv_book.setTextColor(getColor(R.color.textNormal))
        } else {
            img_book.setImageResource(R.drawable.m_card_icon_02)
            tv_book.text = "已订阅"
            tv_book.setTextColor(getColor(R.color.textSecondary))
        }
        rl_book.setOnClickListener {
            LogUtils.e("aaaaaaa", "FastClickUtils")
            // Taps that come too close together are dropped, so one tap cannot send two follow
            // requests.
            if (FastClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            } else {
                // Not subscribed sends a follow request with 1 at once; already subscribed first
                // asks for confirmation in a dialog.
                if (mFollowState != 1) {
                    mPresenter.ipFollow(ip_id, 1)
                } else {
                    //弹出确认取消订阅的弹窗
                    DialogUtil.showDialog(
                        this, "", "你确定要取消订阅吗？", "确认",
                        "取消", false, true, false,SubscribeCancelAction(this)
                    )
                }
            }

        }
    }

    /**
     * The back icon is made visible so the user can still leave while the error layout, with its
     * retry listener, covers the page.
     */
    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        icon_error_back.visibility = View.VISIBLE
        mLayoutStatusView?.showDetailError(errorCode.toString(), msg, mRetryClickListener)

    }

    private fun initScrollTitleBar(ipInfoBean: IPInfoBean) {
        tv_ip_title_scroll.text = ipInfoBean.ip_name
        tv_title.text = ipInfoBean.ip_name
        tv_ip_content.text = ipInfoBean.intro
        // Only auth_type 1 shows the auth icon; every other value hides it.
        when (ipInfoBean.auth_type) {
            1 -> {
                iv_auth.visibility = View.VISIBLE
                iv_auth.setOnClickListener {
                    if (ipAuthTipsDialog == null) {
                        ipAuthTipsDialog = IPAuthTipsDialog(this, iv_auth)
                    }
                    ipAuthTipsDialog?.show(iv_auth)
                }
            }
            else -> {
                iv_auth.visibility = View.GONE
            }
        }
        // A blank convention hides the entry; otherwise tapping it opens the convention in the web
        // view screen.
        if (ipInfoBean.convention.isNullOrEmpty()) {
            view_accord.visibility = View.GONE
        } else {
            view_accord.visibility = View.VISIBLE
            view_accord.setOnClickListener {
                IntentUtils.intentToWebViewActivity(this,ipInfoBean.convention)
            }
        }
        val layoutParams = title_content_parent.getLayoutParams() as ViewGroup.MarginLayoutParams
        val layoutParams2 = banner.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Without a banner, the content is pushed down by the toolbar height. With one, the
        // content overlaps it by 8dp, and the banner fills the screen width at 0.66 of that width
        // in height, e.g. a 1080px wide screen gives (1080 * 0.66).toInt() = 712px.
        if (ipInfoBean.pic_detail.isNullOrEmpty()) {
            banner.visibility = View.GONE
            layoutParams.topMargin =
                resources.getDimensionPixelOffset(R.dimen.height_nest_toolbar)
        } else {
            //改上边距
            layoutParams.topMargin = DisplayManagerUtil.dip2px(-8f)

            layoutParams2.width = DisplayManagerUtil.getScreenWidth()
            layoutParams2.height = (DisplayManagerUtil.getScreenWidth() * 0.66).toInt()
            banner.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(
                this,
                ipInfoBean.pic_detail,
                banner
            )
        }
        title_content_parent.setLayoutParams(layoutParams)
        banner.setLayoutParams(layoutParams2)
        // For comic IPs the author row replaces the convention entry, hiding it even when the step
        // above showed it.
        if (ipInfoBean.has_cartoon) {
            view_user_author.visibility = View.VISIBLE
            view_accord.visibility = View.GONE
            ImageLoadUtils.loadHeadImage(
                this,
                ipInfoBean.author_info.head_photo,
                iv_author_avatar
            )
            tv_author_name.text = ipInfoBean.author_info.nickname + "的原创 IP"
            // A blank last_chapter hides the update row.
            if (ipInfoBean.last_chapter.isNullOrEmpty()) {
                rl_comic_update_chapter.visibility = View.GONE
            } else {
                tv_update_comic.text = "更新至 " + ipInfoBean.last_chapter
                rl_comic_update_chapter.visibility = View.VISIBLE
            }
            rl_comic_update_chapter.setOnClickListener {
                IntentUtils.intentToReadComicActivity(
                    this,
                    ipInfoBean.work_id,
                    ""
                )
            }
        } else {
            rl_comic_update_chapter.visibility = View.GONE
            view_user_author.visibility = View.GONE
        }
    }

    private fun setTitleBar(ipInfoBean: IPInfoBean) {

        rl_comic_update_chapter.setOnClickListener {
            IntentUtils.intentToReadComicActivity(
                this,
                ipInfoBean.work_id,
                ""
            )
        }

        iv_left_btn.setOnClickListener { finish() }
        iv_left_btn_white.setOnClickListener { finish() }




        // The menu is built from the bean of this result, so it reflects the latest refresh.
        iv_ip_more.setOnClickListener {


            showMoreDialog(ipInfoBean)
        }

        iv_ip_more_white.setOnClickListener {
            // The white variant reuses the same handler, so both buttons open the same menu.
            iv_ip_more.performClick()
        }

        val onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {

            // verticalOffset is 0 when the bar is fully expanded and -totalScrollRange when fully
            // collapsed.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                //verticalOffset一般情况下是负数

                if (verticalOffset >= 0) {
                    rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255))
                    iv_ip_more.visibility = View.VISIBLE
                    iv_ip_more_white.visibility = View.GONE
                    iv_left_btn.setImageResource(R.drawable.nav_top_return_02)
                    iv_left_btn_white.visibility = View.GONE
                    iv_left_btn.visibility = View.VISIBLE
                    ll_search.setVisibility(View.GONE)

                } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    iv_left_btn.setImageResource(R.drawable.nav_top_return)
                    iv_left_btn_white.visibility = View.VISIBLE
                    iv_left_btn.visibility = View.GONE

                    ll_search.setVisibility(View.VISIBLE)
                    iv_ip_more.visibility = View.GONE
                    iv_ip_more_white.visibility = View.VISIBLE

                } else {
                    // The background fades in with the scroll, e.g. totalScrollRange 400 and
                    // offset -100 give 100 / 400 * 255 = 63.75, truncated to alpha 63.
                    val alpha =
                        (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange * 255).toInt()
                    rl_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    ll_search.setVisibility(View.GONE)
                    iv_ip_more.visibility = View.VISIBLE
                    iv_ip_more_white.visibility = View.GONE
                    iv_left_btn.setImageResource(R.drawable.nav_top_return_02)
                    iv_left_btn_white.visibility = View.GONE
                    iv_left_btn.visibility = View.VISIBLE

                }
            }
        }

        // Removes the listener from the previous result before one of the two listeners below is
        // attached.
        titleBarOffsetListener?.let { app_barlayout.removeOnOffsetChangedListener(it) }
        // With no banner the bar stays opaque with the white-variant icons, and only the search
        // box toggles when the bar is fully collapsed.
        if (ipInfoBean.pic_detail.isNullOrEmpty()) {
            rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255))
            iv_ip_more_white.visibility = View.VISIBLE
            iv_ip_more.visibility = View.GONE
            iv_left_btn_white.visibility = View.VISIBLE
            iv_left_btn.visibility = View.GONE
            val plainBarListener = object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // The !! throws if the callback ever delivers a null AppBarLayout.
                    if (abs(verticalOffset) >= appBarLayout!!.totalScrollRange) {
                        ll_search.setVisibility(View.VISIBLE)
                    } else {
                        ll_search.setVisibility(View.GONE)
                    }
                }
            }
            titleBarOffsetListener = plainBarListener
            app_barlayout.addOnOffsetChangedListener(plainBarListener)

        } else {
            titleBarOffsetListener = onOffsetChangedListener
            app_barlayout.addOnOffsetChangedListener(onOffsetChangedListener)

        }

    }

    private fun showMoreDialog(ipInfoBean: IPInfoBean) {
        BottomDialog.build(
            MoreDialogBinder(ipInfoBean, this)
        ).show();
    }

    override fun start() {

        mPresenter.getIPDetail(ip_id)
    }


    private fun initIndicator(ipInfoBean: IPInfoBean) {

        //根据活动数量确定是否显示活动/公告
        val mTitleDataList: Array<String> = if (ipInfoBean.activity_num>0) {
            arrayOf("相关作品", "活动/公告")
        } else {
            arrayOf("相关作品")
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true
        val indicatorAdapter = IndicatorAdapter(mTitleDataList, this)

        commonNavigator.adapter = indicatorAdapter
        magic_indicator.navigator = commonNavigator

        // With a single tab the indicator is hidden, since there is nothing to switch between.
        if (mTitleDataList.size<=1){
            magic_indicator.visibility = View.GONE
        }else{
            magic_indicator.visibility = View.VISIBLE
        }
    }

    private fun initViewpager(ipInfoBean: IPInfoBean) {
        // Capacity 3, though at most two fragments are added below.
        val mFragments = ArrayList<Fragment>(3)


        mFragment1 =
            IPWorksListFragment.newInstance("4", ip_id)
        mFragments.add(mFragment1)

        if (ipInfoBean.activity_num>0){
            mFragment3 =
                IPArticleFragment.newInstance("2", ip_id)
            mFragments.add(mFragment3)
        }
        // A new adapter is built on every result, so a refresh creates fresh fragment instances.
        view_pager.adapter =
            CommonViewpagerAdapter(supportFragmentManager, mFragments)
        //指示器与viewpager联动
        ViewPagerHelper.bind(magic_indicator, view_pager)
        // 3 is at least the number of pages, so no page is destroyed when the user switches tabs.
        view_pager.offscreenPageLimit = 3
    }

    override fun onStop() {
        super.onStop()
        // Closing the tips dialog here keeps it from staying up while the activity is not visible.
        ipAuthTipsDialog?.dismiss()
    }

    override fun getPageName(): String {
        return "ip_detail"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initData.
        mPresenter.detachView()
    }

    /**
     * The followState argument is not read: the local state just flips, e.g. 0 becomes 1 and shows
     * "订阅成功", then 1 becomes 2 and shows "取消订阅成功".
     */
    override fun ipFollowSuccess(followState: Int) {
        if (mFollowState!=1){
            mFollowState = 1
        }else{
            mFollowState = 2
        }
        if (mFollowState != 1) {
            ToastUtils.showToast(this,"取消订阅成功")
            img_book.setImageResource(R.drawable.m_card_icon_01)
            tv_book.text = "订阅"
            tv_book.setTextColor(getColor(R.color.textNormal))
        } else {
            ToastUtils.showToast(this, "订阅成功")
            img_book.setImageResource(R.drawable.m_card_icon_02)
            tv_book.text = "已订阅"
            tv_book.setTextColor(getColor(R.color.textSecondary))
        }
    }

}

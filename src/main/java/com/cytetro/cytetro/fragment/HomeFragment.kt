/*
 * Builds the home screen: it asks a presenter for a navigation list and turns that list into a tab
 * strip and a ViewPager of child pages. The presenter answers through showNav on success or
 * showError on failure, and both call initIndicator and then initViewpager, so the tabs and pages
 * are rebuilt together from the same list. Both methods walk the list in order and keep only the
 * same five first_name values, so tab i and page i always belong to the same entry. EventBus
 * events can re-request the navigation after login or switch the visible tab, and clicking the
 * selected tab again refreshes the pages.
 */
package com.cytetro.cytetro.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.cytetro.cytetro.R
import com.cytetro.cytetro.contract.MainContract
import com.cytetro.cytetro.event.MainActivityActionEvent
import com.cytetro.cytetro.event.MsgLoginEvent
import com.cytetro.cytetro.event.MsgLoginOutEvent
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.bean.NavBean
import com.cytetro.cytetro.home.bean.NavListBean
import com.cytetro.cytetro.home.fragment.ComicFragment
import com.cytetro.cytetro.home.fragment.GroupBuyListFragment
import com.cytetro.cytetro.home.fragment.HomeOnSaleFragment
import com.cytetro.cytetro.home.fragment.HomeRecommendFragment
import com.cytetro.cytetro.home.fragment.SaleCalendarFragment
import com.cytetro.cytetro.home.presenter.MainPresenter
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.util.statistic.StatisticUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BottomImagePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ColorTransitionScalePagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * tabClickToRefresh is called both through the overridden interface and from the tab click handler
 * inside initIndicator.
 */
class HomeFragment: BaseFragment(), MainContract.View, MainActivity.IRefreshAction {

    /**
     * These are the first_name values matched against each navigation entry; an entry with any
     * other value gets neither a tab nor a page.
     */
    companion object {
        const val FRAGMENT_ONSALE = "onsale"
        const val FRAGMENT_CALENDAR = "calendar"
        const val FRAGMENT_GROUP_BUY = "groupbuy"
        const val FRAGMENT_RECOMMEND = "recommend"
        const val FRAGMENT_COMIC = "cartoon"

        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Created on first access, which happens in initView when the view is attached.
     */
    private val mPresenter: MainPresenter by lazy { MainPresenter() }
    /**
     * Titles that passed the five-value filter, in server order; the navigator adapter reads this
     * list live, and the page listener indexes it by page position.
     */
    private val mTitleDataList: MutableList<NavBean> = ArrayList<NavBean>()
    /**
     * Pages built from the same entries as mTitleDataList, so an index in one list matches the
     * same index in the other.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    //记录当前首页导航
    private var navListBean: NavListBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check keeps a second onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * The login event also calls this method, which attaches the presenter again and requests a
     * new navigation list; the reply rebuilds the tabs and pages.
     */
    override fun initView() {
        mPresenter.attachView(this)
        //1.请求导航
        mPresenter.getNavList("0", "")
        //2.初始化点击事件
        initClick()
    }

    /**
     * Runs from initView and again from showNav; setting a click listener replaces the previous
     * one, so repeated calls do not stack handlers.
     */
    private fun initClick() {
        requireView().findViewById<ImageView>(R.id.img_icon_msg)
            .setOnClickListener {
                StatisticUtil.onNoticeClick()
                activity?.let { it1 -> IntentUtils.intentToMsgListActivity(it1) }
            }
        requireView().findViewById<ImageView>(R.id.img_icon_wish_list)
            .setOnClickListener {
                StatisticManager.onEvent("collect_list_click", null, "Click", "心愿单")
                activity?.let { it1 -> IntentUtils.intentToWishList(it1) }
            }
    }

    override fun lazyLoad() {

    }

    /**
     * Runs on every showNav or showError. Old page-change listeners are removed first, including
     * the one ViewPagerHelper.bind added last time; otherwise each rebuild would add another
     * statistics listener and an event would be logged once per rebuild.
     */
    private fun initIndicator(navListBean: NavListBean) {
        requireView().findViewById<ViewPager>(R.id.view_pager).clearOnPageChangeListeners()
        mTitleDataList.clear()
        navListBean.list.forEach {
            //只显示这5种TAB
            if (
                it.first_name == FRAGMENT_GROUP_BUY
                || it.first_name == FRAGMENT_RECOMMEND
                || it.first_name == FRAGMENT_ONSALE
                || it.first_name == FRAGMENT_CALENDAR
                || it.first_name == FRAGMENT_COMIC
            ) {
                mTitleDataList.add(it)
            }
        }
        // The adapter reads mTitleDataList when the navigator asks for it, so the list must be
        // filled before the navigator is set below.
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionScalePagerTitleView(context)
                colorTransitionPagerTitleView.normalColor =
                    requireContext().getColor(R.color.textNormal)
                colorTransitionPagerTitleView.selectedColor =
                    requireContext().getColor(R.color.textPrimary)
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                colorTransitionPagerTitleView.text = mTitleDataList[index].title
                colorTransitionPagerTitleView.setOnClickListener {
                    // Clicking the tab that is already shown refreshes the pages; setting
                    // currentItem to the same index afterwards does not change the page.
                    if (requireView().findViewById<ViewPager>(R.id.view_pager).currentItem == index) {
                        //当前即为点击位置，需要刷新
                        tabClickToRefresh()
                    }
                    requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The indicator sizes are given in dp and converted to pixels for the current
                // screen: a 4dp offset, a 6dp height and a 24dp width.
                val indicator = BottomImagePagerIndicator(context)
                indicator.setYOffset(UIUtil.dip2px(context, 4.0).toFloat())
                indicator.mode = 2
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.imageRes = R.drawable.icon_home_nav_tab
                return indicator
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator),
            requireView().findViewById<ViewPager>(R.id.view_pager)
        )
        requireView().findViewById<ViewPager>(R.id.view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // position is a page index, and it can index mTitleDataList only because pages and
                // titles are built in the same order.
                override fun onPageSelected(position: Int) {
                    StatisticManager.onEvent("home_topnav_click", null, null, mTitleDataList[position].title.toString())
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
    }

    /**
     * Saves the list, then builds one page for each of the five known first_name values; other
     * entries are skipped, just as initIndicator skips them.
     */
    private fun initViewpager(navListBean: NavListBean) {
        this.navListBean = navListBean
        mFragments.clear()
        // With an empty list the ViewPager adapter is not replaced.
        if (navListBean.list.isNotEmpty()) {
            navListBean.list.forEach {
                when (it.first_name) {
                    FRAGMENT_ONSALE -> {
                        mFragments.add(HomeOnSaleFragment.newInstance(it.title.toString()))
                    }
                    FRAGMENT_CALENDAR -> {
                        mFragments.add(
                            SaleCalendarFragment.newInstance(
                                it.title.toString(),
                                it.first_name.toString()
                            )
                        )
                    }
                    FRAGMENT_GROUP_BUY -> {
                        mFragments.add(
                            GroupBuyListFragment.newInstance("group_buy_list_type_home", "")
                        )
                    }
                    FRAGMENT_COMIC -> {
                        mFragments.add(
                            ComicFragment.newInstance("comic_list_type_home", "")
                        )
                    }
                    FRAGMENT_RECOMMEND -> {
                        mFragments.add(HomeRecommendFragment.newInstance(it.title.toString()))
                    }
                }
            }
            // The child fragment manager owns the pages, so they belong to this fragment and not
            // to the activity.
            requireView().findViewById<ViewPager>(R.id.view_pager).adapter =
                CommonViewpagerAdapter(
                    childFragmentManager,
                    mFragments as MutableList<Fragment>
                )
            //设置viewpager缓存界面数量
            requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit =
                navListBean.list.size
        }
    }

    override fun showNav(navListBean: NavListBean) {
        // Guards against a list that is null after parsing, even though the Kotlin type does not
        // allow null.
        if (navListBean.list == null) return
        //设置indicate
        initIndicator(navListBean)
        //设置viewpager
        initViewpager(navListBean)
        //设置默认显示界面
        navListBean.default.let {
            // Shows the page named by default. The pager must already have its adapter here, so
            // this has to run after initViewpager.
            switchFragment(it)
        }
        initClick()
    }

    override fun showError(msg: String, errorCode: Int) {
        // On failure a single recommend tab is built locally, so the screen still shows one page
        // instead of staying empty.
        val navBean = NavBean("", "", FRAGMENT_RECOMMEND, "", "推荐")
        val list: MutableList<NavBean> = ArrayList()
        list.add(navBean)
        val navListBean = NavListBean("recommend", list)
        initIndicator(navListBean)
        initViewpager(navListBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached only when the fragment is destroyed, not when its view is
        // destroyed.
        mPresenter.detachView()
    }

    /**
     * 消息小红点
     */
    fun initRedPoint(count: Int) {
        // For example, a count of 3 shows the badge with "3", and a count of 0 or less hides it.
        // requireView throws if this is called while the fragment has no view.
        if (count > 0) {
            requireView().findViewById<View>(R.id.include_msg_red_point)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.include_msg_red_point)?.findViewById<TextView>(R.id.tv_msg_num)
                ?.text = count.toString()
        } else {
            requireView().findViewById<View>(R.id.include_msg_red_point)?.visibility = View.GONE
        }
    }

    private fun switchFragment(firstName: String) {
        var switchIndex = 0
        // The last matching title wins. If nothing matches, the index stays 0 and the first tab is
        // shown. For example, with titles [recommend, onsale], "onsale" gives index 1 and
        // "calendar" gives 0.
        mTitleDataList.forEachIndexed { index, navBean ->
            if (navBean.first_name == firstName) {
                switchIndex = index
            }
        }
        if (switchIndex >= 0)
            // false switches pages without the scroll animation.
            requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(switchIndex, false)
    }

    //登陆事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgLoginEvent?) {
        // Reloads the navigation, so the tabs and pages are rebuilt after login.
        initView()
    }

    //退出登陆事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgLoginOutEvent?) {
    }

    //首页切换页面事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainActivityActionEvent?) {
        event?.apply {
            // Only the on-sale, comic and recommend pages can be selected this way; any other page
            // value is ignored.
            when(this.page) {
                MainActivityActionEvent.PAGE_ON_SALE -> {
                    switchFragment(FRAGMENT_ONSALE)
                }
                MainActivityActionEvent.PAGE_ON_COMIC -> {
                    switchFragment(FRAGMENT_COMIC)
                }
                MainActivityActionEvent.PAGE_ON_RECOMMEND -> {
                    switchFragment(FRAGMENT_RECOMMEND)
                }
            }
        }

    }

    override fun tabClickToRefresh() {
        // Every page is refreshed, not only the one shown: refresh pages auto-refresh, the sale
        // calendar refreshes its own child pages, and other page types are left alone.
        mFragments.forEach {
            when(it) {
                is BaseRefreshFragment -> {
                    it.autoRefresh()
                }
                is SaleCalendarFragment -> {
                    it.refreshChildFragment()
                }
            }
        }
    }

}

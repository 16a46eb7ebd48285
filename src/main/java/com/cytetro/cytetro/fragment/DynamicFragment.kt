/*
 * Shows the dynamic feed as tabs over a ViewPager, with a message red point and buttons for
 * messages and publishing. The tabs depend on login state: a logged-in user gets "关注" and "广场",
 * and anyone else gets only "广场". initView attaches the presenter and rebuilds the indicator,
 * pager, click handlers and badge, and it runs again on each login or logout event so the tabs
 * follow the new state. Tapping the tab that is already selected tells that page's fragment to
 * refresh.
 */
package com.cytetro.cytetro.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.cytetro.cytetro.R
import com.cytetro.cytetro.contract.MainContract
import com.cytetro.cytetro.event.MsgLoginEvent
import com.cytetro.cytetro.event.MsgLoginOutEvent
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.fragment.DynamicFollowFragment
import com.cytetro.cytetro.home.presenter.MainDynamicPresenter
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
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

class DynamicFragment : BaseFragment(), MainContract.DynamicView, MainActivity.IRefreshAction {


    /**
     * Created lazily the first time initView attaches it; it is detached in onDestroy.
     */
    private val mPresenter : MainDynamicPresenter by lazy { MainDynamicPresenter() }

    /**
     * Holds the pages in tab order, so a tab index is also an index into this list. initViewpager
     * clears it and fills it again on each rebuild.
     */
    private val mFragments = mutableListOf<BaseRefreshFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    companion object {
        @JvmStatic
        fun newInstance(): DynamicFragment {
            return DynamicFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    /**
     * This also runs from the login and logout handlers, so every step here must be safe to repeat
     * on a view that already exists.
     */
    override fun initView() {
        mPresenter.attachView(this)
        initIndicator()
        initViewpager()

        initClick()
        // A missing count is treated as 0, which hides the red point.
        val msgCount = MMKVUtil.decodeInt("home_message_tips_count")
        if (msgCount != null) {
            initRedPoint(msgCount)
        }
        else {
            initRedPoint(0)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every start, and EventBus throws if the same subscriber registers twice,
        // so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initIndicator() {
        // Old listeners are removed so that each rebuild does not add another statistics listener
        // and count every page change twice.
        getView()!!.findViewById<ViewPager>(R.id.view_pager).clearOnPageChangeListeners()

        // This order must match initViewpager: when logged in, index 0 is "关注" and index 1 is
        // "广场"; when logged out, index 0 is "广场".
        val mTitle: Array<String> = if (LoginUtils.isLogining) {
            arrayOf("关注", "广场")
        } else {
            arrayOf("广场")
        }

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitle.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionScalePagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = requireContext().getColor(R.color.textNormal)
                colorTransitionPagerTitleView.selectedColor = requireContext().getColor(R.color.textPrimary)
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                colorTransitionPagerTitleView.text = mTitle[index]
                colorTransitionPagerTitleView.setOnClickListener {
                    // A tap on the tab already shown refreshes that page; a tap on any other tab
                    // only switches to it.
                    if (requireView().findViewById<ViewPager>(R.id.view_pager).currentItem == index) {
                        // 刷新
                        tabClickToRefresh()
                    }
                    requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = BottomImagePagerIndicator(context)
                // The offset and line height are given in dp and converted to pixels for the
                // current screen density.
                indicator.yOffset = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.mode = 2
                indicator.lineHeight = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.setImageRes(R.drawable.icon_home_nav_tab)
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Because mTitle and mFragments have the same size, position always matches a
                // title.
                StatisticManager.onEvent("timeline_topnav_click", null, null, mTitle[position])
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initViewpager() {
        mFragments.clear()

        // The "广场" page is always created but added after "关注", so it becomes the last tab.
        val mDynamicSquareFragment = DynamicFollowFragment.newInstance("广场", "1")
        if (LoginUtils.isLogining) {
            val mDynamicFollowFragment = DynamicFollowFragment.newInstance("关注", "0")
            // A page is added only if newInstance returned one; a missing page would put titles
            // and pages out of step.
            if (mDynamicFollowFragment != null) {
                mFragments.add(mDynamicFollowFragment)
            }
        }

        if (mDynamicSquareFragment != null) {
            mFragments.add(mDynamicSquareFragment)
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = childFragmentManager.let {
            CommonViewpagerAdapter(it, mFragments )
        }
        // Links the indicator to the pager so that scrolling and selection move the tab highlight.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magic_indicator), requireView().findViewById(R.id.view_pager))
        // There are at most two pages, so a limit of 2 keeps all of them alive while swiping.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
    }

    private fun initClick() {
        requireView().findViewById<ImageView>(R.id.img_icon_msg).setOnClickListener {
            StatisticUtil.onNoticeClick()
            // activity is null once the fragment is detached; in that case the tap does nothing.
            activity?.let { it1 -> IntentUtils.intentToMsgListActivity(it1) }
        }

        requireView().findViewById<ImageView>(R.id.img_icon_wish_list).setOnClickListener {
            activity?.let { it1 ->
                StatisticManager.onEvent("create_post", null, null, "发布动态",null,null,null,"动态页发布")
                IntentUtils.intentToPublishDynamic(it1)
            }
        }
    }

    override fun lazyLoad() {
    }

    override fun showError(msg: String, errorCode: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView, so the presenter stops using this view after it is
        // destroyed.
        mPresenter.detachView()
    }

    /**
     * A count of 5 shows the badge with "5"; 0 or any negative count hides it.
     */
    fun initRedPoint(count: Int) {
        if (count > 0) {
            requireView().findViewById<View>(R.id.include_msg_red_point)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.include_msg_red_point)?.findViewById<TextView>(R.id.tv_msg_num)?.text = count.toString()
        } else {
            requireView().findViewById<View>(R.id.include_msg_red_point)?.visibility = View.GONE
        }
    }

    /**
     * ThreadMode.MAIN makes the view rebuild happen on the main thread, and the rebuild adds or
     * removes the "关注" tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: MsgLoginEvent) {
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: MsgLoginOutEvent) {
        initView()
    }

    /**
     * The list is checked for pages before currentItem is used as an index, so the page being
     * refreshed is the one on screen.
     */
    override fun tabClickToRefresh() {
        if(mFragments.size > 0)
        if (requireView().findViewById<ViewPager>(R.id.view_pager) != null) {
            mFragments[requireView().findViewById<ViewPager>(R.id.view_pager).currentItem].autoRefresh()
        }
    }
}

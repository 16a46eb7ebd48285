/*
 * Shows the sale calendar screen as a swipeable set of date pages with a tab strip of date labels
 * above them. lazyLoad asks the presenter for the "calendar" navigation list, and the answer comes
 * back through showNav. showNav first runs initViewPager, which fills the parallel lists mDataList
 * (labels) and mFragments (one SaleDateListFragment per entry). It then runs initIndicator, which
 * reads mDataList to build the tabs, so that order must be kept. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.cytetro.cytetro.home.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.contract.MainContract
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.bean.NavListBean
import com.cytetro.cytetro.home.presenter.MainPresenter
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.util.DateUtils
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.TypeFaceUtil
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.drake.spannable.replaceSpan
import kotlinx.android.synthetic.main.fragment_sale_calendar.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Sale Calendar页面
 */
class SaleCalendarFragment : BaseFragment(), MainContract.View {
    private var param1: String? = null
    private var first_name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both fields stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            first_name = it.getString(ARG_PARAM2)
        }
    }
    /**
     * Replaced by a new navigator on every showNav.
     */
    private var commonNavigator: CommonNavigator? = null

    override fun getLayoutId(): Int = R.layout.fragment_sale_calendar

    override fun initView() {
        // Registers this fragment as the view, so the presenter's result can reach showNav.
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        // Both arguments are "calendar"; the reply is handled in showNav.
        mPresenter.getNavList("calendar", "calendar")
    }

    private val mPresenter by lazy {
        MainPresenter()
    }
    /**
     * Kept index-aligned with mFragments: label i is the tab for page i.
     */
    private val mDataList = mutableListOf<String>()
    private val mFragments = mutableListOf<SaleDateListFragment>()
    private fun initViewPager(navListBean: NavListBean) {
        // Clearing first means a repeated showNav replaces the pages instead of appending to them.
        mFragments.clear()
        mDataList.clear()
        navListBean.list.forEach { bean ->
            val date = DateUtils.getDateForSaleCalendar(bean.title)
            mDataList.add(date)
            val fragment = SaleDateListFragment.newInstance("", bean)
            mFragments.add(fragment)
        }

        vp_sale_calendar.adapter = CommonViewpagerAdapter(childFragmentManager, mFragments)
        // A limit equal to the page count keeps every date page alive, so switching tabs does not
        // rebuild lists. For example, 7 dates give a limit of 7.
        vp_sale_calendar.offscreenPageLimit = mDataList.size
    }

    private fun initIndicator() {
        // Removes listeners from an earlier showNav, including the one added by
        // ViewPagerHelper.bind, so onPageSelected is not reported twice. The bind below adds its
        // listener again.
        vp_sale_calendar.clearOnPageChangeListeners()

        indicator_sale_calendar.setBackgroundColor(Color.WHITE)
        commonNavigator = CommonNavigator(activity)
        // Scrolling keeps the selected tab near 35% of the strip width, and adjust mode makes the
        // titles share the width.
        commonNavigator?.scrollPivotX = 0.35f
        commonNavigator?.isAdjustMode = true
        commonNavigator?.setLeftPadding(DisplayManagerUtil.dip2px(12f))
        commonNavigator?.setRightPadding(DisplayManagerUtil.dip2px(12f))
        val adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                // Rebuilds the text from the plain label so each "日" character is drawn at 9dp
                // (the span's dip flag is true).
                simplePagerTitleView.text = simplePagerTitleView.text.toString().replaceSpan("日") {
                    AbsoluteSizeSpan(9,true)
                }
                // 去掉默认左右间距
                simplePagerTitleView.setTitlePadding(0)
                simplePagerTitleView.typeface = TypeFaceUtil.getBold700TypeFace()
                simplePagerTitleView.normalColor = context.getColor(R.color.textSecondary)
                simplePagerTitleView.selectedColor = context.getColor(R.color.textPrimary)
                simplePagerTitleView.isClickable = true
                // A tap moves the pager, and the bound indicator follows that change.
                simplePagerTitleView.setOnClickListener {
                    vp_sale_calendar.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // Draws a rounded, filled background around the selected title, with a 12dp corner
                // radius.
                val indicator = WrapPagerIndicator(context)
                indicator.setRoundRadius(DisplayManagerUtil.dip2px(context, 12f))
                indicator.setFillColor(context.getColor(R.color.assist01C))
                return indicator
            }
        }
        commonNavigator?.adapter = adapter
        indicator_sale_calendar.setNavigator(commonNavigator)
        // Passes pager scroll and selection events to the tab strip so it tracks swipes.
        ViewPagerHelper.bind(indicator_sale_calendar, vp_sale_calendar)

        vp_sale_calendar.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Logs the label of the selected date, taken from mDataList at the same index as
                // the page.
                StatisticManager.onEvent("onsale_date_select", elementText = mDataList.get(position))
            }

        })
    }

    override fun showNav(navListBean: NavListBean) {
        // A null list skips the whole rebuild, leaving any pages already shown in place.
        navListBean.list?.let {
            LogUtils.e("aaaaaaaanavListBean size", navListBean.list.size.toString())
            initViewPager(navListBean)
            initIndicator()
        }
    }

    fun refreshChildFragment() {
        val currentIndex = vp_sale_calendar.currentItem
        // Until showNav has run, mFragments is empty, so this bound check skips the refresh.
        if (currentIndex < mFragments.size) {
            mFragments[currentIndex].autoRefresh()
        }
    }

    override fun getPageName() = "calendar"

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so it stops calling back into a destroyed fragment.
        mPresenter.detachView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SaleCalendarFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String = "") =
            SaleCalendarFragment().apply {
                // The second parameter defaults to "", so ARG_PARAM2 is always present in the
                // bundle.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}

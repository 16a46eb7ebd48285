/*
 * Shows search results for a query passed in the intent, as four tabbed pages. initData puts the
 * query in the search box, builds the tab strip, then builds a pager holding one fragment per tab,
 * each given the query. The strip and pager are linked both ways: ViewPagerHelper.bind makes the
 * highlight follow page scrolls, and a title tap sets the pager's current item. Submitting from
 * the keyboard rebuilds every page with the typed text, and a touch-down anywhere may hide the
 * keyboard.
 */
package com.cytetro.cytetro.home.view

import android.content.Context
import android.text.SpannableString
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.fragment.GroupBuyListFragment
import com.cytetro.cytetro.home.fragment.SearchDynamicListFragment
import com.cytetro.cytetro.home.fragment.SearchUserListFragment
import com.cytetro.cytetro.home.fragment.SearchWorksListFragment
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.LogUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SearchResultActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_search_result

    /**
     * The query received from the launching screen; it only seeds the first build of the pages.
     */
    private var search_content_intent = ""
    /**
     * The last text submitted from the search box.
     */
    private var search_content_input = ""

    override fun initData() {
        // A missing extra is turned into the literal text "null" by the template, so this field is
        // never a Kotlin null.
        search_content_intent = "${intent.getStringExtra(SEARCH_CONTENT)}"
        LogUtils.e("aaaaaaasearch_", search_content_intent)

        val highlightString = search_content_intent
        val spannableString = SpannableString(highlightString)
        findViewById<EditText>(R.id.edt_content).setText(spannableString)

        // The navigator is set before initViewpager binds the indicator to the pager, so the
        // scroll callbacks forwarded by the binding have titles to drive.
        initIndicator()
        initViewpager(search_content_intent)
        setEditText()
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
    }

    override fun start() {
    }

    private fun initIndicator() {

        // Four titles; title i is meant to sit over the i-th fragment added in initViewpager, and
        // getCount reports 4.
        val mTitleDataList = arrayOf<String?>("综合", "拼团", "动态", "用户")

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            // Returns no title view when the library passes no context.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                if (context == null) return null
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.textNormal)
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.textPrimary)
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                colorTransitionPagerTitleView.text = mTitleDataList.get(index)
                // A title tap jumps the pager to the page at the same index as the title.
                colorTransitionPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // MODE_EXACTLY draws a line of fixed lineWidth instead of the title's width;
                // dip2px scales by density, so 8 dp on a 3.0-density screen is 8 × 3.0 + 0.5 =
                // 24.5, truncated to 24 px.
                val indicator = LinePagerIndicator(context)
                indicator.yOffset = UIUtil.dip2px(context, 5.0).toFloat()
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(resources.getColor(R.color.primary, null))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
    }

    /**
     * The parameter shadows the field of the same name, so the pages get whatever text the caller
     * passes.
     */
    private fun initViewpager(search_content_input: String) {

        val mHomeRecommendFragment = SearchWorksListFragment.newInstance("作品", search_content_input)
        val mGroupBuyFragment = GroupBuyListFragment.newInstance("group_buy_list_type_search", search_content_input)
        val mHomeOnSaleFragment = SearchDynamicListFragment.newInstance("3", search_content_input)
        val mSearchUserListFragment = SearchUserListFragment.newInstance("3", search_content_input)

        // The 3 is only the initial capacity; the list grows to hold up to four fragments.
        val mFragments: ArrayList<Fragment> = ArrayList(3)
        if (mHomeRecommendFragment != null) {
            mFragments.add(mHomeRecommendFragment)
        }
        mFragments.add(mGroupBuyFragment)
        if (mHomeOnSaleFragment != null) {
            mFragments.add(mHomeOnSaleFragment)
        }
        if (mSearchUserListFragment != null) {
            mFragments.add(mSearchUserListFragment)
        }

        // Each call installs a fresh adapter, so a new search replaces all pages with new
        // fragments built for the new text.
        findViewById<ViewPager>(R.id.view_pager).adapter = CommonViewpagerAdapter(supportFragmentManager, mFragments)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))
        // A limit of 3 with four pages keeps every page alive whichever page is shown.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3

    }

    private fun setEditText() {
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs after this one.
        findViewById<EditText>(R.id.edt_content).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search reruns for an action delivered without a key event, or on the key
                // press of one that comes with a key event.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // The text is read from the view that raised the action, which is the search
                    // box.
                    search_content_input = v.text.toString()
                    closeKeyBord(findViewById<EditText>(R.id.edt_content))
                    initViewpager(search_content_input)
                }
            }
            false
        }
    }

    /**
     * Only touch-downs are checked, and the event is always passed on to super, so the touch still
     * reaches the views under it after the keyboard is hidden.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = this.currentFocus
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getPageName(): String? {
        return "search_result"
    }

    companion object{
        /**
         * Intent extra key under which callers pass the query.
         */
        const val SEARCH_CONTENT = "search_content"
    }
}

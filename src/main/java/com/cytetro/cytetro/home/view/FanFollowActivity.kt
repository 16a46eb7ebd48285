/*
 * Shows a two-tab screen with the list of users a person follows and the list of their fans.
 * initData reads the opening tab and the target user id from the launching intent. It sets type by
 * comparing that id with the stored logged-in id. initIndicator and initViewpager both branch on
 * type, so type must be set before initView calls them. Both builders use the same tab order: the
 * follow list is page 0 and the fan list is page 1.
 */
package com.cytetro.cytetro.home.view

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.fragment.SearchUserListFragment
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * @name FanFollowActivity
 * @description 粉丝关注页Activity - 显示用户的关注列表和粉丝列表
 */
class FanFollowActivity : BaseActivity() {

    /**
     * Raw tab selector from the intent. Only INDEX_1 changes the opening tab; any other value
     * leaves page 0.
     */
    var index: String = ""
    var userId = ""

    /**
     * Chooses between the "我…" and "TA…" titles. It stays TYPE_MINE until initData compares ids.
     */
    var type = TYPE_MINE

    companion object {
        /**
         * Intent extra key for the opening tab. INDEX_0 and INDEX_1 are its expected values.
         */
        const val INDEX = "index"
        const val INDEX_0 = "index_0"
        const val INDEX_1 = "index_1"

        const val TYPE_OTHER = "other"
        const val TYPE_MINE = "mine"
        /**
         * Intent extra key carrying the id of the user whose lists are shown.
         */
        const val TYPE_TARGET_ID = "user_id"


    }

    override fun layoutId(): Int = R.layout.activity_fan_follow

    override fun initData() {
        // The string template turns a missing extra into the text "null", not an empty string. The
        // same happens for userId.
        index = "${intent.getStringExtra(INDEX)}"
        userId = "${intent.getStringExtra(TYPE_TARGET_ID)}"

        LogUtils.e("aaaaTYPE_TARGET_ID", userId)


        // Any id that differs from the stored one, including "null", is treated as another user's
        // page.
        if (userId != MMKVUtil.userId) {
            type = TYPE_OTHER
        } else {
            type = TYPE_MINE
        }
    }

    override fun initView() {
        initIndicator()
        initViewpager()

        // 返回按钮
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }


    }

    override fun start() {
    }

    /**
     * 初始化 MagicIndicator
     */
    private fun initIndicator() {
        // The title positions must match the fragment order built in initViewpager.
        var mTitleDataList: MutableList<String> = mutableListOf()
        if (type == TYPE_MINE) {
            mTitleDataList = arrayOf("我关注的", "我的粉丝").toMutableList()
        } else {
            mTitleDataList = arrayOf("TA关注的", "TA的粉丝").toMutableList()
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = mTitleDataList.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                // A null context gives no title view for that position.
                if (context == null) {
                    return null
                }
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = context.getColor(R.color.textNormal)
                colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.textPrimary)
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager to the same position; for example, the
                    // second title selects page 1.
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The line sits 5dp above the bottom of the indicator bar.
                indicator.yOffset = UIUtil.dip2px(context, 5.0).toFloat()
                // In exact mode the line keeps the fixed 8dp lineWidth instead of stretching to
                // the title width.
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
     * 初始化 ViewPager
     */
    private fun initViewpager() {
        val mFollowFragment: SearchUserListFragment?
        val mFanFragment: SearchUserListFragment?
        if (type == TYPE_MINE) {
            // Both branches pass the same list keys "my_follow" and "my_fan". Only the user id
            // differs.
            mFollowFragment = SearchUserListFragment.newInstance("my_follow", MMKVUtil.userId)
            mFanFragment = SearchUserListFragment.newInstance("my_fan", MMKVUtil.userId)

            LogUtils.e("aaaaaa MMKVUtil.getUserId(",MMKVUtil.userId)

        } else {
            mFollowFragment =
                SearchUserListFragment.newInstance("my_follow", userId)
            mFanFragment =
                SearchUserListFragment.newInstance("my_fan", userId)
        }

        val mFragments = ArrayList<Fragment>(2)
        // Null fragments are skipped, so the pager gets at most two pages, in follow-then-fan
        // order.
        mFollowFragment?.let { mFragments.add(it) }
        mFanFragment?.let { mFragments.add(it) }

        // 设置 ViewPager
        findViewById<ViewPager>(R.id.view_pager).adapter =
            CommonViewpagerAdapter(supportFragmentManager, mFragments)

        // 绑定 ViewPager 和 MagicIndicator
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magic_indicator),
            findViewById<ViewPager>(R.id.view_pager)
        )
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(2)

        // index 为 INDEX_1 时默认显示粉丝列表
        if (index == INDEX_1) {
            // This runs after bind, so the indicator follows the jump. Passing false skips the
            // scroll animation.
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, false)
        }

    }


}

/*
 * Builds a MagicIndicator tab strip for a ViewPager from an array of titles. A CommonNavigator in
 * adjust mode gets an adapter that makes one bold, color-changing title per array entry, plus a
 * short rounded line indicator. The navigator is then set on the indicator view, and tapping a
 * title moves the pager to that title's index.
 */
package com.cytetro.cytetro.util

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

object IndicatorUtils {

    fun initIndicator(
        list: Array<String>,
        activity: Context,
        view_pager: ViewPager,
        magic_indicator: MagicIndicator
    ) {
        val mTitleDataList = list

        val commonNavigator = CommonNavigator(activity)

        commonNavigator.isAdjustMode = true

        // The adapter reads the array that was passed in, so the count and the titles follow its
        // entries. The array must stay index-aligned with the pager's pages, or clicks will land
        // on the wrong page.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                // With no context, no title is built for this index and null is returned.
                if (context == null) return null
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.isSelectBold = true
                colorTransitionPagerTitleView.normalColor =
                    context.getColor(R.color.textNormal)
                colorTransitionPagerTitleView.selectedColor =
                    context.getColor(R.color.textPrimary)
                colorTransitionPagerTitleView.text = mTitleDataList[index]

                val pager = view_pager
                colorTransitionPagerTitleView.setOnClickListener {
                    pager?.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setYOffset(UIUtil.dip2px(context, 5.0).toFloat())
                // In MODE_EXACTLY the 8 dp lineWidth below fixes the width of the line instead of
                // letting it follow the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The line color comes from the activity passed to initIndicator, not from the
                // context this method receives.
                indicator.setColors(activity?.getColor(R.color.primary))
                return indicator
            }
        }

        magic_indicator.navigator = commonNavigator
    }

}

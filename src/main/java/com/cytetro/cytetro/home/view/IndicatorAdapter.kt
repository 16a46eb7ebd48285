/*
 * Supplies MagicIndicator's CommonNavigator with one title view per entry in titles and a single
 * line indicator. Titles fade between textNormal and textPrimary as pages change. A tap sets the
 * current item of the activity's view_pager, which is looked up on each click.
 */
package com.cytetro.cytetro.home.view

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Tabs of the IP page; tapping title i shows page i of the activity's view_pager.
 */
internal class IndicatorAdapter(
    private val titles: Array<String>,
    private val activity: IPDetailActivity
) : CommonNavigatorAdapter() {
    override fun getCount() = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.normalColor = context.getColor(R.color.textNormal)
        titleView.selectedColor = context.getColor(R.color.textPrimary)
        // Fake bold thickens the paint's text rather than using a bold typeface.
        titleView.paint.isFakeBoldText = true
        titleView.text = titles[index]
        titleView.setOnClickListener {
            activity.findViewById<ViewPager>(R.id.view_pager).currentItem = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY gives the line the fixed lineWidth of 8dp instead of the title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setColors(activity.getColor(R.color.primary))
        return indicator
    }
}

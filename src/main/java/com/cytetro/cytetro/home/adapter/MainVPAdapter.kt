/*
 * Feeds the main screen's pager from the given fragment list, keeping only the current page
 * resumed.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MainVPAdapter(var context: Context, fm: FragmentManager, private val mFragmentList: List<Fragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The page count comes from these five titles, not from the list, so mFragmentList needs at
     * least five entries or getItem throws.
     */
    private val mTitles = arrayOf("首页", "动态", "", "发现", "我的")
    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }
}

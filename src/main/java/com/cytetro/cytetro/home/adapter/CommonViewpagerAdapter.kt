/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order. It extends
 * FragmentStatePagerAdapter so that only the current page's fragment is resumed.
 */
package com.cytetro.cytetro.home.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference

/**
 * 公共的viewpager适配器
 */

class CommonViewpagerAdapter(fm: FragmentManager, val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var registeredFragments = SparseArray<WeakReference<Fragment>>()

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns the same instance from the list each time, so the list must hold exactly one
     * fragment per page position.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class returns a saved fragment for the position if it has one, and otherwise
        // calls getItem.
        return super.instantiateItem(container,position)
    }




}

/*
 * Shows notices at page 0 and conversations at page 1 of a ViewPager. Tab clicks set the current
 * page, and page changes restyle the tabs through selectTab, so the tabs follow swipes and clicks
 * alike. start reads the stored unread notice count into the notices tab's badge.
 */
package com.cytetro.cytetro.message.view

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.util.MMKVUtil

/**
 * 消息中心: system notices (SystemMsgListFragment) and conversations (ChatListFragment) as two
 * tabs; the notices tab shows the unread system count.
 */
class MessageListActivity : BaseTitleActivity() {

    override fun layoutId(): Int = R.layout.activity_message_list

    override fun getTitleText(): String = "消息"

    /**
     * Nothing to prepare before initView.
     */
    override fun initData() {
    }

    override fun initView() {
        super.initView()
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = CommonViewpagerAdapter(
            supportFragmentManager,
            listOf(SystemMsgListFragment.newInstance(), ChatListFragment.newInstance())
        )
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // The notices click target is ll_tab_system, not the tv_tab_system text that selectTab
        // styles.
        findViewById<View>(R.id.ll_tab_system).setOnClickListener { viewPager.currentItem = 0 }
        findViewById<View>(R.id.tv_tab_chat).setOnClickListener { viewPager.currentItem = 1 }
        // Setting up the pager fires no page-change event, so page 0's tab is styled here once.
        selectTab(0)
    }

    override fun start() {
        refreshSystemUnread()
    }

    private fun selectTab(position: Int) {
        // This order must match the pager: index 0 notices, 1 chat. The selected tab gets
        // textPrimary and bold, the other textNormal and regular.
        listOf(R.id.tv_tab_system, R.id.tv_tab_chat).forEachIndexed { index, id ->
            val tab = findViewById<TextView>(id)
            tab.setTextColor(getColor(if (index == position) R.color.textPrimary else R.color.textNormal))
            tab.typeface = if (index == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    /**
     * Shows the stored count of unread system notices on the notices tab.
     */
    fun refreshSystemUnread() {
        // A missing key counts as 0 and hides the badge. A count of 3 shows "3".
        val count = MMKVUtil.decodeInt("home_message_tips_count") ?: 0
        val unread = findViewById<TextView>(R.id.tv_system_unread)
        unread.text = count.toString()
        unread.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}

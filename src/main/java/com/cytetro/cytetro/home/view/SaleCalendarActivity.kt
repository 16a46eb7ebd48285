/*
 * Hosts a SaleCalendarFragment under a title bar titled for the sale calendar. initData reads a
 * string extra from the launching intent into first_name, and initView builds the fragment from
 * it. initView therefore depends on initData having run first. When the extra is absent, no
 * fragment is added and the frame stays empty.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.fragment.SaleCalendarFragment
import com.cytetro.cytetro.library.base.BaseActivity

class SaleCalendarActivity : BaseActivity() {

    companion object {

        /**
         * Intent key that callers use to pass the value read into first_name.
         */
        const val TYPE_FIRST_NAME = "first_time"
    }

    var first_name: String? = null

    override fun layoutId(): Int = R.layout.activity_sale_calendar

    override fun initData() {
        first_name = intent.getStringExtra(TYPE_FIRST_NAME)
    }

    override fun initView() {
        // Null when the extra was missing; otherwise the fragment gets an empty first argument and
        // the extra as its second.
        val fragment = first_name?.let { SaleCalendarFragment.newInstance("", it) }
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Commits only when a fragment was built and none was restored after recreation.
        fragment?.let { if (supportFragmentManager.findFragmentById(R.id.frame_layout) == null) beginTransaction.add(R.id.frame_layout, it).commit() }

        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.include_title_bar).findViewById<TextView>(R.id.tv_title).text = "发售日历"
    }

    override fun start() {
    }

}

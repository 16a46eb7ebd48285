/*
 * A social-account binding screen whose code only sets up the title bar: the back icon, closing on
 * tap, and the title text.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity

class SocialBindActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_social_bind

    override fun initData() {
    }

    override fun initView() {
        // The back icon is set here, not taken from the included layout.
        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.nav_top_return)
        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<View>(R.id.include_title_bar).findViewById<TextView>(R.id.tv_title).text = "社交账号绑定"
    }

    override fun start() {
    }
}

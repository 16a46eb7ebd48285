/*
 * Fills the title bar from getTitleText and makes its close icon finish the activity. The layout
 * must include include_title_bar containing tv_title and img_close.
 */
package com.cytetro.cytetro.library.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R

abstract class BaseTitleActivity : BaseActivity() {

    override fun initView() {
        findViewById<View>(R.id.include_title_bar).findViewById<TextView>(R.id.tv_title).text = getTitleText()
        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_close).setOnClickListener { finish() }
    }

    abstract fun getTitleText() : String
}

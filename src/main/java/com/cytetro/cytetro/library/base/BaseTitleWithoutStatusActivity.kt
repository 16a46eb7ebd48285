/*
 * Makes the status bar transparent with light-mode dark content, then fills the title inside
 * include_title_bar_without_status_bar and makes its back icon finish the activity.
 */
package com.cytetro.cytetro.library.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.Utils

abstract class BaseTitleWithoutStatusActivity : BaseActivity() {
    /**
     * The lookups here need the content view to be set by the end of super.onCreate. initView
     * repeats the same two assignments, so either path leaves the title and back button ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBarTransparent(this)
        Utils.MIUISetStatusBarLightMode(getWindow(), true);
        Utils.setStatusBarColorBlack(this)
        findViewById<View>(R.id.include_title_bar_without_status_bar).findViewById<TextView>(R.id.tv_title).text = getTitleText()
        findViewById<View>(R.id.include_title_bar_without_status_bar).findViewById<ImageView>(R.id.img_back).setOnClickListener(View.OnClickListener { finish() })
    }

    override fun initView() {
        findViewById<View>(R.id.include_title_bar_without_status_bar).findViewById<TextView>(R.id.tv_title).text = getTitleText()
        findViewById<View>(R.id.include_title_bar_without_status_bar).findViewById<ImageView>(R.id.img_back).setOnClickListener(View.OnClickListener { finish() })
    }

    abstract fun getTitleText() : String
}

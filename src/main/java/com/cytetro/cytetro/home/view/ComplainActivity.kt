/*
 * Appeal screen that only gives BaseTitleActivity its layout and the title "我要申诉"; start and
 * initData do nothing.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseTitleActivity

class ComplainActivity : BaseTitleActivity(){
    override fun layoutId(): Int {
        return R.layout.activity_complain
    }

    override fun getTitleText(): String {
        return "我要申诉"
    }



    override fun start() {
    }

    override fun initData() {

    }

    companion object {
        /**
         * The key "content_id" is on the companion so other classes can use it; nothing in this
         * class reads it.
         */
        const val COMPLAIN_CONTENT_ID = "content_id"
    }
}

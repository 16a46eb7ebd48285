/*
 * Final screen after a successful cancellation: the done text only calls finish(), returning to
 * whatever activity lies beneath in the task.
 */
package com.cytetro.cytetro.home.view

import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity

class CancelAccountSuccessActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_cancel_account_success
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_done).setOnClickListener {
            finish()
        }
    }

    override fun start() {
    }
}

/*
 * Adds an entry with its name and the launcher icon to DoKit's panel. A tap starts
 * DebugUrlActivity from the current activity.
 */
package com.cytetro.cytetro.net

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.view.DebugUrlActivity
import com.didichuxing.doraemonkit.kit.AbstractKit

/**
 * DoKit panel entry that opens DebugUrlActivity, where the API environment is switched.
 */
class DoKitHttpChangeKit : AbstractKit() {

    override val name: Int
        get() = R.string.dokit_http_change

    override val icon: Int
        get() = R.mipmap.icon_launcher

    /**
     * Nothing to set up when DoKit initialises.
     */
    override fun onAppInit(context: Context?) {
    }

    override fun onClickWithReturn(activity: Activity): Boolean {
        activity.startActivity(Intent(activity, DebugUrlActivity::class.java))
        return true
    }
}

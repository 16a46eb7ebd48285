/*
 * Counts down a group-buy deadline in one-second ticks and writes the title plus the time left as
 * HH:MM:SS into a TextView. On finishing, it starts the refresh animation, waits one second, then
 * asks the activity's presenter, on the main thread, to reload the detail for mWorkId.
 */
package com.cytetro.cytetro.home.view

import android.os.CountDownTimer
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.cytetro.cytetro.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupBuyCountDownTimer(
    time: Long,
    private val textView: TextView,
    private val title: String,
    private val activity: GroupBuyDetailActivity
) : CountDownTimer(
    time,
    1000
) {
    override fun onTick(millisUntilFinished: Long) {
        // For 3,725,000 ms, hour = 1, minute = 2 and second = 5, which gives "01:02:05". Hours are
        // not capped at 24.
        val hour = millisUntilFinished / (60 * 60 * 1000)
        val minute = (millisUntilFinished % (60 * 60 * 1000) / (60 * 1000))
        val second = (millisUntilFinished % (60 * 1000) / 1000)
        val countDown = String.format("%02d:%02d:%02d", hour, minute, second)
        textView.text = "$title $countDown"
    }

    override fun onFinish() {
        activity.findViewById<SmartRefreshLayout>(R.id.layout_refresh).autoRefreshAnimationOnly()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                activity.mPresenter.getGroupBuyDetail(activity.mWorkId)
            }
        }
        activity.groupBuyTimer?.cancel()
    }
}

package com.cytetro.cytetro.home.view

import android.os.CountDownTimer
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorksDetailBean

/**
 * Counts down to the sale time once a second on the sale-reminder button, and reloads the work
 * when the sale starts.
 */
class SaleCountDownTimer(
    time: Long,
    private val activity: WorksDetailActivity,
    private val worksDetailBean: WorksDetailBean
) : CountDownTimer(time, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val hour = millisUntilFinished / (60 * 60 * 1000)
        val minute = (millisUntilFinished % (60 * 60 * 1000) / (60 * 1000))
        val second = (millisUntilFinished % (60 * 1000) / 1000)
        val countDown = String.format("%02d:%02d:%02d", hour, minute, second) + "后开售"
        activity.findViewById<TextView>(R.id.tv_set_notice_content).text = countDown
        activity.findViewById<TextView>(R.id.tv_set_notice_content_2).text = countDown
    }

    override fun onFinish() {
        activity.mPresenter.getWorksDetail(worksDetailBean.work_info.work_id.toString())
    }
}

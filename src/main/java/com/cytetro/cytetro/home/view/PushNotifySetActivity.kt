/*
 * Shows whether this app's notifications are switched on and sends the user to the system settings
 * to change them. The status label is refreshed in start() and again on every onResume(), so the
 * label updates when the user comes back from settings. Tapping the label opens the notification
 * settings, and tapping the surrounding row forwards to that same click.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.net.Uri
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity

/**
 *推送通知设置
 */
class PushNotifySetActivity : BaseTitleWithoutStatusActivity(), MineContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_push_notify_set
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()

        initClickListener()
    }

    override fun getTitleText(): String {
        return "推送通知设置"
    }

    override fun start() {
        checkPushSwitchStatus()
    }

    /**
     * Re-checking here picks up any change the user made in system settings while this screen was
     * paused.
     */
    override fun onResume() {
        super.onResume()
        checkPushSwitchStatus()
    }


    /**
     * 检测推送开关状态
     */
    private fun checkPushSwitchStatus() {
        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(this)
        // This reads the app-level notification switch, which sets whether the label shows the
        // enabled text or the prompt to enable.
        val isOpend: Boolean =
            notificationManager.areNotificationsEnabled()
        if (isOpend) {
            findViewById<TextView>(R.id.tv_msg).text = "已开启"
        } else {
            findViewById<TextView>(R.id.tv_msg).text = "去开启"
        }
    }

    /**初始化事件*/
    private fun initClickListener() {
        val activity = this
        findViewById<TextView>(R.id.tv_msg).setOnClickListener {
            val intent = Intent()
            // If no activity handles this settings action, startActivity throws, and the catch
            // branch opens the app details page instead.
            try {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // 出现异常则跳转到应用设置界面
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("package", activity.packageName)
                // The same intent object is reused, so the extras added above stay attached, and
                // this package URI selects this app's details page.
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_content).setOnClickListener {
            // The row tap goes through performClick so that both views share one navigation path.
            activity.findViewById<TextView>(R.id.tv_msg).performClick()
        }
    }

}

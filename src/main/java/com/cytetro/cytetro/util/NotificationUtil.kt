/*
 * Turns a JSON push payload into a system notification that opens MainActivity with the payload's
 * url, and sets up the channel those notifications use. notification parses the payload and fills
 * a builder, then passes it to buildNotification either at once or after Glide loads the
 * thumbnail. buildNotification adds the shared settings and posts it. Both sides use channel id
 * "1", so createChannel must run before notifying on Android 8.0 and later, where posts to a
 * missing channel are not shown.
 */
package com.cytetro.cytetro.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cytetro.cytetro.R
import com.cytetro.cytetro.page.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject

object NotificationUtil {

    /**
     * 通知栏消息
     */
    fun notification(context: Context, data: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // When notifications are turned off for the app, the payload is dropped without being
        // parsed.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            try {
                // A payload that isn't valid JSON throws here and is swallowed by the empty catch
                // below, so nothing is shown.
                val jsonData = JSONObject(data)
                val title = jsonData.optString("title", "")
                if (title.isEmpty()) {
                    // 标题为空时不展示在通知栏上
                    return
                }
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("push_url", jsonData.optString("url"))
                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
                // notification overwrites the previous extras with the latest url.
                val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val notification = NotificationCompat.Builder(context, "1")
                notification.setContentTitle(title)
                notification.setContentText(jsonData.optString("body", ""))
                notification.setSmallIcon(R.mipmap.icon_launcher)
                val largeImage = jsonData.optString("thumb_img", "")
                // With a thumbnail, the notification is posted later from Glide's callback, once
                // the bitmap has loaded or failed to load.
                if (largeImage.isNotEmpty()) {
                    Glide.with(context)
                        .asBitmap()
                        .load(largeImage)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                notification.setLargeIcon(resource)
                                buildNotification(notification, pendingIntent, notificationManager)
                            }

                            // Clearing the target posts nothing; only success or failure lead to a
                            // notification.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            // A failed thumbnail still posts the notification, just without a
                            // large icon.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                buildNotification(notification, pendingIntent, notificationManager)
                            }
                        })
                } else {
                    buildNotification(notification, pendingIntent, notificationManager)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Because the id passed to notify is always 1, each post replaces the one before, so only the
     * latest message stays visible.
     */
    private fun buildNotification(notification: NotificationCompat.Builder, pendingIntent: PendingIntent, notificationManager: NotificationManager) {
        notification.priority = NotificationCompat.PRIORITY_DEFAULT
        // Green light, 3000 ms on and 1000 ms off; on Android 8.0 and later the channel's settings
        // govern lights, sound and vibration instead.
        notification.setLights(Color.GREEN, 3000, 1000)
        notification.setAutoCancel(true)
        notification.setChannelId("1")
        notification.setNumber(15)
        notification.setContentIntent(pendingIntent)
        notification.setCategory(NotificationCompat.CATEGORY_MESSAGE)
        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // 还可以通过  pendingIntent 来让用户点击时就跳转到跟通知有关系的页面
        notification.setFullScreenIntent(pendingIntent, true)
        notification.setDefaults(Notification.DEFAULT_ALL)
        notificationManager.notify(1, notification.build())
    }

    /**
     * Does nothing below Android 8.0, where channels don't exist; registering the same id again
     * does not create a second channel.
     */
    fun createChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mUri = Settings.System.DEFAULT_NOTIFICATION_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel("1", "消息通知", NotificationManager.IMPORTANCE_DEFAULT)
            mChannel.description = "打开后收到私信消息售卖消息等"
            mChannel.setSound(mUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            mChannel.enableVibration(true)
            mChannel.enableLights(true)
            // Alternating off and on durations in milliseconds, starting with a 100 ms delay.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
        }
    }
}

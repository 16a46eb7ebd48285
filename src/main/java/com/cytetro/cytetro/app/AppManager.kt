package com.cytetro.cytetro.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cytetro.cytetro.event.ForegroundChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the app's activities in the order they were last resumed, and whether any of them is
 * started (the app is in the foreground). Going to the background and back posts a
 * ForegroundChangeEvent.
 */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    private var startedCount = 0

    /**
     * The activity resumed last, or null when none is alive.
     */
    val currentActivity: Activity?
        get() = activities.lastOrNull()

    val isAppOnForeground: Boolean
        get() = startedCount > 0

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            EventBus.getDefault().post(ForegroundChangeEvent(true))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            EventBus.getDefault().post(ForegroundChangeEvent(false))
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}

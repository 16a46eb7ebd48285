/*
 * Each call returns a fresh transformer; ioToThread subscribes on a new thread, not the io pool.
 */
package com.cytetro.cytetro.rx.scheduler

object SchedulerUtils {
    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }
    fun <T> ioToThread(): NewThreadMainScheduler<T> {
        return NewThreadMainScheduler()
    }
}

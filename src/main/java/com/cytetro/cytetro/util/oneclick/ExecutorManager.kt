/*
 * Runs each submitted block on one shared cached thread pool, which reuses idle threads and
 * creates new ones when none are free.
 */
package com.cytetro.cytetro.util.oneclick

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 一键登录的后台任务线程池
 */
object ExecutorManager {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Returns at once; the block runs later on a pool thread.
     */
    fun run(block: () -> Unit) {
        executor.execute(block)
    }
}

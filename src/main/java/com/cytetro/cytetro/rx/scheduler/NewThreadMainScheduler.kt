/*
 * Subscribes each upstream on a new thread and delivers results on the main thread.
 */
package com.cytetro.cytetro.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewThreadMainScheduler<T> : BaseScheduler<T>(Schedulers.newThread(), AndroidSchedulers.mainThread())

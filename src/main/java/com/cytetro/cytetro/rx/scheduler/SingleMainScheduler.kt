/*
 * Subscribes on RxJava's single shared worker thread and delivers results on the Android main
 * thread.
 */
package com.cytetro.cytetro.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleMainScheduler<T> private constructor() : BaseScheduler<T>(Schedulers.single(), AndroidSchedulers.mainThread())

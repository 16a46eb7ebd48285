/*
 * Subscribes on the calling thread through trampoline queueing and delivers results on the Android
 * main thread.
 */
package com.cytetro.cytetro.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrampolineMainScheduler<T> private constructor() : BaseScheduler<T>(Schedulers.trampoline(), AndroidSchedulers.mainThread())

/*
 * Base presenter that holds a nullable reference to its view, collects RxJava subscriptions and
 * offers empty lifecycle hooks that BaseMvpActivity calls. attachView stores the view; detachView
 * clears it and cancels every collected subscription. doOnError turns a throwable into a message
 * and code through ExceptionHandle. It shows a toast unless the error is an HTTP 401, then passes
 * the message and code to the caller's callback or to the view's showError.
 */
package com.cytetro.cytetro.library.mvp

import android.content.Intent
import android.os.Bundle
import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.net.ExceptionHandle
import com.cytetro.cytetro.util.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 *  MVP Presenter基类
 */
open class BasePresenter<T : IBaseView> : IPresenter<T>{

    /**
     * Exposed as a plain field so Java code can read and assign it directly.
     */
    @JvmField
    var mRootView : T? = null

    private val compositeDisposable = CompositeDisposable()

    companion object{
        val PAGE_SIZE = 10
    }


    open fun onCreate(intent: Intent?) {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        this.mRootView = null
        //取消所有正在执行的订阅
        if (!compositeDisposable.isDisposed) {
            // clear() cancels the current subscriptions but leaves the container usable, so
            // subscriptions added after a later attachView are still tracked.
            compositeDisposable.clear()
        }
    }

    fun getMRootView() : T? {
        return mRootView
    }

    private val isViewAttached: Boolean
        get() = mRootView != null

    fun checkViewAttached() {
        if(!isViewAttached) throw MvpViewNotAttachedException()
    }

    private class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")

    fun addSubscription(disposable: Disposable) {
        this.compositeDisposable.add(disposable)
    }

    /**
     * 统一处理异常
     */
    fun doOnError(throwable: Throwable, callBack : ((errorMsg : String, errorCode : Int) -> Unit)? = null) {

        // With no view attached, the whole block is skipped, so no toast is shown and no callback
        // runs.
        mRootView?.apply {

            dismissProgressDialog()
            val extraMsg = ExceptionHandle.handleException(throwable)
            val error401 = (throwable is HttpException && throwable.code() == 401)

            if (!error401) {  //过滤掉token过期
                ToastUtils.showToast(BaseApplication.context, extraMsg.errorMsg)
            }
            // A given callback replaces showError; the view never receives that error.
            if (callBack != null) {
                callBack(extraMsg.errorMsg, extraMsg.errorCode)
            } else {
                showError(extraMsg.errorMsg, extraMsg.errorCode)
            }
        }
    }

    open fun onCreateView(arguments: Bundle?) {

    }
}

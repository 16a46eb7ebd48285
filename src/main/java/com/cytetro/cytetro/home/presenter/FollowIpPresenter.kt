/*
 * Loads one page of followed IP works from the network service, moving the work between threads
 * with the ioToMain scheduler. On code "000000" the page goes to the view, and any other code
 * sends the response message to showError. Stream errors go to doOnError.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.FollowIPContract
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils

import io.reactivex.functions.Consumer

/**
 * 关注IP
 */
class FollowIpPresenter: BasePresenter<FollowIPContract.View>(), FollowIPContract.Presenter {

    override fun getFollowIP(pageIndex: Int) {
        checkViewAttached()
        // PAGE_SIZE fixes the page size, so the caller picks only the page index.
        val disposable = RetrofitManager.service.getFollowIPList(pageIndex, PAGE_SIZE)
                .compose(SchedulerUtils.ioToMain<BaseResponse<WorksListBean>>())
                .subscribe(Consumer {
                    if (mRootView != null){
                        if (it.code == "000000"){
                            mRootView?.getFollowIPSuccess(it.body)
                        }else {
                            mRootView?.showError(it.msg, 0)
                        }
                    }
                }, Consumer {
                    doOnError(it)
                })
        addSubscription(disposable)
    }
}

/*
 * Drives the withdrawal screen by turning each view request into a call on DrawMoneyModel: listing
 * channels, binding and unbinding an account, applying for a withdrawal, and checking an amount.
 * Each result goes to the attached view only when the view is still set and the response code is
 * "000000". Other codes are dropped silently, and stream errors go to doOnError. Every
 * subscription is handed to addSubscription, and all calls share one model.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.DrawMoneyContract
import com.cytetro.cytetro.home.model.DrawMoneyModel
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.util.DialogUtil

/**
 * 提现处理
 */
class DrawMoneyPresenter :
        BasePresenter<DrawMoneyContract.View>(),
        DrawMoneyContract.Presenter {

    /**
     * Built lazily on the first request, so creating the presenter alone makes no model.
     */
    private val mDrawMoneyModel: DrawMoneyModel by lazy { DrawMoneyModel() }

    override fun getDrawChannel() {
        checkViewAttached()
        // The view is tested again on arrival, since it may be detached while the request is in
        // flight.
        val disposable = mDrawMoneyModel.getDrawChannel().subscribe(
                {
                    when (mRootView != null && it.code == "000000") {
                        true -> {
                            mRootView?.getDrawChannelSuccess(it.body)
                        }
                        // A non-matching code gives the view no callback and no message.
                        false -> {}
                    }
                },
                {
                    doOnError(it)
                }
        )
        addSubscription(disposable)
    }

    override fun bindDrawChannel(channel: String, accountNumber: String, accountName: String, icon: String) {
        checkViewAttached()
        val disposable = mDrawMoneyModel.bindDrawChannel(channel, accountNumber, accountName, icon).subscribe(
                {
                    when (mRootView != null && it.code == "000000") {
                        true -> {
                            mRootView?.bindDrawChannelSuccess(it.body)
                        }
                        false -> {}
                    }
                },
                {
                    doOnError(it)
                }
        )
        addSubscription(disposable)
    }

    override fun unBindDrawChannel(channel: String, accountId: String) {
        checkViewAttached()
        val disposable = mDrawMoneyModel.unBindDrawChannel(channel, accountId).subscribe(
                {
                    when (mRootView != null && it.code == "000000") {
                        true -> {
                            // Only the success flag of the body reaches the view, not the whole
                            // body.
                            mRootView?.unBindDrawChannelSuccess(it.body.success)
                        }
                        false -> {}
                    }
                },
                {
                    doOnError(it)
                }
        )
        addSubscription(disposable)
    }

    override fun drawMoneyApply(channel: String, amount: Int) {
        checkViewAttached()
        val disposable = mDrawMoneyModel.drawMoneyApply(channel, amount).subscribe(
                {
                    when (mRootView != null && it.code == "000000") {
                        true -> {
                            mRootView?.drawMoneyApplySuccess(it.body)
                        }
                        false -> {}
                    }
                },
                {
                    doOnError(it)
                }
        )

        addSubscription(disposable)
    }

    override fun checkDrawMoney(channel: String, amount: Int) {
        // Unlike the other calls, this one shows a loading dialog before the request, so both the
        // success and error paths must hide it.
        DialogUtil.showLoading()
        checkViewAttached()
        val disposable = mDrawMoneyModel.checkDrawMoney(channel, amount).subscribe(
                {
                    if (mRootView != null) {
                        if (it.code == "000000") {
                            mRootView?.checkDrawMoneySuccess(it.body)
                        }
                        // Hidden after any code, so a rejected check still clears the dialog.
                        DialogUtil.hideLoading()
                    }
                },
                {
                    doOnError(it)
                    // Called after doOnError so a failed request also clears the dialog.
                    DialogUtil.hideLoading()
                }
        )

        addSubscription(disposable)
    }

}

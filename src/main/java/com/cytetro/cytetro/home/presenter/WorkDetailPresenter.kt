/*
 * Presenter for a work detail screen that turns each view request into one call on a shared
 * DynamicDetailModel and routes the reply back to the view. Every method follows the same order:
 * checkViewAttached, start the model request, subscribe with a success and an error callback, then
 * pass the subscription to addSubscription. Success callbacks mostly branch on the response code,
 * where "000000" leads to a view success method and other codes lead to showError or
 * showDetailError. Failures go to doOnError, which some methods give a callback that forwards msg
 * and code to showDetailError.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.WorkDetailContract
import com.cytetro.cytetro.home.model.DynamicDetailModel

class WorkDetailPresenter: BaseDynamicPresenter<WorkDetailContract.View>(),
    WorkDetailContract.Presenter {

    /**
     * Created on first use and then reused, so every request in this presenter goes through one
     * model instance.
     */
    private val mDynamicDetailModel by lazy { DynamicDetailModel() }

    /**
     * Only a response whose code is "000000" hands its body to the view's getWorksDetail. Any
     * other code sends the server msg and code to showDetailError. The progress dialog is
     * dismissed in both cases.
     */
    override fun getWorksDetail(work_id: String) {
        checkViewAttached()
        val subscription = mDynamicDetailModel.getWorkDetail(work_id)
            .subscribe(
                {
                    // Safe call on the nullable view: if mRootView is null when the reply arrives,
                    // the whole block is skipped, including dismissProgressDialog.
                    mRootView?.apply {
                        if (it.code == "000000") {
                            getWorksDetail(it.body)
                        } else {
                            showDetailError(it.msg, it.code)
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    // Request failures use the same showDetailError path as a bad response code.
                    // The numeric code is converted to a String to fit that method's parameter.
                    doOnError(it, { msg, code -> mRootView?.showDetailError(msg, code.toString()) })
                }
            )
        // Handed to the base class together with the subscriptions from every other method here.
        addSubscription(subscription)
    }

    override fun getWorksDetailOtherWorks(work_id: String) {
        checkViewAttached()
        val subscription = mDynamicDetailModel.getWorkDetailOtherWorks(work_id)
            .subscribe(
                {
                    mRootView?.apply {
                        // The response code is not checked here, so the body reaches the view
                        // whatever code came back.
                        getWorksDetailOtherWorks(it.body)
                        dismissProgressDialog()
                    }
                },
                {
                    // No callback is passed, so unlike getWorksDetail this failure path never
                    // calls showDetailError.
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    /**
     * Follows the same code split and error routing as getWorksDetail, but success goes to
     * getGroupBuyDetailSuccess.
     */
    override fun getGroupBuyDetail(workId: String) {
        checkViewAttached()
        val subscription = mDynamicDetailModel.getGroupBuyDetail(workId)
            .subscribe(
                {
                    mRootView?.apply {
                        if (it.code == "000000") {
                            getGroupBuyDetailSuccess(it.body)
                        } else {
                            showDetailError(it.msg, it.code)
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it, { msg, code -> mRootView?.showDetailError(msg, code.toString()) })
                }
            )
        addSubscription(subscription)
    }

    override fun deleteFollow(target_id: String) {

    }
    override fun setNoticeUserSale(
        user_id: String,
        remind_type: String,
        work_id: String,
        lead_time: String
    ) {
        checkViewAttached()
        // Only remind_type, work_id and lead_time are forwarded to the model.
        val subscription = mDynamicDetailModel.getNoticeUserSale(
            remind_type,
            work_id,
            lead_time
        )
            .subscribe(
                {
                    mRootView?.apply {
                        if (it.code == "000000") {
                            setNoticeUserSaleSuccess()
                        } else {
                            // Any code other than "000000" goes to the generic showError with 0,
                            // not to showDetailError.
                            showError(it.msg, 0)
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    override fun addWishMarket(work_id: String) {
        checkViewAttached()
        val subscription = mDynamicDetailModel.addWishMarket(
            work_id
        ).subscribe(
            {
                mRootView?.apply {
                    // Reports success for any reply without inspecting its code.
                    addWishMarketSuccess()
                    dismissProgressDialog()
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(subscription)
    }

    override fun getPayChannel(){
        checkViewAttached()
        val subscription = mDynamicDetailModel.getPayChannel()
            .subscribe(
                {
                    mRootView?.apply {
                        getPayChannelSuccess(it.body)
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    override fun getPrePayWx(
        works: List<String>,
        total: Int,
        currency: String,
        attach: String,
        plattype: String,
        subject: String,
        body: String,
        buy_way: Int,
        addressId: String
    ) {
        checkViewAttached()
        // Arguments are forwarded to the model in the order they are declared.
        val subscription = mDynamicDetailModel.getPrePayWx(works,total,currency,attach,plattype,subject,body, buy_way,addressId)
            .subscribe(
                {
                    mRootView?.apply {
                        // Three outcomes: "000000" passes the body to getPrePayWxSuccess, "200003"
                        // calls showError with the number 200003, and any other code calls
                        // showError with 0. For example, a reply with code "200003" and msg m
                        // becomes showError(m, 200003), which lets the view tell this case apart
                        // from other errors.
                        when (it.code) {
                            "000000" -> {

                                getPrePayWxSuccess(it.body)
                            }

                            "200003" -> {
                                showError(it.msg,200003)
                            }
                            else -> {
                                showError(it.msg, 0)
                            }
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    override fun getPayOrderWorkInfo(out_trade_no: String) {
        checkViewAttached()
        // out_trade_no goes straight to getMarketBuyWorksInfo. Only code "000000" reaches
        // getPayOrderWorkInfoSuccess.
        val subscription = mDynamicDetailModel.getMarketBuyWorksInfo(out_trade_no)
            .subscribe(
                {
                    mRootView?.apply {
                        if (it.code == "000000") {
                            getPayOrderWorkInfoSuccess(it.body)
                        } else {
                            showError(it.msg, 0)
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    override fun deleteWork(work_id: String) {
        checkViewAttached()
        val subscription = mDynamicDetailModel.deleteWork(
            work_id
        )
            .subscribe(
                {
                    mRootView?.apply {
                        // "600000" goes to showDetailError along with its code string. Every other
                        // code except "000000" goes to showError with 0.
                        when (it.code) {
                            "000000" -> {
                                deleteWorkSuccess()

                            }
                            "600000" -> {
                                showDetailError(it.msg, it.code)
                            }
                            else -> {
                                showError(it.msg, 0)
                            }
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    override fun getShareChannel(obj_id: String, obj_type: String) {
        checkViewAttached()
        val subscription = mDynamicDetailModel.getShareChannel(
            obj_id,obj_type
        )
            .subscribe(
                {
                    mRootView?.apply {
                        // Same pattern as the order lookup: "000000" delivers the share channels,
                        // and anything else goes to showError with 0.
                        if (it.code == "000000") {
                            getShareChannelSuccess(it.body)
                        } else {
                            showError(it.msg, 0)
                        }
                        dismissProgressDialog()
                    }
                },
                {
                    doOnError(it)
                }
            )
        addSubscription(subscription)
    }

    override fun getAddressList() {
        checkViewAttached()
        // Fixed arguments 1 and 1 are passed on every call. Only the list inside the body reaches
        // the view.
        val disposable = mDynamicDetailModel.getAddressList(1, 1)
            .subscribe({
                mRootView?.apply {
                    // A reply with any other code shows nothing. Only the dialog is dismissed.
                    if (it.code == "000000") {
                        getAddressListSuccess(it.body.list)
                    }
                    dismissProgressDialog()
                }
            }) {
                doOnError(it)
            }
        addSubscription(disposable)
    }

    override fun getComicDetail(work_id: String) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getComicDetail(work_id)
            .subscribe({
                mRootView?.apply {
                    // As with the address list, any reply that is not "000000" is dropped silently
                    // apart from dismissing the dialog.
                    if (it.code == "000000") {
                        getComicDetailSuccess(it.body)
                    }
                    dismissProgressDialog()
                }
            }) {
                doOnError(it)
            }
        addSubscription(disposable)
    }


    override fun ipFollow(ipId: String, followState: Int) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.ipFollow(ipId,followState)
            .subscribe({
                mRootView?.apply {
                    if (it.code == "000000") {
                        // Passes back the followState that was requested, not a value from the
                        // response. The view is therefore told the state it asked for once the
                        // code is "000000".
                        ipFollowSuccess(followState)
                    }
                    dismissProgressDialog()
                }
            }) {
                doOnError(it)
            }
        addSubscription(disposable)
    }
}

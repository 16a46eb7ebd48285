/*
 * Drives the sale-calendar screen: each list request shows loading, subscribes to a
 * SaleCalendaeModel stream, then dismisses the progress dialog and hands the response body to a
 * view callback, with errors going to doOnError. The four list requests share the model's
 * requestMoreData and differ only in paging and in which callback gets the body. Sale reminders
 * use DynamicDetailModel and are sent only after the login check passes.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.home.contract.HomeSaleCalendarContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.home.model.SaleCalendaeModel
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.util.IntentUtils

class SaleCalendarPresenter : BasePresenter<HomeSaleCalendarContract.View>(), HomeSaleCalendarContract.Presenter {

    /**
     * Built lazily on first use, so a presenter that never requests data creates no model.
     */
    private val model: SaleCalendaeModel by lazy {
        SaleCalendaeModel()
    }

    private val detailModel: DynamicDetailModel by lazy {
        DynamicDetailModel()
    }

    //第一次刷新
    override fun requestData(subnav_id: String) {
        checkViewAttached()
        // Every view call goes through mRootView?, so a result arriving while mRootView is null is
        // dropped without dismissing the dialog.
        mRootView?.showLoading()

        model.requestRootData(subnav_id)
                .subscribe({ homeListBean ->
                    mRootView?.apply {
                        dismissProgressDialog()
                        // The first load goes to setFirstData, while loads by hour go to
                        // requestTodatMoreData.
                        setFirstData(homeListBean.body)
                    }
                }, { t: Throwable ->
                    doOnError(t)
                })
                .run { addSubscription(this) }
    }

    //开始滑动
    override fun requestMoreData(subnav_id: String, hour: String) {
        checkViewAttached()
        mRootView?.showLoading()

        // The hour's first page, with the page size SaleCalendarDateDetailActivity uses.
        model.requestMoreData(subnav_id, hour, 1, 10)
                .subscribe({ bean ->
                    mRootView?.apply {
                        dismissProgressDialog()
                        requestTodatMoreData(bean.body)
                    }
                }, { t: Throwable ->
                    doOnError(t)
                })
                .run { addSubscription(this) }
    }

    //查询某一元时间段的销售数据
    override fun getDateList(subnav_id: String, hour: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        // Same model call as requestMoreData, but the caller picks the page, e.g. page_index 2
        // with page_size 10 asks for the second block of ten; the body goes to
        // getDateListDataSuccess.
        model.requestMoreData(subnav_id,hour,page_index,page_size)
                .subscribe({bean ->
                    mRootView?.apply {
                        dismissProgressDialog()
                        getDateListDataSuccess(bean.body)
                    }
                },{t:Throwable->
                    doOnError(t)
                })
                .run { addSubscription(this)}
    }

    //上拉加载某一时间段的销售数据
    override fun loadMoreDateList(subnav_id: String, hour: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        // The request is identical to getDateList and only the callback differs, so the view can
        // tell pull-up pages apart from a fresh query.
        model.requestMoreData(subnav_id,hour,page_index,page_size)
                .subscribe({bean ->
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreDateListDataSuccess(bean.body)
                    }
                },{t:Throwable->
                    doOnError(t)
                })
                .run { addSubscription(this)}
    }

    /**
     * 描述：点亮或设置销售提醒
     */
    override fun setUserSaleNotice(remind_type: String, work_id: String, lead_time: String) {
        // Only a logged-in user reaches the request; otherwise the view gets showError with an
        // empty message and code 1006, the same code used for a rejected reminder.
        if (IntentUtils.isLoginNotToLoginActivity(BaseApplication.getContext())) {
            checkViewAttached()
            // No showLoading is called here, yet dismissProgressDialog still runs after either
            // outcome.
            detailModel.getNoticeUserSale(remind_type, work_id, lead_time)
                    .subscribe({ listBean ->
                        mRootView?.apply {
                            // Only the code "000000" counts as success; any other code shows the
                            // server's msg.
                            if (listBean.code == "000000") {
                                setUserSaleNoticeSuccess()
                            } else {
                                showError(listBean.msg, 1006)
                            }
                            dismissProgressDialog()
                        }

                    }, { throwable: Throwable ->
                        doOnError(throwable)
                    })
                    .run { addSubscription(this) }
        }else {
            mRootView?.showError("", 1006)
        }
    }
}
